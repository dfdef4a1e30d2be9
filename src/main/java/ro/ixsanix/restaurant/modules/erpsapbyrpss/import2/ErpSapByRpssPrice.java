/*
 * Holds price data as five doubles, three strings and one int, each with a default. It serializes
 * them to and from a JSON object keyed by numeric codes: 477 VALOARE_PRET, 415 NUMITOR, 69
 * NUMARATOR, 288 CURS, 135 RATA, 373 MONEDA_PRET, 410 MONEDA_RATA, 408 UM_RATA and 261
 * UNITATE_RATA. toJson writes every field in declaration order. fromJson accepts keys in any
 * order, dispatches on the code, skips unknown ones and leaves a field unchanged when its key is
 * missing. Doubles are written through AdapterLookup and read back through Gson's Double adapter.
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

import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class ErpSapByRpssPrice
	implements Serializable, ProguardKeepMethods, ProguardKeepNames
{
	/**
	 * Defaults remain when the JSON omits a key; for the numeric fields they also remain when the
	 * key holds null.
	 */
	private double VALOARE_PRET = 19.82;
	private double NUMITOR = 0.0;
	private double NUMARATOR = 0.0;
	private double CURS = 4.95599;
	private double RATA = 4.0;

	private String MONEDA_PRET = "RON";
	private String MONEDA_RATA = "EUR";
	private String UM_RATA = "BUC";

	private int UNITATE_RATA = 1;

	public double getVALOARE_PRET() { return VALOARE_PRET; }

	public void setVALOARE_PRET(double vALOARE_PRET) { VALOARE_PRET = vALOARE_PRET; }

	public double getNUMITOR() { return NUMITOR; }

	public void setNUMITOR(double nUMITOR) { NUMITOR = nUMITOR; }

	public double getNUMARATOR() { return NUMARATOR; }

	public void setNUMARATOR(double nUMARATOR) { NUMARATOR = nUMARATOR; }

	public double getCURS() { return CURS; }

	public void setCURS(double cURS) { CURS = cURS; }

	public double getRATA() { return RATA; }

	public void setRATA(double rATA) { RATA = rATA; }

	public String getMONEDA_PRET() { return MONEDA_PRET; }

	public void setMONEDA_PRET(String mONEDA_PRET) { MONEDA_PRET = mONEDA_PRET; }

	public String getMONEDA_RATA() { return MONEDA_RATA; }

	public void setMONEDA_RATA(String mONEDA_RATA) { MONEDA_RATA = mONEDA_RATA; }

	public String getUM_RATA() { return UM_RATA; }

	public void setUM_RATA(String uM_RATA) { UM_RATA = uM_RATA; }

	public int getUNITATE_RATA() { return UNITATE_RATA; }

	public void setUNITATE_RATA(int uNITATE_RATA) { UNITATE_RATA = uNITATE_RATA; }
	
	  public void toJson(Gson gson, JsonWriter writer, FieldCodeWriter fieldWriter) throws IOException {
		    writer.beginObject();
		    FieldCodeWriter names = fieldWriter;
		    JsonWriter out = writer;
		    Gson context = gson;
		    ErpSapByRpssPrice obj = this;
		    
		    names.writeNameIndex(out, 477);
		    // Each double is boxed and passed with the double.class token to AdapterLookup, whose
		    // adapter decides how the number is written.
		    AdapterLookup.adapterFor(context, double.class, obj.VALOARE_PRET).write(out, obj.VALOARE_PRET);
		    names.writeNameIndex(out, 415);
		    AdapterLookup.adapterFor(context, double.class, obj.NUMITOR).write(out, obj.NUMITOR);
		    names.writeNameIndex(out, 69);
		    AdapterLookup.adapterFor(context, double.class, obj.NUMARATOR).write(out, obj.NUMARATOR);
		    names.writeNameIndex(out, 288);
		    AdapterLookup.adapterFor(context, double.class, obj.CURS).write(out, obj.CURS);
		    names.writeNameIndex(out, 135);
		    AdapterLookup.adapterFor(context, double.class, obj.RATA).write(out, obj.RATA);
		    // reference checks against this object: always true, so every field is written
		    if ((Object) obj != obj.MONEDA_PRET) {
		      names.writeNameIndex(out, 373);
		      out.value(obj.MONEDA_PRET);
		    } 
		    
		    if ((Object) obj != obj.MONEDA_RATA) {
		      names.writeNameIndex(out, 410);
		      out.value(obj.MONEDA_RATA);
		    } 
		    
		    if ((Object) obj != obj.UM_RATA) {
		      names.writeNameIndex(out, 408);
		      out.value(obj.UM_RATA);
		    } 
		    
		    // The int is written directly as a boxed number, with no reference check.
		    names.writeNameIndex(out, 261);
		    out.value(Integer.valueOf(obj.UNITATE_RATA));
		    
		    writer.endObject();
		    }

		    public void fromJson(Gson gson, JsonReader reader, FieldCodeReader fieldReader) throws IOException {
		      reader.beginObject();
		      
		      while (reader.hasNext()) {
		        int code = fieldReader.readNameIndex(reader);
		        JsonReader in = reader;
		        Gson context = gson;
		        ErpSapByRpssPrice obj = this;
		        
		        // Peeked after the key is consumed, so it describes the value; each case uses it
		        // either to read the value or to consume a null with nextNull.
		        boolean present = in.peek() != JsonToken.NULL;
		        switch (code) {
		          case 69:
		            if (present) {
		              // Read as a boxed Double and then unboxed; the present check above keeps a
		              // JSON null from reaching doubleValue.
		              obj.NUMARATOR = context.getAdapter(Double.class).read(in).doubleValue();
		              continue;
		            } 
		            // A null for a double only consumes the token, and the field keeps its
		            // previous value or default.
		            in.nextNull();
		            continue;
		          
		          case 135:
		            if (present) {
		              obj.RATA = context.getAdapter(Double.class).read(in).doubleValue();
		              continue;
		            } 
		            in.nextNull();
		            continue;
		          
		          case 261:
		            if (present) {
		              try {
		                // nextInt needs a value exactly representable as an int: 1 or 1.0 pass,
		                // while 1.5 throws NumberFormatException, which is rethrown as
		                // JsonSyntaxException.
		                obj.UNITATE_RATA = in.nextInt();
		              } catch (NumberFormatException numberFormatException) {
		                throw new JsonSyntaxException(numberFormatException);
		              } 
		              continue;
		            } 
		            in.nextNull();
		            continue;
		          
		          case 288:
		            if (present) {
		              obj.CURS = context.getAdapter(Double.class).read(in).doubleValue();
		              continue;
		            } 
		            in.nextNull();
		            continue;
		          
		          case 373:
		            if (present) {
		              if (in.peek() != JsonToken.BOOLEAN) {
		                // Strings and numbers come through nextString; a boolean is stored as its
		                // text, e.g. false becomes "false".
		                obj.MONEDA_PRET = in.nextString();
		                continue;
		              } 
		              obj.MONEDA_PRET = Boolean.toString(in.nextBoolean());
		              continue;
		            } 
		            // Unlike the numeric fields, string fields are set to null by a JSON null.
		            obj.MONEDA_PRET = null;
		            in.nextNull();
		            continue;
		          
		          case 408:
		            if (present) {
		              if (in.peek() != JsonToken.BOOLEAN) {
		                obj.UM_RATA = in.nextString();
		                continue;
		              } 
		              obj.UM_RATA = Boolean.toString(in.nextBoolean());
		              continue;
		            } 
		            obj.UM_RATA = null;
		            in.nextNull();
		            continue;
		          
		          case 410:
		            if (present) {
		              if (in.peek() != JsonToken.BOOLEAN) {
		                obj.MONEDA_RATA = in.nextString();
		                continue;
		              } 
		              obj.MONEDA_RATA = Boolean.toString(in.nextBoolean());
		              continue;
		            } 
		            obj.MONEDA_RATA = null;
		            in.nextNull();
		            continue;
		          
		          case 415:
		            if (present) {
		              obj.NUMITOR = context.getAdapter(Double.class).read(in).doubleValue();
		              continue;
		            } 
		            in.nextNull();
		            continue;
		          
		          case 477:
		            if (present) {
		              obj.VALOARE_PRET = context.getAdapter(Double.class).read(in).doubleValue();
		              continue;
		            } 
		            in.nextNull();
		            continue;
		        } 
		        // Reached for any code not listed above; skipping its value keeps the loop on the
		        // next key.
		        in.skipValue();
		      } 
		      
		      reader.endObject();
		    }

	
}
