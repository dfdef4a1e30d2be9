package ro.ixsanix.utils.gui.table;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import unnamed.ListTableModel;

/** A panel listing items in a table, with a panel of buttons under it; {@link #doStuff()} builds it. */
public abstract class AbstractListPanel extends JPanel {

    protected ListTableModel tm;

    protected JTable table;

    public abstract ListTableModel createTableModel();

    public abstract JPanel createButtonPanel();

    public abstract java.util.Vector getVisibleItems();

    public abstract void doStuff();

    /** Builds the table over {@link #createTableModel()} and puts the buttons under it. */
    public void initTable() {
        setLayout(new BorderLayout());
        // tm is set only here, so refreshTable must not run before initTable.
        table = new JTable(tm = createTableModel());
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
    }

    /** Shows {@link #getVisibleItems()} again. */
    public void refreshTable() {
        // The model's list is replaced whole, so every row is redrawn.
        tm.data = getVisibleItems();
        tm.fireTableDataChanged();
    }
}
