/*
 * Builds a modal dialog that shows one or two client forms as tabs. On save it writes the selected
 * form's client, its addresses and, for agents, the agent row, then commits them together. The
 * constructor blocks in setVisible until the dialog closes, so clientId can be read as soon as the
 * constructor returns. A failed save rolls back, logs the error and shows it, and the dialog stays
 * open.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.clienti.gui.ClientAddEditPanel;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Logger;

/**
 * Adds or modifies a client (an agent when {@code agent}: a company, registered as agent), modal. After it closes,
 * {@link #clientId} is the id of the saved client, -1 when nothing was saved.
 */
public class ClientEditDialog extends JDialog {

    /**
     * Stays -1 unless save reaches its commit; it is set only after the commit succeeds.
     */
    public int clientId = -1;

    final ClientLogic mgr;
    final boolean agent;
    final JTabbedPane forms = new JTabbedPane();

    public ClientEditDialog(Frame owner, ClientLogic mgr, Client client, boolean agent, ClientPanelProvider factory) {
        super(owner, (client == null ? "Adaugare " : "Modificare ") + (agent ? "agent" : "client"), true);
        this.mgr = mgr;
        this.agent = agent;
        // The person tab is added only for a non-agent that is new or is a person, so an agent is
        // always edited as a company.
        if (!agent && (client == null || client instanceof ClientPersFizica)) {
            ClientAddEditPanel pf = factory.createPersFizicaPanel();
            pf.load(client);
            forms.addTab("Persoana fizica", pf);
        }
        // A new client gets the company tab as well; editing an existing person shows only the
        // person tab.
        if (client == null || client instanceof ClientPersJuridica) {
            ClientAddEditPanel pj = factory.createPersJuridicaPanel();
            pj.load(client);
            forms.addTab("Persoana juridica", pj);
        }
        JButton save = new JButton("Salveaza");
        save.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        JButton cancel = new JButton("Renunta");
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(save);
        buttons.add(cancel);
        getContentPane().add(forms, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
        // Because the dialog is modal, this call returns only after the dialog is disposed.
        setVisible(true);
    }

    /** Stores the client of the form shown, with its addresses, and closes; an error is shown and the form stays. */
    void save() {
        // The selected tab decides whether a person or a company is saved; input in the other tab
        // is ignored.
        ClientAddEditPanel form = (ClientAddEditPanel) forms.getSelectedComponent();
        try {
            Client client = form.toClient();
            int id = mgr.saveClient(client);
            form.saveAddresses(mgr, id);
            if (agent) {
                // The agent's name is the saved client's toString, so it follows the client's
                // display name.
                AgentRegistry.getInstance().saveAgent(id, client.toString());
            }
            // Client, addresses and agent row are committed in one step; a failure in any earlier
            // step goes to the rollback below instead.
            DbConnection.getInstance().commit();
            clientId = id;
            dispose();
        } catch (Exception e) {
            Logger.logException(this, e);
            try {
                DbConnection.getInstance().rollback();
            } catch (SQLException e2) {
                Logger.logException(this, e2);
            }
            // dispose is not called on failure, so the operator can correct the form and press
            // Save again.
            Dialogs.showError(this, "Clientul nu a fost salvat: " + e.getMessage(), DialogType.client);
        }
    }
}
