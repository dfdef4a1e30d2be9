/*
 * Lists delivery orders in a read-only table, fetched by LivrariDao.findOrders for the static
 * location and section label lists. The static lists and flags are shared by every instance and
 * must be set before doStuff. At that point livrariRefresh decides whether a Swing timer reloads
 * the list every REFRESH_MILLIS. Each refresh commits the read and replaces the rows only after
 * the query succeeds, so a failure keeps the previous rows and rolls the connection back.
 * onDestroy stops the timer, so a discarded page stops querying.
 */
package ro.ixsanix.restaurant.gui.livrari;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import ro.prinezo.utils.noarch.Logger;
import unnamed.DbConnection;
import unnamed.LivrariDao;
import unnamed.PanelInitializer;

/**
 * The Livrari page: the delivery orders of the configured locations and sections (all when the list is empty),
 * refreshed every {@link #REFRESH_MILLIS} when {@link #livrariRefresh} is set, or by "Reincarca".
 */
public class LivrariMainPanel extends JPanel implements PanelInitializer {

    /** Location labels (erpsales -livrarilocations). */
    public static Vector<String> locations = new Vector<String>();
    /** Section labels (erpsales -livrarisectii). */
    public static Vector<String> sections = new Vector<String>();
    public static boolean controllerDisabled;
    public static boolean marcajOnly;
    public static boolean livrariRefresh;
    /** Set by the livrariordersimport module: the orders come from the delivery platform. */
    public static boolean ordersImportEnabled;

    /**
     * Ten seconds between timer-driven refreshes.
     */
    public static final int REFRESH_MILLIS = 10000;

    public final DefaultTableModel livrari = new DefaultTableModel(new Object[] { "Nr", "Client", "Telefon", "Adresa",
            "Data livrare", "Interval", "Total", "Plata", "Status" }, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    public JButton reincarca = new JButton("Reincarca");
    /**
     * Created only when livrariRefresh is set at doStuff time and null otherwise, which is why
     * onDestroy checks it.
     */
    private Timer timer;

    public void doStuff() {
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(reincarca);
        reincarca.addActionListener(e -> refresh());
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(livrari)), BorderLayout.CENTER);
        if (livrariRefresh) {
            // A Swing timer fires on the event dispatch thread, so timed refreshes update the
            // table model on the same thread as button presses.
            timer = new Timer(REFRESH_MILLIS, e -> refresh());
            timer.start();
        }
        refresh();
    }

    public void refresh() {
        DbConnection connection = DbConnection.getInstance();
        try {
            Vector<Vector<Object>> rows = LivrariDao.findOrders(connection, locations, sections);
            // The query result is committed and fully read before the model is touched; the old
            // rows are cleared only after this point.
            connection.commit();
            livrari.setRowCount(0);
            for (Vector<Object> row : rows) {
                livrari.addRow(row);
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                // The rollback runs on the same shared connection; if it also fails, that error is
                // only logged and the table keeps its previous rows.
                connection.rollback();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        }
    }

    public void onDestroy() {
        if (timer != null) {
            timer.stop();
        }
    }
}
