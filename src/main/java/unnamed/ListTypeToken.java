/*
 * Carries the generic type List<OrderData> so Gson can read typed lists of orders.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ListTypeToken extends TypeToken<List<OrderData>> {
}
