/*
 * Carries the generic type Map<Region, String> for Gson, the type of GroupData's names.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class MapTypeToken extends TypeToken<Map<Region, String>> {
}
