package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Adaptorul Gson pentru valoarea unui camp: dupa tipul ei la rulare, sau dupa tipul declarat
 * cand valoarea e null ori tipul e parametrizat. Celelalte metode sunt numele sub care codul generat o apeleaza.
 */
public final class AdapterLookup {

	public static TypeAdapter adapterFor(Gson gson, Class declared, Object value) {
		return gson.getAdapter(value != null ? value.getClass() : declared);
	}

	public static TypeAdapter adapterFor(Gson gson, TypeToken declared, Object value) {
		return declared.getType() instanceof Class ? adapterFor(gson, declared.getRawType(), value) : gson.getAdapter(declared);
	}

	public static TypeAdapter a(Gson gson, Class declared, Object value) { return adapterFor(gson, declared, value); }

	public static TypeAdapter a(Gson gson, TypeToken declared, Object value) { return adapterFor(gson, declared, value); }

	public static TypeAdapter adapterForClass(Gson gson, Class declared, Object value) { return adapterFor(gson, declared, value); }

	public static TypeAdapter adapterForToken(Gson gson, TypeToken declared, Object value) { return adapterFor(gson, declared, value); }

	public static TypeAdapter getAdapter(Gson gson, Class declared, Object value) { return adapterFor(gson, declared, value); }

	public static TypeAdapter getAdapter(Gson gson, TypeToken declared, Object value) { return adapterFor(gson, declared, value); }

	public static TypeAdapter find(Gson gson, Class declared, Object value) { return adapterFor(gson, declared, value); }

	public static TypeAdapter forClass(Gson gson, Class declared, Object value) { return adapterFor(gson, declared, value); }

	public static TypeAdapter forToken(Gson gson, TypeToken declared, Object value) { return adapterFor(gson, declared, value); }

	public static TypeAdapter lookup(Gson gson, Class declared, Object value) { return adapterFor(gson, declared, value); }

	public static TypeAdapter typeAdapterOf(Gson gson, Class declared, Object value) { return adapterFor(gson, declared, value); }
}
