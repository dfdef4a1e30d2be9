/*
 * Shows a client's past orders as a read-only table under a label naming the client. The rows are
 * filled once, in the constructor, from RestLogic.getGuestHistory under four column headers. Each
 * row must hold its cells in header order.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;

/** The guest's past orders (a person's or a company's): date, location, table and total. */
public class GuestHistoryPanel extends JPanel {

    final JTable table;

    public GuestHistoryPanel(Client client, RestLogic logic) {
        super(new BorderLayout());
        table = new JTable(new DefaultTableModel(logic.getGuestHistory(client.getId()),
                new Vector<String>(Arrays.asList(DialogType.data, "Locatie", "Masa", DialogType.total))));
        // Disabling the table stops the user from selecting or editing its cells.
        table.setEnabled(false);
        add(new JLabel(client.toString()), BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }
}
