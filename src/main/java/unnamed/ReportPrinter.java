/*
 * Builds an HTML page from report rows and either shows it in a preview window or prints it,
 * through one shared instance. buildReport asks the ReportInterface for the title, the criteria,
 * the column names and each row's values. Every piece passes through html(), which formats it with
 * format() and then escapes it. print renders that same page in a JEditorPane that is never
 * displayed.
 */
package unnamed;

import java.awt.print.PrinterException;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/** Reports as HTML: printed, or shown in a preview window. */
public class ReportPrinter {

    private static final ReportPrinter INSTANCE = new ReportPrinter();

    public static ReportPrinter getInstance() {
        return INSTANCE;
    }

    /** A cell as the reports show it: amounts with two decimals, dates with the time. */
    public static String format(Object value) {
        // A null cell becomes an empty cell instead of the text "null".
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            // Integer counts go through doubleValue too, so they get the same two-decimal
            // formatting as amounts.
            return AddressJson.formatNumber(((Number) value).doubleValue(), 2);
        }
        if (value instanceof Date) {
            return Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format((Date) value);
        }
        return value.toString();
    }

    private static String html(Object value) {
        // The ampersand is replaced first so that the ampersands of the later &lt; and &gt; are
        // not escaped again; for example "a<b" becomes "a&lt;b".
        return format(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The report as an HTML page: title, criteria, then the table. */
    public String buildReport(Vector data, ReportInterface ri) {
        StringBuilder sb = new StringBuilder("<html><body><h2>").append(html(ri.getTitle())).append("</h2><table>");
        // The criteria rows come out in the map's iteration order.
        for (Object o : ri.getCriteria().entrySet()) {
            Map.Entry e = (Map.Entry) o;
            sb.append("<tr><td>").append(html(e.getKey())).append("</td><td>").append(html(e.getValue())).append("</td></tr>");
        }
        sb.append("</table><table border=\"1\" cellspacing=\"0\"><tr>");
        String[] columns = ri.getColumnNames();
        for (String column : columns) {
            sb.append("<th>").append(html(column)).append("</th>");
        }
        sb.append("</tr>");
        for (Object row : data) {
            sb.append("<tr>");
            // Columns 0 to columns.length-1 are asked of every row; when data is empty, the table
            // has only its header row.
            for (int i = 0; i < columns.length; i++) {
                Object value = ri.getValueAt(row, i);
                // Numeric cells are right-aligned.
                sb.append(value instanceof Number ? "<td align=\"right\">" : "<td>").append(html(value)).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    /** Shows the HTML in a preview window. */
    public void show(String html) {
        JEditorPane pane = new JEditorPane("text/html", html);
        pane.setEditable(false);
        JFrame frame = new JFrame("Previzualizare");
        frame.getContentPane().add(new JScrollPane(pane));
        // Closing the preview disposes only this window.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(800, 600);
        frame.setLocationRelativeTo(MainWindow.frame);
        frame.setVisible(true);
    }

    /** Prints the report (the printer is chosen in the print dialog). */
    public void print(AbstractReportPanel panel, ReportInterface ri, Vector data) {
        try {
            new JEditorPane("text/html", buildReport(data, ri)).print();
        } catch (PrinterException e) {
            Logger.logException(this, e);
            // The failure is logged, then shown in a dialog over the panel, titled with the report
            // title.
            Dialogs.showError(panel, e.getMessage(), ri.getTitle());
        }
    }
}
