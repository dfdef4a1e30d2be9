package unnamed;

import java.util.Hashtable;

/** What a report prints and exports: title, criteria, columns and the cells of its rows. */
public interface ReportInterface extends ReportRowAdapter {
    String getTitle();

    /**
     * A raw Hashtable, so it holds no null keys or values.
     */
    Hashtable getCriteria();

    String[] getColumnNames();
}
