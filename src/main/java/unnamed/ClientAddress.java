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
}
