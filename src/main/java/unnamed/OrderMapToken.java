/*
 * Gson type token for a menu product's attribute maps, keyed by role.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class OrderMapToken extends TypeToken<Map<String, Map<Modifier, String>>> {
}
