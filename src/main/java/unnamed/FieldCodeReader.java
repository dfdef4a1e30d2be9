package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Citeste din JSON un nume de camp sau o valoare text ca index in tabela de nume (-1 daca nu e in tabela).
 */
public interface FieldCodeReader {

	/**
	 * Returns -1 for a name outside the table; callers must handle it.
	 */
	int readNameIndex(JsonReader reader) throws IOException;

	/**
	 * Returns -1 for a value outside the table.
	 */
	int readStringIndex(JsonReader reader) throws IOException;
}
