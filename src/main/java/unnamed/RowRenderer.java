package unnamed;

/** The cells of an aged debtors row (Object[] of DebtorsAging). */
public class RowRenderer implements ReportRowAdapter {
    @Override
    public Object getValueAt(Object row, int column) {
        Object[] cells = (Object[]) row;
        // A column past the row's end shows as an empty cell instead of throwing.
        return column < cells.length ? cells[column] : null;
    }
}
