package unnamed;

import ro.ixsanix.utils.address.StructuredAddress;

/** A row of an address list: the address, its stored id (0 = not stored as structured) and what the operator did to it. */
public class AddressRow extends AddressEntry {

    /** The id in {@code clients_addresses}; 0 for a plain text line of the client or a new address. */
    public int id;

    public boolean changed;

    public boolean edited;

    /**
     * A deleted row that is also among the changed ones is skipped when saving.
     */
    public boolean deleted;

    public AddressRow(int id, StructuredAddress address, String label) {
        super(address, label);
        // Only this constructor sets an id. Plain text rows keep 0.
        this.id = id;
    }

    /**
     * With id 0, saving this row inserts it as a new structured address.
     */
    public AddressRow(String plainTextAddress, String label) {
        super(plainTextAddress, label);
    }
}
