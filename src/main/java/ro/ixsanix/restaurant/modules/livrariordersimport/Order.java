/*
 * Holds one imported order: client contact and delivery text fields, item and payment lists,
 * invoice and fiscal receipt lists, a discount and two flags. toJson and fromJson turn it to and
 * from JSON by hand through Gson's streaming writer and reader. toJson writes each field under a
 * numeric name index given to the FieldCodeWriter. fromJson reads each name back as an index
 * through the FieldCodeReader and picks the field with a switch, so each field's index must stay
 * the same in both methods. Nested lists go through their own adapter classes, and the transient
 * fields are never written or read by either method.
 */
package ro.ixsanix.restaurant.modules.livrariordersimport;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.AssociatedInvoicesAdapter;
import unnamed.FiscalReceiptInfosAdapter;
import unnamed.ItemsAdapter;
import unnamed.PaymentsAdapter;
import unnamed.TipPlataRequest;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

/**
 * Implements Serializable, so Java serialization also copies every non-transient field, lists
 * included, and needs their elements to be serializable as well.
 */
public class Order implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	// aici e id ul de livrari!
	private long id;
	private String type;
	private String client_first_name;
	private String client_email;
	private String client_phone;
	private String client_address;
	/**
	 * Dates are kept as plain strings, like every other text field here, so their format is
	 * whatever the JSON carried and nothing in this class parses them.
	 */
	private String retrieved_at;
	private String source;
	private String pickup_payment;

	private String remarks;
	private String paymentDate;
	/**
	 * Held as a string, not a boolean: a JSON true or false reaches it as the text "true" or
	 * "false" through the BOOLEAN branch in fromJson.
	 */
	private String include_tableware;
	private  String payment_details;
	private String deliveryDate;
	private String deliveryInterval;
	private String operatorEmail;
	private String  cod_fiscal;
	private String orderUUID;

	/**
	 * Has no initializer, so on a new Order it stays null when the JSON lacks the field or carries
	 * null; the same holds for payments, and callers of the getters must handle null.
	 */
	private List<Item> items;
	private List<OrderPayment> payments;
	/**
	 * The primitive flags default to false, and toJson writes them whether or not they were ever
	 * set.
	 */
	private boolean protocol;
	/**
	 * Has no getter or setter, so in this class only fromJson assigns it and only toJson reads it.
	 */
	private boolean activeOrder;

	/**
	 * Boxed so it can be null; a JSON null sets it to null, unlike the primitive fields, which
	 * keep their value.
	 */
	private Double global_discount;
	/**
	 * Only a getter exists; fromJson is the only place in this class that assigns it.
	 */
	private String revenueCode;
	/**
	 * Starts as an empty list, so JSON without this field leaves it empty, while an explicit JSON
	 * null replaces it with null; fiscalReceiptInfos follows the same rule.
	 */
	private List<FacturaByOrder> associatedInvoices = new ArrayList<FacturaByOrder>();

	private List<FiscalReceiptInfo> fiscalReceiptInfos = new ArrayList<FiscalReceiptInfo>();

	//aici e local restaurant (niciodata serializat).
	private transient String origin;
	/**
	 * Transient like origin: Java serialization skips it and toJson and fromJson never touch it,
	 * so it comes back null after either round trip.
	 */
	private transient Date dateadded;

	/**
	 * Also transient and outside the JSON methods; this field and the ERROR string below are
	 * assigned only through their setters.
	 */
	private transient TipPlataRequest tipPlataRequestedByPaymentDetails;
	private transient String tipPlataRequestedByPaymentDetailsERROR;

	/**
	 * Leaves every field at its default apart from the two initialized lists; fromJson is then
	 * called on such an instance to fill it.
	 */
	public Order() {
		super();
	}

	public String getClient_address() {
		return client_address;
	}

	public void setClient_address(String client_address) {
		this.client_address = client_address;
	}

	public String getClient_email() {
		return client_email;
	}

	public void setClient_email(String client_email) {
		this.client_email = client_email;
	}

	public String getClient_first_name() {
		return client_first_name;
	}

	public void setClient_first_name(String client_first_name) {
		this.client_first_name = client_first_name;
	}

	public String getClient_phone() {
		return client_phone;
	}

	public void setClient_phone(String client_phone) {
		this.client_phone = client_phone;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public String getPickup_payment() {
		return pickup_payment;
	}

	public void setPickup_payment(String pickup_payment) {
		this.pickup_payment = pickup_payment;
	}

	public String getRetrieved_at() {
		return retrieved_at;
	}

	public void setRetrieved_at(String retrieved_at) {
		this.retrieved_at = retrieved_at;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public Date getDateadded() {
		return dateadded;
	}

	public void setDateadded(Date dateadded) {
		this.dateadded = dateadded;
	}

	public String getInclude_tableware() {
		return include_tableware;
	}

	public void setInclude_tableware(String include_tableware) {
		this.include_tableware = include_tableware;
	}

	public String getPayment_details() {
		return payment_details;
	}

	public void setPayment_details(String payment_details) {
		this.payment_details = payment_details;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getDeliveryInterval() {
		return deliveryInterval;
	}

	public void setDeliveryInterval(String deliveryInterval) {
		this.deliveryInterval = deliveryInterval;
	}

	public TipPlataRequest getTipPlataRequestedByPaymentDetails() {
		return tipPlataRequestedByPaymentDetails;
	}

	public void setTipPlataRequestedByPaymentDetails(TipPlataRequest tipPlataRequestedByPaymentDetails) {
		this.tipPlataRequestedByPaymentDetails = tipPlataRequestedByPaymentDetails;
	}

	public String getTipPlataRequestedByPaymentDetailsERROR() {
		return tipPlataRequestedByPaymentDetailsERROR;
	}

	public void setTipPlataRequestedByPaymentDetailsERROR(String tipPlataRequestedByPaymentDetailsERROR) {
		this.tipPlataRequestedByPaymentDetailsERROR = tipPlataRequestedByPaymentDetailsERROR;
	}

	public List<OrderPayment> getPayments() {
		return payments;
	}

	public void setPayments(List<OrderPayment>  payments) {
		this.payments = payments;
	}

	public boolean isProtocol() {
		return protocol;
	}

	public void setProtocol(boolean protocol) {
		this.protocol = protocol;
	}

	public String getOperatorEmail() {
		return operatorEmail;
	}

	public void setOperatorEmail(String operatorEmail) {
		this.operatorEmail = operatorEmail;
	}

	public String getCod_fiscal() {
		return cod_fiscal;
	}

	public void setCod_fiscal(String cod_fiscal) {
		this.cod_fiscal = cod_fiscal;
	}

	public String getOrderUUID() {
		return orderUUID;
	}

	public void setOrderUUID(String orderUUID) {
		this.orderUUID = orderUUID;
	}

	public Double getGlobal_discount() {
		return global_discount;
	}

	public void setGlobal_discount(Double global_discount) {
		this.global_discount = global_discount;
	}

	/**
	 * Returns the stored list itself: the initial empty list, a list read by fromJson, or null
	 * after a JSON null.
	 */
	public List<FacturaByOrder> getAssociatedInvoices() {
		return associatedInvoices;
	}

	public void setAssociatedInvoices(List<FacturaByOrder> associatedInvoices) {
		this.associatedInvoices = associatedInvoices;
	}

	public List<FiscalReceiptInfo> getFiscalReceiptInfos() {
		return fiscalReceiptInfos;
	}

	public void setFiscalReceiptInfos(List<FiscalReceiptInfo> fiscalReceiptInfos) {
		this.fiscalReceiptInfos = fiscalReceiptInfos;
	}

	public String getRevenueCode() {
		return revenueCode;
	}

	/**
	 * Fields are written in a fixed order, but fromJson accepts them in any order, so only the
	 * index-to-field pairing must match it, not the sequence.
	 */
	public void toJson(Gson gson, JsonWriter _writer, FieldCodeWriter nameWriter)
			throws IOException {
		_writer.beginObject();

		// The id is written unconditionally, so even a fresh order carries it with its default of
		// 0.
		nameWriter.writeNameIndex(_writer, 148);
		// Code: id, Type: long, Boxing Required: true
		AdapterLookup.adapterFor(gson, long.class, id).write(_writer, id);

		if ((Object) this != type) {
			nameWriter.writeNameIndex(_writer, 405);
			_writer.value(type);
		}

		if ((Object) this != client_first_name) {
			nameWriter.writeNameIndex(_writer, 193);
			_writer.value(client_first_name);
		}

		if ((Object) this != client_email) {
			nameWriter.writeNameIndex(_writer, 49);
			_writer.value(client_email);
		}

		if ((Object) this != client_phone) {
			nameWriter.writeNameIndex(_writer, 152);
			_writer.value(client_phone);
		}

		if ((Object) this != client_address) {
			nameWriter.writeNameIndex(_writer, 452);
			_writer.value(client_address);
		}

		if ((Object) this != retrieved_at) {
			nameWriter.writeNameIndex(_writer, 34);
			_writer.value(retrieved_at);
		}

		if ((Object) this != source) {
			nameWriter.writeNameIndex(_writer, 344);
			_writer.value(source);
		}

		if ((Object) this != pickup_payment) {
			nameWriter.writeNameIndex(_writer, 62);
			_writer.value(pickup_payment);
		}

		if ((Object) this != remarks) {
			nameWriter.writeNameIndex(_writer, 265);
			_writer.value(remarks);
		}

		if ((Object) this != paymentDate) {
			nameWriter.writeNameIndex(_writer, 401);
			_writer.value(paymentDate);
		}

		if ((Object) this != include_tableware) {
			nameWriter.writeNameIndex(_writer, 337);
			_writer.value(include_tableware);
		}

		if ((Object) this != payment_details) {
			nameWriter.writeNameIndex(_writer, 106);
			_writer.value(payment_details);
		}

		if ((Object) this != deliveryDate) {
			nameWriter.writeNameIndex(_writer, 189);
			_writer.value(deliveryDate);
		}

		if ((Object) this != deliveryInterval) {
			nameWriter.writeNameIndex(_writer, 269);
			_writer.value(deliveryInterval);
		}

		if ((Object) this != operatorEmail) {
			nameWriter.writeNameIndex(_writer, 76);
			_writer.value(operatorEmail);
		}

		if ((Object) this != cod_fiscal) {
			nameWriter.writeNameIndex(_writer, 258);
			_writer.value(cod_fiscal);
		}

		if ((Object) this != orderUUID) {
			nameWriter.writeNameIndex(_writer, 91);
			_writer.value(orderUUID);
		}

		if (this != items) {
			nameWriter.writeNameIndex(_writer, 297);
			// A new ItemsAdapter is created on each call; fromJson reads with the same adapter
			// class, so both sides share one element format.
			AdapterLookup.adapterFor(gson, new ItemsAdapter(), items).write(_writer, items);
		}

		if (this != payments) {
			nameWriter.writeNameIndex(_writer, 177);
			AdapterLookup.adapterFor(gson, new PaymentsAdapter(), payments).write(_writer, payments);
		}

		// Code: protocol, Type: boolean
		nameWriter.writeNameIndex(_writer, 491);
		// Written as a bare JSON boolean, which fromJson reads back through Gson's Boolean
		// adapter.
		_writer.value(this.protocol);

		// Code: activeOrder, Type: boolean
		nameWriter.writeNameIndex(_writer, 494);
		_writer.value(this.activeOrder);

		if ((Object) this != global_discount) {
			nameWriter.writeNameIndex(_writer, 358);
			AdapterLookup.adapterFor(gson, Double.class, global_discount).write(_writer, global_discount);
		}

		if ((Object) this != revenueCode) {
			nameWriter.writeNameIndex(_writer, 320);
			_writer.value(revenueCode);
		}

		if (this != associatedInvoices) {
			nameWriter.writeNameIndex(_writer, 28);
			AdapterLookup.adapterFor(gson, new AssociatedInvoicesAdapter(), associatedInvoices).write(_writer, associatedInvoices);
		}

		if (this != fiscalReceiptInfos) {
			nameWriter.writeNameIndex(_writer, 37);
			AdapterLookup.adapterFor(gson, new FiscalReceiptInfosAdapter(), fiscalReceiptInfos).write(_writer, fiscalReceiptInfos);
		}

		// Every beginObject needs this endObject, otherwise the writer still sees the object as
		// open and rejects the enclosing array's or document's next step.
		_writer.endObject();

	}

	/**
	 * Fills this existing instance rather than building a new one. Each name is turned into an
	 * integer by nameReader and dispatched through the switch, and fields absent from the JSON
	 * keep whatever value they had before the call.
	 */
	public void fromJson(Gson gson, JsonReader _reader, FieldCodeReader nameReader)
			throws IOException {
		_reader.beginObject();
		while (_reader.hasNext()) {
			int _code = nameReader.readNameIndex(_reader);
			// True for any token but JSON null; each case uses it to choose between reading the
			// value and calling nextNull, and one of the two must run so the reader moves past the
			// value before the next name.
			boolean _peeked = _reader.peek() != JsonToken.NULL;
			switch (_code) {
				// Code: id, Type: long, Boxing Required: true
				case 148:
					if (_peeked) {
						this.id = gson.getAdapter(Long.class).read(_reader);
					} else {
						_reader.nextNull();
					}
					break;
				// String fields accept string, number and boolean tokens: nextString returns a
				// number's text, so 12 becomes "12", while an object or array here makes
				// nextString throw.
				case 405:
					if (_peeked) {
						// The BOOLEAN branch is needed because JsonReader.nextString refuses
						// boolean tokens; Boolean.toString turns true into "true".
						if (_reader.peek() != JsonToken.BOOLEAN) {
							type = _reader.nextString();
						} else {
							type = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						// A JSON null clears a string field, unlike the primitive cases.
						type = null;
						_reader.nextNull();
					}
					break;
				case 193:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							client_first_name = _reader.nextString();
						} else {
							client_first_name = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						client_first_name = null;
						_reader.nextNull();
					}
					break;
				case 49:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							client_email = _reader.nextString();
						} else {
							client_email = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						client_email = null;
						_reader.nextNull();
					}
					break;
				case 152:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							client_phone = _reader.nextString();
						} else {
							client_phone = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						client_phone = null;
						_reader.nextNull();
					}
					break;
				case 452:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							client_address = _reader.nextString();
						} else {
							client_address = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						client_address = null;
						_reader.nextNull();
					}
					break;
				case 34:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							retrieved_at = _reader.nextString();
						} else {
							retrieved_at = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						retrieved_at = null;
						_reader.nextNull();
					}
					break;
				case 344:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							source = _reader.nextString();
						} else {
							source = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						source = null;
						_reader.nextNull();
					}
					break;
				// A boolean true arrives as the text "true", so code testing this field has to
				// compare strings.
				case 62:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							pickup_payment = _reader.nextString();
						} else {
							pickup_payment = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						pickup_payment = null;
						_reader.nextNull();
					}
					break;
				case 265:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							remarks = _reader.nextString();
						} else {
							remarks = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						remarks = null;
						_reader.nextNull();
					}
					break;
				case 401:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							paymentDate = _reader.nextString();
						} else {
							paymentDate = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						paymentDate = null;
						_reader.nextNull();
					}
					break;
				case 337:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							include_tableware = _reader.nextString();
						} else {
							include_tableware = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						include_tableware = null;
						_reader.nextNull();
					}
					break;
				case 106:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							payment_details = _reader.nextString();
						} else {
							payment_details = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						payment_details = null;
						_reader.nextNull();
					}
					break;
				case 189:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							deliveryDate = _reader.nextString();
						} else {
							deliveryDate = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						deliveryDate = null;
						_reader.nextNull();
					}
					break;
				case 269:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							deliveryInterval = _reader.nextString();
						} else {
							deliveryInterval = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						deliveryInterval = null;
						_reader.nextNull();
					}
					break;
				case 76:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							operatorEmail = _reader.nextString();
						} else {
							operatorEmail = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						operatorEmail = null;
						_reader.nextNull();
					}
					break;
				// A number such as 12345678 is stored as the string "12345678"; no check on its
				// form is made.
				case 258:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							cod_fiscal = _reader.nextString();
						} else {
							cod_fiscal = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						cod_fiscal = null;
						_reader.nextNull();
					}
					break;
				case 91:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							orderUUID = _reader.nextString();
						} else {
							orderUUID = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						orderUUID = null;
						_reader.nextNull();
					}
					break;
				// The whole list is replaced by the one ItemsAdapter returns, and any entries held
				// before are dropped; payments works the same way.
				case 297:
					if (_peeked) {
						this.items = gson.getAdapter(new ItemsAdapter()).read(_reader);
					} else {
						this.items = null;
						_reader.nextNull();
					}
					break;
				case 177:
					if (_peeked) {
						this.payments = gson.getAdapter(new PaymentsAdapter()).read(_reader);
					} else {
						this.payments = null;
						_reader.nextNull();
					}
					break;
				// Code: protocol, Type: boolean
				case 491:
					if (_peeked) {
						this.protocol = gson.getAdapter(Boolean.class).read(_reader);
					} else {
						_reader.nextNull();
					}
					break;
				// Code: activeOrder, Type: boolean
				case 494:
					if (_peeked) {
						this.activeOrder = gson.getAdapter(Boolean.class).read(_reader);
					} else {
						_reader.nextNull();
					}
					break;
				// Kept boxed, so a JSON null gives a null discount that callers must check before
				// unboxing.
				case 358:
					if (_peeked) {
						this.global_discount = gson.getAdapter(Double.class).read(_reader);
					} else {
						this.global_discount = null;
						_reader.nextNull();
					}
					break;
				case 320:
					if (_peeked) {
						if (_reader.peek() != JsonToken.BOOLEAN) {
							revenueCode = _reader.nextString();
						} else {
							revenueCode = Boolean.toString(_reader.nextBoolean());
						}
					} else {
						revenueCode = null;
						_reader.nextNull();
					}
					break;
				// A null here replaces the initial empty list with null, while an absent field
				// leaves the empty list in place.
				case 28:
					if (_peeked) {
						this.associatedInvoices = gson.getAdapter(new AssociatedInvoicesAdapter()).read(_reader);
					} else {
						this.associatedInvoices = null;
						_reader.nextNull();
					}
					break;
				case 37:
					if (_peeked) {
						this.fiscalReceiptInfos = gson.getAdapter(new FiscalReceiptInfosAdapter()).read(_reader);
					} else {
						this.fiscalReceiptInfos = null;
						_reader.nextNull();
					}
					break;
				// Any index without a case has its whole value skipped, nested objects and arrays
				// included, so the loop lands on the next name.
				default:
					_reader.skipValue();
					break;
			}
		}
		// hasNext turned false only at the closing brace, so this call leaves the reader just past
		// this object.
		_reader.endObject();
	}

}
