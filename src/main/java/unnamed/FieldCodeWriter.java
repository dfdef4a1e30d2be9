package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Scrie in JSON numele din tabela de nume de la un index, ca nume de camp sau ca valoare text.
 * Celelalte metode sunt numele sub care codul generat le apeleaza.
 */
public interface FieldCodeWriter {

	void writeNameIndex(JsonWriter writer, int index) throws IOException;

	void writeStringIndex(JsonWriter writer, int index) throws IOException;

	default void a(JsonWriter writer, int index) throws IOException { writeNameIndex(writer, index); }

	default void writeCode(JsonWriter writer, int index) throws IOException { writeNameIndex(writer, index); }

	default void writeFieldCode(JsonWriter writer, int index) throws IOException { writeNameIndex(writer, index); }

	default void writeFieldName(JsonWriter writer, int index) throws IOException { writeNameIndex(writer, index); }

	default void writeName(JsonWriter writer, int index) throws IOException { writeNameIndex(writer, index); }

	default void writeField(JsonWriter writer, int index) throws IOException { writeNameIndex(writer, index); }

	default void write(JsonWriter writer, int index) throws IOException { writeNameIndex(writer, index); }

	default void b(JsonWriter writer, int index) throws IOException { writeStringIndex(writer, index); }

	default void writeId(JsonWriter writer, int index) throws IOException { writeStringIndex(writer, index); }
}
