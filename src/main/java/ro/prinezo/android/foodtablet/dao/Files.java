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

	public static final String ID = "id";
	public static final String KEY = "key";

	@DatabaseField(generatedId = true, unique = true)
	private Integer id;
	@DatabaseField
	private boolean status;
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

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Files{");
		sb.append("blob=").append(Arrays.toString(blob));
		sb.append('}');
		return sb.toString();
	}
	
	@SuppressWarnings({"unused", "ConstantConditions"})
	public void toJson(Gson gson, JsonWriter out, FieldCodeWriter nameWriter) throws IOException {
		out.beginObject();
		Files value;
		if ((value = this).id != null) {
			nameWriter.writeNameIndex(out, 148);
			AdapterLookup.adapterFor(gson, Integer.class, value.id).write(out, value.id);
		}
		nameWriter.writeNameIndex(out, 170);
		out.value(value.status);
		nameWriter.writeNameIndex(out, 513);
		AdapterLookup.adapterFor(gson, byte[].class, value.blob).write(out, value.blob);
		if ((value = this).key != null) {
			nameWriter.writeNameIndex(out, 319);
			out.value(value.key);
		}
		out.endObject();
	}

	public void fromJson(Gson gson, JsonReader in, FieldCodeReader nameReader) throws IOException {
		in.beginObject();
		while (in.hasNext()) {
			int i = nameReader.readNameIndex(in);
			Files value = this;
			final boolean notNull = in.peek() != JsonToken.NULL;
			switch (i) {
				case 148:
					if(notNull){
						value.id = gson.getAdapter(Integer.class).read(in);
					}
					else {
						value.id = null;
						in.nextNull();
					}
					break;
				case 170:
					if(notNull){
						value.status = gson.getAdapter(Boolean.class).read(in);
					}
					else {
						in.nextNull();
					}
					break;
				case 513:
					if (notNull) {
						value.blob = gson.getAdapter(byte[].class).read(in);
					} else {
						value.blob = null;
						in.nextNull();
					}
					break;
				case 319:
					if (notNull) {
						if (in.peek() != JsonToken.BOOLEAN) {
							value.key = in.nextString();
						} else {
							value.key = String.valueOf(in.nextBoolean());
						}
					} else {
						value.key = null;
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
