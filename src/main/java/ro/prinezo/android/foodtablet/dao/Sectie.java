/*
 * Describes a named record with an on/off status and an optional file reference, stored by ORMLite
 * and exchanged as code-keyed JSON. lastModified has no column, so it lives only in memory and in
 * JSON. Equality and hashing use the id alone, so instances stand in for the same row. toJson and
 * fromJson use the same codes as Servire for id, nume and lastModified (148, 229, 516), and the
 * same code as Sales for status (170).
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

@TableName(value = "sectie")
public class Sectie implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Used as the column names in the annotations below, so queries written with these constants
     * match the table.
     */
    public static final String STATUS_FIELD_NAME = "status";
    public static final String NUME_FIELD_NAME = "nume";

    @DatabaseField(generatedId = true, unique = true)
    private Integer id;

    @DatabaseField(columnName = NUME_FIELD_NAME)
    private String nume;

    @DatabaseField(columnName = STATUS_FIELD_NAME)
    private boolean status;

    /**
     * ORMLite loads the referenced file row whenever this one is queried, since foreignAutoRefresh
     * is set.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Files id_file;

    private Date lastModified;

    public Sectie() {
    }

    public Sectie(String nume, boolean status, Files file) {
        this.nume = nume;
        this.status = status;
        this.id_file = file;
    }

    /**
     * Builds an instance holding only an id. Because equals compares ids alone, new Sectie(5)
     * equals a fully loaded Sectie whose id is 5, which works for lookups in lists and sets.
     */
    public Sectie(int id) {
        this.id = id;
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

    public Files getId_file() {
        return id_file;
    }

    /**
     * The only setter for id_file, paired with getId_file.
     */
    public void setIcon(Files file) {
        this.id_file = file;
    }

    @Override
    public String toString() {
        // Returns the name alone, so it is null when nume was never set.
        return nume;
    }

    @Override
    public boolean equals(Object o) {
        // Compares exact classes, so an instance of a subclass never equals a Sectie.
        if (o == null || getClass() != o.getClass()) return false;
        Sectie s = (Sectie) o;
        // Only id is compared, so name, status and file are ignored. Two instances whose ids are
        // both null count as equal.
        if (this.id == null ? s.id != null : !this.id.equals(s.id)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, or 0 when it is null, which keeps it consistent with equals.
        int result = id != null ? id : 0;
        return result;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * status is always written. id, nume, id_file and lastModified are written only when non-null.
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
        fieldCodeWriter.writeNameIndex(out, 170);
        out.value(status);
        if (id_file != null) {
            fieldCodeWriter.writeNameIndex(out, 42);
            AdapterLookup.adapterFor(gson, Files.class, id_file).write(out, id_file);

        }
        if (lastModified != null) {
            fieldCodeWriter.writeNameIndex(out, 516);
            AdapterLookup.adapterFor(gson, Date.class, lastModified).write(out, lastModified);

        }
        out.endObject();
    }

    /**
     * Reads entries in any order. Fields absent from the JSON keep their values, and a JSON null
     * on status is consumed without changing it.
     */
    public void fromJson(Gson gson, JsonReader in, FieldCodeReader fieldCodeReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            int nameId = fieldCodeReader.readNameIndex(in);
            boolean notNull = in.peek() != JsonToken.NULL;
            switch (nameId) {
                case 42: //id_file
                    if (notNull) {
                        id_file = gson.getAdapter(Files.class).read(in);
                    } else {
                        id_file = null;
                        in.nextNull();
                    }
                    break;
                case 148: //id
                    if (notNull) {
                        id = gson.getAdapter(Integer.class).read(in);
                    } else {
                        id = null;
                        in.nextNull();
                    }
                    break;
                case 170: //status
                    if (notNull) {
                        status = gson.getAdapter(Boolean.class).read(in);
                    } else {
                        in.nextNull();
                    }
                    break;
                case 229: //nume
                    if (notNull) {
                        // A JSON boolean is stored as its text, such as "false".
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
                // These codes, and any other unmatched code, are discarded by skipValue together
                // with any nested content.
                case 105:
                case 444:
                default:
                    in.skipValue();
            }
        }
        in.endObject();
    }
}
