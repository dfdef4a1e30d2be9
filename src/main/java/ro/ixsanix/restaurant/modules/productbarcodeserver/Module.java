/*
 * Starts the barcode server: reads the listen port, a reference-only flag and a type suffix from
 * the arguments and creates the ProductBarcodeLogic that answers lookups; getPages returns null,
 * so no pages are offered.
 */
package ro.ixsanix.restaurant.modules.productbarcodeserver;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.AddressJson;
import unnamed.StartableModule;

public class Module implements StartableModule {
	public Module() {}
	
	@Override
	public final Collection getPages() {
		return null;
	}

	@Override
	public final void start(String arr[], Hashtable hashtable) {
		Integer port = Integer.parseInt(AddressJson.getArgument("-gsonserverbarcodeport", arr, "9955"));
		Boolean productReferenceOnly = Boolean.parseBoolean(AddressJson.getArgument("-gsonserverbarcodereferenceonly", arr, "false"));
		String barcodeServerPostfix = AddressJson.getArgument("-gsonserverbarcodetype", arr, "local");
		// The client URI is fixed to localhost port 33335; only the listen port, default 9955,
		// comes from the arguments.
		ProductBarcodeLogic.getFirstInstance(
				"tcp://localhost:33335", 
				"barcode_client_" + barcodeServerPostfix, 
				"barcode_server_" + barcodeServerPostfix, 
				port, 
				productReferenceOnly);
	}
}
