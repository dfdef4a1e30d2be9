/*
 * Tests the Monitorizare alerts page and the Pontaj attendance page against what the entry and
 * exit readers recorded. It reuses AccesTest's helpers through a static import: insert, one,
 * unique, contract, reader and uid. Each test creates its events through the readers or the
 * publisher, then builds the page on the Swing event thread and scans its table rows.
 */
package ro.ixsanix.acces.soyal.rules;

import static org.junit.Assert.*;
import static ro.ixsanix.acces.soyal.rules.AccesTest.*;

import java.util.Date;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import ro.ixsanix.monitor.gui.AlertePanel;
import ro.ixsanix.pontaj.gui.PontajPanel;
import unnamed.ConnectionPool;
import unnamed.MessagePublisher;
import unnamed.TestDb;
import unnamed.TimeUtils;

/** The Monitorizare and Pontaj pages, on what the readers recorded. */
public class MonitorPontajTest {

    @BeforeClass
    public static void connect() throws Exception {
        TestDb.connect();
    }

    @Test
    public void monitorizareListsTheRefusalsNewestFirstButNotExpiredMessages() throws Exception {
        String type = unique("M"), gone = unique("Expirat");
        int ct = insert("insert into contract_types (name) values (?)", type);
        String expired = contract(unique("Vechi"), ct, -30, -1, null), unknown = unique("Y");
        // The expiry is given in minutes and set one minute in the past, so this message should no
        // longer be listed. The commit goes through the pool the publisher used.
        MessagePublisher.getInstance().publish("ACCESS_CONTROL_CHANNEL", "s=4;t=" + gone, TimeUtils.now() - 1);
        ConnectionPool.getInstance().commit();
        assertFalse(reader(false, type).getResponse(expired, new Date()));
        // Keeps the two refusals apart in time, since the page is expected to list the newest
        // first.
        Thread.sleep(5);
        assertFalse(reader(false, type).getResponse(unknown, new Date()));
        // The monitorizare module is started with no arguments before its page is built.
        new ro.ixsanix.restaurant.modules.monitorizare.Module().start(new String[0], new Hashtable());
        AlertePanel page = new AlertePanel();
        SwingUtilities.invokeAndWait(page::doStuff);
        StringBuilder shown = new StringBuilder();
        int first = -1;
        for (int i = 0; i < page.alerte.getRowCount(); i++) {
            String text = (String) page.alerte.getValueAt(i, 3);
            shown.append(text).append('\n');
            // The unknown card was refused last, so it should come first with severity 4. The
            // expired contract's refusal should sit right after it.
            if (first < 0 && text.endsWith("Card necunoscut " + unknown)) {
                first = i;
                assertEquals("4", page.alerte.getValueAt(i, 2));
                assertTrue(((String) page.alerte.getValueAt(i + 1, 3)).endsWith("Nici un ab valid pt : "
                        + one("select lastname || ' Ion' from pers_fizice inner join contracts using (id_client) where card = ?", expired)
                        + " card : " + expired));
            }
        }
        assertTrue(shown.toString(), first >= 0);
        // The message whose expiry has passed must not be shown at all.
        assertFalse(shown.toString().contains(gone));
    }

    @Test
    public void pontajShowsInOutAndHoursOfTheDayAndAnEntryWithoutExit() throws Exception {
        String name = unique("Angajat"), late = unique("Intarziat");
        String badge = String.format("%010d", System.nanoTime() % 10000000000L);
        insert("insert into useri (nume_prenume, cod_autentificare1) values (?, ?)", name, badge);
        // The second badge has an eleventh character, so it cannot be turned into a reader uid.
        // That user only enters and never exits.
        insert("insert into useri (nume_prenume, cod_autentificare1) values (?, ?)", late, badge + "L");
        assertTrue(new InReader("Poarta", false).getResponse(badge, new Date()));
        assertTrue(new OutReader().getResponse(uid(badge)));
        assertTrue(new InReader("Poarta", false).getResponse(badge + "L", new Date()));
        PontajPanel page = new PontajPanel();
        SwingUtilities.invokeAndWait(page::doStuff);
        int rows = 0;
        for (int i = 0; i < page.pontaj.getRowCount(); i++) {
            Object who = page.pontaj.getValueAt(i, 0);
            if (who.equals(name)) {
                rows++;
                assertTrue(((String) page.pontaj.getValueAt(i, 1)).matches("\\d\\d:\\d\\d:\\d\\d"));
                assertTrue(((String) page.pontaj.getValueAt(i, 2)).matches("\\d\\d:\\d\\d:\\d\\d"));
                // Entry and exit are moments apart, so the hours are 0.00. String.format uses the
                // default locale, as the page is expected to.
                assertEquals(String.format("%.2f", 0.0), page.pontaj.getValueAt(i, 3));
            } else if (who.equals(late)) {
                rows++;
                // An entry with no exit leaves the exit time and the hours empty.
                assertEquals("", page.pontaj.getValueAt(i, 2));
                assertEquals("", page.pontaj.getValueAt(i, 3));
            }
        }
        assertEquals(2, rows);
        SwingUtilities.invokeAndWait(() -> {
            // No events exist on that date, so showing it empties the table.
            page.data.setText("01.01.2000");
            page.afiseaza.doClick();
        });
        assertEquals(0, page.pontaj.getRowCount());
    }
}
