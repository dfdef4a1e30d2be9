package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class OrderMapToken2 extends TypeToken<Map<Region, String>> {
}
