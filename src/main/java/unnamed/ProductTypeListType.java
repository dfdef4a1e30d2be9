/*
 * Captures List<ErpSapByRpssProductType> so Gson can deserialize a JSON array into typed product
 * types.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.restaurant.modules.erpsapbyrpss.import2.ErpSapByRpssProductType;

@SuppressWarnings("serial")
public final class ProductTypeListType extends TypeToken<List<ErpSapByRpssProductType>> {
}
