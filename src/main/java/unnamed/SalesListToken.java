/*
 * Carries the generic type List<Sales> for Gson parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.prinezo.android.foodtablet.dao.Sales;

@SuppressWarnings("serial")
public final class SalesListToken extends TypeToken<List<Sales>> {
}
