/*
 * Opens the client edit dialog with no client and the false flag. The parent's clienti combo then
 * selects whichever client ClientLogic finds for the id the dialog reports.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class ClientComboNewListener implements ActionListener {

    private OrderPanel parent;
    private ClientPanelProvider panelFactory;

    ClientComboNewListener(OrderPanel parent, ClientPanelProvider panelFactory) {
        this.parent = parent;
        this.panelFactory = panelFactory;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        final int result = new ClientEditDialog(MainWindow.frame, ClientLogic.getInstance(), null, false, panelFactory).clientId;
        final Client client;
        // When getClient returns null for that id, the current clienti selection stays as it was.
        if ((client = ClientLogic.getInstance().getClient(result)) != null) {
            this.parent.clienti.setSelectedItem(client);
        }
    }

}
