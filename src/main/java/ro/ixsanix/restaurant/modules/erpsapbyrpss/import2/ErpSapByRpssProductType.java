/*
 * Holds a product type code and its display name and converts them to and from a JSON object.
 * toJson writes both strings under name indices 130 and 67 through FieldCodeWriter, and fromJson
 * reads indices through FieldCodeReader and assigns the matching field, so both methods must use
 * the same indices. Index 130 is also the one ErpSapByRpssProduct uses for its PRODUCT_TYPE field.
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

public class ErpSapByRpssProductType implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    public String getPRODUCT_TYPE() {
        return PRODUCT_TYPE;
    }

    public void setPRODUCT_TYPE(String PRODUCT_TYPE) {
        this.PRODUCT_TYPE = PRODUCT_TYPE;
    }

    public String getPRODUCT_TYPE_NAME() {
        return PRODUCT_TYPE_NAME;
    }

    public void setPRODUCT_TYPE_NAME(String PRODUCT_TYPE_NAME) {
        this.PRODUCT_TYPE_NAME = PRODUCT_TYPE_NAME;
    }

    /**
     * Both fields start with non-null defaults, which remain when the input has no member for
     * them.
     */
    private String PRODUCT_TYPE = "HAWA";
    private String PRODUCT_TYPE_NAME = "Marfuri";

    public void toJson(Gson gson, JsonWriter out, FieldCodeWriter nameWriter) throws IOException {
        out.beginObject();
        /*XField:PRODUCT_TYPE*/
        final ErpSapByRpssProductType o = this;
        // Always true: null values are written as well and left to the writer's null handling
        if ((Object) o != o.PRODUCT_TYPE) {
            nameWriter.writeNameIndex(out, 130);
            out.value(o.PRODUCT_TYPE);
        }

        /*XField:PRODUCT_TYPE_NAME*/
        if ((Object) o != o.PRODUCT_TYPE_NAME) {
            nameWriter.writeNameIndex(out, 67);
            out.value(o.PRODUCT_TYPE_NAME);
        }

        out.endObject();
    }

    public void fromJson(Gson gson, JsonReader in, FieldCodeReader nameReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            int fieldCode = nameReader.readNameIndex(in);
            // A JSON null clears the field and is consumed with nextNull; without that call the
            // reader would not move past the value.
            boolean notNull = in.peek() != JsonToken.NULL;
            switch (fieldCode) {
                case 130:
                    if (notNull) {
                        // Boolean tokens are converted to text, so false becomes "false"; strings
                        // and numbers are taken as text by nextString.
                        PRODUCT_TYPE = in.peek() != JsonToken.BOOLEAN ? in.nextString() : Boolean.toString(in.nextBoolean());
                    } else {
                        PRODUCT_TYPE = null;
                        in.nextNull();
                    }
                    break;
                case 67:
                    if (notNull) {
                        PRODUCT_TYPE_NAME = in.peek() != JsonToken.BOOLEAN ? in.nextString() : Boolean.toString(in.nextBoolean());
                    } else {
                        PRODUCT_TYPE_NAME = null;
                        in.nextNull();
                    }
                    break;
                default:
                    // Members with any other index are skipped whole, so extra members in the
                    // input are ignored rather than causing an error.
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
    }


}
