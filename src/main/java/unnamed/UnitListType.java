/*
 * Gives Gson the full generic type List<ErpSapByRpssUnit>, which a class literal loses to erasure,
 * so JSON can be read into such a list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.restaurant.modules.erpsapbyrpss.import2.ErpSapByRpssUnit;

@SuppressWarnings("serial")
public final class UnitListType extends TypeToken<List<ErpSapByRpssUnit>> {
}
