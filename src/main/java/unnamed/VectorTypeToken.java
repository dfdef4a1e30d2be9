package unnamed;

import java.util.Vector;

import com.google.gson.reflect.TypeToken;

/**
 * Lets Gson read a JSON array of strings into a Vector<String>.
 */
@SuppressWarnings("serial")
public final class VectorTypeToken extends TypeToken<Vector<String>> {
}
