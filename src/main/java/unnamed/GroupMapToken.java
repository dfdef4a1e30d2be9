package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class GroupMapToken extends TypeToken<Map<Region, String>> {
}
