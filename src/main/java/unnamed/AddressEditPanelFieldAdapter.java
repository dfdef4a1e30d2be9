/*
 * Gson TypeAdapter that turns AddressEditPanelField objects into JSON and back. It hands the work
 * to the field's own toJson and fromJson, passing the Gson instance and the code writer or reader
 * it was constructed with. A null value is written as JSON null, and a JSON null reads back as
 * null.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import ro.ixsanix.utils.address.AddressEditPanelField;

/**
 * JSON adapter pentru AddressEditPanelField
 */
public final class AddressEditPanelFieldAdapter extends TypeAdapter implements GeneratedTypeAdapter {
    
    /* ----- Operationale -------------------------- */
    
    private Gson gson;
    
    
    /* ----- Interfata JSON mapping ---------------- */
    
    private FieldCodeReader reader;
    

    private FieldCodeWriter writer;
    
    
    public AddressEditPanelFieldAdapter(Gson gson, FieldCodeReader reader, FieldCodeWriter writer) {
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
        
        AddressEditPanelField eaf =  (AddressEditPanelField) value;
        eaf.toJson(gson, out, writer);
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        

        // The null token is consumed with skipValue, so the reader has moved past it when null is
        // returned.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        
        AddressEditPanelField res = new AddressEditPanelField();
        res.fromJson(gson, in, reader);        
        return res;
    }
    
}
