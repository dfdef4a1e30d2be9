/*
 * Captures List<CatalogData> as a Gson type, kept through this subclass's generic superclass.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class GroupListToken extends TypeToken<List<CatalogData>> {
}
