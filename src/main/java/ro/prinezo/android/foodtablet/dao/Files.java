/*
 * Holds one stored byte blob with an optional key, persisted by ORMLite and converted to and from
 * the same numeric-coded JSON form that Clients and Location use when they nest it under code 42.
 * toJson writes id only when it is set, key only when it is non-null, and status and blob on every
 * call. fromJson assigns whichever coded fields appear and skips all others.
 */
package ro.prinezo.android.foodtablet.dao;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

@TableName(name = "files")
public class Files implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	/**
	 * Column names of the id and key fields, for ORMLite queries.
	 */
	public static final String ID = "id";
	public static final String KEY = "key";

	@DatabaseField(generatedId = true, unique = true)
	private Integer id;
	@DatabaseField
	private boolean status;
	/**
	 * BYTE_ARRAY keeps the bytes unchanged in a single column of the row.
	 */
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] blob;
	@DatabaseField
	private String key;

	public Files() {
	}

	public Files(boolean status, byte[] blob) {
		this.status = status;
		this.blob = blob;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public byte[] getBlob() {
		return blob;
	}

	public void setBlob(byte[] blob) {
		this.blob = blob;
	}

	/**
	 * Only a setter exists in this class, so key is read back from the database or through
	 * fromJson.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Files{");
		// Arrays.toString prints every byte. For example, {1, -2} gives Files{blob=[1, -2]} and
		// null gives Files{blob=null}, so a large blob yields a very long string.
		sb.append("blob=").append(Arrays.toString(blob));
		sb.append('}');
		return sb.toString();
	}
	
	@SuppressWarnings({"unused", "ConstantConditions"})
	public void toJson(Gson gson, JsonWriter out, FieldCodeWriter nameWriter) throws IOException {
		out.beginObject();
		if (id != null) {
			nameWriter.writeNameIndex(out, 148);
			AdapterLookup.adapterFor(gson, Integer.class, id).write(out, id);
		}
		nameWriter.writeNameIndex(out, 170);
		out.value(status);
		// blob is written without a null check, so the adapter receives null when no bytes are
		// set, unlike id and key.
		nameWriter.writeNameIndex(out, 513);
		AdapterLookup.adapterFor(gson, byte[].class, blob).write(out, blob);
		if (key != null) {
			nameWriter.writeNameIndex(out, 319);
			out.value(key);
		}
		out.endObject();
	}

	public void fromJson(Gson gson, JsonReader in, FieldCodeReader nameReader) throws IOException {
		in.beginObject();
		while (in.hasNext()) {
			int i = nameReader.readNameIndex(in);
			final boolean notNull = in.peek() != JsonToken.NULL;
			switch (i) {
				case 148:
					if(notNull){
						id = gson.getAdapter(Integer.class).read(in);
					}
					else {
						id = null;
						in.nextNull();
					}
					break;
				// A JSON null leaves the primitive status unchanged.
				case 170:
					if(notNull){
						status = gson.getAdapter(Boolean.class).read(in);
					}
					else {
						in.nextNull();
					}
					break;
				case 513:
					if (notNull) {
						blob = gson.getAdapter(byte[].class).read(in);
					} else {
						blob = null;
						in.nextNull();
					}
					break;
				case 319:
					if (notNull) {
						if (in.peek() != JsonToken.BOOLEAN) {
							key = in.nextString();
						} else {
							key = String.valueOf(in.nextBoolean());
						}
					} else {
						key = null;
						in.nextNull();
					}
					break;

				default:
					in.skipValue();
			}
		}
		in.endObject();
	}
}
