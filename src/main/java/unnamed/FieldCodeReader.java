package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Citeste din JSON un nume de camp sau o valoare text ca index in tabela de nume (-1 daca nu e in tabela).
 * Celelalte metode sunt numele sub care codul generat le apeleaza.
 */
public interface FieldCodeReader {

	int readNameIndex(JsonReader reader) throws IOException;

	int readStringIndex(JsonReader reader) throws IOException;

	default int a(JsonReader reader) throws IOException { return readNameIndex(reader); }

	default int readCode(JsonReader reader) throws IOException { return readNameIndex(reader); }

	default int readFieldCode(JsonReader reader) throws IOException { return readNameIndex(reader); }

	default int readField(JsonReader reader) throws IOException { return readNameIndex(reader); }

	default int readName(JsonReader reader) throws IOException { return readNameIndex(reader); }

	default int nextFieldCode(JsonReader reader) throws IOException { return readNameIndex(reader); }

	default int b(JsonReader reader) throws IOException { return readStringIndex(reader); }

	default int readId(JsonReader reader) throws IOException { return readStringIndex(reader); }
}
