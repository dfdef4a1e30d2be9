/*
 * Captures List<SettingsData> for Gson, keeping the element type erasure drops.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CatalogListToken extends TypeToken<List<SettingsData>> {
}
