/*
 * Maps one row of the categorie table through ORMLite and also streams the same data to and from
 * JSON with Gson. The id is generated by ORMLite unless one is supplied on insert. The Sectie,
 * Files and Tva members are stored as foreign keys, while lastModified has no @DatabaseField and
 * exists only in memory and in JSON. toJson and fromJson use numeric member codes through
 * FieldCodeWriter and FieldCodeReader, and fromJson also recognises some codes that belong to no
 * field here. Equality and hashing rest on id alone.
 */
package ro.prinezo.android.foodtablet.dao;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

@TableName(value = "categorie")
public class Categorie implements Serializable, ProguardKeepMethods, ProguardKeepNames {
	/**
	 * Column names for building queries. The foreign column is id_sectie_id because ORMLite names
	 * a foreign column after its field with _id appended.
	 */
	public static final String NUME_FIELD_NAME = "nume";
	public static final String STATUS_FIELD_NAME = "status";
	public static final String SECTIE_FIELD_NAME = "id_sectie_id";
	public static final String ORDINE_FIELD_NAME = "ordine";
/**************************************************************************************************/	
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private Integer id;
	
	@DatabaseField
	private String nume;
	
	@DatabaseField
	private boolean status;
	
	@DatabaseField
	private String cod_dep;
	
	@DatabaseField
	private Integer ordine;
	
	/**
	 * With foreignAutoRefresh, ORMLite loads the referenced Sectie whole when a Categorie is read,
	 * instead of leaving only its id set. The same holds for id_file and id_tva below.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Sectie id_sectie;
	
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Files id_file;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Tva id_tva;
	
	/**
	 * Not an ORMLite column, so it is never stored in the table. It travels only through JSON and
	 * Java serialisation.
	 */
	private Date lastModified;
/**************************************************************************************************/
	public Categorie() {}
	/**
	 * Foloseste-ti capul cand vrei sa adaugi noi campuri in constructor
	 * 
	 * @param nume
	 * @param status
	 * @param cod_dep
	 * @param ordine
	 * @param id_sectie
	 * @param id_file
	 */
	public Categorie(final String nume, final boolean status, final String cod_dep, 
			final Integer ordine, final Sectie id_sectie, final Files id_file, final Tva id_tva) {
		// The id and lastModified stay null here. Since id is a generated id, ORMLite assigns it
		// when the row is created.
		this.nume = nume;
		this.status = status;
		this.cod_dep = cod_dep;
		this.ordine = ordine;
		this.id_sectie = id_sectie;
		this.id_file = id_file;
		this.id_tva = id_tva;
	}
/**************************************************************************************************/
	public Integer getId() {
		return id;
	}
	
	public void setId(final Integer id) {
		this.id = id;
	}
	
	public String getNume() {
		return nume;
	}
	
	public void setNume(final String nume) {
		this.nume = nume;
	}
	
	public boolean isStatus() {
		return status;
	}
	
	public void setStatus(final boolean status) {
		this.status = status;
	}
	
	public String getCod_dep() {
		return cod_dep;
	}
	
	public void setCod_dep(final String cod_dep) {
		this.cod_dep = cod_dep;
	}
	
	public Integer getOrdine() {
		return ordine;
	}
	
	public void setOrdine(final Integer ordine) {
		this.ordine = ordine;
	}
	
	public Sectie getId_sectie() {
		return id_sectie;
	}
	
	public void setId_sectie(final Sectie id_sectie) {
		this.id_sectie = id_sectie;
	}
	
	public Files getId_file() {
		return id_file;
	}
	
	public void setId_file(final Files id_file) {
		this.id_file = id_file;
	}
	
	public Tva getId_tva() {
		return id_tva;
	}
	
	public void setId_tva(final Tva id_tva) {
		this.id_tva = id_tva;
	}
	@Override
	public String toString() {
		// Returns nume as it is, so a Categorie with no name gives null.
		return nume;
	}
	
	@Override
	public boolean equals(Object o) {
		// Only id decides equality, and classes are compared exactly, so a subclass instance never
		// equals a Categorie. Two unsaved objects that both have a null id count as equal.
		if (o == null || getClass() != o.getClass()) return false;
		Categorie categorie = (Categorie) o;
		if (id == null ? categorie.id != null : !id.equals(categorie.id)) 
			return false;
		
		return true;
	}
	@Override
	public int hashCode() {
		// Uses the id value itself as the hash, so id 7 hashes to 7 and every object with a null
		// id hashes to 0, in line with equals.
		return id != null ? id : 0;
	}
	public Date getLastModified() { return lastModified; }
	public void setLastModified(final Date lastModified) { this.lastModified = lastModified; }

	/**
	 * Writes every member in a fixed order, nulls included. The primitive status is written
	 * without a check, so it always appears as true or false.
	 */
	public void toJson(Gson gson, JsonWriter writer, FieldCodeWriter fieldWriter) throws IOException {
		writer.beginObject();
		// always true: a field never holds this object, so null fields are written as well
		if ((Object) this != id) {
			fieldWriter.writeNameIndex(writer, 148);
			AdapterLookup.adapterFor(gson, Integer.class, id).write(writer, id);
		}
		if ((Object) this != nume) {
			fieldWriter.writeNameIndex(writer, 229);
			writer.value(nume);
		}
		fieldWriter.writeNameIndex(writer, 170);
		writer.value(status);
		if ((Object) this != cod_dep) {
			fieldWriter.writeNameIndex(writer, 121);
			writer.value(cod_dep);
		}
		if ((Object) this != ordine) {
			fieldWriter.writeNameIndex(writer, 340);
			AdapterLookup.adapterFor(gson, Integer.class, ordine).write(writer, ordine);
		}
		if ((Object) this != id_sectie) {
			fieldWriter.writeNameIndex(writer, 160);
			AdapterLookup.adapterFor(gson, Sectie.class, id_sectie).write(writer, id_sectie);
		}
		if ((Object) this != id_file) {
			fieldWriter.writeNameIndex(writer, 42);
			AdapterLookup.adapterFor(gson, Files.class, id_file).write(writer, id_file);
		}
		if ((Object) this != id_tva) {
			fieldWriter.writeNameIndex(writer, 13);
			AdapterLookup.adapterFor(gson, Tva.class, id_tva).write(writer, id_tva);
		}
		if ((Object) this != lastModified) {
			fieldWriter.writeNameIndex(writer, 516);
			AdapterLookup.adapterFor(gson, Date.class, lastModified).write(writer, lastModified);
		}
		writer.endObject();
	}

	public void fromJson(Gson gson, JsonReader reader, FieldCodeReader fieldReader) throws IOException {
		reader.beginObject();
		// Every branch below ends with continue fields, which returns straight to reading the next
		// member name.
		fields: while (reader.hasNext()) {
			int code = fieldReader.readNameIndex(reader);
			while (true) {
				// The null check comes first because a JSON null has to be consumed with nextNull
				// before the next name.
				boolean notNull = reader.peek() != JsonToken.NULL;
				switch (code) {
					case 13:
						if (notNull) {
							id_tva = gson.getAdapter(Tva.class).read(reader);
							continue fields;
						}
						id_tva = null;
						reader.nextNull();
						continue fields;
					case 42:
						if (notNull) {
							id_file = gson.getAdapter(Files.class).read(reader);
							continue fields;
						}
						id_file = null;
						reader.nextNull();
						continue fields;
					case 105:
					case 112:
					case 251:
					case 444:
						// these codes carry no field of this class; their value is skipped
						reader.skipValue();
						continue fields;
					case 121:
						if (notNull) {
							// A boolean here is stored as text, so false becomes "false", while a
							// number passes through nextString as its digits.
							if (reader.peek() != JsonToken.BOOLEAN) {
								cod_dep = reader.nextString();
								continue fields;
							}
							cod_dep = Boolean.toString(reader.nextBoolean());
							continue fields;
						}
						cod_dep = null;
						reader.nextNull();
						continue fields;
					case 148:
						if (notNull) {
							id = gson.getAdapter(Integer.class).read(reader);
							continue fields;
						}
						id = null;
						reader.nextNull();
						continue fields;
					case 160:
						if (notNull) {
							id_sectie = gson.getAdapter(Sectie.class).read(reader);
							continue fields;
						}
						id_sectie = null;
						reader.nextNull();
						continue fields;
					case 170:
						if (notNull) {
							// A JSON null cannot be held by the primitive status, so the null is
							// consumed and status keeps its prior value, which is false on a
							// freshly built object.
							status = gson.getAdapter(Boolean.class).read(reader);
							continue fields;
						}
						reader.nextNull();
						continue fields;
					case 229:
						if (notNull) {
							if (reader.peek() != JsonToken.BOOLEAN) {
								nume = reader.nextString();
								continue fields;
							}
							nume = Boolean.toString(reader.nextBoolean());
							continue fields;
						}
						nume = null;
						reader.nextNull();
						continue fields;
					case 340:
						if (notNull) {
							ordine = gson.getAdapter(Integer.class).read(reader);
							continue fields;
						}
						ordine = null;
						reader.nextNull();
						continue fields;
					case 516:
						if (notNull) {
							lastModified = gson.getAdapter(Date.class).read(reader);
							continue fields;
						}
						lastModified = null;
						reader.nextNull();
						continue fields;
					default:
						// Any code not listed above is skipped, so unknown members do not stop the
						// read.
						reader.skipValue();
						continue fields;
				}
			}
		}
		reader.endObject();
	}
}
