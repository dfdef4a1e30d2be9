/*
 * Captures List<ErpSapByRpssCategory> for Gson, so the element type survives erasure at runtime.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.restaurant.modules.erpsapbyrpss.import2.ErpSapByRpssCategory;

@SuppressWarnings("serial")
public final class CategoryListType extends TypeToken<List<ErpSapByRpssCategory>> {
}
