/*
 * Serves barcode lookups over a GSON RMI endpoint. lookupBarcode is the remote method: each call
 * checks out a pooled connection, obtains the ProductBarcodeDao tied to it, runs the query, then
 * commits and releases the connection in finally. The static factory builds the instance and keeps
 * it in a static field.
 */
package ro.ixsanix.restaurant.modules.productbarcodeserver;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.List;

import ro.prinezo.android.foodtablet.gsonserver.GSONEntity;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.ConnectionPool;
import unnamed.DbConnection;

public class ProductBarcodeLogic extends GSONEntity implements ProguardKeepMethods {
	private static ProductBarcodeLogic gsonServer;
	
	@Override
	public final Gson buildGson() {
		// The date format applies to Date values, including the stockTime Timestamp in returned
		// beans, so both ends need the same pattern.
		return (new GsonBuilder()
			.registerTypeAdapter(Exception.class, new ExceptionSerializer())
			.registerTypeAdapter(Parameter.class, new ParameterSerializer())
			.setDateFormat("yyyy_MM_dd_HH_mm_ss_SSS")
			.create());
	}
	
	private ConnectionPool pool;
	private boolean productReferenceOnly;
	
	/**
	 * Reuses a DAO cached in the pool for the checked-out connection; when none exists it asks the
	 * pool to store one under the class name and looks again. The connection stays checked out
	 * until lookupBarcode releases it.
	 */
	private synchronized ProductBarcodeDao getDao() {
		DbConnection _conn = pool.checkOut();
		ProductBarcodeDao dao = null;
		while (dao == null) {
			dao = (ProductBarcodeDao) pool.lookup(ProductBarcodeDao.class, _conn);
			if (dao == null) {
				pool.store(ProductBarcodeDao.class.getName(), _conn);
			}
		}
		return dao; 
	}
	
	@RMI
	public List<ProductBarcodeBean> lookupBarcode(String barcode) {
		try {
			return getDao().findByBarcode(barcode, productReferenceOnly);
		} catch (SQLException e) {
			Logger.logException(this, e);
			// A failed query yields null rather than an empty list, so callers can tell an error
			// from a barcode with no match.
			return null;
		} finally {
			// Commit runs before release on both the success and the SQLException paths, so the
			// checked-out connection is handed back either way.
			try {
				pool.commit();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			pool.release();
		}
	}
	
	private ProductBarcodeLogic(String clientUri, String serverUri, String senderUri, Integer port, boolean productReferenceOnly) throws InvocationTargetException, URISyntaxException {
		super(clientUri, serverUri, senderUri, port);
		this.productReferenceOnly = productReferenceOnly;
		pool = ConnectionPool.getInstance();
	}

	/**
	 * Each call builds a new instance and replaces the stored one; if construction throws, the
	 * stack trace is printed and the previously stored instance, possibly null, is returned.
	 */
	public synchronized static ProductBarcodeLogic getFirstInstance(String clientUri, String serverUri, String senderUri, Integer port, boolean productReferenceOnly) {
		try {
			gsonServer = new ProductBarcodeLogic(clientUri, serverUri, senderUri, port, productReferenceOnly);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return gsonServer;
	}
}
