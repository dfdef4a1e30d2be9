/*
 * A Swing table model over a Vector of report rows with fixed column names; the adapter reads each
 * cell from the row object and the column index. setData swaps in the whole Vector and fires a
 * full data change, so the table asks for counts and values again.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** The rows of a report, each shown through the report's row adapter. */
public class ReportTableModel extends AbstractTableModel {

    private final String[] columns;
    private Vector rows;
    private final ReportRowAdapter adapter;

    public ReportTableModel(String[] columns, Vector rows, ReportRowAdapter adapter) {
        this.columns = columns;
        this.rows = rows;
        this.adapter = adapter;
    }

    public void setData(Vector rows) {
        this.rows = rows;
        fireTableDataChanged();
    }

    public Object getRow(int index) {
        return rows.get(index);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        return adapter.getValueAt(rows.get(row), column);
    }
}
