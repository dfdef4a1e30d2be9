/*
 * Builds a form with a start date, an end date and an Export button, prefilling the range with the
 * whole previous calendar month. On each press it parses both fields and passes them to the UiPath
 * exporter singleton. doStuff has to run before the fields hold that default range. A date that
 * fails to parse is reported in an error dialog; otherwise the label shows the folder the exporter
 * returned, or that the export was cancelled when it returned null.
 */
package ro.ixsanix.contabilitate.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.prinezo.utils.noarch.Formatters;
import unnamed.Dialogs;
import unnamed.MainWindow;
import unnamed.PanelInitializer;
import unnamed.UipathExporter;

/** The Export contabil page: the monthly accounting export (UiPath CSVs and SAGA DBFs) of a period, the last month by default. */
public class ExportContabilitatePanel extends JPanel implements PanelInitializer {

    /**
     * Both fields are parsed with the same Romanian dotted date format used to fill them, which
     * the error dialog describes as zz.ll.aaaa.
     */
    public JTextField start = new JTextField(10);
    public JTextField end = new JTextField(10);
    public JButton export = new JButton("Export");
    public JLabel result = new JLabel(" ");

    public void doStuff() {
        // Setting day 1 and then going back one day lands on the last day of the previous month,
        // whatever today's date is: from 15 March this gives the last day of February.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH, -1);
        end.setText(Formatters.DOTTED_DATE_FORMAT_RO.format(c.getTime()));
        // Setting day 1 on the same calendar stays in that previous month, so start becomes its
        // first day and the two fields together span the full month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        start.setText(Formatters.DOTTED_DATE_FORMAT_RO.format(c.getTime()));
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("De la"));
        top.add(start);
        top.add(new JLabel("Pana la"));
        top.add(end);
        top.add(export);
        export.addActionListener(e -> export());
        add(top, BorderLayout.NORTH);
        add(result, BorderLayout.CENTER);
    }

    /** Exports the period (on the EDT: the exporter asks for the SAGA partner files) and shows the folder written. */
    public void export() {
        Date from;
        Date to;
        try {
            // Trimming lets spaces typed around a date still parse; either field failing stops the
            // export before the exporter is called.
            from = Formatters.DOTTED_DATE_FORMAT_RO.parse(start.getText().trim());
            to = Formatters.DOTTED_DATE_FORMAT_RO.parse(end.getText().trim());
        } catch (ParseException e) {
            Dialogs.showError(MainWindow.frame, "Data invalida (zz.ll.aaaa)", "Export contabil");
            return;
        }
        // The exporter is called directly from the button's listener, so it runs on the event
        // dispatch thread; a null result is shown as a cancelled export.
        String folder = UipathExporter.getInstance().exportMonth(from, to);
        result.setText(folder == null ? "Export anulat" : "Export efectuat in " + folder);
    }

    public void onDestroy() {
    }
}
