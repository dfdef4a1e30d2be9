/*
 * Shows the alerts returned by Utils.actionsImpl.getAlerts in a four-column table. The alerts are
 * reloaded once from doStuff and again on each Reincarca press. Each reload empties the model
 * first, so rows never pile up across presses. The first element of each row is replaced by its
 * formatted date and time before the row is added.
 */
package ro.ixsanix.monitor.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import ro.ixsanix.utils.Utils;

import ro.prinezo.utils.noarch.Formatters;
import unnamed.PanelInitializer;

/** The Monitorizare page: the alerts published on the channels (e.g. the access decisions), newest first. */
public class AlertePanel extends JPanel implements PanelInitializer {

    public final DefaultTableModel alerte = new DefaultTableModel(new Object[] { "Ora", "Canal", "Tip", "Mesaj" }, 0);
    public JButton reincarca = new JButton("Reincarca");

    public void doStuff() {
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(reincarca);
        reincarca.addActionListener(e -> refresh());
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(alerte)), BorderLayout.CENTER);
        refresh();
    }

    public void refresh() {
        alerte.setRowCount(0);
        for (Object[] alert : Utils.actionsImpl.getAlerts()) {
            // The fetched array is changed in place, so the table model receives a formatted
            // string rather than the raw timestamp in the Ora column.
            alert[0] = Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(alert[0]);
            alerte.addRow(alert);
        }
    }

    public void onDestroy() {
    }
}
