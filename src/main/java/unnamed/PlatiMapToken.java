/*
 * Captures HashMap<String, Double> so Gson keeps the key and value types.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

@SuppressWarnings("serial")
public final class PlatiMapToken extends TypeToken<HashMap<String, Double>> {
}
