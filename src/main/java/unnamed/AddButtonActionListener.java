package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.address.AddressesPanelMultiLineReadOnly;
import ro.ixsanix.utils.address.StructuredAddress;

/** "Adresa noua": a new address edited in the address dialog, added to the list on OK. */
public final class AddButtonActionListener implements ActionListener {

    private final AddressesPanelMultiLineReadOnly panel;

    public AddButtonActionListener(AddressesPanelMultiLineReadOnly panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        StructuredAddress address = new StructuredAddress();
        String label = "Adresa " + (panel.allVisible.size() + 1);
        if (AddressUtils.editAddress(label, address)) {
            AddressRow row = new AddressRow(0, address, label);
            row.changed = true;
            panel.added.add(row);
            panel.rebuildVisibleList();
        }
    }
}
