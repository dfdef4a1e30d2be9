/*
 * Opens the client edit dialog, with the false flag, for the client selected in the parent's
 * clienti combo. When ClientLogic resolves the id the dialog reports to a client, that client is
 * reselected in the combo.
 */
package unnamed;

import ro.ixsanix.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class ClientComboEditListener implements ActionListener {

    private OrderPanel parent;
    private ClientPanelProvider panelFactory;

    ClientComboEditListener(OrderPanel parent, ClientPanelProvider panelFactory) {
        this.parent = parent;
        this.panelFactory = panelFactory;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // No dialog opens unless Utils.anythingButAllSelected accepts the combo's current state.
        if (Utils.anythingButAllSelected(this.parent.clienti)) {
            final Client client = (Client) this.parent.clienti.getSelectedItem();
            // The false flag is the only difference from the agentii editor, which passes true to
            // the same dialog.
            final int result = new ClientEditDialog(MainWindow.frame, ClientLogic.getInstance(), client, false, panelFactory).clientId;
            final Client modified;
            // A null lookup leaves the clienti selection unchanged.
            if ((modified = ClientLogic.getInstance().getClient(result)) != null) {
                this.parent.clienti.setSelectedItem(modified);
            }
        }
    }

}
