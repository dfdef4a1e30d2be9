package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class OrderListToken extends TypeToken<List<String>> {
}
