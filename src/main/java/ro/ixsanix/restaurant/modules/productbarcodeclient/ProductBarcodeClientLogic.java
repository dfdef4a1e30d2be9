/*
 * Client side of a GSON RPC link to the barcode server. getFirstInstance builds the one static
 * instance and getInstance hands it out afterwards. lookupBarcode sends the barcode as a remote
 * "lookupBarcode" call and decodes the reply as a product list. buildGson supplies the exception
 * and parameter serializers and the date format the messages use.
 */
package ro.ixsanix.restaurant.modules.productbarcodeclient;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.List;

import ro.ixsanix.restaurant.modules.productbarcodeserver.ProductBarcodeBean;
import ro.prinezo.android.foodtablet.gsonserver.GSONEntity;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepMethods;

/** Asks the product barcode server (module productbarcodeserver) for the products of a barcode. */
public class ProductBarcodeClientLogic extends GSONEntity implements ProguardKeepMethods {
	/**
	 * Null until a getFirstInstance call succeeds.
	 */
	private static ProductBarcodeClientLogic gsonClient;

	@Override
	public final Gson buildGson() {
		return (new GsonBuilder()
			.registerTypeAdapter(Exception.class, new ExceptionSerializer())
			.registerTypeAdapter(Parameter.class, new ParameterSerializer())
			.setDateFormat("yyyy_MM_dd_HH_mm_ss_SSS")
			.create());
	}

	/** The server's products of {@code barcode} (none: empty); its exception is thrown here. */
	public List<ProductBarcodeBean> lookupBarcode(String barcode) throws Exception {
		// The TypeToken carries the generic element type, so the reply decodes into
		// ProductBarcodeBean objects, not maps.
		return (List<ProductBarcodeBean>) invoke("lookupBarcode", new TypeToken<List<ProductBarcodeBean>>() {}.getType(), barcode);
	}

	private ProductBarcodeClientLogic(String clientUri, String serverUri, String senderUri, Integer port) throws InvocationTargetException, URISyntaxException {
		super(clientUri, serverUri, senderUri, port);
	}

	/**
	 * Each call builds a new client and replaces the old one; if construction fails, the error is
	 * logged and the previous instance (or null) is returned.
	 */
	public synchronized static ProductBarcodeClientLogic getFirstInstance(String clientUri, String serverUri, String senderUri, Integer port) {
		try {
			gsonClient = new ProductBarcodeClientLogic(clientUri, serverUri, senderUri, port);
		} catch (InvocationTargetException | URISyntaxException e) {
			Logger.logException(ProductBarcodeClientLogic.class.getName(), e);
		}
		return gsonClient;
	}

	public synchronized static ProductBarcodeClientLogic getInstance() {
		return gsonClient;
	}
}
