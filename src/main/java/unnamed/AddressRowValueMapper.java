package unnamed;

import java.util.Vector;

/** The one column of an address list: the address as text. */
public final class AddressRowValueMapper implements TableDataSource {

    @Override
    public Object getValueAt(int rowIndex, int columnIndex, Vector data) {
        // Every column shows the row's text, whatever the columnIndex.
        return data.get(rowIndex).toString();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Nothing to store, since no cell is editable.
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex, Vector data) {
    }
}
