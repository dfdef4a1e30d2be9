/*
 * Captures List<ErpSapByRpssProduct> so Gson can deserialize a JSON array into typed products.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.restaurant.modules.erpsapbyrpss.import2.ErpSapByRpssProduct;

@SuppressWarnings("serial")
public final class ProductListType extends TypeToken<List<ErpSapByRpssProduct>> {
}
