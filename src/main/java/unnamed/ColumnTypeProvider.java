package unnamed;

/** The cells of a user log row: user, date, operation. */
public class ColumnTypeProvider implements ReportRowAdapter {
    @Override
    public Object getValueAt(Object row, int column) {
        UserLogEntry entry = (UserLogEntry) row;
        switch (column) {
        case 0:
            return entry.user;
        case 1:
            return entry.created;
        // Every column other than 0 and 1, out of range too, gives the operation.
        default:
            return entry.operation;
        }
    }
}
