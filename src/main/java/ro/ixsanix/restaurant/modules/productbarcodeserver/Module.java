package ro.ixsanix.restaurant.modules.productbarcodeserver;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.AddressJson;
import unnamed.StartableModule;

public class Module implements StartableModule {
	public Module() {}
	
	@Override
	public final Collection getEntries() {
		return null;
	}

	@Override
	public final void start(String arr[], Hashtable hashtable) {
		Integer port = Integer.parseInt(AddressJson.get("-gsonserverbarcodeport", arr, "9955"));
		Boolean productReferenceOnly = Boolean.parseBoolean(AddressJson.get("-gsonserverbarcodereferenceonly", arr, "false"));
		String barcodeServerPostfix = AddressJson.get("-gsonserverbarcodetype", arr, "local");
		ProductBarcodeLogic.getFirstInstance(
				"tcp://localhost:33335", 
				"barcode_client_" + barcodeServerPostfix, 
				"barcode_server_" + barcodeServerPostfix, 
				port, 
				productReferenceOnly);
	}
}
