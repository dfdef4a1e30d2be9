/*
 * Maps a row of the useri table, holding a login name, a display name, an optional colour, the
 * parola string, three cod_autentificare strings, a retur flag and a generated id, and converts it
 * to and from a coded JSON object. toJson writes each field under a numeric code through
 * FieldCodeWriter; fromJson reads codes through FieldCodeReader and assigns the field whose code
 * matches. The codes for id and lastModified, 148 and 516, are the same ones Table and Tva use.
 * lastModified has no @DatabaseField and so is not persisted by ORMLite; it exists only in memory
 * and in the JSON form.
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

@TableName(name = "useri")
public class User implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    /**
     * Matches the column of the nume_prenume field, which ORMLite names after the field by
     * default.
     */
    public static final String NUME_PRENUME_FIELD_NAME = "nume_prenume";
    /**
     * Null until the database assigns it on insert; toJson omits it while null.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;
    @DatabaseField
    private String login_name;
    /**
     * A boxed Integer, so it can be absent: null is left out of the JSON and a JSON null clears
     * it.
     */
    @DatabaseField
    private Integer color;
    @DatabaseField
    private String nume_prenume;
    @DatabaseField
    private String parola;
    @DatabaseField
    private String cod_autentificare1;
    @DatabaseField
    private String cod_autentificare2;
    @DatabaseField
    private String cod_autentificare3;
    @DatabaseField
    private boolean retur;
    /**
     * Not a database column; only the accessors and the JSON methods read or set it.
     */
    private java.util.Date lastModified;

    /**
     * ORMLite needs a no-argument constructor to build instances from rows; every field keeps its
     * Java default.
     */
    public User() {
    }

    /**
     * The parameter order differs from the field order: retur comes right after parola and before
     * the three cod_autentificare values, so callers must pass arguments in that order. id is left
     * null for the database to assign.
     */
    public User(String login_name, Integer color, String nume_prenume, String parola, boolean retur, String cod_autentificare1, String cod_autentificare2, String cod_autentificare3) {
        this.login_name = login_name;
        this.color = color;
        this.nume_prenume = nume_prenume;
        this.parola = parola;
        this.cod_autentificare1 = cod_autentificare1;
        this.cod_autentificare2 = cod_autentificare2;
        this.cod_autentificare3 = cod_autentificare3;
        this.retur = retur;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getNume_prenume() {
        return nume_prenume;
    }

    public void setNume_prenume(String nume_prenume) {
        this.nume_prenume = nume_prenume;
    }

    public String getParola() {
        return parola;
    }

    public void setParola(String parola) {
        this.parola = parola;
    }

    public String getCod_autentificare1() {
        return cod_autentificare1;
    }

    public void setCod_autentificare1(String cod_autentificare1) {
        this.cod_autentificare1 = cod_autentificare1;
    }

    public String getCod_autentificare2() {
        return cod_autentificare2;
    }

    public void setCod_autentificare2(String cod_autentificare2) {
        this.cod_autentificare2 = cod_autentificare2;
    }

    public String getCod_autentificare3() {
        return cod_autentificare3;
    }

    public void setCod_autentificare3(String cod_autentificare3) {
        this.cod_autentificare3 = cod_autentificare3;
    }

    public boolean isRetur() {
        return retur;
    }

    public void setRetur(boolean retur) {
        this.retur = retur;
    }

    public List<User_Group> getUserGroups() {
        List<User_Group> retList = new ArrayList<>();
        for (User_Group user_group : retList) {
            retList.add(user_group);
        }
        return retList;
    }

    @Override
    public String toString() {
        return "User{" +
                "login_name='" + login_name + '\'' +
                ", nume_prenume='" + nume_prenume + '\'' +
                '}';
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Every reference field is written only when non-null, so a null becomes an absent entry
     * rather than a JSON null; retur is primitive and always written. For example, a user with
     * only login_name "ana" and retur false gives two entries, under codes 333 and 71. id, color
     * and lastModified go through the adapter AdapterLookup returns for their declared type and
     * value, while the strings are written directly.
     */
    public void toJson(Gson gson, JsonWriter jsonWriter, FieldCodeWriter fieldCodeWriter) throws IOException {
        jsonWriter.beginObject();
        if (id != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,148);
            AdapterLookup.adapterFor(gson, Integer.class, id).write(jsonWriter, id);
        }
        if (login_name != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,333);
            jsonWriter.value(login_name);
        }
        if (color != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,372);
            AdapterLookup.adapterFor(gson, Integer.class, color).write(jsonWriter, color);
        }
        if (nume_prenume != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,350);
            jsonWriter.value(nume_prenume);
        }
        if (parola != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,178);
            jsonWriter.value(parola);
        }
        if (cod_autentificare1 != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,423);
            jsonWriter.value(cod_autentificare1);
        }
        if (cod_autentificare2 != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,421);
            jsonWriter.value(cod_autentificare2);
        }
        if (cod_autentificare3 != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,427);
            jsonWriter.value(cod_autentificare3);
        }
        // Always present because a primitive boolean cannot be null.
        fieldCodeWriter.writeNameIndex(jsonWriter,71);
        jsonWriter.value(retur);
        if (lastModified != null) {
            fieldCodeWriter.writeNameIndex(jsonWriter,516);
            AdapterLookup.adapterFor(gson, Date.class, lastModified).write(jsonWriter, lastModified);
        }
        jsonWriter.endObject();
    }

    /**
     * Entries are accepted in any order until the object closes, so the case order here does not
     * have to follow toJson. A code missing from the input leaves its field unchanged, and a code
     * that repeats keeps the later value. Every branch consumes exactly one value, null or not, so
     * the next readNameIndex call always starts at a name.
     */
    public void fromJson(Gson gson,  JsonReader jsonReader,  FieldCodeReader fieldCodeReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            switch (fieldCodeReader.readNameIndex(jsonReader)) {
                case 71:
                {
                    // A null entry is consumed but cannot be stored in the primitive retur, which
                    // keeps its previous value, false on a new instance.
                    if (jsonReader.peek() != JsonToken.NULL) {
                        retur = gson.getAdapter(Boolean.class).read(jsonReader);
                    } else {
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 148:
                {
                    // Unlike retur, the boxed id can hold a JSON null, so the field is cleared as
                    // well as the token consumed.
                    if (jsonReader.peek() != JsonToken.NULL) {
                        id = gson.getAdapter(Integer.class).read(jsonReader);
                    } else {
                        id = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 333:
                {
                    // nextString also returns number tokens as text but rejects booleans, so a
                    // boolean is read separately and stored as "true" or "false". The same
                    // handling repeats for nume_prenume, parola and the three cod_autentificare
                    // fields.
                    if (jsonReader.peek() != JsonToken.NULL) {
                        if (jsonReader.peek() != JsonToken.BOOLEAN)
                            login_name = jsonReader.nextString();
                        else
                            login_name = Boolean.toString(jsonReader.nextBoolean());
                    } else {
                        login_name = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 372:
                {
                    // Read with Gson's Integer adapter, so the value must be a JSON number that
                    // fits an int.
                    if (jsonReader.peek() != JsonToken.NULL) {
                        color = gson.getAdapter(Integer.class).read(jsonReader);
                    } else {
                        color = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 350:
                {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        if (jsonReader.peek() != JsonToken.BOOLEAN)
                            nume_prenume = jsonReader.nextString();
                        else
                            nume_prenume = Boolean.toString(jsonReader.nextBoolean());
                    } else {
                        nume_prenume = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 178:
                {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        if (jsonReader.peek() != JsonToken.BOOLEAN)
                            parola = jsonReader.nextString();
                        else
                            parola = Boolean.toString(jsonReader.nextBoolean());
                    } else {
                        parola = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 423:
                {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        if (jsonReader.peek() != JsonToken.BOOLEAN)
                            cod_autentificare1 = jsonReader.nextString();
                        else
                            cod_autentificare1 = Boolean.toString(jsonReader.nextBoolean());
                    } else {
                        cod_autentificare1 = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 421:
                {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        if (jsonReader.peek() != JsonToken.BOOLEAN)
                            cod_autentificare2 = jsonReader.nextString();
                        else
                            cod_autentificare2 = Boolean.toString(jsonReader.nextBoolean());
                    } else {
                        cod_autentificare2 = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 427:
                {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        if (jsonReader.peek() != JsonToken.BOOLEAN)
                            cod_autentificare3 = jsonReader.nextString();
                        else
                            cod_autentificare3 = Boolean.toString(jsonReader.nextBoolean());
                    } else {
                        cod_autentificare3 = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                // Gson's Date adapter decides which date text is accepted; a JSON null clears the
                // field.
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
                case 182:
                {
                    // this code carries no field of this class; its value is skipped
                    jsonReader.skipValue();
                    break;
                }
                // Codes this class does not know have their whole value skipped, nested objects
                // and arrays included, so extra entries do not stop parsing.
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
    }
}
