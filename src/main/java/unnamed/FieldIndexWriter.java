/*
 * Turns indexes back into names by inverting FieldIndexAdapter's private NAME_INDEX_MAP, which is
 * read once by reflection when the class loads.
 */
package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Perechea de scriere a lui FieldIndexAdapter: numele de la fiecare index, luate din tabela lui (inversata).
 */
public final class FieldIndexWriter implements FieldCodeWriter {

	/**
	 * Any reflection failure here stops the class from loading, with an error.
	 */
	private static final String[] NAMES = buildNames();

	@SuppressWarnings("unchecked")
	private static String[] buildNames() {
		try {
			Field field = FieldIndexAdapter.class.getDeclaredField("NAME_INDEX_MAP");
			field.setAccessible(true);
			Map<String, Integer> map = (Map<String, Integer>) field.get(null);
			String[] names = new String[map.size()];
			for (Map.Entry<String, Integer> entry : map.entrySet()) {
				// Index values must run from 0 to size minus one without repeats: a larger value
				// throws, and a repeated one leaves a null slot.
				names[entry.getValue()] = entry.getKey();
			}
			return names;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public final void writeNameIndex(JsonWriter writer, int index) throws IOException {
		writer.name(NAMES[index]);
	}

	@Override
	public final void writeStringIndex(JsonWriter writer, int index) throws IOException {
		writer.value(NAMES[index]);
	}
}
