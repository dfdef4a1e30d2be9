/*
 * Maps one order line item, with its order id, name, instructions, product code, quantity, prices,
 * VAT percent and invoice list, to and from a compact JSON object. The object's keys are numeric
 * field codes rather than field names. toJson writes every field under its code through the
 * supplied FieldCodeWriter, and fromJson reads codes back through a FieldCodeReader and assigns
 * the matching field. The two methods must use the same code for each field, or values will land
 * in the wrong field or be skipped.
 */
package ro.ixsanix.restaurant.modules.livrariordersimport;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.StringListTypeToken;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

/**
 * Instances are mutable holders; the only logic is the field-code JSON mapping, so any field added
 * or renamed must be handled in both toJson and fromJson.
 */
public class Item implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	// the id
	private Integer id;
	
	// the order id
	private int order_id;
	
	/**
	 * Being volatile, a value set through setIdPlatou is seen by other threads that read it; the
	 * other fields carry no such guarantee.
	 */
	private volatile Integer idPlatou;

	// the name
	private String name;

	// the instructions
	private String instructions;

	// the product code
	private String product_code;

	// number of items
	private double quantity;

	// price of the item 
	private Double price;

	// the original price
	private Double original_price;

	// the percentage of VAT applied to this product
	private Integer vatPercent;

	// the invoices this item appears on
	private List<String> invoicedOn = new ArrayList<String>();

	// default constructor
	public Item() {

	}

	// getters and setters
	/**
	 * @return the instructions
	 */
	public String getInstructions() {
		return instructions;
	}

	/**
	 * @param instructions
	 *            the instructions to set
	 */
	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the quantity
	 */
	public double getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity
	 *            the quantity to set
	 */
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	/**
	 * @return the product_code
	 */
	public String getProduct_code() {
		return product_code;
	}

	/**
	 * @param product_code
	 *            the product_code to set
	 */
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	/**
	 * @return the price
	 */
	public Double getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(Double price) {
		this.price = price;
	}

	/**
	 * @return the idPlatou
	 */
	public Integer getIdPlatou() {
		return idPlatou;
	}

	/**
	 * @param idPlatou the idPlatou to set
	 */
	public void setIdPlatou(Integer idPlatou) {
		this.idPlatou = idPlatou;
	}

	/**
	 * @return the original_price
	 */
	public Double getOriginal_price() {
		return original_price;
	}

	/**
	 * @param original_price
	 *            the original_price to set
	 */
	public void setOriginal_price(Double original_price) {
		this.original_price = original_price;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public List<String> getInvoicedOn() {
		// Returns the live list, not a copy, and there is no setter, so callers change invoice
		// entries through this list; it is null after fromJson read a JSON null for this field.
		return invoicedOn;
	}

	public Integer getVatPercent() {
		return vatPercent;
	}

	public void setVatPercent(Integer vatPercent) {
		this.vatPercent = vatPercent;
	}

	/**
	 * @return the order_id
	 */
	public int getOrder_id() {
		// A primitive, so it defaults to 0 and can never be null, unlike id.
		return order_id;
	}

	/**
	 * @param order_id the order_id to set
	 */
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	// writes each field under its numeric field code
	public void toJson(final Gson gson, final JsonWriter out,
			final FieldCodeWriter fieldCodeWriter) throws IOException {
		out.beginObject();
		if ((Object) this != id) {
			fieldCodeWriter.writeNameIndex(out, 148);
			AdapterLookup.adapterFor(gson, Integer.class, id).write(out, id);
		}
		// order_id is a primitive and is written with no condition.
		fieldCodeWriter.writeNameIndex(out, 299);
		out.value(order_id);
		if ((Object) this != idPlatou) {
			fieldCodeWriter.writeNameIndex(out, 242);
			AdapterLookup.adapterFor(gson, Integer.class, idPlatou).write(out, idPlatou);
		}
		if ((Object) this != name) {
			fieldCodeWriter.writeNameIndex(out, 364);
			out.value(name);
		}
		if ((Object) this != instructions) {
			fieldCodeWriter.writeNameIndex(out, 63);
			out.value(instructions);
		}
		if ((Object) this != product_code) {
			fieldCodeWriter.writeNameIndex(out, 443);
			out.value(product_code);
		}
		fieldCodeWriter.writeNameIndex(out, 534);
		// The Double.TYPE adapter is looked up because quantity is a primitive double.
		AdapterLookup.adapterFor(gson, Double.TYPE, quantity).write(out, quantity);
		if ((Object) this != price) {
			fieldCodeWriter.writeNameIndex(out, 409);
			AdapterLookup.adapterFor(gson, Double.class, price).write(out, price);
		}
		if ((Object) this != original_price) {
			fieldCodeWriter.writeNameIndex(out, 481);
			AdapterLookup.adapterFor(gson, Double.class, original_price).write(out,
					original_price);
		}
		if ((Object) this != vatPercent) {
			fieldCodeWriter.writeNameIndex(out, 36);
			AdapterLookup.adapterFor(gson, Integer.class, vatPercent)
					.write(out, vatPercent);
		}
		if (this != invoicedOn) {
			fieldCodeWriter.writeNameIndex(out, 383);
			// The type token gives Gson a List<String> adapter instead of one for a raw list.
			AdapterLookup.adapterFor(gson, new StringListTypeToken(), invoicedOn)
					.write(out, invoicedOn);
		}
		out.endObject();
	}

	// reads the fields by their numeric field codes, skipping unknown ones
	public void fromJson(final Gson gson, final JsonReader in,
			final FieldCodeReader fieldCodeReader) throws IOException {
		in.beginObject();
		// Codes may come in any order; if a code repeats, the later value wins.
		while (in.hasNext()) {
			final int fieldCode = fieldCodeReader.readNameIndex(in);
			// Peeked once before the switch, so each case either reads the value or consumes the
			// null with nextNull; leaving either unconsumed would misalign the stream.
			final boolean notNull = in.peek() != JsonToken.NULL;
			switch (fieldCode) {
			case 299: {
				if (notNull) {
					try {
						// A value such as 3.5 cannot be read as an int, and the
						// NumberFormatException is rethrown as Gson's JsonSyntaxException.
						order_id = in.nextInt();
						break;
					} catch (NumberFormatException e) {
						throw new JsonSyntaxException(e);
					}
				}
				// A JSON null leaves order_id at its previous value, since an int cannot hold
				// null.
				in.nextNull();
				break;
			}
			case 148: {
				if (notNull) {
					id = gson.getAdapter(Integer.class).read(in);
					break;
				}
				id = null;
				in.nextNull();
				break;
			}
			case 242: {
				if (notNull) {
					idPlatou = gson.getAdapter(Integer.class).read(
							in);
					break;
				}
				idPlatou = null;
				in.nextNull();
				break;
			}
			case 364: {
				if (notNull) {
					// nextString also returns numbers as their text, but it rejects booleans, so a
					// true value becomes the string "true" here.
					if (in.peek() != JsonToken.BOOLEAN) {
						name = in.nextString();
						break;
					}
					name = Boolean.toString(in.nextBoolean());
					break;
				} else {
					name = null;
					in.nextNull();
					break;
				}
			}
			case 63: {
				if (notNull) {
					if (in.peek() != JsonToken.BOOLEAN) {
						instructions = in.nextString();
						break;
					}
					instructions = Boolean.toString(in.nextBoolean());
					break;
				} else {
					instructions = null;
					in.nextNull();
					break;
				}
			}
			case 443: {
				if (notNull) {
					if (in.peek() != JsonToken.BOOLEAN) {
						product_code = in.nextString();
						break;
					}
					product_code = Boolean.toString(in.nextBoolean());
					break;
				} else {
					product_code = null;
					in.nextNull();
					break;
				}
			}
			case 534: {
				if (notNull) {
					// Read through the boxed Double adapter and unboxed into the primitive; as
					// with order_id, a null leaves the old value.
					quantity = gson.getAdapter(Double.class).read(in);
					break;
				}
				in.nextNull();
				break;
			}
			case 409: {
				if (notNull) {
					price = gson.getAdapter(Double.class).read(in);
					break;
				}
				price = null;
				in.nextNull();
				break;
			}
			case 481: {
				if (notNull) {
					original_price = gson.getAdapter(Double.class).read(in);
					break;
				}
				original_price = null;
				in.nextNull();
				break;
			}
			case 36: {
				if (notNull) {
					vatPercent = gson.getAdapter(Integer.class).read(in);
					break;
				}
				vatPercent = null;
				in.nextNull();
				break;
			}
			case 383: {
				if (notNull) {
					// Replaces the whole list, so a list fetched earlier through getInvoicedOn no
					// longer belongs to this item.
					invoicedOn = gson.getAdapter(new StringListTypeToken())
							.read(in);
					break;
				}
				invoicedOn = null;
				in.nextNull();
				break;
			}
			default: {
				// Values under codes this class does not know are skipped, so such input still
				// parses.
				in.skipValue();
				break;
			}
			}
		}
		// Consumes the closing brace, leaving the reader just after this object for the caller.
		in.endObject();
	}
}
