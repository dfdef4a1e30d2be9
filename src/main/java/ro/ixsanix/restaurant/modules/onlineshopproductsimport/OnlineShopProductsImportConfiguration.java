/*
 * Holds the settings for importing online-shop products and reads and writes them as a JSON object
 * in which each field is keyed by a numeric code instead of its name. toJson writes every field in
 * a fixed order, each preceded by its code through the supplied FieldCodeWriter. fromJson reads
 * codes back through FieldCodeReader in any order and dispatches on them, so the two methods must
 * pair each field with the same code. Fields absent from the input keep whatever value the
 * instance already holds, starting from the initializers below.
 */
package ro.ixsanix.restaurant.modules.onlineshopproductsimport;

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

/**
 * Implements Serializable, so this field set also shapes Java serialization; the Gson methods read
 * and write the fields directly, not through the getters and setters.
 */
public class OnlineShopProductsImportConfiguration implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	public int roundDecimals = 2;

	public String importUrl = "";
	public String dateFormat = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * Package-private, yet still written and read under code 262, as delayedStartMillis is under
	 * code 199.
	 */
	long millisBetweenRequests = 90000; // 1.5 min
	
	public boolean addCategoryAutomatically = true;
	public boolean addSectieAutomatically = true;
	public boolean addProductAutomatically = true;
	
	public String fallbackGrandparentCategory = "sectie_import";
	public String fallbackParentCategory = "categ_import";
	public ProductTypeIndication fallbackTypeIndication = ProductTypeIndication.MARFA;
	
	int delayedStartMillis = 5000;
	
	/**
	 * Like the other String fields, this can become null when fromJson reads a JSON null for its
	 * code.
	 */
	public String productImportLastImportedReferenceKEY = "productImportLastImportedReference";
	
	public int getRoundDecimals() {
		return roundDecimals;
	}

	public void setRoundDecimals(int roundDecimals) {
		this.roundDecimals = roundDecimals;
	}

	public String getImportUrl() {
		return importUrl;
	}

	public void setImportUrl(String importUrl) {
		this.importUrl = importUrl;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public long getMillisBetweenRequests() {
		return millisBetweenRequests;
	}

	public void setMillisBetweenRequests(long millisBetweenRequests) {
		this.millisBetweenRequests = millisBetweenRequests;
	}

	public boolean isAddCategoryAutomatically() {
		return addCategoryAutomatically;
	}

	public void setAddCategoryAutomatically(boolean addCategoryAutomatically) {
		this.addCategoryAutomatically = addCategoryAutomatically;
	}

	public boolean isAddSectieAutomatically() {
		return addSectieAutomatically;
	}

	public void setAddSectieAutomatically(boolean addSectieAutomatically) {
		this.addSectieAutomatically = addSectieAutomatically;
	}

	public boolean isAddProductAutomatically() {
		return addProductAutomatically;
	}

	public void setAddProductAutomatically(boolean addProductAutomatically) {
		this.addProductAutomatically = addProductAutomatically;
	}

	public String getFallbackGrandparentCategory() {
		return fallbackGrandparentCategory;
	}

	public void setFallbackGrandparentCategory(String fallbackGrandparentCategory) {
		this.fallbackGrandparentCategory = fallbackGrandparentCategory;
	}

	public String getFallbackParentCategory() {
		return fallbackParentCategory;
	}

	public void setFallbackParentCategory(String fallbackParentCategory) {
		this.fallbackParentCategory = fallbackParentCategory;
	}

	public ProductTypeIndication getFallbackTypeIndication() {
		return fallbackTypeIndication;
	}

	public void setFallbackTypeIndication(ProductTypeIndication fallbackTypeIndication) {
		this.fallbackTypeIndication = fallbackTypeIndication;
	}

	public int getDelayedStartMillis() {
		return delayedStartMillis;
	}

	public void setDelayedStartMillis(int delayedStartMillis) {
		this.delayedStartMillis = delayedStartMillis;
	}

	public String getProductImportLastImportedReferenceKEY() {
		return productImportLastImportedReferenceKEY;
	}

	public void setProductImportLastImportedReferenceKEY(String productImportLastImportedReferenceKEY) {
		this.productImportLastImportedReferenceKEY = productImportLastImportedReferenceKEY;
	}

	/**
	 * Writes one JSON object: int and boolean fields go out as plain values, the long and the enum
	 * go through the adapter AdapterLookup picks for the Gson instance, and String fields go
	 * through JsonWriter.value, which emits a JSON null for a null field. The write order does not
	 * matter to fromJson, but each code must match the case there that assigns the same field.
	 */
	public void toJson(Gson gson, JsonWriter writer, FieldCodeWriter codeWriter) throws IOException {
		writer.beginObject();
		FieldCodeWriter fieldWriter = codeWriter;
		JsonWriter out = writer;
		Gson gsonInstance = gson;
		OnlineShopProductsImportConfiguration config = this;
		// Code 308 pairs with roundDecimals; case 308 in fromJson reads it back with nextInt.
		fieldWriter.writeNameIndex(out, 308);
		out.value(Integer.valueOf(config.roundDecimals));
		// the identity tests below never hold, so each field is written even when null
		if ((Object) config != config.importUrl) {
			fieldWriter.writeNameIndex(out, 12);
			out.value(config.importUrl);
		}
		if ((Object) config != config.dateFormat) {
			fieldWriter.writeNameIndex(out, 2);
			out.value(config.dateFormat);
		}
		fieldWriter.writeNameIndex(out, 262);
		// The long goes through an adapter here and through Gson's Long adapter in fromJson, not
		// through raw JsonWriter and JsonReader number calls.
		AdapterLookup.adapterFor(gsonInstance, Long.TYPE, config.millisBetweenRequests).write(out, config.millisBetweenRequests);
		fieldWriter.writeNameIndex(out, 249);
		out.value(config.addCategoryAutomatically);
		fieldWriter.writeNameIndex(out, 115);
		out.value(config.addSectieAutomatically);
		fieldWriter.writeNameIndex(out, 197);
		out.value(config.addProductAutomatically);
		if ((Object) config != config.fallbackGrandparentCategory) {
			fieldWriter.writeNameIndex(out, 11);
			out.value(config.fallbackGrandparentCategory);
		}
		if ((Object) config != config.fallbackParentCategory) {
			fieldWriter.writeNameIndex(out, 26);
			out.value(config.fallbackParentCategory);
		}
		if ((Object) config != config.fallbackTypeIndication) {
			fieldWriter.writeNameIndex(out, 282);
			// The enum's JSON form depends on the adapter chosen here, and fromJson reads it with
			// gson.getAdapter(ProductTypeIndication.class), so the two must produce and accept the
			// same form.
			AdapterLookup.adapterFor(gsonInstance, ProductTypeIndication.class, config.fallbackTypeIndication).write(out, config.fallbackTypeIndication);
		}
		fieldWriter.writeNameIndex(out, 199);
		out.value(Integer.valueOf(config.delayedStartMillis));
		if ((Object) config != config.productImportLastImportedReferenceKEY) {
			fieldWriter.writeNameIndex(out, 466);
			out.value(config.productImportLastImportedReferenceKEY);
		}
		writer.endObject();
	}
	
	/**
	 * Reads one JSON object into this instance and overwrites only the fields whose codes appear.
	 * notNull is taken from peek after each code is read, and every null branch consumes the token
	 * with nextNull, which keeps the reader aligned on the next name.
	 */
	public void fromJson(Gson gson, JsonReader reader, FieldCodeReader codeReader) throws IOException {
		reader.beginObject();

		while (reader.hasNext()) {
			int fieldCode = codeReader.readNameIndex(reader);
			JsonReader in = reader;
			Gson gsonInstance = gson;
			OnlineShopProductsImportConfiguration config = this;
			boolean notNull = reader.peek() != JsonToken.NULL;
			switch (fieldCode) {
			    // String fields accept a JSON boolean by storing its text, so true becomes "true".
			    // Other non-null tokens go through nextString, which also returns numbers as their
			    // text. A JSON null sets the field to null instead of keeping its default.
			    case 2:
				    if (notNull) {
					    if (reader.peek() != JsonToken.BOOLEAN) {
						    config.dateFormat = in.nextString();
					    } else {
						    config.dateFormat = Boolean.toString(in.nextBoolean());
					    }
				    } else {
					    config.dateFormat = null;
					    in.nextNull();
				    }
				    break;
			    case 11:
				    if (notNull) {
					    if (reader.peek() != JsonToken.BOOLEAN) {
						    config.fallbackGrandparentCategory = in.nextString();
					    } else {
						    config.fallbackGrandparentCategory = Boolean.toString(in.nextBoolean());
					    }
				    } else {
					    config.fallbackGrandparentCategory = null;
					    in.nextNull();
				    }
				    break;
			    case 12:
				    if (notNull) {
					    if (reader.peek() != JsonToken.BOOLEAN) {
						    config.importUrl = in.nextString();
					    } else {
						    config.importUrl = Boolean.toString(in.nextBoolean());
					    }
				    } else {
					    config.importUrl = null;
					    in.nextNull();
				    }
				    break;
			    case 26:
				    if (notNull) {
					    if (reader.peek() != JsonToken.BOOLEAN) {
						    config.fallbackParentCategory = in.nextString();
					    } else {
						    config.fallbackParentCategory = Boolean.toString(in.nextBoolean());
					    }
				    } else {
					    config.fallbackParentCategory = null;
					    in.nextNull();
				    }
				    break;
			    // Boolean fields ignore a JSON null and keep their current value, because a
			    // primitive cannot hold null; the adapter's Boolean result is unboxed only after
			    // the null check.
			    case 115:
				    if (notNull) {
					    config.addSectieAutomatically = gsonInstance.getAdapter(Boolean.class).read(in);
				    } else {
					    in.nextNull();
				    }
				    break;
			    case 197:
				    if (notNull) {
					    config.addProductAutomatically = gsonInstance.getAdapter(Boolean.class).read(in);
				    } else {
					    in.nextNull();
				    }
				    break;
			    // nextInt throws NumberFormatException for values such as 5000.5 or a non-numeric
			    // string, and this is rethrown as JsonSyntaxException so callers see Gson's usual
			    // parse error. A JSON null keeps the current value.
			    case 199:
				    if (notNull) {
					    try {
						    config.delayedStartMillis = in.nextInt();
					    } catch (NumberFormatException e) {
						    throw new JsonSyntaxException(e);
					    }
				    } else {
					    in.nextNull();
				    }
				    break;
			    case 249:
				    if (notNull) {
					    config.addCategoryAutomatically = gsonInstance.getAdapter(Boolean.class).read(in);
				    } else {
					    in.nextNull();
				    }
				    break;
			    // The Long adapter's result is unboxed into the primitive; a null token is
			    // consumed and leaves the current value in place.
			    case 262:
				    if (notNull) {
					    config.millisBetweenRequests = gsonInstance.getAdapter(Long.class).read(in);
				    } else {
					    in.nextNull();
				    }
				    break;
			    // Unlike the primitive fields, the enum is set to null on a JSON null, so code
			    // reading fallbackTypeIndication after an import must allow for null.
			    case 282:
				    if (notNull) {
					    config.fallbackTypeIndication = gsonInstance.getAdapter(ProductTypeIndication.class).read(in);
				    } else {
					    config.fallbackTypeIndication = null;
					    in.nextNull();
				    }
				    break;
			    // Handled the same way as case 199: for example, 3 sets roundDecimals to 3, while
			    // 2.5 raises JsonSyntaxException.
			    case 308:
				    if (notNull) {
					    try {
						    config.roundDecimals = in.nextInt();
					    } catch (NumberFormatException e) {
						    throw new JsonSyntaxException(e);
					    }
				    } else {
					    in.nextNull();
				    }
				    break;
			    case 466:
				    if (notNull) {
					    if (reader.peek() != JsonToken.BOOLEAN) {
						    config.productImportLastImportedReferenceKEY = in.nextString();
					    } else {
						    config.productImportLastImportedReferenceKEY = Boolean.toString(in.nextBoolean());
					    }
				    } else {
					    config.productImportLastImportedReferenceKEY = null;
					    in.nextNull();
				    }
				    break;
			    // Values under unknown codes are skipped whole, so extra fields in the input are
			    // ignored instead of failing the parse.
			    default:
				    in.skipValue();
			}
		}

		// Reached only once hasNext is false; it consumes the closing brace so the caller's reader
		// continues after this object.
		reader.endObject();
	}
}
