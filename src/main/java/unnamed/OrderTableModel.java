/*
 * Supplies a Swing table with the lines of an order or a preorder, picked once by the constructor
 * flag, which fixes the column set. setElements replaces the held lines and tells the table to
 * redraw. getValueAt formats each cell from one OrderElement. The Serving cell is found by
 * matching the element's servingId against the shared servings vector.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The lines of the order (serving, product, quantity, selected, price) or of the preorder (serving, product and
 * details, quantity, price).
 */
public class OrderTableModel extends AbstractTableModel {

    private static final String[] ORDER = {"Servire", "Produs", "Cantitate", "Selectat", "Pret"};
    private static final String[] PREORDER = {"Servire", "Produs / detalii", "Cantitate", "Pret"};

    /**
     * Package-visible and filled only through setElements here; the row index of every method
     * below indexes this vector.
     */
    final Vector<OrderElement> elements = new Vector<OrderElement>();
    private final boolean preorder;
    /**
     * Holds Serving objects; getValueAt casts each entry, so anything else in it throws
     * ClassCastException.
     */
    private final Vector servings;

    public OrderTableModel(boolean preorder, Vector servings) {
        this.preorder = preorder;
        this.servings = servings;
    }

    public OrderElement getElement(int row) {
        return elements.get(row);
    }

    public void setElements(Vector<OrderElement> lines) {
        elements.clear();
        elements.addAll(lines);
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return elements.size();
    }

    @Override
    public int getColumnCount() {
        return preorder ? PREORDER.length : ORDER.length;
    }

    @Override
    public String getColumnName(int column) {
        return preorder ? PREORDER[column] : ORDER[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Only the order's "selected" column reports Boolean, so the table can show it as a check
        // box; in a preorder, column 3 is the price and stays Object.
        return !preorder && column == 3 ? Boolean.class : Object.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        OrderElement e = elements.get(row);
        switch (column) {
            case 0:
                // Linear search by id that returns the Serving itself; when no serving matches,
                // the cell shows an empty string.
                for (Object s : servings) {
                    if (((Serving) s).id == e.servingId) {
                        return s;
                    }
                }
                return "";
            case 1:
                // Details are appended only in a preorder and only when non-empty, e.g. "Pizza -
                // fara ceapa"; otherwise just the name.
                return preorder && e.details != null && e.details.length() > 0 ? e.name + " - " + e.details : e.name;
            case 2:
                return AddressJson.formatNumber(preorder ? e.preorderQuantity : e.quantity);
            case 3:
                return preorder ? AddressJson.formatNumber(e.price) : Boolean.valueOf(e.selected);
            default:
                // Reached only for column 4, which exists only in the order layout.
                return AddressJson.formatNumber(e.price);
        }
    }
}
