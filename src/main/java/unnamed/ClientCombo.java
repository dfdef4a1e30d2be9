package unnamed;

import java.util.Vector;

import javax.swing.JComboBox;

import ro.ixsanix.utils.Utils;

import ro.ixsanix.utils.Client;

/** The clients (or only the agents) to choose from; nothing selected at first. */
public class ClientCombo extends JComboBox {

    private final boolean agents;

    public ClientCombo(boolean agents) {
        this.agents = agents;
    }

    /** Reloads the clients, keeping the selected one. */
    public void refreshItems() {
        // Kept before reloading, since replacing the items can change the selection.
        Object selected = getSelectedItem();
        reload();
        if (selected == null) {
            // Index -1 keeps the combo empty when nothing was selected.
            setSelectedIndex(-1);
        } else {
            // Calls super, so the old object is not looked up among the new items, which would
            // trigger a second reload.
            super.setSelectedItem(selected);
        }
    }

    private void reload() {
        Vector<Client> clients = agents ? ClientLogic.getInstance().getAgents() : ClientLogic.getInstance().getAllClients();
        Utils.replaceItemsForCombo(this, clients, false);
    }

    /** A client not among the items (new, or changed since they were loaded) reloads them first. */
    @Override
    public void setSelectedItem(Object item) {
        if (item instanceof Client) {
            boolean listed = false;
            for (int i = 0; i < getItemCount(); i++) {
                // Compared by identity, not equals: the same client loaded again elsewhere counts
                // as not listed and reloads the items.
                listed |= getItemAt(i) == item;
            }
            if (!listed) {
                reload();
            }
        }
        super.setSelectedItem(item);
    }
}
