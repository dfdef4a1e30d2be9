/*
 * Adapts a UserLogReport to the ReportInterface used when printing and exporting. The title, the
 * criteria and the column names come from the report or its class, while each cell value is handed
 * to a ColumnTypeProvider.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.users.gui.UserLogReport;

/** The user log report as printed and exported: its title, criteria, columns and rows. */
public class UserLogReportInterface implements ReportInterface {
    private final UserLogReport report;
    private final ColumnTypeProvider cells = new ColumnTypeProvider();

    public UserLogReportInterface(UserLogReport report) {
        this.report = report;
    }

    @Override
    public String getTitle() {
        return report.getName();
    }

    @Override
    public Hashtable getCriteria() {
        return UserLogReport.getPrintCriteria(report);
    }

    @Override
    public String[] getColumnNames() {
        return UserLogReport.columnNames;
    }

    @Override
    public Object getValueAt(Object row, int column) {
        // The report is not passed here, so the provider alone derives the cell from the row
        // object and the column index.
        return cells.getValueAt(row, column);
    }
}
