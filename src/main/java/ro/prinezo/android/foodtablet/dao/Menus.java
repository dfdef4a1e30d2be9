/*
 * Represents a menu row that ORMLite persists, with a name, a days text, an active flag, an order
 * number and a foreign reference to a Files row. It converts the row to and from JSON with Gson's
 * streaming writer and reader. toJson emits each field under an integer code through the field
 * code writer, and fromJson reads codes back and dispatches on them. Menu_choice rows point at a
 * Menus object, and the same codes 148, 94 and 516 are used there for id, nr_order and
 * lastModified.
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

@SuppressWarnings({"unused", "CanBeFinal", "EqualsHashCode"})
@TableName(name = "menus")
public class Menus implements Serializable, ProguardKeepMethods, ProguardKeepNames

		 {

	@DatabaseField(generatedId = true, unique = true)
	private Integer id;

	@DatabaseField()
	private String denumire;

	@DatabaseField()
	private String zilele_saptamanii;

	@DatabaseField()
	private boolean activ;
	@DatabaseField()
	private Integer nr_order;

	// Only the file's id is stored in this table; foreignAutoRefresh makes ORMLite fill in the
	// rest of the Files object when the menu is loaded.
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Files id_file;

	// ORMLite needs a no-argument constructor to build objects for rows it reads, and fromJson
	// fills an instance that already exists.
	public Menus() {
		// No-args constructor
	}

	// Leaves id null so the database assigns one on insert.
	public Menus(String denumire, String zilele_saptamanii, boolean activ,  Integer nr_order, Files id_file) {
		this.denumire = denumire;
		this.zilele_saptamanii = zilele_saptamanii;
		this.activ = activ;
		this.nr_order = nr_order;
        this.id_file = id_file;
	}

	public Integer getId() {
		return id;
	}

    public void setId(Integer id) {
        this.id = id;
    }

	public String getDenumire() {
		return denumire;
	}

	public void setDenumire(String denumire) {
		this.denumire = denumire;
	}

	public String getZilele_saptamanii() {
		return zilele_saptamanii;
	}

	public void setZilele_saptamanii(String zilele_saptamanii) {
		this.zilele_saptamanii = zilele_saptamanii;
	}

	public boolean isActiv() {
		return activ;
	}

	public void setActiv(boolean activ) {
		this.activ = activ;
	}

	public Integer getNr_order() {
		return nr_order;
	}

	public void setNr_order(Integer nr_order) {
		this.nr_order = nr_order;
	}

    public Files getId_file() {
        return id_file;
    }

    public void setId_file(Files id_file) {
        this.id_file = id_file;
    }

    // Used as the display text, so it is null while denumire is unset.
    @Override
	public String toString() {
	    return denumire;
	}

	// Compares ids only. A loaded menu and a copy edited in memory stay equal while their ids
	// match, and two objects that both lack an id are equal.
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Menus menus = (Menus)o;

		if (id != null ? !id.equals(menus.id) : menus.id != null) return false;

		return true;
	}

	// Agrees with equals because it uses only id; a null id hashes to 0.
	@Override
	public int hashCode() {
		return id != null ? id : 0;
	}

    // Not annotated as a DatabaseField, unlike the columns above, but both JSON methods carry it.
    private Date lastModified;

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

		// A field that is null is left out, so a reader that receives this output keeps whatever
		// value that field already held. For example, a menu with only denumire "Lunch" set writes
		// code 542 with "Lunch" and code 100 with false.
		public void toJson(Gson _gson, JsonWriter _writer, FieldCodeWriter nameWriter) throws IOException {
				_writer.beginObject();

				// null fields are left out of the output
				if (id != null) {
						nameWriter.writeNameIndex(_writer, 148);
						AdapterLookup.adapterFor(_gson, Integer.class, id).write(_writer, id);
				}
				if (denumire != null) {
						nameWriter.writeNameIndex(_writer, 542);
						_writer.value(denumire);
				}
				if (zilele_saptamanii != null) {
						nameWriter.writeNameIndex(_writer, 504);
						_writer.value(zilele_saptamanii);
				}
				{
						// activ is a primitive with no null state, so it is always present in the
						// output.
						nameWriter.writeNameIndex(_writer, 100);
						_writer.value(activ);
				}
				if (nr_order != null) {
						nameWriter.writeNameIndex(_writer, 94);
						AdapterLookup.adapterFor(_gson, Integer.class, nr_order).write(_writer, nr_order);
				}
				if (id_file != null) {
						// The referenced file goes through the adapter looked up for Files, so its
						// JSON form depends on that adapter.
						nameWriter.writeNameIndex(_writer, 42);
						AdapterLookup.adapterFor(_gson, Files.class, id_file).write(_writer, id_file);
				}
				if (lastModified != null) {
						nameWriter.writeNameIndex(_writer, 516);
						AdapterLookup.adapterFor(_gson, Date.class, lastModified).write(_writer, lastModified);
				}

				_writer.endObject();
		}

		// Members may come in any order; a code that repeats overwrites the field with the later
		// value.
		public void fromJson(Gson _gson, JsonReader _reader, FieldCodeReader nameReader) throws IOException {
				_reader.beginObject();
				while (_reader.hasNext()) {
						final int _code = nameReader.readNameIndex(_reader);
						// The token is checked for null before dispatch so that each case can
						// consume a null with nextNull and keep the reader in step.
						final boolean _notNull = JsonToken.NULL != _reader.peek();
						switch (_code) {
								case 148: {
										if (_notNull) {
												id = _gson.getAdapter(Integer.class).read(_reader);
										} else {
												id = null;
												_reader.nextNull();
										}
										break;
								}
								case 542: {
										if (_notNull) {
												// Accepts a boolean token in place of text, storing
												// "true" or "false"; a number token is returned by
												// nextString as its digits.
												if (JsonToken.BOOLEAN != _reader.peek()) {
														denumire = _reader.nextString();
												} else {
														denumire = Boolean.toString(_reader.nextBoolean());
												}
										} else {
												denumire = null;
												_reader.nextNull();
										}
										break;
								}
								case 504: {
										if (_notNull) {
												// Reads the days text with the same rule as
												// denumire, so a boolean token is turned into its
												// text as well.
												if (JsonToken.BOOLEAN != _reader.peek()) {
														zilele_saptamanii = _reader.nextString();
												} else {
														zilele_saptamanii = Boolean.toString(_reader.nextBoolean());
												}
										} else {
												zilele_saptamanii = null;
												_reader.nextNull();
										}
										break;
								}
								case 100: {
										// If the value is not a boolean, reading it through the
										// Boolean adapter fails with an exception instead of
										// guessing a value.
										if (_notNull) {
												activ = _gson.getAdapter(Boolean.class).read(_reader);
										} else {
												_reader.nextNull();
										}
										break;
								}
								case 94: {
										if (_notNull) {
												nr_order = _gson.getAdapter(Integer.class).read(_reader);
										} else {
												nr_order = null;
												_reader.nextNull();
										}
										break;
								}
								case 42: {
										if (_notNull) {
												id_file = _gson.getAdapter(Files.class).read(_reader);
										} else {
												id_file = null;
												_reader.nextNull();
										}
										break;
								}
								case 516: {
										if (_notNull) {
												lastModified = _gson.getAdapter(Date.class).read(_reader);
										} else {
												lastModified = null;
												_reader.nextNull();
										}
										break;
								}
								// Skips the value of any unknown code so that the loop can go on
								// to the next member instead of failing.
								default: {
										_reader.skipValue();
								}
						}
				}
				_reader.endObject();
		}

}
