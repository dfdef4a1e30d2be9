/*
 * Holds one address-list entry as a StructuredAddress, a plain-text address, or both, plus the
 * label shown to the operator. isPlainText decides whether toString shows the structured address
 * or the plain text. toStructuredAddress gives a structured form whenever either form is set,
 * wrapping plain text in a new address under UNSTRUCTURED_ADDRESS_PLAIN_TEXT.
 */
package unnamed;

import java.util.Objects;

import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;

/**
 * Adresa dintr-un AddressesPanel.
 * 
 * Tine minte datele pentru reprezentarea efectiva a adresei (StructuredAddress)
 * si eticheta de afisat operatorului. 
 */
public class AddressEntry {

	/**
	 * Adresa propriu zisa, in reprezentarea structurata...
	 */
	protected StructuredAddress address;

	/**
	 * Adresa ca text simplu (UNSTRUCTURED_ADDRESS_PLAIN_TEXT)
	 */
	protected String plainText;

	/**
	 * Eticheta adresei
	 */
	protected String label;
	
	/**
	 * True when there is no structured address, or when every key in its fields map is
	 * UNSTRUCTURED_ADDRESS_PLAIN_TEXT; an address with an empty map also counts as plain text.
	 */
	public final boolean isPlainText() {
	    if (address == null) {
	        return true;
	    }
	    for (AddressFieldType aft : address.fields.keySet()) {
	        if (aft != AddressFieldType.UNSTRUCTURED_ADDRESS_PLAIN_TEXT) {
	            return false;
	        }
	    }
	    return true;
	}

	public AddressEntry(final StructuredAddress address, final String label) {
		this.address = address;
		// The plain-text value is read once here; a later setField on the address does not change
		// this copy.
		this.plainText = address.getField(AddressFieldType.UNSTRUCTURED_ADDRESS_PLAIN_TEXT);
		this.label = label;
	}

	public AddressEntry(String plainTextAddress, String label) {
		this.plainText = plainTextAddress;
		this.label = label;
	}

	@Override
	public String toString() {
		if (!isPlainText()) {
			return address.toString();
		}
		else {
			return plainText;
		}
	}
	
	
	@Override
	public boolean equals(Object o) {
	    if(this == o) {
	        return true;
	    } 
	    if(o == null || getClass() != o.getClass()) {
	        return false;
	    }
	    AddressEntry that = (AddressEntry) o;
	    // All three fields take part, so entries with the same label but different addresses are
	    // not equal.
	    return Objects.equals(address, that.address)
	            && Objects.equals(plainText, that.plainText)
	            && Objects.equals(label, that.label);
	}

	@Override
	public int hashCode() {
	    return Objects.hash(address, plainText, label);
	}

	public final StructuredAddress getAddress() {
		return address;
	}

	public final String getPlainText() {
		return plainText;
	}

	public final String getLabel() {
		return label;
	}

	public final void setAddress(final StructuredAddress address) {
		this.address = address;
	}

	public final StructuredAddress toStructuredAddress() {
		if (this.address != null) {
			return this.address;
		}
		if (this.plainText != null) {
			StructuredAddress res = new StructuredAddress();
			res.setField(AddressFieldType.UNSTRUCTURED_ADDRESS_PLAIN_TEXT, this.plainText);
			return res;
		}
		return this.address; // this.address e null aici
	}
}
