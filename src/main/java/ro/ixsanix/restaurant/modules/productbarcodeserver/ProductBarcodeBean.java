/*
 * Holds one barcode lookup result and converts it to and from JSON by hand. toJson writes every
 * field under a numeric name index through FieldCodeWriter; fromJson reads indices through
 * FieldCodeReader and dispatches on them, so each index used when writing must have the same case
 * when reading, or that value is skipped. Price, quantity and stock time go through Gson type
 * adapters, the string fields straight through JsonReader and JsonWriter.
 */
package ro.ixsanix.restaurant.modules.productbarcodeserver;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class ProductBarcodeBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {
	private String barcode;
	private String numeProdus;
	private String language;
	private String categorie;
	private String sectie;
	private String numeSectie;
	private String numeCasa;
	private String unitateMasura;
	/**
	 * Null when the DAO runs in reference-only mode; -1.0 when the product has no linked stock.
	 */
	private Double pret;
	private Double cantitateInMagazie;
	private String magazie;
	/**
	 * Stock id as text, for example "-1" from the DAO when no stock is linked; null in
	 * reference-only mode.
	 */
	private String idStock;
	/**
	 * Written and read through the Gson Timestamp adapter, so its text form follows the date
	 * format configured on the Gson passed in.
	 */
	private Timestamp stockTime;
	
	public Timestamp getStockTime() {
		return stockTime;
	}

	public void setStockTime(Timestamp stockTime) {
		this.stockTime = stockTime;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getNumeProdus() {
		return numeProdus;
	}

	public void setNumeProdus(String numeProdus) {
		this.numeProdus = numeProdus;
	}

	public String getCategorie() {
		return categorie;
	}

	public void setCategorie(String categorie) {
		this.categorie = categorie;
	}

	public String getSectie() {
		return sectie;
	}

	public void setSectie(String sectie) {
		this.sectie = sectie;
	}

	public String getNumeCasa() {
		return numeCasa;
	}

	public void setNumeCasa(String numeCasa) {
		this.numeCasa = numeCasa;
	}

	public String getNumeSectie() {
		return numeSectie;
	}

	public void setNumeSectie(String numeSectie) {
		this.numeSectie = numeSectie;
	}

	public String getUnitateMasura() {
		return unitateMasura;
	}

	public void setUnitateMasura(String unitateMasura) {
		this.unitateMasura = unitateMasura;
	}

	public Double getPret() {
		return pret;
	}

	public void setPret(Double pret) {
		this.pret = pret;
	}

	public Double getCantitateInMagazie() {
		return cantitateInMagazie;
	}

	public void setCantitateInMagazie(Double cantitateInMagazie) {
		this.cantitateInMagazie = cantitateInMagazie;
	}

	public String getMagazie() {
		return magazie;
	}

	public void setMagazie(String magazie) {
		this.magazie = magazie;
	}
	
	public String getIdStock() {
		return idStock;
	}

	public void setIdStock(String idStock) {
		this.idStock = idStock;
	}

	/**
	 * Emits a single JSON object; the caller supplies the Gson whose adapters format the numeric
	 * and timestamp fields, and the FieldCodeWriter through which each field's name index is
	 * written.
	 */
	public void toJson(Gson gson, JsonWriter out, FieldCodeWriter fieldWriter) throws IOException {
		out.beginObject();
		// every field is written, null values included
		fieldWriter.writeNameIndex(out, 89);
		out.value(barcode);
		fieldWriter.writeNameIndex(out, 167);
		out.value(numeProdus);
		fieldWriter.writeNameIndex(out, 72);
		out.value(language);
		fieldWriter.writeNameIndex(out, 46);
		out.value(categorie);
		fieldWriter.writeNameIndex(out, 460);
		out.value(sectie);
		fieldWriter.writeNameIndex(out, 397);
		out.value(numeSectie);
		fieldWriter.writeNameIndex(out, 370);
		out.value(numeCasa);
		fieldWriter.writeNameIndex(out, 118);
		out.value(unitateMasura);
		fieldWriter.writeNameIndex(out, 268);
		// The adapter is looked up on each write from the declared type and the current value, and
		// it receives null values as well.
		AdapterLookup.adapterFor(gson, Double.class, pret).write(out, pret);
		fieldWriter.writeNameIndex(out, 260);
		AdapterLookup.adapterFor(gson, Double.class, cantitateInMagazie).write(out, cantitateInMagazie);
		fieldWriter.writeNameIndex(out, 486);
		out.value(magazie);
		fieldWriter.writeNameIndex(out, 459);
		out.value(idStock);
		fieldWriter.writeNameIndex(out, 82);
		AdapterLookup.adapterFor(gson, Timestamp.class, this.stockTime).write(out, this.stockTime);
		out.endObject();
	}
	/**
	 * Fills this bean in place: only fields whose index appears are assigned, so a field missing
	 * from the input keeps the value it had before the call. Input order does not matter, and a
	 * repeated index overwrites the earlier value.
	 */
	public void fromJson(Gson gson, JsonReader in, FieldCodeReader fieldReader) throws IOException { 
		in.beginObject();
		while (in.hasNext()) {
			int fieldCode = fieldReader.readNameIndex(in);
			// Null is detected before dispatch so each case can consume the token with nextNull
			// and store null instead of handing it to a string or adapter reader.
			boolean hasValue = in.peek() != JsonToken.NULL;
			switch (fieldCode) {
				case 89: if (hasValue) {
					JsonToken peek = in.peek();
					// String fields tolerate non-string tokens: a boolean becomes "true" or
					// "false", and nextString returns a number as its text, so a barcode sent as
					// 5941234 is stored as "5941234".
					if ( peek != JsonToken.BOOLEAN ) {
						barcode = in.nextString();
					} else {
						barcode = Boolean.toString(in.nextBoolean());
					}
				} else {
					barcode = null;
					in.nextNull();
				}
				break;
				case 167: if (hasValue) {
					JsonToken peek = in.peek();
					if ( peek != JsonToken.BOOLEAN ) {
						numeProdus = in.nextString();
					} else {
						numeProdus = Boolean.toString(in.nextBoolean());
					}
				} else {
					numeProdus = null;
					in.nextNull();
				}
				break;
				case 72: if (hasValue) {
					JsonToken peek = in.peek();
					if ( peek != JsonToken.BOOLEAN ) {
						language = in.nextString();
					} else {
						language = Boolean.toString(in.nextBoolean());
					}
				} else {
					language = null;
					in.nextNull();
				}
				break;
				case 46: if (hasValue) {
					JsonToken peek = in.peek();
					if ( peek != JsonToken.BOOLEAN ) {
						categorie = in.nextString();
					} else {
						categorie = Boolean.toString(in.nextBoolean());
					}
				} else {
					categorie = null;
					in.nextNull();
				}
				break;
				case 460: if (hasValue) {
					JsonToken peek = in.peek();
					if ( peek != JsonToken.BOOLEAN ) {
						sectie = in.nextString();
					} else {
						sectie = Boolean.toString(in.nextBoolean());
					}
				} else {
					sectie = null;
					in.nextNull();
				}
				break;
				case 397: if (hasValue) {
					JsonToken peek = in.peek();
					if ( peek != JsonToken.BOOLEAN ) {
						numeSectie = in.nextString();
					} else {
						numeSectie = Boolean.toString(in.nextBoolean());
					}
				} else {
					numeSectie = null;
					in.nextNull();
				}
				break;
				case 370: if (hasValue) {
					JsonToken peek = in.peek();
					if ( peek != JsonToken.BOOLEAN ) {
						numeCasa = in.nextString();
					} else {
						numeCasa = Boolean.toString(in.nextBoolean());
					}
				} else {
					numeCasa = null;
					in.nextNull();
				}
				break;
				case 118: if (hasValue) {
					JsonToken peek = in.peek();
					if ( peek != JsonToken.BOOLEAN ) {
						unitateMasura = in.nextString();
					} else {
						unitateMasura = Boolean.toString(in.nextBoolean());
					}
				} else {
					unitateMasura = null;
					in.nextNull();
				}
				break;
				case 268: if (hasValue) {
					// Read with the Gson adapter rather than nextDouble, so parsing follows
					// whatever Double adapter the supplied Gson holds.
					pret = gson.getAdapter(Double.class).read(in);
				} else {
					pret = null;
					in.nextNull();
				}
				break;
				case 260: if (hasValue) {
					cantitateInMagazie = gson.getAdapter(Double.class).read(in);
				} else {
					cantitateInMagazie = null;
					in.nextNull();
				}
				break;
				case 486: if (hasValue) {
					JsonToken peek = in.peek();
					if ( peek != JsonToken.BOOLEAN ) {
						magazie = in.nextString();
					} else {
						magazie = Boolean.toString(in.nextBoolean());
					}
				} else {
					magazie = null;
					in.nextNull();
				}
				break;
				case 459: if (hasValue) {
					JsonToken peek = in.peek();
					if ( peek != JsonToken.BOOLEAN ) {
						idStock = in.nextString();
					} else {
						idStock = Boolean.toString(in.nextBoolean());
					}
				} else {
					idStock = null;
					in.nextNull();
				}
				break;
				case 82: if (hasValue) {
					// Parsing uses the Gson Timestamp adapter, so the text must match the date
					// format that Gson was built with, or the adapter throws.
					stockTime = gson.getAdapter(Timestamp.class).read(in);
				} else {
					stockTime = null;
					in.nextNull();
				}
				break;
				// Unknown indices are skipped with skipValue, which also consumes nested objects
				// or arrays, so input carrying extra fields is still read.
				default:
					in.skipValue();
			}
		}
		in.endObject();
	}
}
