/*
 * Shows one day's attendance in a four-column table, taken from AccessHistory.getPontaj for the
 * date typed in the field, which starts as today. A reload happens from doStuff, on Afiseaza and
 * on Enter in the date field. An unparsable date shows an error dialog. A database error is logged
 * and the connection pool's release is called.
 */
package ro.ixsanix.pontaj.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import unnamed.AccessHistory;
import unnamed.ConnectionPool;
import unnamed.Dialogs;
import unnamed.MainWindow;
import unnamed.PanelInitializer;

/** The Pontaj page: the staff's entries and exits of a day, with the hours worked. */
public class PontajPanel extends JPanel implements PanelInitializer {

    public final DefaultTableModel pontaj = new DefaultTableModel(new Object[] { "Angajat", "Intrare", "Iesire", "Ore" }, 0);
    public JTextField data = new JTextField(Formatters.DOTTED_DATE_FORMAT_RO.format(new Date()), 10);
    public JButton afiseaza = new JButton("Afiseaza");

    public void doStuff() {
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Data"));
        top.add(data);
        top.add(afiseaza);
        afiseaza.addActionListener(e -> refresh());
        data.addActionListener(e -> refresh());
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(pontaj)), BorderLayout.CENTER);
        refresh();
    }

    public void refresh() {
        // The table is cleared before the date is parsed, so an invalid date or a failed query
        // leaves the table empty.
        pontaj.setRowCount(0);
        try {
            for (Object[] row : AccessHistory.getInstance().getPontaj(Formatters.DOTTED_DATE_FORMAT_RO.parse(data.getText().trim()))) {
                // Columns 1 and 2 are the entry and exit times; a null time becomes an empty cell
                // instead of being passed to the formatter.
                for (int i = 1; i < 3; i++) {
                    row[i] = row[i] == null ? "" : Formatters.TIME_FORMAT_SECS.format(row[i]);
                }
                // Hours are shown with two decimals in the default locale, for example 7.5 becomes
                // 7.50; null hours give an empty cell.
                row[3] = row[3] == null ? "" : String.format("%.2f", (Double) row[3]);
                pontaj.addRow(row);
            }
        } catch (ParseException e) {
            Dialogs.showError(MainWindow.frame, "Data invalida: " + data.getText() + " (zz.ll.aaaa)", "Pontaj");
        } catch (SQLException e) {
            Logger.logException(this, e);
            ConnectionPool.getInstance().release();
        }
    }

    public void onDestroy() {
    }
}
