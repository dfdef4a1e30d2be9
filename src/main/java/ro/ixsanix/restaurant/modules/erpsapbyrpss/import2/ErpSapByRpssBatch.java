/*
 * Holds one import batch, made of a location string plus lists of products, units, categories and
 * product types, and converts it to and from JSON with Gson's streaming API. Property names are
 * handled as numeric codes through FieldCodeWriter and FieldCodeReader, not as literal text.
 * toJson and fromJson must therefore use the same code for each field: 7 for LOC_DEPOZITARE, 514
 * products, 111 units, 90 categories and 505 product types. Lists are delegated to adapters
 * obtained for their list type tokens.
 */
package ro.ixsanix.restaurant.modules.erpsapbyrpss.import2;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.ProductListType;
import unnamed.CategoryListType;
import unnamed.UnitListType;
import unnamed.ProductTypeListType;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class ErpSapByRpssBatch
	implements Serializable, ProguardKeepMethods, ProguardKeepNames
{
	/**
	 * Kept when the JSON carries no code 7; a JSON null for that code replaces it with null.
	 */
	private String LOC_DEPOZITARE = "1650";

	private List<ErpSapByRpssProduct> PRODUCTS;

	private List<ErpSapByRpssUnit> PRODUCT_UNITS;

	private List<ErpSapByRpssCategory> PRODUCT_CATS;

	private List<ErpSapByRpssProductType> PROUDUCT_TYPES;

	public String getLOC_DEPOZITARE()
	{
		return LOC_DEPOZITARE;
	}

	public void setLOC_DEPOZITARE(String lOC_DEPOZITARE)
	{
		LOC_DEPOZITARE = lOC_DEPOZITARE;
	}

	public List<ErpSapByRpssProduct> getPRODUCTS()
	{
		return PRODUCTS;
	}

	public void setPRODUCTS(List<ErpSapByRpssProduct> pRODUCTS)
	{
		PRODUCTS = pRODUCTS;
	}

	public List<ErpSapByRpssUnit> getPRODUCT_UNITS()
	{
		return PRODUCT_UNITS;
	}

	public void setPRODUCT_UNITS(List<ErpSapByRpssUnit> pRODUCT_UNITS)
	{
		PRODUCT_UNITS = pRODUCT_UNITS;
	}

	public List<ErpSapByRpssCategory> getPRODUCT_CATS()
	{
		return PRODUCT_CATS;
	}

	public void setPRODUCT_CATS(List<ErpSapByRpssCategory> pRODUCT_CATS)
	{
		PRODUCT_CATS = pRODUCT_CATS;
	}

	public List<ErpSapByRpssProductType> getPROUDUCT_TYPES()
	{
		return PROUDUCT_TYPES;
	}

	public void setPROUDUCT_TYPES(List<ErpSapByRpssProductType> pROUDUCT_TYPES)
	{
		PROUDUCT_TYPES = pROUDUCT_TYPES;
	}
	
	public void toJson(Gson gson, JsonWriter writer, FieldCodeWriter fieldWriter) throws IOException {
	    writer.beginObject();
	    FieldCodeWriter names = fieldWriter;
	    JsonWriter out = writer;
	    Gson context = gson;
	    ErpSapByRpssBatch obj = this;
	    
	    // reference checks against this object: always true, so every field is written
	    if ((Object) obj != obj.LOC_DEPOZITARE) {
	        names.writeNameIndex(out, 7);
	        out.value(obj.LOC_DEPOZITARE);
	    } 
	    
	    if (obj != obj.PRODUCTS) {
	        names.writeNameIndex(out, 514);
	        // The list goes through the adapter that AdapterLookup returns for the ProductListType
	        // token and the current value. fromJson reads with the same token through
	        // context.getAdapter, so both directions must keep matching type tokens.
	        AdapterLookup.adapterFor(context, new ProductListType(), obj.PRODUCTS).write(out, obj.PRODUCTS);
	    } 
	    
	    if (obj != obj.PRODUCT_UNITS) {
	        names.writeNameIndex(out, 111);
	        AdapterLookup.adapterFor(context, new UnitListType(), obj.PRODUCT_UNITS).write(out, obj.PRODUCT_UNITS);
	    } 
	    
	    if (obj != obj.PRODUCT_CATS) {
	        names.writeNameIndex(out, 90);
	        AdapterLookup.adapterFor(context, new CategoryListType(), obj.PRODUCT_CATS).write(out, obj.PRODUCT_CATS);
	    } 
	    
	    if (obj != obj.PROUDUCT_TYPES) {
	        names.writeNameIndex(out, 505);
	        AdapterLookup.adapterFor(context, new ProductTypeListType(), obj.PROUDUCT_TYPES).write(out, obj.PROUDUCT_TYPES);
	    } 
	    
	    writer.endObject();
	}
	public void fromJson(Gson gson, JsonReader reader, FieldCodeReader fieldReader) throws IOException {
	    // Keys may arrive in any order; each is turned into its code and dispatched, so a field
	    // absent from the JSON keeps its current value.
	    reader.beginObject();
	    
	    while (reader.hasNext()) {
	        int code = fieldReader.readNameIndex(reader);
	        JsonReader in = reader;
	        Gson context = gson;
	        ErpSapByRpssBatch obj = this;
	        
	        // Peeked after the key is consumed, so each case can tell a JSON null, which must be
	        // consumed with nextNull, from a real value.
	        boolean present = in.peek() != JsonToken.NULL;
	        switch (code) {
	            case 514:
	                if (present) {
	                    obj.PRODUCTS = context.getAdapter(new ProductListType()).read(in);
	                    continue;
	                } 
	                // A JSON null clears the list instead of keeping the previous one.
	                obj.PRODUCTS = null;
	                in.nextNull();
	                continue;
	            
	            case 111:
	                if (present) {
	                    obj.PRODUCT_UNITS = context.getAdapter(new UnitListType()).read(in);
	                    continue;
	                } 
	                obj.PRODUCT_UNITS = null;
	                in.nextNull();
	                continue;
	            
	            case 90:
	                if (present) {
	                    obj.PRODUCT_CATS = context.getAdapter(new CategoryListType()).read(in);
	                    continue;
	                } 
	                obj.PRODUCT_CATS = null;
	                in.nextNull();
	                continue;
	            
	            case 505:
	                if (present) {
	                    obj.PROUDUCT_TYPES = context.getAdapter(new ProductTypeListType()).read(in);
	                    continue;
	                } 
	                obj.PROUDUCT_TYPES = null;
	                in.nextNull();
	                continue;
	            
	            case 7:
	                if (present) {
	                    // A boolean is accepted and stored as its text, so true becomes "true";
	                    // strings and numbers are read with nextString.
	                    if (in.peek() != JsonToken.BOOLEAN) {
	                        obj.LOC_DEPOZITARE = in.nextString();
	                        continue;
	                    } 
	                    obj.LOC_DEPOZITARE = Boolean.toString(in.nextBoolean());
	                    continue;
	                } 
	                obj.LOC_DEPOZITARE = null;
	                in.nextNull();
	                continue;
	        } 
	        // Reached only for codes no case handles; skipping the value keeps the reader aligned
	        // on the next key instead of failing.
	        in.skipValue();
	    } 
	    
	    reader.endObject();
	}
}
