/*
 * Tests the user-log report page and the log query behind it against the test database, using rows
 * that this test inserts. Each test tags its user names and operation texts with a per-instance
 * suffix, so only its own rows are picked out of shared tables. The first test drives the page's
 * operator and type filters, its date period and its delete-with-confirmation flow through Swing
 * components on the event thread. The second test calls the log query directly and checks that an
 * operation type matches as a text prefix.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import ro.ixsanix.users.gui.UserLogReport;

public class UserLogReportTest {

    /**
     * A base-36 form of the nano clock; it is compared by endsWith in shown and appended to every
     * inserted name and operation.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);

    @BeforeClass
    public static void connect() throws Exception {
        TestDb.connect();
    }

    /**
     * Walks the component tree depth-first in getComponents order, adding matches of any depth to
     * found; the tests rely on this order when they take get(0) and get(1).
     */
    private static List<Component> all(Container in, Class<?> type, List<Component> found) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) {
                found.add(c);
            }
            if (c instanceof Container) {
                all((Container) c, type, found);
            }
        }
        return found;
    }

    /**
     * Column 2 is the operation and column 0 the user, e.g. a row "Ana<tag>" with "Retur nota 2
     * <tag>" becomes "Ana<tag>:Retur nota 2 ".
     */
    private List<String> shown(UserLogReport page) {
        List<String> ops = new ArrayList<String>();
        for (int r = 0; r < page.getTableModel().getRowCount(); r++) {
            String op = (String) page.getTableModel().getValueAt(r, 2);
            if (op.endsWith(tag)) {
                ops.add(page.getTableModel().getValueAt(r, 0) + ":" + op.substring(0, op.length() - tag.length()));
            }
        }
        return ops;
    }

    @Test
    public void pageFiltersByOperatorAndTypeAndDeletesTheSelectedRows() throws Exception {
        int ana = AgedDebtorsReportTest.insert("insert into useri (nume_prenume) values (?)", "Ana" + tag);
        int dan = AgedDebtorsReportTest.insert("insert into useri (nume_prenume) values (?)", "Dan" + tag);
        AgedDebtorsReportTest.insert("insert into user_logs (id_user, operatie) values (?, ?)", ana, "Incasat nota 1 " + tag);
        AgedDebtorsReportTest.insert("insert into user_logs (id_user, operatie) values (?, ?)", ana, "Retur nota 2 " + tag);
        AgedDebtorsReportTest.insert("insert into user_logs (id_user, operatie) values (?, ?)", dan, "Retur nota 3 " + tag);
        // Committed so the page sees the rows through its own queries.
        DbConnection.getInstance().commit();
        // The delete step below needs a button whose text equals DialogType.sterge.
        SettingsStore.getInstance().set("showStergereButtons", "true");
        UserLogReport page = new UserLogReport();
        DbConnection.getInstance().rollback();
        List<List<String>> results = new ArrayList<List<String>>();
        // All component work runs on the event thread, and the results are collected into a list
        // that is asserted only after this block returns.
        SwingUtilities.invokeAndWait(() -> {
            page.doStuff();
            JComboBox waiters = (JComboBox) all(page, JComboBox.class, new ArrayList<Component>()).get(0);
            JComboBox types = (JComboBox) all(page, JComboBox.class, new ArrayList<Component>()).get(1);
            page.setPeriod(new Date(), new Date());
            page.refresh();
            results.add(shown(page));
            for (int i = 0; i < waiters.getItemCount(); i++) {
                if (waiters.getItemAt(i).toString().equals("Ana" + tag)) {
                    waiters.setSelectedIndex(i);
                }
            }
            page.refresh();
            results.add(shown(page));
            // Index 0 does not filter by user, since the third assertion expects rows of both Ana
            // and Dan.
            waiters.setSelectedIndex(0);
            // The trailing space is part of the type; the page matches it as the start of the
            // operation text.
            types.setSelectedItem("Retur ");
            page.refresh();
            results.add(shown(page));
            // An epoch-only period; the whole model, not just the tagged rows, must then be empty.
            page.setPeriod(new Date(0), new Date(0));
            page.refresh();
            results.add(List.of(String.valueOf(page.getTableModel().getRowCount())));
            page.setPeriod(new Date(), new Date());
            page.refresh();
            JTable table = (JTable) all(page, JTable.class, new ArrayList<Component>()).get(0);
            for (int r = 0; r < table.getRowCount(); r++) {
                if (table.getValueAt(r, 0).equals("Ana" + tag)) {
                    table.addRowSelectionInterval(r, r);
                }
            }
        });
        String a = "Ana" + tag + ":", d = "Dan" + tag + ":";
        assertEquals(List.of(a + "Incasat nota 1 ", a + "Retur nota 2 ", d + "Retur nota 3 "), results.get(0));
        assertEquals(List.of(a + "Incasat nota 1 ", a + "Retur nota 2 "), results.get(1));
        assertEquals(List.of(a + "Retur nota 2 ", d + "Retur nota 3 "), results.get(2));
        assertEquals(List.of("0"), results.get(3));

        AbstractButton sterge = null;
        for (Component c : all(page, AbstractButton.class, new ArrayList<Component>())) {
            if (DialogType.sterge.equals(((AbstractButton) c).getText())) {
                sterge = (AbstractButton) c;
            }
        }
        AbstractButton button = sterge;
        // The click is queued, not awaited, because it opens a modal confirmation that blocks
        // until it is answered, and invokeAndWait would hang here.
        SwingUtilities.invokeLater(() -> button.doClick());
        JOptionPane confirm = null;
        // Polls for at most 100 × 100 ms, that is 10 seconds, until a showing dialog titled
        // DialogType.confirmare appears.
        for (int i = 0; i < 100 && confirm == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof Dialog && DialogType.confirmare.equals(((Dialog) w).getTitle())) {
                    confirm = (JOptionPane) all((Container) w, JOptionPane.class, new ArrayList<Component>()).get(0);
                }
            }
        }
        JOptionPane yes = confirm;
        // Setting the value closes the option pane as if Yes were pressed, so the delete of Ana's
        // selected rows goes ahead.
        SwingUtilities.invokeAndWait(() -> yes.setValue(JOptionPane.YES_OPTION));
        SwingUtilities.invokeAndWait(() -> results.add(shown(page)));
        assertEquals(List.of(d + "Retur nota 3 "), results.get(4));
    }

    @Test
    public void operationTypeIsAPrefixOfTheOperation() throws Exception {
        int user = AgedDebtorsReportTest.insert("insert into useri (nume_prenume) values (?)", "Ion" + tag);
        AgedDebtorsReportTest.insert("insert into user_logs (id_user, operatie) values (?, ?)", user, "Retur bon " + tag);
        // "Returnare" starts with "Retur" but not with "Retur ", so the type filter below must
        // skip it.
        AgedDebtorsReportTest.insert("insert into user_logs (id_user, operatie) values (?, ?)", user, "Returnare " + tag);
        AgedDebtorsReportTest.insert("insert into user_logs (id_user, operatie) values (?, ?)", user, "X raport " + tag);
        // These rows are never committed, and the rollback in finally discards them whether or not
        // the assertions pass.
        try {
            Hashtable criteria = new Hashtable();
            criteria.put(ReportKeys.FROM_DATE, DateUtils.atStartOfDay(new Date()));
            criteria.put(ReportKeys.TO_DATE, DateUtils.atEndOfDay(new Date()));
            // Looks the inserted user up among all users by id; get() throws if it is not found.
            criteria.put(ReportKeys.WAITER, UserService.getInstance().getUsers().stream()
                    .filter(u -> u.id == user).findFirst().get());
            criteria.put(ReportKeys.OPERATION_TYPE, "Retur ");
            List<UserLogEntry> logs = UserService.getInstance().getUserLogs(criteria);
            assertEquals(1, logs.size());
            assertEquals("Retur bon " + tag, logs.get(0).operation);
            criteria.put(ReportKeys.OPERATION_TYPE, "X ");
            assertEquals("X raport " + tag, UserService.getInstance().getUserLogs(criteria).get(0).operation);
            // Without a type, all three of the user's operations for today are returned.
            criteria.remove(ReportKeys.OPERATION_TYPE);
            assertEquals(3, UserService.getInstance().getUserLogs(criteria).size());
        } finally {
            DbConnection.getInstance().rollback();
        }
    }
}
