/*
 * Opens the client edit dialog with no client and the true flag. The parent's agentii combo then
 * selects whichever client ClientLogic finds for the id the dialog reports.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class AgentComboNewListener implements ActionListener {

    private OrderPanel parent;
    private ClientPanelProvider panelFactory;

    AgentComboNewListener(OrderPanel parent, ClientPanelProvider panelFactory) {
        this.parent = parent;
        this.panelFactory = panelFactory;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        final int result = new ClientEditDialog(MainWindow.frame, ClientLogic.getInstance(), null, true, panelFactory).clientId;
        final Client agent;
        // When getClient returns null for that id, the current agentii selection stays as it was.
        if ((agent = ClientLogic.getInstance().getClient(result)) != null) {
            this.parent.agentii.setSelectedItem(agent);
        }
    }

}
