package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Adaptorul Gson pentru valoarea unui camp: dupa tipul ei la rulare, sau dupa tipul declarat
 * cand valoarea e null ori tipul e parametrizat.
 */
public final class AdapterLookup {

	public static TypeAdapter adapterFor(Gson gson, Class declared, Object value) {
		return gson.getAdapter(value != null ? value.getClass() : declared);
	}

	public static TypeAdapter adapterFor(Gson gson, TypeToken declared, Object value) {
		return declared.getType() instanceof Class ? adapterFor(gson, declared.getRawType(), value) : gson.getAdapter(declared);
	}
}
