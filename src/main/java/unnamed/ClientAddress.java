package unnamed;

import ro.ixsanix.utils.address.StructuredAddress;

/** A structured address of a client (table {@code clients_addresses}). */
public class ClientAddress {
    public int id;
    public int idClient;
    public String label;
    public StructuredAddress structuredAddress;

    public StructuredAddress getStructuredAddress() {
        return structuredAddress;
    }
    public boolean inactive;

    public boolean isInactive() {
        return inactive;
    }

    /** The full address as text. */
    @Override
    public String toString() {
        // Needs structuredAddress set. It is written with the same format as the address editor.
        return structuredAddress.getAddressStringByFormat(AddressUtils.ADDRESS_FORMAT);
    }
}
