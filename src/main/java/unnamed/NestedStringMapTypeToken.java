/*
 * Gson type token that captures Map<String, Map<String, String>> for generic deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class NestedStringMapTypeToken extends TypeToken<Map<String, Map<String, String>>> {

}
