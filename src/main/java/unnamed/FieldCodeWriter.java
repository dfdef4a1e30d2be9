package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Scrie in JSON numele din tabela de nume de la un index, ca nume de camp sau ca valoare text.
 */
public interface FieldCodeWriter {

	/**
	 * index must be a valid table index; the same table backs FieldCodeReader.
	 */
	void writeNameIndex(JsonWriter writer, int index) throws IOException;

	/**
	 * index must be a valid table index; the name is written as a string value.
	 */
	void writeStringIndex(JsonWriter writer, int index) throws IOException;
}
