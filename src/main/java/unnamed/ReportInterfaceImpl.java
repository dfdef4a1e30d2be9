/*
 * Presents an AgedDebtorsReport as a ReportInterface: the title, criteria and column names come
 * from the report. Each cell is delegated to a RowRenderer held by this adapter.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.AgedDebtorsReport;

/** The aged debtors report as printed: its title, criteria, columns and rows. */
public class ReportInterfaceImpl implements ReportInterface {
    private final AgedDebtorsReport report;
    private final RowRenderer cells = new RowRenderer();

    public ReportInterfaceImpl(AgedDebtorsReport report) {
        this.report = report;
    }

    @Override
    public String getTitle() {
        return report.getName();
    }

    @Override
    public Hashtable getCriteria() {
        return AgedDebtorsReport.getPrintCriteria(report);
    }

    @Override
    public String[] getColumnNames() {
        return AgedDebtorsReport.columnNames;
    }

    /**
     * The report plays no part in cell values; row and column go straight to the renderer.
     */
    @Override
    public Object getValueAt(Object row, int column) {
        return cells.getValueAt(row, column);
    }
}
