/*
 * Holds one product record that is converted to and from JSON: codes, name, unit, type, category,
 * a Double rate and two nested lists of EAN code and price objects. toJson writes an object whose
 * member names come from FieldCodeWriter, given a fixed integer index per field. fromJson reads
 * each name back as an integer through FieldCodeReader and dispatches on the same indices, so an
 * index must match in both methods for a value to survive a round trip. Strings are written
 * directly, while the Double and the lists go through adapters. Fields missing from the input keep
 * their current values.
 */
package ro.ixsanix.restaurant.modules.erpsapbyrpss.import2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class ErpSapByRpssProduct implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    public String getPRODUCT_CODE() {
        return PRODUCT_CODE;
    }

    public void setPRODUCT_CODE(String PRODUCT_CODE) {
        this.PRODUCT_CODE = PRODUCT_CODE;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public void setPRODUCT_NAME(String PRODUCT_NAME) {
        this.PRODUCT_NAME = PRODUCT_NAME;
    }

    public String getMAIN_UNIT() {
        return MAIN_UNIT;
    }

    public void setMAIN_UNIT(String MAIN_UNIT) {
        this.MAIN_UNIT = MAIN_UNIT;
    }

    public String getPRODUCT_TYPE() {
        return PRODUCT_TYPE;
    }

    public void setPRODUCT_TYPE(String PRODUCT_TYPE) {
        this.PRODUCT_TYPE = PRODUCT_TYPE;
    }

    public String getCATEGORY_CODE() {
        return CATEGORY_CODE;
    }

    public void setCATEGORY_CODE(String CATEGORY_CODE) {
        this.CATEGORY_CODE = CATEGORY_CODE;
    }

    public Double getCOTA_TVA() {
        return COTA_TVA;
    }

    public void setCOTA_TVA(Double COTA_TVA) {
        this.COTA_TVA = COTA_TVA;
    }

    public List<ErpSapByRpssEanCode> getEAN13() {
        return EAN13;
    }

    public void setEAN13(List<ErpSapByRpssEanCode> EAN13) {
        this.EAN13 = EAN13;
    }

    public List<ErpSapByRpssPrice> getPRICES() {
        return PRICES;
    }

    public void setPRICES(List<ErpSapByRpssPrice> PRICES) {
        this.PRICES = PRICES;
    }

    /**
     * Every scalar field starts non-null with a fixed default, so a freshly built object
     * serializes complete values and fromJson only overwrites fields the input actually contains.
     */
    private String PRODUCT_CODE = "3710000030";
    private String PRODUCT_NAME = "TEST MARFA 30";
    private String MAIN_UNIT = "BUC";
    private String PRODUCT_TYPE = "HAWA";
    private String CATEGORY_CODE = "L001";
    private Double COTA_TVA = 19.0;
    /**
     * Both lists start null; with no matching input member they stay null and are handed as null
     * to the adapter lookup in toJson.
     */
    private List<ErpSapByRpssEanCode> EAN13;
    private List<ErpSapByRpssPrice> PRICES;

    public void toJson(Gson gson, JsonWriter out, FieldCodeWriter nameWriter) throws IOException {
        out.beginObject();
        /*XField:PRODUCT_CODE*/
        final ErpSapByRpssProduct o = this;
        // Always true: null values are written as well and left to the writer's null handling
        if ((Object) o != o.PRODUCT_CODE) {
            // fromJson matches index 406 to PRODUCT_CODE; if it changes on one side only, the
            // value reaches the default branch on reading and is skipped.
            nameWriter.writeNameIndex(out, 406);
            out.value(o.PRODUCT_CODE);
        }

        /*XField:PRODUCT_NAME*/
        if ((Object) o != o.PRODUCT_NAME) {
            nameWriter.writeNameIndex(out, 507);
            out.value(o.PRODUCT_NAME);
        }

        /*XField:MAIN_UNIT*/
        if ((Object) o != o.MAIN_UNIT) {
            nameWriter.writeNameIndex(out, 98);
            out.value(o.MAIN_UNIT);
        }

        /*XField:PRODUCT_TYPE*/
        if ((Object) o != o.PRODUCT_TYPE) {
            nameWriter.writeNameIndex(out, 130);
            out.value(o.PRODUCT_TYPE);
        }

        /*XField:CATEGORY_CODE*/
        if ((Object) o != o.CATEGORY_CODE) {
            nameWriter.writeNameIndex(out, 414);
            out.value(o.CATEGORY_CODE);
        }

        /*XField:COTA_TVA*/
        if ((Object) o != o.COTA_TVA) {
            nameWriter.writeNameIndex(out, 343);
            // The Double is written through the adapter AdapterLookup returns for gson, the Double
            // type and the current value, not through out.value.
            AdapterLookup.adapterFor(gson, Double.class, o.COTA_TVA).write(out, o.COTA_TVA);
        }

        /*XField:EAN13*/
        if ((Object) o != o.EAN13) {
            nameWriter.writeNameIndex(out, 430);
            // The anonymous TypeToken subclass keeps the generic argument ErpSapByRpssEanCode at
            // runtime, which a plain List.class would lose to erasure.
            AdapterLookup.adapterFor(gson, new TypeToken<List<ErpSapByRpssEanCode>>() {
            }, o.EAN13).write(out, o.EAN13);
        }

        /*XField:PRICES*/
        if ((Object) o != o.PRICES) {
            nameWriter.writeNameIndex(out, 191);
            AdapterLookup.adapterFor(gson, new TypeToken<List<ErpSapByRpssPrice>>() {
            }, o.PRICES).write(out, o.PRICES);
        }

        out.endObject();
    }

    public void fromJson(Gson gson, JsonReader in, FieldCodeReader nameReader) throws IOException {
        // The reader must be positioned at the start of an object, and members may arrive in any
        // order because each is dispatched on its own index, regardless of the order toJson writes
        // them.
        in.beginObject();
        while (in.hasNext()) {
            int fieldCode = nameReader.readNameIndex(in);
            // Null is checked once before the switch, and every branch then consumes it with
            // nextNull so the reader advances, storing null instead of keeping the default.
            boolean notNull = in.peek() != JsonToken.NULL;
            switch (fieldCode) {
                case 406:
                    if (notNull) {
                        // A boolean token is turned into text, so true becomes "true"; other
                        // tokens go through nextString, which turns a JSON number such as 12 into
                        // "12" and throws on an object or array.
                        PRODUCT_CODE = in.peek() != JsonToken.BOOLEAN ? in.nextString() : Boolean.toString(in.nextBoolean());
                    } else {
                        PRODUCT_CODE = null;
                        in.nextNull();
                    }
                    break;
                case 507:
                    if (notNull) {
                        PRODUCT_NAME = in.peek() != JsonToken.BOOLEAN ? in.nextString() : Boolean.toString(in.nextBoolean());
                    } else {
                        PRODUCT_NAME = null;
                        in.nextNull();
                    }
                    break;
                case 98:
                    if (notNull) {
                        MAIN_UNIT = in.peek() != JsonToken.BOOLEAN ? in.nextString() : Boolean.toString(in.nextBoolean());
                    } else {
                        MAIN_UNIT = null;
                        in.nextNull();
                    }
                    break;
                case 130:
                    if (notNull) {
                        PRODUCT_TYPE = in.peek() != JsonToken.BOOLEAN ? in.nextString() : Boolean.toString(in.nextBoolean());
                    } else {
                        PRODUCT_TYPE = null;
                        in.nextNull();
                    }
                    break;
                case 414:
                    if (notNull) {
                        CATEGORY_CODE = in.peek() != JsonToken.BOOLEAN ? in.nextString() : Boolean.toString(in.nextBoolean());
                    } else {
                        CATEGORY_CODE = null;
                        in.nextNull();
                    }
                    break;
                case 343:
                    if (notNull) {
                        // The rate is read through Gson's Double adapter, so a numeric token 19
                        // yields 19.0.
                        COTA_TVA = gson.getAdapter(Double.class).read(in);
                    } else {
                        COTA_TVA = null;
                        in.nextNull();
                    }
                    break;
                case 430:
                    if (notNull) {
                        // Each list is read as a whole array by the adapter for the full generic
                        // type and replaces any previous list rather than appending to it.
                        EAN13 = gson.getAdapter(new TypeToken<List<ErpSapByRpssEanCode>>() {
                        }).read(in);
                    } else {
                        EAN13 = null;
                        in.nextNull();
                    }
                    break;
                case 191:
                    if (notNull) {
                        PRICES = gson.getAdapter(new TypeToken<List<ErpSapByRpssPrice>>() {
                        }).read(in);
                    } else {
                        PRICES = null;
                        in.nextNull();
                    }
                    break;
                default:
                    // Indices with no case have their entire value skipped, nested objects
                    // included, so the loop stays aligned on the next member name.
                    in.skipValue();
                    break;
            }
        }
        // endObject succeeds only once every member has been consumed, which the loop ensures by
        // reading or skipping each value.
        in.endObject();
    }
}
