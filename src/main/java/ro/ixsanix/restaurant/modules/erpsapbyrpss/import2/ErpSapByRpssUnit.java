/*
 * Holds a unit code with its name, converts the pair to and from a JSON object keyed by name
 * indices 226 and 525, and renders itself as the bare unit code. toJson and fromJson use the same
 * indices, so an object written out reads back into the same field values, while members absent
 * from the input leave the current values untouched.
 */
package ro.ixsanix.restaurant.modules.erpsapbyrpss.import2;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class ErpSapByRpssUnit implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Leaves both field defaults in place.
     */
    public ErpSapByRpssUnit() {

    }

    /**
     * Only UNIT is set here; UNIT_NAME keeps its default.
     */
    public ErpSapByRpssUnit(String UNIT) {
        this.UNIT = UNIT;
    }

    public String getUNIT() {
        return UNIT;
    }

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }

    public String getUNIT_NAME() {
        return UNIT_NAME;
    }

    public void setUNIT_NAME(String UNIT_NAME) {
        this.UNIT_NAME = UNIT_NAME;
    }

    private String UNIT = "BUC";
    private String UNIT_NAME = "";

    @Override
    public String toString() {
        // Returns the code alone, so the text shown for a unit omits its name, and a null UNIT
        // yields null.
        return UNIT;
    }

    public void toJson(Gson gson, JsonWriter out, FieldCodeWriter nameWriter) throws IOException {
        out.beginObject();
        /*XField:UNIT*/
        final ErpSapByRpssUnit o = this;
        // Always true: null values are written as well and left to the writer's null handling
        if ((Object) o != o.UNIT) {
            nameWriter.writeNameIndex(out, 226);
            out.value(o.UNIT);
        }

        /*XField:UNIT_NAME*/
        if ((Object) o != o.UNIT_NAME) {
            nameWriter.writeNameIndex(out, 525);
            out.value(o.UNIT_NAME);
        }

        out.endObject();
    }

    public void fromJson(Gson gson, JsonReader in, FieldCodeReader nameReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            int fieldCode = nameReader.readNameIndex(in);
            // Null is detected before the switch so each branch can both store null and consume
            // the token with nextNull.
            boolean notNull = in.peek() != JsonToken.NULL;
            switch (fieldCode) {
                case 226:
                    if (notNull) {
                        // A boolean value becomes its text form, so true gives "true"; other
                        // scalars are read as text through nextString.
                        UNIT = in.peek() != JsonToken.BOOLEAN ? in.nextString() : Boolean.toString(in.nextBoolean());
                    } else {
                        UNIT = null;
                        in.nextNull();
                    }
                    break;
                case 525:
                    if (notNull) {
                        UNIT_NAME = in.peek() != JsonToken.BOOLEAN ? in.nextString() : Boolean.toString(in.nextBoolean());
                    } else {
                        UNIT_NAME = null;
                        in.nextNull();
                    }
                    break;
                default:
                    // Unrecognized indices have their value skipped, so parsing continues with the
                    // next member.
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
    }


}
