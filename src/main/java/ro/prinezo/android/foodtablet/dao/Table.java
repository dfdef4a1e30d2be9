/*
 * Maps one row of the table named "table" for ORMLite and converts it by hand to and from a
 * compact JSON object. toJson writes each field under a numeric code through FieldCodeWriter, and
 * fromJson reads codes back through FieldCodeReader and assigns the matching field, so a field's
 * code must be the same in both methods. Both methods expect the stream to be positioned where a
 * whole object goes.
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

@TableName(name = "table")
public class Table implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    /**
     * Under ORMLite's default naming, a foreign field's column is the field name plus "_id", so
     * this string matches the column that id_location is stored in.
     */
    public static final String LOCATION_FIELD = "id_location_id";
    /**
     * The database assigns it on insert, so it is null on a new instance until stored, and toJson
     * then leaves it out.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;
    @DatabaseField
    private String nume;
    @DatabaseField
    private boolean status;
    @DatabaseField
    private Date data_creare;
    /**
     * Only the Location's id is stored in this row; foreignAutoRefresh makes ORMLite load the
     * whole Location each time this row is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Location id_location;

    public Table() {
    }

    /**
     * Leaves id null so the database generates it when the row is created.
     */
    public Table(String nume, boolean status, Date data_creare, Location id_location) {
        this.nume = nume;
        this.status = status;
        this.data_creare = data_creare;
        this.id_location = id_location;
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

    public Location getId_location() {
        return id_location;
    }

    public void setId_location(Location id_location) {
        this.id_location = id_location;
    }

    @Override
    public String toString() {
        return "TableConf{" +
                "nume='" + nume + '\'' +
                ", id_location=" + id_location +
                '}';
    }

    /**
     * Only non-null fields are written, so a null becomes an absent entry rather than a JSON null.
     * For example, nume "T1", status true and every other field null give an object with exactly
     * two entries, under codes 229 and 170.
     */
    public void toJson(Gson gson, JsonWriter jsonWriter, FieldCodeWriter fieldCodeWriter) throws IOException {
        jsonWriter.beginObject();
        if (id != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,148);
            AdapterLookup.adapterFor(gson, Integer.class, id).write(jsonWriter, id);
        }
        if (nume != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,229);
            jsonWriter.value(nume);
        }
        // Written unconditionally because a primitive boolean has no null state.
        fieldCodeWriter.writeNameIndex(jsonWriter,170);
        jsonWriter.value(status);
        if (data_creare != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,499);
            AdapterLookup.adapterFor(gson, Date.class, data_creare).write(jsonWriter, data_creare);
        }
        if (id_location != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,465);
            AdapterLookup.adapterFor(gson, Location.class, id_location).write(jsonWriter, id_location);
        }
        jsonWriter.endObject();
    }

    /**
     * Entries may come in any order; a code missing from the input leaves its field as it was, and
     * a code given twice keeps the later value. Every value must be consumed, even a null or an
     * unknown one, or the next readNameIndex would meet a value instead of a name and endObject
     * would not line up.
     */
    public void fromJson(Gson gson,  JsonReader jsonReader,  FieldCodeReader fieldCodeReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            switch (fieldCodeReader.readNameIndex(jsonReader)) {
                case 555:
                {
                    // this code carries no field of this class; its value is skipped
                    jsonReader.skipValue();
                    break;
                }
                case 148:
                {
                    // The null token still has to be consumed with nextNull after clearing the
                    // field.
                    if (jsonReader.peek() != JsonToken.NULL) {
                        id = gson.getAdapter(Integer.class).read(jsonReader);
                    } else {
                        id = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 229:
                {
                    // nextString also returns a number token as its text, but it rejects booleans,
                    // so a boolean is read separately and stored as "true" or "false".
                    if (jsonReader.peek() != JsonToken.NULL) {
                        if (jsonReader.peek() != JsonToken.BOOLEAN)
                            nume = jsonReader.nextString();
                        else
                            nume = Boolean.toString(jsonReader.nextBoolean());
                    } else {
                        nume = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 170:
                {
                    // A null entry is consumed but leaves status unchanged, false on a new
                    // instance.
                    if (jsonReader.peek() != JsonToken.NULL) {
                        status = gson.getAdapter(Boolean.class).read(jsonReader);
                    } else {
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 499:
                {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        data_creare = gson.getAdapter(Date.class).read(jsonReader);
                    } else {
                        data_creare = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 465:
                {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        id_location = gson.getAdapter(Location.class).read(jsonReader);
                    } else {
                        id_location = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                // skipValue drops the whole value, nested objects and arrays included.
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
    }
}
