package unnamed;

import java.util.Vector;

/** The cells of a {@link ListTableModel}: what a row of its data shows in each column, and the edits. */
public interface TableDataSource {
    /**
     * data is the model's whole row vector, indexed by rowIndex.
     */
    Object getValueAt(int rowIndex, int columnIndex, Vector data);

    boolean isCellEditable(int rowIndex, int columnIndex);

    void setValueAt(Object value, int rowIndex, int columnIndex, Vector data);
}
