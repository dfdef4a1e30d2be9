/*
 * Supplies cell values for a table whose rows are PreorderElement objects held in a Vector. Column
 * 0 shows the name, column 1 shows the quantity as text, and any other column is null. Only column
 * 1 accepts edits.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

final class ElementTableModel implements TableDataSource {

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex, Vector elements) {
        final PreorderElement elementPreord = (PreorderElement) elements.elementAt(rowIndex);
        switch (columnIndex) {
            case 0: {
                return elementPreord.name;
            }
            case 1: {
                // Appending an empty string turns the quantity into text; for example, 3 becomes
                // "3".
                return elementPreord.quantity + "";
            }
            default:
                return null;
        }
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 1) {
            return true;
        }
        return false;
    }

    @Override
    public final void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector elements) {
        final PreorderElement elementPreord = (PreorderElement) elements.elementAt(rowIndex);
        // setValueAt does not check columnIndex, so isCellEditable is what limits edits to column
        // 1. The value is cast to String before parsing. Text that Validators.correctInteger
        // rejects leaves the quantity unchanged.
        if (Validators.correctInteger(aValue.toString())) {
            elementPreord.quantity = Integer.parseInt((String) aValue);
        }
    }

}
