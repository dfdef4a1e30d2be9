/*
 * Holds one export batch (the dates dataExport, firstOrder and lastOrder, plus a list of
 * JsonExportBean entries) and streams it to and from JSON with Gson. toJson writes each member
 * under a numeric code through FieldCodeWriter. fromJson reads codes back through FieldCodeReader
 * and switches on them, so a field only round-trips when both methods use the same code for it.
 * The dates and the list are written through Gson adapters rather than direct JsonWriter calls.
 */
package ro.prinezo.android.foodtablet;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.AdapterLookup;
import unnamed.JsonExportBeanListToken;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class JsonExport implements Serializable, ProguardKeepMethods, ProguardKeepNames {
	private Date dataExport, firstOrder, lastOrder;
	private List<JsonExportBean> orders;
	
	public Date getDataExport() {
		return dataExport;
	}
	public void setDataExport(Date dataExport) {
		this.dataExport = dataExport;
	}
	public Date getFirstOrder() {
		return firstOrder;
	}
	public void setFirstOrder(Date firstOrder) {
		this.firstOrder = firstOrder;
	}
	public Date getLastOrder() {
		return lastOrder;
	}
	public void setLastOrder(Date lastOrder) {
		this.lastOrder = lastOrder;
	}
	public List<JsonExportBean> getOrders() {
		return orders;
	}
	public void setOrders(List<JsonExportBean> orders) {
		this.orders = orders;
	}

	/**
	 * Writes all four members inside one JSON object, nulls included. The adapter for each value
	 * comes from AdapterLookup, which is given the declared type and the current value.
	 */
	public void toJson(Gson gson, JsonWriter writer, FieldCodeWriter fieldWriter) throws IOException {
		writer.beginObject();
		// always true: a field never holds this object, so null fields are written as well
		if ((Object) this != dataExport) {
			fieldWriter.writeNameIndex(writer, 490);
			AdapterLookup.adapterFor(gson, Date.class, dataExport).write(writer, dataExport);
		}
		if ((Object) this != firstOrder) {
			fieldWriter.writeNameIndex(writer, 546);
			AdapterLookup.adapterFor(gson, Date.class, firstOrder).write(writer, firstOrder);
		}
		if ((Object) this != lastOrder) {
			fieldWriter.writeNameIndex(writer, 175);
			AdapterLookup.adapterFor(gson, Date.class, lastOrder).write(writer, lastOrder);
		}
		if ((Object) this != orders) {
			fieldWriter.writeNameIndex(writer, 166);
			// The list token keeps the element type, which List.class alone would lose to erasure.
			AdapterLookup.adapterFor(gson, new JsonExportBeanListToken(), orders).write(writer, orders);
		}
		writer.endObject();
	}

	/**
	 * Only fields whose codes appear in the input are overwritten. Absent fields keep their
	 * current values, and unmatched codes are skipped.
	 */
	public void fromJson(Gson gson, JsonReader reader, FieldCodeReader fieldReader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			int code = fieldReader.readNameIndex(reader);
			// A JSON null must be consumed with nextNull before the next name can be read, so null
			// is checked before the switch.
			boolean notNull = reader.peek() != JsonToken.NULL;
			switch (code) {
				case 166:
					if (notNull) {
						orders = gson.getAdapter(new JsonExportBeanListToken()).read(reader);
						break;
					}
					orders = null;
					reader.nextNull();
					break;
				case 175:
					if (notNull) {
						lastOrder = gson.getAdapter(Date.class).read(reader);
						break;
					}
					lastOrder = null;
					reader.nextNull();
					break;
				case 490:
					if (notNull) {
						dataExport = gson.getAdapter(Date.class).read(reader);
						break;
					}
					dataExport = null;
					reader.nextNull();
					break;
				case 546:
					if (notNull) {
						firstOrder = gson.getAdapter(Date.class).read(reader);
						break;
					}
					firstOrder = null;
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
