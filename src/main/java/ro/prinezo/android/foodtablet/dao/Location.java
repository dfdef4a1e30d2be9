/*
 * Holds a named location row with a creation date and an optional linked Files row, stored by
 * ORMLite and exchanged in the numeric-coded JSON form used by Clients and Files. The codes for
 * id, nume, status and id_file are the same as in Clients, and id_file nests a whole Files object
 * through Gson adapters. toJson leaves out null fields but always writes status. fromJson assigns
 * only the codes present, skips unknown ones and leaves other fields as they were.
 */
package ro.prinezo.android.foodtablet.dao;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

@TableName(name = "location")
public class Location implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	/**
	 * Column name of the generated id, for ORMLite queries.
	 */
	public static final String ID_FIELD = "id";

	@DatabaseField(generatedId = true, unique = true)
	private Integer id;
	@DatabaseField
	private String nume;
	@DatabaseField
	private boolean status;
	@DatabaseField
	private Date data_creare;
	/**
	 * No columnName is given, so ORMLite stores the reference in id_file_id. Through
	 * foreignAutoRefresh, the Files row, blob included, is loaded when the location is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Files id_file;

	public Location() {
	}

	public Location(String nume, boolean status, Date data_creare, Files id_file) {
		this.nume = nume;
		this.status = status;
		this.data_creare = data_creare;
		this.id_file = id_file;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNume() {
		return nume;
	}

	public void setNume(String nume) {
		this.nume = nume;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public Date getData_creare() {
		return data_creare;
	}

	public void setData_creare(Date data_creare) {
		this.data_creare = data_creare;
	}

	public Files getId_file() {
		return id_file;
	}

	public void setId_file(Files id_file) {
		this.id_file = id_file;
	}

	public List<Printer_mapp> getPrinter_mapps() {
		List<Printer_mapp> list = new ArrayList<>();
		for (Printer_mapp printer_mapp : list) {
			list.add(printer_mapp);
		}
		return list;
	}

	/**
	 * id is not printed. id_file appears through Files.toString, which lists every byte of its
	 * blob.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Location{");
		sb.append("id_file=").append(id_file);
		sb.append(", data_creare=").append(data_creare);
		sb.append(", status=").append(status);
		sb.append(", nume='").append(nume).append('\'');
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Writes id, nume, status, data_creare and id_file, in that order. For an unsaved location
	 * with only nume set, the codes written are 229 then 170.
	 */
	@SuppressWarnings({"unused", "ConstantConditions"})
	public void toJson(Gson gson, JsonWriter out, FieldCodeWriter nameWriter) throws IOException {
		out.beginObject();
		if (id != null) {
			nameWriter.writeNameIndex(out, 148);
			AdapterLookup.adapterFor(gson, Integer.class, id).write(out, id);
		}
		if (nume != null) {
			nameWriter.writeNameIndex(out, 229);
			out.value(nume);
		}
		nameWriter.writeNameIndex(out, 170);
		out.value(status);
		// The date goes through the adapter AdapterLookup picks, and fromJson reads code 499 back
		// with gson's Date adapter.
		if (data_creare != null) {
			nameWriter.writeNameIndex(out, 499);
			AdapterLookup.adapterFor(gson, Date.class, data_creare).write(out, data_creare);
		}
		if (id_file != null) {
			nameWriter.writeNameIndex(out, 42);
			AdapterLookup.adapterFor(gson, Files.class, id_file).write(out, id_file);
		}
		out.endObject();
	}

	/**
	 * Consumes one object. Each null branch calls nextNull so the reader moves past the value, and
	 * fields whose codes are absent keep their earlier values.
	 */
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
				case 229:
					if(notNull){
						// A boolean token becomes "true" or "false", and nextString returns a
						// number as its text.
						if(in.peek() != JsonToken.BOOLEAN){
							nume = in.nextString();
						}
						else {
							nume = String.valueOf(in.nextBoolean());
						}
					}
					else {
						nume = null;
						in.nextNull();
					}
					break;
				// A JSON null is consumed but cannot clear the primitive, so status keeps its
				// previous value.
				case 170:
					if(notNull){
						status = gson.getAdapter(Boolean.class).read(in);
					}
					else {
						in.nextNull();
					}
					break;
				case 499:
					if (notNull) {
						data_creare = gson.getAdapter(Date.class).read(in);
					} else {
						data_creare = null;
						in.nextNull();
					}
					break;
				case 42:
					if (notNull) {
						id_file = gson.getAdapter(Files.class).read(in);
					} else {
						id_file = null;
						in.nextNull();
					}
					break;
				// Codes not listed here, such as Clients-only codes, are skipped with their whole
				// value.
				default:
					in.skipValue();
			}
		}
		in.endObject();
	}
}
