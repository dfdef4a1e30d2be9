/*
 * Holds a category code and name with default values, and serializes them to and from a JSON
 * object keyed by numeric codes: 414 for CATEGORY_CODE and 354 for CATEGORY_NAME. Both methods
 * must agree on these codes, since fromJson dispatches on them and skips any other.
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

public class ErpSapByRpssCategory
	implements Serializable, ProguardKeepMethods, ProguardKeepNames
{
	/**
	 * Defaults stay in place for any key the JSON omits, while a JSON null sets the field to null.
	 */
	private String CATEGORY_CODE = "L001";
	private String CATEGORY_NAME = "Grup de materiale produse comerciale";

	public String getCATEGORY_CODE()
	{
		return CATEGORY_CODE;
	}

	public void setCATEGORY_CODE(String cATEGORY_CODE)
	{
		CATEGORY_CODE = cATEGORY_CODE;
	}

	public String getCATEGORY_NAME()
	{
		return CATEGORY_NAME;
	}

	public void setCATEGORY_NAME(String cATEGORY_NAME)
	{
		CATEGORY_NAME = cATEGORY_NAME;
	}
	
	 public void toJson(Gson gson, JsonWriter writer, FieldCodeWriter fieldWriter) throws IOException {
		    // Each value is preceded by writeNameIndex, which must emit a name, because JsonWriter
		    // rejects a bare value inside an object.
		    writer.beginObject();
		    FieldCodeWriter names = fieldWriter;
		    JsonWriter out = writer;
		    ErpSapByRpssCategory obj = this;
		    
		    // reference checks against this object: always true, so every field is written
		    if ((Object) obj != obj.CATEGORY_CODE) {
		      names.writeNameIndex(out, 414);
		      out.value(obj.CATEGORY_CODE);
		    } 
		    
		    if ((Object) obj != obj.CATEGORY_NAME) {
		      names.writeNameIndex(out, 354);
		      out.value(obj.CATEGORY_NAME);
		    } 
		    
		    writer.endObject();
		  }

		  public void fromJson(Gson gson, JsonReader reader, FieldCodeReader fieldReader) throws IOException {
		    reader.beginObject();
		    
		    while (reader.hasNext()) {
		      // The key is consumed before the value is peeked, so the reader is positioned on the
		      // value when present is computed.
		      int code = fieldReader.readNameIndex(reader);
		      JsonReader in = reader;
		      ErpSapByRpssCategory obj = this;
		      
		      boolean present = in.peek() != JsonToken.NULL;
		      switch (code) {
		        case 354:
		          if (present) {
		            // A boolean is stored as its text, e.g. false becomes "false"; strings and
		            // numbers come through nextString.
		            if (in.peek() != JsonToken.BOOLEAN) {
		              obj.CATEGORY_NAME = in.nextString();
		              continue;
		            } 
		            obj.CATEGORY_NAME = Boolean.toString(in.nextBoolean());
		            continue;
		          } 
		          obj.CATEGORY_NAME = null;
		          in.nextNull();
		          continue;
		        
		        case 414:
		          if (present) {
		            if (in.peek() != JsonToken.BOOLEAN) {
		              obj.CATEGORY_CODE = in.nextString();
		              continue;
		            } 
		            obj.CATEGORY_CODE = Boolean.toString(in.nextBoolean());
		            continue;
		          } 
		          obj.CATEGORY_CODE = null;
		          in.nextNull();
		          continue;
		      } 
		      // Unknown codes land here, and their value is skipped so the loop continues with the
		      // next key.
		      in.skipValue();
		    } 
		    
		    reader.endObject();
		  }
}
