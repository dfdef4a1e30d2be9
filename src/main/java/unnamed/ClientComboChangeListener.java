/*
 * Shows client info in the parent whenever the clienti combo fires an action. It passes the
 * selected client's id, or -1 when Utils.anythingButAllSelected rejects the selection.
 */
package unnamed;

import ro.ixsanix.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class ClientComboChangeListener implements ActionListener {

    private OrderPanel parent;

    ClientComboChangeListener(OrderPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (Utils.anythingButAllSelected(this.parent.clienti)) {
            final Client client = (Client) this.parent.clienti.getSelectedItem();
            this.parent.showClientInfo(client.getId());
        } else {
            // showClientInfo receives -1 each time the check above fails.
            this.parent.showClientInfo(-1);
        }
    }

}
