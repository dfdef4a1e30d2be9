/*
 * Holds a client row for ORMLite and converts it to and from a compact JSON form in which each key
 * is a numeric code handled by FieldCodeWriter and FieldCodeReader. toJson writes the fields in a
 * fixed order and leaves out null fields. fromJson reads keys in any order, picks a field by its
 * code and skips codes it does not know. Each field must use the same code in both methods. The
 * codes shared with Files and Location (148 for id, 170 for status, 229 for nume, 42 for id_file)
 * stay the same across those classes.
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

@TableName(name = "clients")
public class Clients implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	/**
	 * Column names for queries. These match ORMLite's default column names, which take the Java
	 * field name when no columnName is given.
	 */
	public static final String COD_FIELD_NAME = "cod_unic";
	public static final String NUME_FIELD_NAME = "nume";
	public static final String ADRESA_FIELD_NAME = "adresa";
	public static final String TELEFON_FIELD_NAME = "telefon";
	/**
	 * ORMLite names a foreign column after the field plus "_id" when no columnName is set, so
	 * parent_client is stored in "parent_client_id". This constant has to follow any rename of
	 * that field.
	 */
	public static final String PARENT_FIELD_NAME = "parent_client_id";

	/**
	 * generatedId lets the database assign the key on create. A new object has a null id until it
	 * is saved, and toJson leaves the id out while it is null.
	 */
	@DatabaseField(generatedId = true, unique = true)
	private Integer id;
	@DatabaseField
	private String nume;
	/**
	 * This is a primitive, so it defaults to false and toJson writes it on every call. A JSON null
	 * leaves it unchanged in fromJson.
	 */
	@DatabaseField
	private boolean status;
	@DatabaseField
	private String card;
	@DatabaseField
	private String adresa;
	@DatabaseField
	private String telefon;
	@DatabaseField
	private String iban;
	/**
	 * Points to another client row. With foreignAutoRefresh, ORMLite loads the referenced row's
	 * fields when this row is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Clients parent_client;
	/**
	 * Stored in column poza_client instead of the default id_file_id. The linked Files row, blob
	 * included, is loaded with the client.
	 */
	@DatabaseField(columnName = "poza_client", foreign = true, foreignAutoRefresh = true)
	private Files id_file;
	
	@DatabaseField
	private Integer nrZileScadenta;
	@DatabaseField
	private String cui;
	@DatabaseField
	private String j;

	@DatabaseField
	private String cod_unic;
		
	@DatabaseField
	private String alias;
	
	/**
	 * These wrapper Booleans keep three states. A null means unset, is stored as NULL and is left
	 * out of JSON entirely.
	 */
	@DatabaseField
	private Boolean societate;
	
	@DatabaseField
	private Boolean societateaNoastra;

	@DatabaseField
	private Boolean platitorTVA;
	
	@DatabaseField
	private String city;
	public Clients() {
	}

	/**
	 * Sets only these seven fields. cui, j, nrZileScadenta, cod_unic, alias, the three Boolean
	 * flags, city, iban and lastModified stay null until set.
	 */
	public Clients(String _nume, boolean _status, String _card,
			String _adresa, String _telefon, Clients _parent_client, Files _id_file) {

		nume = _nume;
		status = _status;
		card = _card;
		adresa = _adresa;
		telefon = _telefon;
		parent_client = _parent_client;
		id_file = _id_file;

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

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getAdresa() {
		return adresa;
	}

	public void setAdresa(String adresa) {
		this.adresa = adresa;
	}

	public String getTelefon() {
		return telefon;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	public Clients getParent_client() {
		return parent_client;
	}

	public void setParent_client(Clients parent_client) {
		this.parent_client = parent_client;
	}

	public Files getId_file() {
		return id_file;
	}

	public void setId_file(Files id_file) {
		this.id_file = id_file;
	}

	/**
	 * The parent and the file are printed through their own toString, so a chain of parents prints
	 * nested and a file prints every byte of its blob. id and several other fields are not
	 * printed.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Clients{");
		sb.append("nume='").append(nume).append('\'');
		sb.append(", cod_unic='").append(card).append('\'');
		sb.append(", adresa='").append(adresa).append('\'');
		sb.append(", telefon='").append(telefon).append('\'');
		sb.append(", parent_client=").append(parent_client);
		sb.append(", id_file=").append(id_file);
		sb.append(", isSocietate=").append(societate);
		sb.append(", j=").append(j);
		sb.append(", cui=").append(cui);
		sb.append(", nrZileScadenta=").append(nrZileScadenta);
		sb.append('}');
		return sb.toString();
	}

	public String getCui() {
		return cui;
	}

	public void setCui(String cui) {
		this.cui = cui;
	}

	public String getJ() {
		return j;
	}

	public void setJ(String j) {
		this.j = j;
	}

	public Integer getNrZileScadenta() {
		return nrZileScadenta;
	}

	public void setNrZileScadenta(Integer nrZileScadenta) {
		this.nrZileScadenta = nrZileScadenta;
	}

	public Boolean getSocietate() {
		return societate;
	}

	public void setSocietate(Boolean societate) {
		this.societate = societate;
	}

	public Boolean getPlatitorTVA() {
		return platitorTVA;
	}

	public void setPlatitorTVA(Boolean platitorTVA) {
		this.platitorTVA = platitorTVA;
	}

	public Boolean getSocietateaNoastra() {
		return societateaNoastra;
	}

	public void setSocietateaNoastra(Boolean societateaNoastra) {
		this.societateaNoastra = societateaNoastra;
	}

	public String getCod_unic() {
		return cod_unic;
	}

	public void setCod_unic(String cod_unic) {
		this.cod_unic = cod_unic;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIban() {
		return iban;
	}

	public void setIban(String iban) {
		this.iban = iban;
	}

	private Date lastModified;

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * Writes one JSON object whose keys come from nameWriter.writeNameIndex, with a fixed code per
	 * field. Null fields are skipped rather than written as JSON null, so a reader finds the key
	 * missing; status is always written. Strings go straight to out.value. Integer, Boolean, Date
	 * and nested objects go through the adapter that AdapterLookup.adapterFor returns for the
	 * declared class and the value. For example, a saved client with only nume set produces codes
	 * 148, 229, 170, in that order.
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
		if (card != null) {
			nameWriter.writeNameIndex(out, 429);
			out.value(card);
		}
		if (adresa != null) {
			nameWriter.writeNameIndex(out, 187);
			out.value(adresa);
		}
		if (telefon != null) {
			nameWriter.writeNameIndex(out, 278);
			out.value(telefon);
		}
		if (iban != null) {
			nameWriter.writeNameIndex(out, 424);
			out.value(iban);
		}
		if (parent_client != null) {
			nameWriter.writeNameIndex(out, 462);
			AdapterLookup.adapterFor(gson, Clients.class, parent_client).write(out, parent_client);
		}
		if (id_file != null) {
			nameWriter.writeNameIndex(out, 42);
			AdapterLookup.adapterFor(gson, Files.class, id_file).write(out, id_file);
		}
		// This is an Integer, so a null is left out instead of being written as 0.
		if (nrZileScadenta != null) {
			nameWriter.writeNameIndex(out, 81);
			AdapterLookup.adapterFor(gson, Integer.class, nrZileScadenta).write(out, nrZileScadenta);
		}
		if (cui != null) {
			nameWriter.writeNameIndex(out, 291);
			out.value(cui);
		}
		if (j != null) {
			nameWriter.writeNameIndex(out, 51);
			out.value(j);
		}
		if (cod_unic != null) {
			nameWriter.writeNameIndex(out, 14);
			out.value(cod_unic);
		}
		if (alias != null) {
			nameWriter.writeNameIndex(out, 530);
			out.value(alias);
		}
		// Each flag is written only when non-null, so false is written but an unset flag is not.
		if (societate != null) {
			nameWriter.writeNameIndex(out, 312);
			AdapterLookup.adapterFor(gson, Boolean.class, societate).write(out, societate);
		}
		if (societateaNoastra != null) {
			nameWriter.writeNameIndex(out, 496);
			AdapterLookup.adapterFor(gson, Boolean.class, societateaNoastra).write(out, societateaNoastra);
		}
		if (platitorTVA != null) {
			nameWriter.writeNameIndex(out, 183);
			AdapterLookup.adapterFor(gson, Boolean.class, platitorTVA).write(out, platitorTVA);
		}
		if (city != null) {
			nameWriter.writeNameIndex(out, 173);
			out.value(city);
		}
		if (lastModified != null) {
			nameWriter.writeNameIndex(out, 516);
			AdapterLookup.adapterFor(gson, Date.class, lastModified).write(out, lastModified);
		}
		out.endObject();
	}

	/**
	 * Reads an object keyed by the same codes and assigns fields in whatever order the keys
	 * arrive. A field is assigned only when its code appears, so fields missing from the input
	 * keep their current values; to get a clean object, start from a new one. If a code appears
	 * twice, the later value wins.
	 */
	public void fromJson(Gson gson, JsonReader in, FieldCodeReader nameReader) throws IOException {
		in.beginObject();
		while (in.hasNext()) {
			int i = nameReader.readNameIndex(in);
			// notNull is taken before the switch so every branch can tell a JSON null apart. Each
			// null branch still calls nextNull to consume that token before the next name is read.
			final boolean notNull = in.peek() != JsonToken.NULL;
			switch (i) {
				case 173:
					// String fields also accept a boolean token as text, and nextString returns a
					// number as its text. For example, true becomes "true" and 40 becomes "40".
					if(notNull){
						if(in.peek() != JsonToken.BOOLEAN){
							city = in.nextString();
						}
						else {
							city = String.valueOf(in.nextBoolean());
						}
					}
					else {
						city = null;
						in.nextNull();
					}
					break;
				case 312:
					if (notNull) {
						societate = gson.getAdapter(Boolean.class).read(in);
					} else {
						societate = null;
						in.nextNull();
					}
					break;
				case 496:
					if (notNull) {
						societateaNoastra = gson.getAdapter(Boolean.class).read(in);
					} else {
						societateaNoastra = null;
						in.nextNull();
					}
					break;
				case 183:
					if (notNull) {
						platitorTVA = gson.getAdapter(Boolean.class).read(in);
					} else {
						platitorTVA = null;
						in.nextNull();
					}
					break;
				case 291:
					if (notNull) {
						if (in.peek() != JsonToken.BOOLEAN) {
							cui = in.nextString();
						} else {
							cui = String.valueOf(in.nextBoolean());
						}
					} else {
						cui = null;
						in.nextNull();
					}
					break;
				case 14:
					if (notNull) {
						if (in.peek() != JsonToken.BOOLEAN) {
							cod_unic = in.nextString();
						} else {
							cod_unic = String.valueOf(in.nextBoolean());
						}
					} else {
						cod_unic = null;
						in.nextNull();
					}
					break;
				case 530:
					if(notNull){
						if(in.peek() != JsonToken.BOOLEAN){
							alias = in.nextString();
						}
						else {
							alias = String.valueOf(in.nextBoolean());
						}
					}
					else {
						alias = null;
						in.nextNull();
					}
					break;
				case 81:
					if (notNull) {
						nrZileScadenta = gson.getAdapter(Integer.class).read(in);
					} else {
						nrZileScadenta = null;
						in.nextNull();
					}
					break;
				case 51:
					if(notNull){
						if(in.peek() != JsonToken.BOOLEAN){
							j = in.nextString();
						}
						else {
							j = String.valueOf(in.nextBoolean());
						}
					}
					else {
						j = null;
						in.nextNull();
					}
					break;
				case 148:
					if (notNull) {
						id = gson.getAdapter(Integer.class).read(in);
					} else {
						id = null;
						in.nextNull();
					}
					break;

				case 229:
					if (notNull) {
						if (in.peek() != JsonToken.BOOLEAN) {
							nume = in.nextString();
						} else {
							nume = String.valueOf(in.nextBoolean());
						}
					} else {
						nume = null;
						in.nextNull();
					}
					break;

				// A JSON null is consumed but leaves status as it was, since the primitive cannot
				// hold null. A non-null value is unboxed from the result of the Boolean adapter.
				case 170:
					if (notNull) {
						status = gson.getAdapter(Boolean.class).read(in);
					} else {
						in.nextNull();
					}
					break;

				case 429:
					if (notNull) {
						if (in.peek() != JsonToken.BOOLEAN) {
							card = in.nextString();
						} else {
							card = String.valueOf(in.nextBoolean());
						}
					} else {
						card = null;
						in.nextNull();
					}
					break;

				case 187:
					if (notNull) {
						if (in.peek() != JsonToken.BOOLEAN) {
							adresa = in.nextString();
						} else {
							adresa = String.valueOf(in.nextBoolean());
						}
					} else {
						adresa = null;
						in.nextNull();
					}
					break;

				case 278:
					if (notNull) {
						if (in.peek() != JsonToken.BOOLEAN) {
							telefon = in.nextString();
						} else {
							telefon = String.valueOf(in.nextBoolean());
						}
					} else {
						telefon = null;
						in.nextNull();
					}
					break;
				case 424:
					if (notNull) {
						if (in.peek() != JsonToken.BOOLEAN) {
							iban = in.nextString();
						} else {
							iban = String.valueOf(in.nextBoolean());
						}
					} else {
						iban = null;
						in.nextNull();
					}
					break;
				// The parent is built by the Clients adapter registered in gson, not by this
				// instance.
				case 462:
					if (notNull) {
						parent_client = gson.getAdapter(Clients.class).read(in);
					} else {
						parent_client = null;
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
				// Read with gson's Date adapter, so the value must be in the form that adapter
				// parses.
				case 516:
					if (notNull) {
						lastModified = gson.getAdapter(Date.class).read(in);
					} else {
						lastModified = null;
						in.nextNull();
					}
					break;
				// Any code not listed here is skipped along with its whole value, nested objects
				// or arrays included, so extra fields do not stop the read.
				default:
					in.skipValue();
			}
		}
		in.endObject();
	}
}
