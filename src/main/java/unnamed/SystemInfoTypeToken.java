/*
 * Carries the generic type Map<SystemParam, String> for Gson parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

@SuppressWarnings("serial")
public final class SystemInfoTypeToken extends TypeToken<Map<SystemParam, String>> {
}
