/*
 * Holds the layout, row and column constraint strings of an address edit panel plus the ordered
 * list of field descriptions shown on it, and converts them to and from a JSON object keyed by
 * numeric codes. toJson writes each property under its code, and fromJson reads codes back and
 * assigns the matching property; the nested fields are delegated to the adapter for the field-list
 * type token.
 */
package ro.ixsanix.utils.address;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.AddressEditPanelFieldListTypeToken;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class AddressEditPanelHeader implements Serializable, ProguardKeepMethods, ProguardKeepNames {
	String layoutConstraints;

	String rowConstraints;

	String columnConstraints;

	/**
	 * A JSON null under code 366 leaves this null, so callers of getFields must allow for it.
	 */
	List<AddressEditPanelField> fields;

	public String getLayoutConstraints() {
		return layoutConstraints;
	}

	public String getRowConstraints() {
		return rowConstraints;
	}

	public String getColumnConstraints() {
		return columnConstraints;
	}

	public List<AddressEditPanelField> getFields() {
		return fields;
	}

	// fields are keyed by numeric codes; a field never refers to this object, so every value is written
	public void toJson(Gson gson, JsonWriter writer, FieldCodeWriter codeWriter) throws IOException {
		// The codes here are local to this class; StructuredAddress also uses 366 for a different
		// property, which is fine since each class dispatches in its own switch.
		writer.beginObject();
		if ((Object) this != layoutConstraints) {
			codeWriter.writeNameIndex(writer, 207);
			writer.value(layoutConstraints);
		}
		if ((Object) this != rowConstraints) {
			codeWriter.writeNameIndex(writer, 158);
			writer.value(rowConstraints);
		}
		if ((Object) this != columnConstraints) {
			codeWriter.writeNameIndex(writer, 502);
			writer.value(columnConstraints);
		}
		if ((Object) this != fields) {
			codeWriter.writeNameIndex(writer, 366);
			AdapterLookup.adapterFor(gson, new AddressEditPanelFieldListTypeToken(), fields).write(writer, fields);
		}
		writer.endObject();
	}

	/**
	 * Keys may arrive in any order; each case consumes exactly one value, including a null, before
	 * the next key is read.
	 */
	public void fromJson(Gson gson, JsonReader reader, FieldCodeReader codeReader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			int code = codeReader.readNameIndex(reader);
			boolean notNull = reader.peek() != JsonToken.NULL;
			switch (code) {
				case 158:
					if (notNull) {
						// A boolean token is kept as its text, so false becomes "false".
						if (reader.peek() != JsonToken.BOOLEAN) {
							rowConstraints = reader.nextString();
						} else {
							rowConstraints = Boolean.toString(reader.nextBoolean());
						}
					} else {
						rowConstraints = null;
						reader.nextNull();
					}
					break;
				case 207:
					if (notNull) {
						if (reader.peek() != JsonToken.BOOLEAN) {
							layoutConstraints = reader.nextString();
						} else {
							layoutConstraints = Boolean.toString(reader.nextBoolean());
						}
					} else {
						layoutConstraints = null;
						reader.nextNull();
					}
					break;
				case 366:
					if (notNull) {
						fields = gson.getAdapter(new AddressEditPanelFieldListTypeToken()).read(reader);
					} else {
						fields = null;
						reader.nextNull();
					}
					break;
				case 502:
					if (notNull) {
						if (reader.peek() != JsonToken.BOOLEAN) {
							columnConstraints = reader.nextString();
						} else {
							columnConstraints = Boolean.toString(reader.nextBoolean());
						}
					} else {
						columnConstraints = null;
						reader.nextNull();
					}
					break;
				default:
					// Unknown codes are skipped with their whole value.
					reader.skipValue();
					break;
			}
		}
		reader.endObject();
	}
}
