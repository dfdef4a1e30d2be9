/*
 * Represents a menu choice row that ORMLite persists, and converts it to and from JSON with Gson's
 * streaming writer and reader. Its id is generated by the database, and id_menu holds a foreign
 * reference to a Menus row. toJson and fromJson tag each field with a fixed integer code that is
 * handed to the field code writer or reader. Both methods must use the same code for a field, or a
 * round trip loses that field.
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
@TableName(name = "menu_choice")
public class Menu_choice implements Serializable, ProguardKeepMethods, ProguardKeepNames

		 {

    // Matches ORMLite's default column name for the foreign field id_menu, which is the field name
    // with _id appended, so queries can select the choices of one menu.
    public static final String MENU_FIELD_NAME = "id_menu_id";
	
	@DatabaseField(generatedId = true, unique = true)
	private Integer id;

	@DatabaseField()
	private String nume;

	@DatabaseField()
	private boolean status;

	@DatabaseField()
	private Integer nr_order;

	// The row stores only the menu's id; foreignAutoRefresh makes ORMLite fill in the rest of the
	// Menus object whenever this choice is loaded.
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Menus id_menu;

	// ORMLite needs a no-argument constructor to build objects for rows it reads, and fromJson
	// fills an instance that already exists.
	public Menu_choice() {
		// No-args constructor
	}

	// Leaves id null so the database assigns it on insert.
	public Menu_choice(String nume, boolean status, Integer nr_order, Menus id_menu) {
		this.nume = nume;
		this.status = status;
		this.nr_order = nr_order;
        this.id_menu = id_menu;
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

	public Integer getNr_order() {
		return nr_order;
	}

	public void setNr_order(Integer nr_order) {
		this.nr_order = nr_order;
	}

    public Menus getId_menu() {
        return id_menu;
    }

    public void setId_menu(Menus id_menu) {
        this.id_menu = id_menu;
    }

    // Used as the display text, so it is null while nume is unset.
    @Override
	public String toString() {

	    return nume;
	}


	// Equality depends on id alone. Two loaded choices with the same id are equal even if their
	// names differ, and two objects whose ids are both null are also equal.
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Menu_choice menuChoice = (Menu_choice) o;

		if (id != null ? !id.equals(menuChoice.id) : menuChoice.id != null) return false;

		return true;
	}

	// Agrees with equals because it uses only id; a null id hashes to 0 and an id of 12 hashes to
	// 12.
	@Override
	public int hashCode() {
		return id != null ? id : 0;
	}

    // Unlike the fields above, this has no DatabaseField annotation, yet both JSON methods write
    // and read it.
    private Date lastModified;

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

		// For example, an object with id 7, nume "Soup" and nothing else set writes code 148 with
		// 7, code 229 with "Soup", and code 170 with false.
		public void toJson(Gson _gson, JsonWriter _writer, FieldCodeWriter nameWriter) throws IOException {
				_writer.beginObject();

				// null fields are left out of the output
				if (id != null) {
						nameWriter.writeNameIndex(_writer, 148);
						AdapterLookup.adapterFor(_gson, Integer.class, id).write(_writer, id);
				}
				if (nume != null) {
						nameWriter.writeNameIndex(_writer, 229);
						_writer.value(nume);
				}
				{
						// status is a primitive with no null state, so it is written every time,
						// false included.
						nameWriter.writeNameIndex(_writer, 170);
						_writer.value(status);
				}
				if (nr_order != null) {
						nameWriter.writeNameIndex(_writer, 94);
						AdapterLookup.adapterFor(_gson, Integer.class, nr_order).write(_writer, nr_order);
				}
				if (id_menu != null) {
						nameWriter.writeNameIndex(_writer, 66);
						AdapterLookup.adapterFor(_gson, Menus.class, id_menu).write(_writer, id_menu);
				}
				if (lastModified != null) {
						nameWriter.writeNameIndex(_writer, 516);
						AdapterLookup.adapterFor(_gson, Date.class, lastModified).write(_writer, lastModified);
				}

				_writer.endObject();
		}

		// Members may arrive in any order, and each code routes the value to one field; a later
		// duplicate code overwrites the earlier value.
		public void fromJson(Gson _gson, JsonReader _reader, FieldCodeReader nameReader) throws IOException {
				_reader.beginObject();
				while (_reader.hasNext()) {
						final int _code = nameReader.readNameIndex(_reader);
						// The token is peeked once before the switch so that each case can consume
						// a null with nextNull and leave the reader on the next name.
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
								case 229: {
										if (_notNull) {
												// A boolean token is kept as its text, so true
												// becomes "true"; nextString also accepts a number
												// and returns its digits as text.
												if (JsonToken.BOOLEAN != _reader.peek()) {
														nume = _reader.nextString();
												} else {
														nume = Boolean.toString(_reader.nextBoolean());
												}
										} else {
												nume = null;
												_reader.nextNull();
										}
										break;
								}
								case 170: {
										if (_notNull) {
												status = _gson.getAdapter(Boolean.class).read(_reader);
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
								case 66: {
										if (_notNull) {
												id_menu = _gson.getAdapter(Menus.class).read(_reader);
										} else {
												id_menu = null;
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
								case 286: {
										_reader.skipValue();
										break;
								}
								// Skipping the value keeps the reader aligned when the input
								// carries members this class has no field for.
								default: {
										_reader.skipValue();
								}
						}
				}
				_reader.endObject();
		}

}
