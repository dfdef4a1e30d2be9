/*
 * Holds one promotion row for ORMLite, including two enum-typed fields, three boolean flags and
 * two double amounts, and moves it to and from compact JSON through Gson's streaming API. toJson
 * writes integer name codes through a FieldCodeWriter, each followed by its value. fromJson reads
 * codes back through a FieldCodeReader and sets the matching field, so the two methods must agree
 * on every code. Reference fields are left out of the JSON when null, while the five primitive
 * fields are always written. Codes 148, 229, 170 and 516 are the same ones Produs uses for its
 * fields of the same names.
 */
package ro.prinezo.android.foodtablet.dao;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import ro.prinezo.android.foodtablet.Enums.tipDiscountPromo;
import ro.prinezo.android.foodtablet.Enums.tipPerioadaPromo;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

@TableName("promotions")
public class Promotions implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * These are column names for ORMLite queries. Each equals its field's name, because none of
     * those fields sets a columnName.
     */
    public static final String NUME_FIELD_NAME = "nume";
    public static final String STATUS_FIELD_NAME = "status";
    public static final String PERIOADA_FIELD_NAME = "perioada";
    public static final String HAPPY_HOUR_FIELD_NAME = "happy_hour";

    /**
     * This is null until the row is inserted, since the database generates it. The full
     * constructor instead sets it from an int, autoboxed.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;

    @DatabaseField
    private String nume;

    @DatabaseField
    private boolean status;

    /**
     * Stored as the enum constant's name string, so renaming a constant leaves rows that are
     * already saved with a name that no longer matches.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    private tipDiscountPromo tip_discount;

    @DatabaseField
    private tipPerioadaPromo tip_perioada;

    @DatabaseField
    private String perioada;

    @DatabaseField
    private String zile_saptamana;

    @DatabaseField
    private boolean happy_hour;

    @DatabaseField
    private boolean cere_parola;
    /**
     * Primitive doubles default to 0.0 and toJson always writes them, so an unset amount arrives
     * as 0.0 rather than missing.
     */
    @DatabaseField
    private double suma_min_nota;

    @DatabaseField(canBeNull = true)
    private double suma_max_nota_zi;

    /**
     * This field is not annotated as a column, unlike the other fields, but it is carried in JSON
     * under code 516.
     */
    private Date lastModified;

    public Promotions() {

    }

    /**
     * A promotion built here already has an id, autoboxed from the int argument. Only lastModified
     * stays null.
     */
    public Promotions(int id, String nume, boolean status, tipDiscountPromo tip_discount, tipPerioadaPromo tip_perioada, String perioada, String zile_saptamana, boolean happy_hour, boolean cere_parola, double suma_min_nota, double suma_max_nota_zi) {
        this.id = id;
        this.nume = nume;
        this.status = status;
        this.tip_discount = tip_discount;
        this.tip_perioada = tip_perioada;
        this.perioada = perioada;
        this.zile_saptamana = zile_saptamana;
        this.happy_hour = happy_hour;
        this.cere_parola = cere_parola;
        this.suma_min_nota = suma_min_nota;
        this.suma_max_nota_zi = suma_max_nota_zi;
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

    public tipDiscountPromo getTip_discount() {
        return tip_discount;
    }

    public void setTip_discount(tipDiscountPromo tip_discount) {
        this.tip_discount = tip_discount;
    }

    public tipPerioadaPromo getTip_perioada() {
        return tip_perioada;
    }

    public void setTip_perioada(tipPerioadaPromo tip_perioada) {
        this.tip_perioada = tip_perioada;
    }

    public String getPerioada() {
        return perioada;
    }

    public void setPerioada(String perioada) {
        this.perioada = perioada;
    }

    public String getZile_saptamana() {
        return zile_saptamana;
    }

    public void setZile_saptamana(String zile_saptamana) {
        this.zile_saptamana = zile_saptamana;
    }

    public boolean isHappy_hour() {
        return happy_hour;
    }

    public void setHappy_hour(boolean happy_hour) {
        this.happy_hour = happy_hour;
    }

    public boolean isCere_parola() {
        return cere_parola;
    }

    public void setCere_parola(boolean cere_parola) {
        this.cere_parola = cere_parola;
    }

    public double getSuma_min_nota() {
        return suma_min_nota;
    }

    public void setSuma_min_nota(double suma_min_nota) {
        this.suma_min_nota = suma_min_nota;
    }

    public double getSuma_max_nota_zi() {
        return suma_max_nota_zi;
    }

    public void setSuma_max_nota_zi(double suma_max_nota_zi) {
        this.suma_max_nota_zi = suma_max_nota_zi;
    }

    /**
     * Lists every field except id, status and lastModified. String values are wrapped in quotes,
     * so a null name shows as nume='null'.
     */
    @Override
    public String toString() {
        return "Promotions{" +
                "nume='" + nume + '\'' +
                ", tip_discount=" + tip_discount +
                ", tip_perioada=" + tip_perioada +
                ", perioada='" + perioada + '\'' +
                ", zile_saptamana='" + zile_saptamana + '\'' +
                ", happy_hour=" + happy_hour +
                ", cere_parola=" + cere_parola +
                ", suma_min_nota=" + suma_min_nota +
                ", suma_max_nota_zi=" + suma_max_nota_zi +
                '}';
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Writes one JSON object of code/value pairs in field declaration order. The enum fields go
     * through the adapter AdapterLookup returns for their class and value, so their JSON form is
     * whatever that adapter produces.
     */
    public void toJson(final Gson gson, final JsonWriter out,
            final FieldCodeWriter nameWriter) throws IOException {
        out.beginObject();
        {
            Promotions object;
            if (((object = this).id != null)) {
                nameWriter.writeNameIndex(out, 148);
                AdapterLookup.adapterFor(gson, Integer.class, object.id).write(out, object.id);
            }
            if (((object = this).nume != null)) {
                nameWriter.writeNameIndex(out, 229);
                out.value(object.nume);
            }
            // This branch is taken unconditionally, like the four primitive branches below it, so
            // codes 170, 139, 352, 332 and 203 are always present in the output.
            if (true) {
                nameWriter.writeNameIndex(out, 170);
                out.value((object = this).status);
            }
            if (((object = this).tip_discount != null)) {
                nameWriter.writeNameIndex(out, 61);
                AdapterLookup.adapterFor(gson, tipDiscountPromo.class, object.tip_discount).write(out, object.tip_discount);
            }
            if (((object = this).tip_perioada != null)) {
                nameWriter.writeNameIndex(out, 56);
                AdapterLookup.adapterFor(gson, tipPerioadaPromo.class, object.tip_perioada).write(out, object.tip_perioada);
            }
            if (((object = this).perioada != null)) {
                nameWriter.writeNameIndex(out, 463);
                out.value(object.perioada);
            }
            if (((object = this).zile_saptamana != null)) {
                nameWriter.writeNameIndex(out, 382);
                out.value(object.zile_saptamana);
            }
            if (true) {
                nameWriter.writeNameIndex(out, 139);
                out.value((object = this).happy_hour);
            }
            if (true) {
                nameWriter.writeNameIndex(out, 352);
                out.value((object = this).cere_parola);
            }
            // The primitive amount is boxed to pass through the adapter found for double.class.
            if (true) {
                nameWriter.writeNameIndex(out, 332);
                AdapterLookup.adapterFor(gson, double.class, object.suma_min_nota).write(out, object.suma_min_nota);
            }
            if (true) {
                nameWriter.writeNameIndex(out, 203);
                AdapterLookup.adapterFor(gson, double.class, object.suma_max_nota_zi).write(out, object.suma_max_nota_zi);
            }
            if (((object = this).lastModified != null)) {
                nameWriter.writeNameIndex(out, 516);
                AdapterLookup.adapterFor(gson, Date.class, object.lastModified).write(out, object.lastModified);
            }
        }
        out.endObject();
    }

    /**
     * Updates this instance in place, one member at a time, and fields whose codes are missing
     * keep their old values. The do-while around the switch exits after one pass through its
     * trailing break.
     */
    public void fromJson(final Gson gson, final JsonReader in,
            final FieldCodeReader nameReader) throws IOException {
        in.beginObject();
        Promotions object;
        int key;
        while (in.hasNext()) {
            key = nameReader.readNameIndex(in);
            do {
                final boolean n = (in.peek() != JsonToken.NULL);
                switch (key) {
                    case 148: {
                        if (n) {
                            (object = this).id = gson.getAdapter(Integer.class).read(in);
                        } else {
                            (object = this).id = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 229: {
                        if (n) {
                            // A JSON boolean becomes the text "true" or "false". Numbers and
                            // strings go through nextString, so 7 becomes "7".
                            if ((in.peek() != JsonToken.BOOLEAN))
                                (object = this).nume = in.nextString();
                            else
                                (object = this).nume = Boolean.toString(in.nextBoolean());
                        } else {
                            (object = this).nume = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 170: {
                        if (n) {
                            (object = this).status = gson.getAdapter(Boolean.class).read(in).booleanValue();
                        } else {
                            in.nextNull();
                        }
                        break;
                    }
                    // Enum members are decoded by Gson's adapter for the enum class. A JSON null
                    // is consumed and clears the field.
                    case 61: {
                        if (n) {
                            (object = this).tip_discount = gson.getAdapter(tipDiscountPromo.class).read(in);
                        } else {
                            (object = this).tip_discount = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 56: {
                        if (n) {
                            (object = this).tip_perioada = gson.getAdapter(tipPerioadaPromo.class).read(in);
                        } else {
                            (object = this).tip_perioada = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 463: {
                        if (n) {
                            if ((in.peek() != JsonToken.BOOLEAN))
                                (object = this).perioada = in.nextString();
                            else
                                (object = this).perioada = Boolean.toString(in.nextBoolean());
                        } else {
                            (object = this).perioada = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 382: {
                        if (n) {
                            if ((in.peek() != JsonToken.BOOLEAN))
                                (object = this).zile_saptamana = in.nextString();
                            else
                                (object = this).zile_saptamana = Boolean.toString(in.nextBoolean());
                        } else {
                            (object = this).zile_saptamana = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 139: {
                        if (n) {
                            (object = this).happy_hour = gson.getAdapter(Boolean.class).read(in).booleanValue();
                        } else {
                            in.nextNull();
                        }
                        break;
                    }
                    case 352: {
                        if (n) {
                            (object = this).cere_parola = gson.getAdapter(Boolean.class).read(in).booleanValue();
                        } else {
                            in.nextNull();
                        }
                        break;
                    }
                    // Reads through the Double adapter and unboxes the result. On a JSON null the
                    // value is consumed and the amount keeps what it had, which is 0.0 on a fresh
                    // object.
                    case 332: {
                        if (n) {
                            (object = this).suma_min_nota = gson.getAdapter(Double.class).read(in).doubleValue();
                        } else {
                            in.nextNull();
                        }
                        break;
                    }
                    case 203: {
                        if (n) {
                            (object = this).suma_max_nota_zi = gson.getAdapter(Double.class).read(in).doubleValue();
                        } else {
                            in.nextNull();
                        }
                        break;
                    }
                    case 516: {
                        if (n) {
                            (object = this).lastModified = gson.getAdapter(Date.class).read(in);
                        } else {
                            (object = this).lastModified = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 103:
                    case 105:
                    case 147:
                    case 444:
                        // these codes carry no field of this class; their value is skipped
                        in.skipValue();
                        break;
                    // Unrecognised codes have their whole value skipped, nested structures
                    // included, so decoding continues with the next member.
                    default: {
                        in.skipValue();
                        break;
                    }
                }
                break;
            } while (true);
        }
        in.endObject();
    }
}
