/*
 * Stores an address as a map from AddressFieldType to text and renders it through an
 * AlephFormatter template. Each enum constant becomes a placeholder named after it with
 * underscores removed, and missing fields render as a single space. Equality and hashing use only
 * the map. JSON I/O writes the map under code 366; toJson and fromJson open and close the object
 * and delegate its contents to toJsonBody and fromJsonField.
 */
package ro.ixsanix.utils.address;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.andreinc.aleph.AlephFormatter;

import ro.prinezo.utils.noarch.ExportedByXml;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.AddressFieldMapTypeToken;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class StructuredAddress implements Serializable, ExportedByXml, ProguardKeepMethods, ProguardKeepNames {
	public Map<AddressFieldType, String> fields = new HashMap<AddressFieldType, String>();

	/**
	 * Shared by every instance; toString passes it as the template, and it is null until assigned.
	 */
	public static String defaultFormatter = null;




	public String getAddressStringByFormat(String formatter) {
		Map<String, Object> map = new HashMap<String, Object>();
		for(AddressFieldType item : AddressFieldType.values()) {
			// For a constant named A_B the key is AB; if two constant names collapse to the same
			// key, the later one in declaration order overwrites the earlier.
			String key = item.name().replace("_", ""); // eficienta ca la Windows - daca nu se avem elemente duplicate in enum
			String value = fields.get(item);
			if(value==null) {
				// A space instead of null keeps every placeholder filled, so an absent field
				// leaves a blank in the output.
				value = " ";
			}
			map.put(key, value);
		}
		return AlephFormatter.str(formatter).args(map).fmt();
	}
	
	public void setField(AddressFieldType key, String value) {
		fields.put(key, value);
	}
	
	public String getField(AddressFieldType key) {
		return fields.get(key);
	}

	
	@Override
	public String toString() {
		return getAddressStringByFormat(defaultFormatter);
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		StructuredAddress that = (StructuredAddress) o;
		// Two addresses are equal when their maps hold the same field and value pairs, independent
		// of insertion order.
		return Objects.equals(fields, that.fields);
	}

	@Override
	public int hashCode() {

		return Objects.hash(fields);
	}

	public Map<AddressFieldType, String> getFields() {
		return fields;
	}

	public void toJson(Gson gson, JsonWriter writer, FieldCodeWriter codeWriter) throws IOException {
		writer.beginObject();
		toJsonBody(gson, writer, codeWriter);
		writer.endObject();
	}

	// the map never refers to this object, so it is always written
	protected void toJsonBody(Gson gson, JsonWriter writer, FieldCodeWriter codeWriter) throws IOException {
		if ((Object) this != fields) {
			codeWriter.writeNameIndex(writer, 366);
			AdapterLookup.adapterFor(gson, new AddressFieldMapTypeToken(), fields).write(writer, fields);
		}
	}

	public void fromJson(Gson gson, JsonReader reader, FieldCodeReader codeReader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			// The code is read here, and fromJsonField must consume that key's value before the
			// next iteration.
			fromJsonField(gson, reader, codeReader.readNameIndex(reader));
		}
		reader.endObject();
	}

	protected void fromJsonField(Gson gson, JsonReader reader, int code) throws IOException {
		// Each branch returns after consuming exactly one value, so the loop body runs once per
		// call.
		while (true) {
			boolean notNull = reader.peek() != JsonToken.NULL;
			switch (code) {
				case 366:
					if (notNull) {
						fields = gson.getAdapter(new AddressFieldMapTypeToken()).read(reader);
						return;
					}
					// A JSON null replaces the map with null rather than an empty map.
					fields = null;
					reader.nextNull();
					return;
				default:
					reader.skipValue();
					return;
			}
		}
	}
}
