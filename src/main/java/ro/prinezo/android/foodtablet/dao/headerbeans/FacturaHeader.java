/*
 * Stores a header record through ORMLite and serializes it to a JSON object with Gson's streaming
 * API, and back again. Each property is labelled with an integer code instead of a name. toJson
 * writes the five properties in declaration order via a FieldCodeWriter. fromJson accepts them in
 * any order via a FieldCodeReader. The two methods share one set of codes, so a code changed in
 * only one method makes that property vanish silently on reading.
 */
package ro.prinezo.android.foodtablet.dao.headerbeans;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import ro.prinezo.android.foodtablet.dao.Clients;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

@TableName("facturaheader")
public class FacturaHeader implements Serializable,ProguardKeepMethods,ProguardKeepNames {
    /**
     * The key is generated by the database. allowGeneratedIdInsert means a row inserted with an id
     * already set, for example from fromJson, keeps that id.
     */
    @DatabaseField(generatedId = true,allowGeneratedIdInsert = true,unique = true)
    private Long id;

    @DatabaseField
    private String serie;

    @DatabaseField
    private Long numar;

    @DatabaseField
    private Date dataScadenta;

    /**
     * The column holds the Clients row id. foreignAutoRefresh loads the linked Clients when this
     * header is read from the database, and null means none is linked.
     */
    @DatabaseField(foreign = true,foreignAutoRefresh = true,canBeNull = true)
    private Clients societateaNoastra;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Long getNumar() {
        return numar;
    }

    public void setNumar(Long numar) {
        this.numar = numar;
    }

    public Date getDataScadenta() {
        return dataScadenta;
    }

    public void setDataScadenta(Date dataScadenta) {
        this.dataScadenta = dataScadenta;
    }

    public Clients getSocietateaNoastra() {
        return societateaNoastra;
    }

    public void setSocietateaNoastra(Clients societateaNoastra) {
        this.societateaNoastra = societateaNoastra;
    }

    /**
     * Writes every property after its code, nulls included. The Clients reference is serialized as
     * a nested object by its adapter, not reduced to its id.
     */
    public void toJson(Gson gson, JsonWriter out, FieldCodeWriter fieldWriter) throws IOException {
        out.beginObject();
        // these checks are always true, so null fields are written as well
        if (this != (Object) id) {
            fieldWriter.writeNameIndex(out, 148);
            AdapterLookup.adapterFor(gson, Long.class, id).write(out, id);
        }
        if (this != (Object) serie) {
            fieldWriter.writeNameIndex(out, 545);
            // No adapter is needed here: JsonWriter.value(String) already routes a null serie to
            // nullValue().
            out.value(serie);
        }
        if (this != (Object) numar) {
            fieldWriter.writeNameIndex(out, 57);
            AdapterLookup.adapterFor(gson, Long.class, numar).write(out, numar);
        }
        if (this != (Object) dataScadenta) {
            fieldWriter.writeNameIndex(out, 275);
            // The date format is whatever the given Gson's Date adapter produces, so the reading
            // side must use an equally configured Gson.
            AdapterLookup.adapterFor(gson, Date.class, dataScadenta).write(out, dataScadenta);
        }
        if (this != (Object) societateaNoastra) {
            fieldWriter.writeNameIndex(out, 496);
            AdapterLookup.adapterFor(gson, Clients.class, societateaNoastra).write(out, societateaNoastra);
        }
        out.endObject();
    }

    /**
     * Reads one JSON object into this instance, starting before its opening brace. Properties
     * whose codes do not appear keep their old values. A duplicated code leaves the later value in
     * place.
     */
    public void fromJson(Gson gson, JsonReader in, FieldCodeReader fieldReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            int code = fieldReader.readNameIndex(in);
            // Each case consumes exactly one value. A null must be taken explicitly with nextNull
            // so the reader moves on to the next name.
            boolean notNull = in.peek() != JsonToken.NULL;
            switch (code) {
                case 148:
                    if (notNull) {
                        id = gson.getAdapter(Long.class).read(in);
                    } else {
                        id = null;
                        in.nextNull();
                    }
                    break;
                case 545:
                    if (notNull) {
                        // serie tolerates a JSON boolean and stores it as text, so true becomes
                        // "true". A JSON number such as 42 is returned by nextString as "42".
                        if (in.peek() != JsonToken.BOOLEAN) {
                            serie = in.nextString();
                        }else{
                            serie = Boolean.toString(in.nextBoolean());
                        }
                    } else {
                        serie = null;
                        in.nextNull();
                    }
                    break;
                case 57:
                    if (notNull) {
                        numar = gson.getAdapter(Long.class).read(in);
                    } else {
                        numar = null;
                        in.nextNull();
                    }
                    break;
                case 275:
                    if (notNull) {
                        dataScadenta = gson.getAdapter(Date.class).read(in);
                    } else {
                        dataScadenta = null;
                        in.nextNull();
                    }
                    break;
                case 496:
                    if (notNull) {
                        societateaNoastra = gson.getAdapter(Clients.class).read(in);
                    } else {
                        societateaNoastra = null;
                        in.nextNull();
                    }
                    break;
                default:
                    // Skipping the whole value of an unrecognised code, nested content included,
                    // lets input with extra properties still be read.
                    in.skipValue();
            }
        }

        in.endObject();
    }
}
