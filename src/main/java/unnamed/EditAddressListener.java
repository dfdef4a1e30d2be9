/*
 * Lets the operator edit an address row's structured address through AddressUtils.editAddress,
 * after saving a JSON copy of that address with AddressJson.gson. When the edit succeeds, the row
 * is marked edited, and a plain-text row is switched to the edited structured address. When it
 * does not, the row gets a new address rebuilt from the saved JSON, so changes made to the object
 * during the edit do not stay on the row. In both cases the panel's visible list is rebuilt.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.address.StructuredAddress;

/**
 * Actiunea "MODIFICA" din popup-ul unei adrese.
 */
final class EditAddressListener implements ActionListener {
    
    private AddressRowPopupListener parent;
    
    private StructuredAddress address;
    
    private AddressRow row;
    
    EditAddressListener(final AddressRowPopupListener parent
            , final StructuredAddress address, final AddressRow addressRow)
    {
        super();
        this.parent = parent;
        this.address = address;
        this.row = addressRow;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // JSON-ul adresei originale, pentru refacerea ei
        final String jsonAddressOriginal = AddressJson.gson.toJson(address);

        // Aceeasi adresa ca eticheta?
        if (AddressUtils.editAddress(row.getLabel(), address)) {
            if (row.isPlainText()) {
                row.setAddress(address);
            }
            row.edited = true;
            parent.panel.rebuildVisibleList();
        } else {
            // Refacem adresa din JSON-ul original
            final StructuredAddress restoredAddress = AddressJson.gson.fromJson(jsonAddressOriginal
                    , StructuredAddress.class);
            row.setAddress(restoredAddress);
            parent.panel.rebuildVisibleList();
        }
    }

}
