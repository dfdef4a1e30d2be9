/*
 * Holds the description of one field on an address edit panel: its label, layout string,
 * visibility and focus flags, the address field it edits, its allowed values and the other fields
 * it updates. It converts to and from a compact JSON object whose keys are numeric codes. toJson
 * emits each property under its code through FieldCodeWriter, and fromJson reads codes through
 * FieldCodeReader and dispatches on them, so the two code tables must stay paired. Properties
 * missing from the input keep their initialised defaults.
 */
package ro.ixsanix.utils.address;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.AddressFieldListTypeToken;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;
import unnamed.StringListTypeToken;

public class AddressEditPanelField implements Serializable, ProguardKeepMethods, ProguardKeepNames {
	/**
	 * Written under code 144 and read back through the string-list type token; stays null unless
	 * assigned.
	 */
	List<String> enumeratedValues;
	
	/**
	 * Defaults to the empty string, but a JSON null under code 394 sets it to null, so readers of
	 * getLayout can still see null.
	 */
	String layout = "";
	
	String label;

	/**
	 * The boolean flags below keep their defaults when the input holds null or omits them, because
	 * fromJson only consumes the null for these.
	 */
	boolean mandatory = false;

	boolean visible = true;
	
	boolean focusable = true;

	boolean focusCycleRoot = false;

	boolean separator = false;
	
	boolean visibleIfNoInitialValue = true;
	
	AddressFieldType field;
	
	String buttonClassname;

	List<AddressFieldType> updateOtherFields;

	/**
	 * Stays 0 unless code 349 is present with a non-null value.
	 */
	int editableClickCount = 0;

	public List<String> getEnumeratedValues() {
		return enumeratedValues;
	}

	public String getLayout() {
		return layout;
	}

	public String getLabel() {
		return label;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public AddressFieldType getField() {
		return field;
	}

	public boolean isVisible() {
		return visible;
	}
	
	public boolean isFocusable() {
		return focusable;
	}

	public boolean isFocusCycleRoot() {
		return focusCycleRoot;
	}
	
	public int getEditableClickCount() {
		return editableClickCount;
	}

	public String getButtonClassname() {
		return buttonClassname;
	}

	public List<AddressFieldType> getUpdateOtherFields() {
		return updateOtherFields;
	}

	public boolean isSeparator() {
		return separator;
	}

	@Override
	public String toString() {
		return "AddressEditPanelField{" +
				"enumeratedValues=" + enumeratedValues +
				", layout='" + layout + '\'' +
				", label='" + label + '\'' +
				", mandatory=" + mandatory +
				", visible=" + visible +
				", focusable=" + focusable +
				", focusCycleRoot=" + focusCycleRoot +
				", separator=" + separator +
				", field=" + field +
				", buttonClassname='" + buttonClassname + '\'' +
				", updateOtherFields=" + updateOtherFields +
				", editableClickCount=" + editableClickCount +
				'}';
	}

	public boolean isVisibleIfNoInitialValue() {
		return visibleIfNoInitialValue;
	}

	// fields are keyed by numeric codes; a field never refers to this object, so every value is written
	public void toJson(Gson gson, JsonWriter writer, FieldCodeWriter codeWriter) throws IOException {
		// Properties are written in a fixed order, but fromJson does not depend on that order.
		writer.beginObject();
		if ((Object) this != enumeratedValues) {
			codeWriter.writeNameIndex(writer, 144);
			AdapterLookup.adapterFor(gson, new StringListTypeToken(), enumeratedValues).write(writer, enumeratedValues);
		}
		if ((Object) this != layout) {
			codeWriter.writeNameIndex(writer, 394);
			writer.value(layout);
		}
		if ((Object) this != label) {
			codeWriter.writeNameIndex(writer, 125);
			writer.value(label);
		}
		// The primitive flags have no reference to compare, so they are written without a
		// condition.
		codeWriter.writeNameIndex(writer, 179);
		writer.value(mandatory);
		codeWriter.writeNameIndex(writer, 503);
		writer.value(visible);
		codeWriter.writeNameIndex(writer, 416);
		writer.value(focusable);
		codeWriter.writeNameIndex(writer, 292);
		writer.value(focusCycleRoot);
		codeWriter.writeNameIndex(writer, 231);
		writer.value(separator);
		codeWriter.writeNameIndex(writer, 154);
		writer.value(visibleIfNoInitialValue);
		if ((Object) this != field) {
			codeWriter.writeNameIndex(writer, 163);
			AdapterLookup.adapterFor(gson, AddressFieldType.class, field).write(writer, field);
		}
		if ((Object) this != buttonClassname) {
			codeWriter.writeNameIndex(writer, 157);
			writer.value(buttonClassname);
		}
		if ((Object) this != updateOtherFields) {
			codeWriter.writeNameIndex(writer, 206);
			AdapterLookup.adapterFor(gson, new AddressFieldListTypeToken(), updateOtherFields).write(writer, updateOtherFields);
		}
		codeWriter.writeNameIndex(writer, 349);
		// Boxing selects JsonWriter.value(Number), so the count is written as a JSON number.
		writer.value(Integer.valueOf(editableClickCount));
		writer.endObject();
	}

	/**
	 * Loops until the object ends, turning each key into a code with codeReader. notNull is taken
	 * before dispatch so each case knows whether it must consume a null token itself, since every
	 * value has to be read or the next key would be misread.
	 */
	public void fromJson(Gson gson, JsonReader reader, FieldCodeReader codeReader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			int code = codeReader.readNameIndex(reader);
			boolean notNull = reader.peek() != JsonToken.NULL;
			switch (code) {
				case 125:
					if (notNull) {
						// A boolean token is accepted for a string property and stored as its
						// text, so true becomes "true".
						if (reader.peek() != JsonToken.BOOLEAN) {
							label = reader.nextString();
						} else {
							label = Boolean.toString(reader.nextBoolean());
						}
					} else {
						label = null;
						reader.nextNull();
					}
					break;
				case 144:
					if (notNull) {
						enumeratedValues = gson.getAdapter(new StringListTypeToken()).read(reader);
					} else {
						enumeratedValues = null;
						reader.nextNull();
					}
					break;
				case 154:
					if (notNull) {
						// Reading through the Boolean adapter is only done when notNull holds, so
						// unboxing into the primitive never meets null.
						visibleIfNoInitialValue = gson.getAdapter(Boolean.class).read(reader);
					} else {
						reader.nextNull();
					}
					break;
				case 157:
					if (notNull) {
						if (reader.peek() != JsonToken.BOOLEAN) {
							buttonClassname = reader.nextString();
						} else {
							buttonClassname = Boolean.toString(reader.nextBoolean());
						}
					} else {
						buttonClassname = null;
						reader.nextNull();
					}
					break;
				case 163:
					if (notNull) {
						field = gson.getAdapter(AddressFieldType.class).read(reader);
					} else {
						field = null;
						reader.nextNull();
					}
					break;
				case 179:
					if (notNull) {
						mandatory = gson.getAdapter(Boolean.class).read(reader);
					} else {
						reader.nextNull();
					}
					break;
				case 206:
					if (notNull) {
						updateOtherFields = gson.getAdapter(new AddressFieldListTypeToken()).read(reader);
					} else {
						updateOtherFields = null;
						reader.nextNull();
					}
					break;
				case 231:
					if (notNull) {
						separator = gson.getAdapter(Boolean.class).read(reader);
					} else {
						reader.nextNull();
					}
					break;
				case 292:
					if (notNull) {
						focusCycleRoot = gson.getAdapter(Boolean.class).read(reader);
					} else {
						reader.nextNull();
					}
					break;
				case 349:
					if (notNull) {
						try {
							// nextInt also accepts a numeric string or a whole double, so 2, "2"
							// and 2.0 all give 2, while 2.5 raises NumberFormatException, rethrown
							// here as JsonSyntaxException.
							editableClickCount = reader.nextInt();
						} catch (NumberFormatException e) {
							throw new JsonSyntaxException(e);
						}
					} else {
						reader.nextNull();
					}
					break;
				case 394:
					if (notNull) {
						if (reader.peek() != JsonToken.BOOLEAN) {
							layout = reader.nextString();
						} else {
							layout = Boolean.toString(reader.nextBoolean());
						}
					} else {
						layout = null;
						reader.nextNull();
					}
					break;
				case 416:
					if (notNull) {
						focusable = gson.getAdapter(Boolean.class).read(reader);
					} else {
						reader.nextNull();
					}
					break;
				case 503:
					if (notNull) {
						visible = gson.getAdapter(Boolean.class).read(reader);
					} else {
						reader.nextNull();
					}
					break;
				default:
					// Any unknown code is skipped together with its whole value, so extra keys do
					// not stop reading.
					reader.skipValue();
					break;
			}
		}
		reader.endObject();
	}
}
