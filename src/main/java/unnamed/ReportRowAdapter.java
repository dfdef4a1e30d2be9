package unnamed;

/** The value of a report row in a column. */
public interface ReportRowAdapter {
    /**
     * Column is the index into the report's column names; row is an element of the report's data.
     */
    Object getValueAt(Object row, int column);
}
