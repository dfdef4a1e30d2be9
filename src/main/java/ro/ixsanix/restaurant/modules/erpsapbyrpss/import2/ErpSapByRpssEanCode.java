/*
 * Holds a bar code string, its unit and an integer ratio, and serializes them to and from a JSON
 * object keyed by numeric codes: 238 for BAR_CODE_EAN13, 40 for BAR_CODE_UNIT and 153 for
 * MAIN_TO_SEC_UM. toJson writes all three. fromJson dispatches on the code and skips unknown keys,
 * so missing keys leave the current values.
 */
package ro.ixsanix.restaurant.modules.erpsapbyrpss.import2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class ErpSapByRpssEanCode
	implements Serializable, ProguardKeepMethods, ProguardKeepNames
{
	private String BAR_CODE_EAN13 = "30345678901234";
	private String BAR_CODE_UNIT = "BUC";

	/**
	 * A primitive, so it can never be null; a JSON null for code 153 leaves the current value,
	 * which defaults to 1.
	 */
	private int MAIN_TO_SEC_UM = 1;

	public String getBAR_CODE_EAN13()
	{
		return BAR_CODE_EAN13;
	}

	public void setBAR_CODE_EAN13(String bAR_CODE_EAN13)
	{
		BAR_CODE_EAN13 = bAR_CODE_EAN13;
	}

	public String getBAR_CODE_UNIT()
	{
		return BAR_CODE_UNIT;
	}

	public void setBAR_CODE_UNIT(String bAR_CODE_UNIT)
	{
		BAR_CODE_UNIT = bAR_CODE_UNIT;
	}

	public int getMAIN_TO_SEC_UM()
	{
		return MAIN_TO_SEC_UM;
	}

	public void setMAIN_TO_SEC_UM(int mAIN_TO_SEC_UM)
	{
		MAIN_TO_SEC_UM = mAIN_TO_SEC_UM;
	}
	
	  public void toJson(Gson gson, JsonWriter writer, FieldCodeWriter fieldWriter) throws IOException {
		    writer.beginObject();
		    FieldCodeWriter names = fieldWriter;
		    JsonWriter out = writer;
		    ErpSapByRpssEanCode obj = this;
		    
		    // reference checks against this object: always true, so every field is written
		    if ((Object) obj != obj.BAR_CODE_EAN13) {
		      names.writeNameIndex(out, 238);
		      out.value(obj.BAR_CODE_EAN13);
		    } 
		    
		    if ((Object) obj != obj.BAR_CODE_UNIT) {
		      names.writeNameIndex(out, 40);
		      out.value(obj.BAR_CODE_UNIT);
		    } 
		    
		    // No reference check is needed for the int, which is boxed and written as a number.
		    names.writeNameIndex(out, 153);
		    out.value(Integer.valueOf(obj.MAIN_TO_SEC_UM));
		    
		    writer.endObject();
		    }

		    public void fromJson(Gson gson, JsonReader reader, FieldCodeReader fieldReader) throws IOException {
		      reader.beginObject();
		      
		      while (reader.hasNext()) {
		        int code = fieldReader.readNameIndex(reader);
		        JsonReader in = reader;
		        ErpSapByRpssEanCode obj = this;
		        
		        boolean present = in.peek() != JsonToken.NULL;
		        switch (code) {
		          case 40:
		            if (present) {
		              if (in.peek() != JsonToken.BOOLEAN) {
		                obj.BAR_CODE_UNIT = in.nextString();
		                continue;
		              } 
		              obj.BAR_CODE_UNIT = Boolean.toString(in.nextBoolean());
		              continue;
		            } 
		            obj.BAR_CODE_UNIT = null;
		            in.nextNull();
		            continue;
		          
		          // nextInt needs a value exactly representable as an int: 2 or 2.0 pass, while
		          // 2.5 throws NumberFormatException. That exception is rethrown as
		          // JsonSyntaxException so callers see Gson's parse exception type.
		          case 153:
		            if (present) {
		              try {
		                obj.MAIN_TO_SEC_UM = in.nextInt();
		              } catch (NumberFormatException numberFormatException) {
		                throw new JsonSyntaxException(numberFormatException);
		              } 
		              continue;
		            } 
		            // Unlike the string cases, a null only consumes the token, because the int
		            // field cannot hold null.
		            in.nextNull();
		            continue;
		          
		          case 238:
		            if (present) {
		              // A boolean is kept as text, e.g. true becomes "true".
		              if (in.peek() != JsonToken.BOOLEAN) {
		                obj.BAR_CODE_EAN13 = in.nextString();
		                continue;
		              } 
		              obj.BAR_CODE_EAN13 = Boolean.toString(in.nextBoolean());
		              continue;
		            } 
		            obj.BAR_CODE_EAN13 = null;
		            in.nextNull();
		            continue;
		        } 
		        // Skipping the value of an unknown code keeps the reader on the next key.
		        in.skipValue();
		      } 
		      
		      reader.endObject();
		    }
	
}
