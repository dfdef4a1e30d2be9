/*
 * Adapts a Vector of rows to a Swing table. Column names and classes come from fixed arrays, while
 * reading, writing and editability of cells are delegated to a TableDataSource, which receives the
 * row list. Callers fill data directly and must fire their own table-changed events afterwards,
 * because only setValueAt notifies listeners.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** A table over a list of rows ({@link #data}); the cells come from a {@link TableDataSource}. */
public class ListTableModel extends AbstractTableModel {

    /**
     * The row count follows this vector's size. columnClasses needs at least as many entries as
     * columnNames, which sets the column count.
     */
    public Vector data = new Vector();

    private final String[] columnNames;
    private final Class[] columnClasses;
    private final TableDataSource source;

    public ListTableModel(String[] columnNames, Class[] columnClasses, TableDataSource source) {
        this.columnNames = columnNames;
        this.columnClasses = columnClasses;
        this.source = source;
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return columnClasses[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        return source.getValueAt(row, column, data);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return source.isCellEditable(row, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        source.setValueAt(value, row, column, data);
        fireTableCellUpdated(row, column);
    }
}
