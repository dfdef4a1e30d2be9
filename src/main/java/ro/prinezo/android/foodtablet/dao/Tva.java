/*
 * Maps a row of the tva table, holding a rate cota, a status flag, a text code cod_casa and a
 * generated id, and converts it to and from a coded JSON object. toJson writes fields under
 * numeric codes through FieldCodeWriter and fromJson dispatches on the codes read through
 * FieldCodeReader; the id and status codes, 148 and 170, are the same ones Table uses.
 * lastModified has no @DatabaseField, so ORMLite does not persist it; it travels only through the
 * accessors and the JSON form.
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

@TableName(name = "tva")
public class Tva implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    /**
     * Null until the database assigns it on insert; toJson omits it while null.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;
    @DatabaseField
    private double cota;
    @DatabaseField
    private boolean status;
    @DatabaseField
    private String cod_casa;
    /**
     * Not a database column; a null value is left out of the JSON and a missing entry leaves it as
     * it was.
     */
    private java.util.Date lastModified;

    public Tva() {
    }

    public Tva(double cota, boolean status, String cod_casa) {
        this.cota = cota;
        this.status = status;
        this.cod_casa = cod_casa;
    }

    /**
     * Sets only the id; cota stays 0.0, status false and cod_casa null.
     */
    public Tva(int tvaId) {
        this.id = tvaId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public double getCota() {
        return cota;
    }

    public void setCota(double cota) {
        this.cota = cota;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCod_casa() {
        return cod_casa;
    }

    public void setCod_casa(String cod_casa) {
        this.cod_casa = cod_casa;
    }

    @Override
    public String toString() {
        return "Tva{" +
                "cota=" + cota +
                ", cod_casa='" + cod_casa + '\'' +
                '}';
    }

    public java.util.Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(java.util.Date lastModified) {
        this.lastModified = lastModified;
    }


    /**
     * cota and status are primitives, so they are always written, while id, cod_casa and
     * lastModified appear only when non-null. A fresh Tva(19.0, true, null) therefore yields two
     * entries, under codes 544 and 170.
     */
    public void toJson(Gson gson, JsonWriter jsonWriter, FieldCodeWriter fieldCodeWriter) throws IOException {
        jsonWriter.beginObject();
        if (id != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,148);
            AdapterLookup.adapterFor(gson, Integer.class, id).write(jsonWriter, id);
        }
        fieldCodeWriter.writeNameIndex(jsonWriter,544);
        AdapterLookup.adapterFor(gson, double.class, cota).write(jsonWriter, cota);
        fieldCodeWriter.writeNameIndex(jsonWriter,170);
        jsonWriter.value(status);
        if (cod_casa != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,324);
            jsonWriter.value(cod_casa);
        }
        if (lastModified != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,516);
            AdapterLookup.adapterFor(gson, Date.class, lastModified).write(jsonWriter, lastModified);
        }
        jsonWriter.endObject();
    }

    /**
     * Reads coded entries in any order until the object closes; missing codes leave fields
     * untouched, a repeated code keeps the later value, and unknown codes are skipped so each
     * value is consumed before the next name is read.
     */
    public void fromJson(Gson gson,  JsonReader jsonReader,  FieldCodeReader fieldCodeReader) throws IOException {
        jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                switch (fieldCodeReader.readNameIndex(jsonReader)) {
                    case 148:
                    {
                        if (jsonReader.peek() != JsonToken.NULL) {
                            id = gson.getAdapter(Integer.class).read(jsonReader);
                        } else {
                            id = null;
                            jsonReader.nextNull();
                        }
                        break;
                    }
                    case 544:
                    {
                        // A JSON null is consumed but cannot be stored in the primitive double, so
                        // cota keeps its previous value, 0.0 on a new instance.
                        if (jsonReader.peek() != JsonToken.NULL) {
                            cota = gson.getAdapter(Double.class).read(jsonReader);
                        } else {
                            jsonReader.nextNull();
                        }
                        break;
                    }
                    case 170:
                    {
                        if (jsonReader.peek() != JsonToken.NULL) {
                            status = gson.getAdapter(Boolean.class).read(jsonReader);
                        } else {
                            jsonReader.nextNull();
                        }
                        break;
                    }
                    case 324:
                    {
                        // A number token comes back as its text from nextString; a boolean would
                        // be rejected there, so it is read as a boolean and turned into "true" or
                        // "false".
                        if (jsonReader.peek() != JsonToken.NULL) {
                            if (jsonReader.peek() != JsonToken.BOOLEAN)
                                cod_casa = jsonReader.nextString();
                            else
                                cod_casa = Boolean.toString(jsonReader.nextBoolean());
                        } else {
                            cod_casa = null;
                            jsonReader.nextNull();
                        }
                        break;
                    }
                    case 516:
                    {
                        if (jsonReader.peek() != JsonToken.NULL) {
                            lastModified = gson.getAdapter(Date.class).read(jsonReader);
                        } else {
                            lastModified = null;
                            jsonReader.nextNull();
                        }
                        break;
                    }
                    // Any code not listed has its whole value skipped, nested structures included.
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
        jsonReader.endObject();
    }
}
