/*
 * Carries one entry of JsonExport's orders list: an Orders row, a list of Sales, the plati map of
 * Double values keyed by String, and the two strings codLocatie and uniqueOrderIdentifier. toJson
 * and fromJson stream it with Gson and name each member by a numeric code through FieldCodeWriter
 * and FieldCodeReader. A field only round-trips if both methods use the same code for it. Strings
 * are written with JsonWriter directly, and the other members go through Gson adapters.
 */
package ro.prinezo.android.foodtablet;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import ro.prinezo.android.foodtablet.dao.Orders;
import ro.prinezo.android.foodtablet.dao.Sales;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.AdapterLookup;
import unnamed.PlatiMapToken;
import unnamed.SalesListToken;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class JsonExportBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {
	private String codLocatie, uniqueOrderIdentifier;
	private Orders order;
	private HashMap<String, Double> plati;
	private List<Sales> sales;
	
	public String getUniqueOrderIdentifier() {
		return uniqueOrderIdentifier;
	}
	public void setUniqueOrderIdentifier(String uniqueOrderIdentifier) {
		this.uniqueOrderIdentifier = uniqueOrderIdentifier;
	}
	public String getCodLocatie() {
		return codLocatie;
	}
	public void setCodLocatie(String codLocatie) {
		this.codLocatie = codLocatie;
	}
	public Orders getOrder() {
		return order;
	}
	public void setOrder(Orders order) {
		this.order = order;
	}
	public HashMap<String, Double> getPlati() {
		return plati;
	}
	public void setPlati(HashMap<String, Double> plati) {
		this.plati = plati;
	}
	
	public List<Sales> getSales() {
		return sales;
	}
	public void setSales(List<Sales> sales) {
		this.sales = sales;
	}

	/**
	 * Writes the five members in a fixed order, nulls included. For the two strings, writer.value
	 * emits a JSON null when the String is null, so no separate null branch is needed.
	 */
	public void toJson(Gson gson, JsonWriter writer, FieldCodeWriter fieldWriter) throws IOException {
		writer.beginObject();
		// always true: a field never holds this object, so null fields are written as well
		if ((Object) this != order) {
			fieldWriter.writeNameIndex(writer, 151);
			AdapterLookup.adapterFor(gson, Orders.class, order).write(writer, order);
		}
		if ((Object) this != sales) {
			fieldWriter.writeNameIndex(writer, 487);
			AdapterLookup.adapterFor(gson, new SalesListToken(), sales).write(writer, sales);
		}
		if ((Object) this != codLocatie) {
			fieldWriter.writeNameIndex(writer, 314);
			writer.value(codLocatie);
		}
		if ((Object) this != uniqueOrderIdentifier) {
			fieldWriter.writeNameIndex(writer, 318);
			writer.value(uniqueOrderIdentifier);
		}
		if ((Object) this != plati) {
			fieldWriter.writeNameIndex(writer, 176);
			AdapterLookup.adapterFor(gson, new PlatiMapToken(), plati).write(writer, plati);
		}
		writer.endObject();
	}

	/**
	 * Only fields whose codes appear in the input are overwritten. Fields missing from the input
	 * keep their earlier values, and unknown codes are passed over with skipValue so extra members
	 * do not stop the read.
	 */
	public void fromJson(Gson gson, JsonReader reader, FieldCodeReader fieldReader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			int code = fieldReader.readNameIndex(reader);
			boolean notNull = reader.peek() != JsonToken.NULL;
			switch (code) {
				case 151:
					if (notNull) {
						order = gson.getAdapter(Orders.class).read(reader);
						break;
					}
					order = null;
					reader.nextNull();
					break;
				case 176:
					if (notNull) {
						plati = gson.getAdapter(new PlatiMapToken()).read(reader);
						break;
					}
					plati = null;
					reader.nextNull();
					break;
				case 314:
					if (notNull) {
						// A boolean token is accepted for a string field and stored as its text,
						// so true becomes "true". Any other non-null token goes to nextString,
						// which also turns a number such as 42 into "42" and throws for an object
						// or array.
						if (reader.peek() != JsonToken.BOOLEAN) {
							codLocatie = reader.nextString();
							break;
						}
						codLocatie = Boolean.toString(reader.nextBoolean());
						break;
					}
					// A JSON null clears the field, and nextNull consumes the token so that the
					// next member name can be read.
					codLocatie = null;
					reader.nextNull();
					break;
				case 318:
					if (notNull) {
						if (reader.peek() != JsonToken.BOOLEAN) {
							uniqueOrderIdentifier = reader.nextString();
							break;
						}
						uniqueOrderIdentifier = Boolean.toString(reader.nextBoolean());
						break;
					}
					uniqueOrderIdentifier = null;
					reader.nextNull();
					break;
				case 487:
					if (notNull) {
						sales = gson.getAdapter(new SalesListToken()).read(reader);
						break;
					}
					sales = null;
					reader.nextNull();
					break;
				default:
					reader.skipValue();
					break;
			}
		}
		reader.endObject();
	}
}
