package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class OrderMapToken3 extends TypeToken<Map<Region, String>> {
}
