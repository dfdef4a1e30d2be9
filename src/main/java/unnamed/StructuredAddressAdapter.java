/*
 * Gson TypeAdapter for StructuredAddress that delegates to the address's own toJson and fromJson,
 * passing the Gson instance and the code writer or reader given at construction. A null address is
 * written as JSON null, and a JSON null token is skipped and returned as null.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import ro.ixsanix.utils.address.StructuredAddress;

public final class StructuredAddressAdapter extends TypeAdapter implements GeneratedTypeAdapter {
    
    /* ----- Operationale -------------------------- */
    
    private Gson gson;
    
    
    /* ----- Interfata JSON mapping ---------------- */
    
    private FieldCodeReader reader;
    
    private FieldCodeWriter writer;
    
    
    public StructuredAddressAdapter(Gson gson, FieldCodeReader reader, FieldCodeWriter writer) {
        this.gson = gson;
        this.reader = reader;
        this.writer = writer;
    }
        
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
                
        if (value == null) {
            out.nullValue();
            return;
        }
        
        StructuredAddress sa =  (StructuredAddress) value;
        sa.toJson(gson, out, writer);
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        

        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        
        // A new empty address is filled in place by fromJson, which reads the remainder of the
        // value from the reader.
        StructuredAddress res = new StructuredAddress();
        res.fromJson(gson, in, reader);        
        return res;
    }
    
}
