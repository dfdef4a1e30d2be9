/*
 * Describes a record holding only a name, stored by ORMLite and exchanged as code-keyed JSON
 * through the same toJson and fromJson pattern as the other records here. lastModified has no
 * column and exists only in memory and JSON. No equals is defined, so two instances are equal only
 * when they are the same object.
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

@TableName(value = "servire")
public class Servire implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Assigned by the database on insert, and null before that, so toJson leaves it out for an
     * unsaved record.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;

    @DatabaseField
    private String nume;

    /**
     * Not annotated as a column, so it never reaches the table. It is carried only by the JSON
     * methods.
     */
    private Date lastModified;

    public Servire () {}

    public Servire (String nume) {
        this.nume = nume;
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

    @Override
    public String toString() {
        // Shows the name only, without the id.
        return "Servire{" +
                "nume='" + nume + '\'' +
                '}';
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Writes each of the three fields only when it is non-null, so a record built with new
     * Servire("x") and not yet saved produces a single entry under code 229.
     */
    public void toJson(Gson gson, JsonWriter out, FieldCodeWriter fieldCodeWriter) throws IOException {
        out.beginObject();
        if (id != null) {
            fieldCodeWriter.writeNameIndex(out, 148);
            AdapterLookup.adapterFor(gson, Integer.class, id).write(out, id);

        }
        if (nume != null) {
            fieldCodeWriter.writeNameIndex(out, 229);
            out.value(nume);
        }
        if (lastModified != null) {
            fieldCodeWriter.writeNameIndex(out, 516);
            AdapterLookup.adapterFor(gson, Date.class, lastModified).write(out, lastModified);

        }
        out.endObject();
    }

    /**
     * Expects the reader at the start of an object. Entries may come in any order, and fields
     * missing from the JSON keep their current values.
     */
    public void fromJson(Gson gson, JsonReader in, FieldCodeReader fieldCodeReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            int nameId = fieldCodeReader.readNameIndex(in);
            boolean notNull = in.peek() != JsonToken.NULL;
            switch (nameId) {
                case 148: //id
                    if (notNull) {
                        id = gson.getAdapter(Integer.class).read(in);
                    } else {
                        id = null;
                        in.nextNull();
                    }
                    break;
                case 229: //nume
                    if (notNull) {
                        // A JSON boolean is kept as text, so true becomes "true". A numeric token
                        // comes back from nextString as its text.
                        if (in.peek() != JsonToken.BOOLEAN) {
                            nume = in.nextString();
                        } else {
                            nume = Boolean.toString(in.nextBoolean());
                        }
                    } else {
                        nume = null;
                        in.nextNull();
                    }
                    break;
                case 516: //lastModified
                    if (notNull) {
                        lastModified = gson.getAdapter(Date.class).read(in);
                    } else {
                        lastModified = null;
                        in.nextNull();
                    }
                    break;
                // Codes with no case here are skipped whole, so JSON carrying extra fields still
                // loads.
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
    }
}
