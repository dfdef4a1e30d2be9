/*
 * Starts the barcode client side: reads the server address and a type suffix from the arguments,
 * creates the client logic, then installs a new ProductBarcodeHandler in the shared RestLogic
 * instance; getPages returns null, so no pages are offered.
 */
package ro.ixsanix.restaurant.modules.productbarcodeclient;

import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.AddressJson;
import unnamed.ProductBarcodeHandler;
import unnamed.StartableModule;

public class Module implements StartableModule {
	public Module() {}
	
	@Override
	public final Collection getPages() {
		return null;
	}

	@Override
	public final void start(String arr[], Hashtable hashtable) {
		// Port defaults to 9955; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException and aborts the start.
		Integer port = Integer.parseInt(AddressJson.getArgument("-gsonclientbarcodeport", arr, "9955"));
		String ip = AddressJson.getArgument("-gsonclientbarcodeip", arr);
		String barcodeServerPostfix = AddressJson.getArgument("-gsonclientbarcodetype", arr, "local");
		String clientUrl = "tcp://"+ip+":"+port;
		// With the default suffix the names are "barcode_server_local" then
		// "barcode_client_local", the reverse of the order the server module passes them.
		ProductBarcodeClientLogic.getFirstInstance(
				clientUrl, 
				"barcode_server_" + barcodeServerPostfix, 
				"barcode_client_" + barcodeServerPostfix, 
				null);
		// install the barcode handler in the restaurant logic
		RestLogic.getInstance().productBarcodeHandler = new ProductBarcodeHandler();
	}
}
