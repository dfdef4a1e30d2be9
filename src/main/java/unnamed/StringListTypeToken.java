/*
 * Captures the List<String> type so Gson can deserialize generic lists.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

@SuppressWarnings("serial")
public final class StringListTypeToken extends TypeToken<List<String>> {
}
