/*
 * Lays out a report page and drives its refresh cycle; subclasses supply the criteria, the
 * loading, the table model and the output actions. The constructor builds the controls and calls
 * the subclass factories in a fixed order. Show turns the two day spinners into a half-open
 * period, passes it through buildCriteria and loadData, and puts the rows into the table model.
 * Reset, export and print go to subclass hooks, while getSelectedRows maps sorted view rows back
 * to model rows.
 */
package ro.ixsanix.utils.reports;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.table.TableRowSorter;

import unnamed.DateUtils;
import unnamed.PanelInitializer;
import unnamed.ReportRenderer;
import unnamed.ReportTableModel;

/**
 * A report page: a period (whole days), the page's options, a table, and the buttons to show, print, preview,
 * export (XLS) and reset it. The page fills its options in doStuff(); the panels are built before.
 * The period handed to {@link #buildCriteria} is [first day 00:00, the day after the last day 00:00).
 */
public abstract class AbstractReportPanel extends JPanel implements PanelInitializer {

    /**
     * One day in milliseconds, added to the last day's midnight to get the exclusive end.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Replaced, not mutated, on each refresh or reset, and always handed to tm.setData.
     */
    protected Vector data = new Vector();
    protected ReportTableModel tm;
    protected JTable table;
    private final JSpinner fromDate = dateSpinner();
    private final JSpinner toDate = dateSpinner();

    /**
     * Calls overridable factories from the constructor, so a subclass's own field initializers
     * have not run yet when createOptionsPanel, createSecondaryPanel, createTableModel,
     * createRenderer and getComparator execute.
     */
    public AbstractReportPanel() {
        super(new BorderLayout());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("De la"));
        top.add(fromDate);
        top.add(new JLabel("Pana la"));
        top.add(toDate);
        JPanel options = createOptionsPanel();
        // A null options or secondary panel is simply left out.
        if (options != null) {
            top.add(options);
        }
        top.add(button("Afiseaza", e -> refresh()));
        top.add(button("Tipareste", e -> print()));
        top.add(button("Previzualizare", e -> preview()));
        top.add(button("Export XLS", e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setSelectedFile(new File(getName() + ".xls"));
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                exportToExcel(chooser.getSelectedFile());
            }
        }));
        // Sets both spinners to today, clears the rows, then lets the subclass clear its own
        // options.
        top.add(button("Reseteaza", e -> {
            setPeriod(new Date(), new Date());
            data = new Vector();
            tm.setData(data);
            reset();
        }));
        JPanel secondary = createSecondaryPanel();
        if (secondary != null) {
            top.add(secondary);
        }
        // Built after both option panels, so tm is still null while they are being created.
        tm = createTableModel();
        table = new JTable(tm);
        ReportRenderer renderer = createRenderer();
        if (renderer != null) {
            // Used for every column type; returning null from createRenderer keeps JTable's own
            // renderers.
            table.setDefaultRenderer(Object.class, renderer);
        }
        TableRowSorter sorter = new TableRowSorter(tm);
        for (int i = 0; i < tm.getColumnCount(); i++) {
            Comparator comparator = getComparator(i);
            // A null comparator keeps the sorter's default for that column.
            if (comparator != null) {
                sorter.setComparator(i, comparator);
            }
        }
        table.setRowSorter(sorter);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private static JSpinner dateSpinner() {
        JSpinner spinner = new JSpinner(new SpinnerDateModel());
        spinner.setEditor(new JSpinner.DateEditor(spinner, "dd.MM.yyyy"));
        return spinner;
    }

    private static JButton button(String label, ActionListener listener) {
        JButton b = new JButton(label);
        b.addActionListener(listener);
        return b;
    }

    /** The period shown: from the first day to the last day, both whole. */
    public void setPeriod(Date first, Date last) {
        fromDate.setValue(first);
        toDate.setValue(last);
    }

    /** Reads the report again for the period and the options chosen. */
    public void refresh() {
        Date from = DateUtils.atStartOfDay((Date) fromDate.getValue());
        // Example: from day 3 at 14:20 to day 5 at 09:00 gives from = day 3 00:00 and to = day 6
        // 00:00, so the whole of day 5 is included.
        Date to = DateUtils.addMillis(DateUtils.atStartOfDay((Date) toDate.getValue()), DAY);
        Vector rows = loadData(buildCriteria(from, to));
        // A null result from loadData shows an empty table.
        data = rows != null ? rows : new Vector();
        tm.setData(data);
    }

    /** The rows selected in the table. */
    public Vector getSelectedRows() {
        Vector selected = new Vector();
        for (int viewRow : table.getSelectedRows()) {
            // Sorting reorders the view, so each view index is converted before reading the model
            // row.
            selected.add(tm.getRow(table.convertRowIndexToModel(viewRow)));
        }
        return selected;
    }

    public ReportTableModel getTableModel() {
        return tm;
    }

    @Override
    public void onDestroy() {
    }

    public ReportRenderer createRenderer() {
        return new unnamed.DefaultReportRenderer();
    }

    public abstract Hashtable buildCriteria(Date from, Date to);

    public abstract Vector loadData(Hashtable criteria);

    /** Prints the report. */
    public abstract void print();

    /** Shows the report as HTML. */
    public abstract void preview();

    public abstract void reset();

    public abstract void exportToExcel(File file);

    public abstract JPanel createOptionsPanel();

    public abstract JPanel createSecondaryPanel();

    public abstract ReportTableModel createTableModel();

    public abstract Comparator getComparator(int column);
}
