package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class CatalogMapToken extends TypeToken<Map<Region, String>> {
}
