/*
 * Bridges websocket library callbacks to the manager: text frames go to the MessageHandler, and a
 * disconnect sets the manager to ERROR, so its loop waits 5 s and reconnects.
 */
package unnamed;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFrame;

import ro.prinezo.utils.noarch.Logger;

final class WebSocketMessageListener extends WebSocketAdapter {

	private WebSocketManagerThread manager;
	private MessageHandler handler;

	WebSocketMessageListener(WebSocketManagerThread manager, MessageHandler handler) {
		super();
		this.manager = manager;
		this.handler = handler;
	}

	public final void onTextMessage(WebSocket websocket, String message) {
		Logger.logDebug(this, "Received text " + message);
		handler.handleMessage(message);
		Logger.logDebug(this, "No reply given");
	}

	@Override
	public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
					WebSocketFrame clientCloseFrame, boolean closedByServer) {
		// Set whether the server or the client closed, so every disconnect leads to a reconnect.
		manager.setState(ConnectionState.ERROR);
	}

}
