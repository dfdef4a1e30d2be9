/*
 * Keeps one WebSocket connection open by running a polling state machine on its own thread:
 * NOT_CONNECTED opens the socket, WAIT_FOR_CONNECTION_ATTEPT_TO_FINISH waits for it to open,
 * CONNECTED watches for closing, and ERROR pauses 5 s before going back to NOT_CONNECTED. Incoming
 * text reaches the MessageHandler through a WebSocketMessageListener, which also sets ERROR on
 * disconnect, so the state field is written both here and from library callbacks. Only an
 * IllegalArgumentException while connecting leads to CONFIGURATION_ERROR, which ends the loop and
 * the thread.
 */
package unnamed;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.IOException;

import ro.prinezo.utils.noarch.Logger;

/**
 * A WS wrapper over another library for more "control".
 */
public class WebSocketManagerThread extends Thread {
	
	/**
	 * Current state; each pass of run acts on it once, then sleeps 100 ms.
	 */
	private ConnectionState state = ConnectionState.NOT_CONNECTED;
	private SocketUrlSource config;
	private MessageHandler listener;

	/**
	 * Replaced by each connect attempt; null until the first one returns.
	 */
	public WebSocket socket = null;

	public WebSocketManagerThread(SocketUrlSource config, MessageHandler handler) {
		super();
		this.config = config;
		this.listener = handler;
		
		setName("WebSocketClient_ManagementThread");
		// The thread starts inside the constructor, so callers must not call start again, which
		// would throw IllegalThreadStateException.
		start();
		Logger.logDebug(this, "STARTED WEBSOCKET WRAPPER THREAD");
	}
	
	/*
	 * State machine loop; it only ends after a configuration error.
	 */
  	public void run() {
		
		boolean running = true;
		
		while(running) {
			try {
				switch(state) {
				case CONFIGURATION_ERROR:
					Logger.logError(this, "GIVING UP THIS WEBSOCKET : " + config.getUrl());
					running = false;
					break;
				case NOT_CONNECTED:
					try {
						final SocketUrlSource config = this.config;
						final MessageHandler handler = this.listener;
						
						String url = config.getUrl();
						Logger.logDebug(this, "Opening WS : " + url);
						String webSocketLocation = url; 
						// A 5 s connect timeout, a ping every 10 s, subprotocol tr_json2 and
						// permessage-deflate are all set before the blocking connect.
						this.socket = new WebSocketFactory()
						.setConnectionTimeout(5000)
						.createSocket(webSocketLocation)
				        .addListener(new WebSocketMessageListener(this, handler))
				        .addProtocol("tr_json2")
				        .setPingInterval(10 * 1000)
				        .addExtension("permessage-deflate")
				        .connect();

						Logger.logDebug(this, "Opened OK WS : " + this.socket);
						if(this.socket != null) {
							WebSocketState ws = this.socket.getState();
							switch(ws) {
							case OPEN: 
								setState(ConnectionState.CONNECTED);
								break;
							case CONNECTING: 
								setState(ConnectionState.WAIT_FOR_CONNECTION_ATTEPT_TO_FINISH);
								break;
							// Any other socket state keeps NOT_CONNECTED, so a new socket is
							// opened after the 100 ms pause.
							default:
							}
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						setState(ConnectionState.CONFIGURATION_ERROR);
					} 
					break;
				case WAIT_FOR_CONNECTION_ATTEPT_TO_FINISH:
					if(this.socket != null) {
						WebSocketState ws = this.socket.getState();
						switch(ws) {
						case OPEN: 
							setState(ConnectionState.CONNECTED);
							break;
						case CLOSED: 
							setState(ConnectionState.ERROR);
							break;
						default:
						}
					} else {
						setState(ConnectionState.ERROR);
					}
					break;
				case CONNECTED:
					if(this.socket != null) {
						WebSocketState ws = this.socket.getState();
						switch(ws) {
						case CLOSED: 
						case CLOSING: 
							setState(ConnectionState.ERROR);
							break;
						default:
						}
					}
					try {
						// While connected, the socket state is checked about once a second.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					break;
				case ERROR:
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
					// try to connect again
					setState(ConnectionState.NOT_CONNECTED);
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				Logger.logWarning(WebSocketManagerThread.class.getName(), e.getMessage());
				// A connect that throws lands in ERROR, so it is retried after that state's 5 s
				// wait.
				setState(ConnectionState.ERROR);
			} catch (WebSocketException e) {
				e.printStackTrace();
				Logger.logWarning(WebSocketManagerThread.class.getName(), e.getMessage());
				setState(ConnectionState.ERROR);
			} catch(Throwable e) {
				// Any other throwable is logged and the state is kept, so the same step runs again
				// on the next pass.
				Logger.logError(this, e);
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
  	}

	/**
	 * Package-private so WebSocketMessageListener can report disconnects; each change is logged.
	 */
	final void setState(ConnectionState newState) {
		Logger.logDebug(this, "Changing State to " + newState.toString());
		this.state = newState;
	}
}
