/*
 * Gson TypeAdapter that turns AddressEditPanelHeader objects into JSON and back. It delegates to
 * the header's own toJson and fromJson, passing the Gson instance and the code writer or reader
 * given at construction. A null header is written as JSON null, and a JSON null token is skipped
 * and read as null.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import ro.ixsanix.utils.address.AddressEditPanelHeader;

/**
 * JSON adapter pentru AddressEditPanelHeader
 */
public final class AddressEditPanelHeaderAdapter extends TypeAdapter implements GeneratedTypeAdapter {
    
    /* ----- Operationale -------------------------- */
    
    private Gson gson;
    
    
    /* ----- Interfata JSON mapping ---------------- */
    
    private FieldCodeReader reader;
    

    private FieldCodeWriter writer;
    
    
    public AddressEditPanelHeaderAdapter(Gson gson, FieldCodeReader reader, FieldCodeWriter writer) {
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
        
        AddressEditPanelHeader addressEditPanelHeader =  (AddressEditPanelHeader) value;
        addressEditPanelHeader.toJson(gson, out, writer);
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        

        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        
        // A fresh header is created and filled in place by fromJson, which reads the rest of the
        // value from the reader.
        AddressEditPanelHeader res = new AddressEditPanelHeader();
        res.fromJson(gson, in, reader);        
        return res;
    }
    
}
