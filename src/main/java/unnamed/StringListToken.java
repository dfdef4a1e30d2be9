package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

@SuppressWarnings("serial")
public final class StringListToken extends TypeToken<List<String>> {}
