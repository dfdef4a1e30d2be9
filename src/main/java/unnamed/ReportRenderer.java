package unnamed;

import javax.swing.table.TableCellRenderer;

/** The cell renderer of a report table. */
public interface ReportRenderer extends TableCellRenderer {
}
