/*
 * Opens a history dialog for the client selected in the parent's clienti combo. When no client is
 * selected, it shows a warning over the owner component instead.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;

final class ClientHistoryListener implements ActionListener {

    private OrderPanel parent;
    private Component owner;

    ClientHistoryListener(OrderPanel parent, Component owner) {
        this.parent = parent;
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        final Client client;
        if ((client = (Client) this.parent.clienti.getSelectedItem()) != null) {
            // Builds a GuestHistoryPanel from the client and the RestLogic instance, then shows it
            // in a dialog owned by MainWindow.frame.
            final GuestHistoryPanel historyPanel = new GuestHistoryPanel(client, RestLogic.getInstance());
            Dialogs.createDialog(historyPanel,
                    MainWindow.frame,
                    "Istoric oaspete",
                    1.1).setVisible(true);
        } else {
            // The warning is anchored to the owner component, not to the main frame.
            Dialogs.showWarning(this.owner, DialogType.alegetiUnClient, DialogType.nuPotContinua);
        }
    }

}
