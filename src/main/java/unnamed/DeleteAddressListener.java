/*
 * Asks the operator to confirm before deleting an address row. On confirmation it marks the row
 * deleted rather than removing it, then has the popup's panel rebuild its visible list; declining
 * changes nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Actiunea "STERGE" din popup-ul unei adrese.
 */
final class DeleteAddressListener implements ActionListener {
    
    private AddressRowPopupListener parent;
    
    private AddressRow row;
    
    DeleteAddressListener(final AddressRowPopupListener parent, final AddressRow addressRow) {
        super();
        this.parent = parent;
        this.row = addressRow;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        if (Dialogs.confirm(
                parent.component, "Stergem adresa \"" + row.getLabel() + "\"" , DialogType.confirmare))
        {
            row.deleted = true;
            parent.panel.rebuildVisibleList();
        }
    }

}
