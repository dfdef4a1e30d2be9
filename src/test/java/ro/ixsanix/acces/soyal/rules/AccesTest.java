/*
 * Tests the Acces page and the entry and exit readers against a live PostgreSQL database. Each
 * test makes its own rows through a separate JDBC connection, and unique() suffixes keep those
 * rows apart from other tests and runs. A fresh DriverManager connection autocommits, so these
 * rows are visible at once to the code under test. Outcomes are checked in access_history and in
 * the "s=..;t=..;u=.." messages the readers publish on ACCESS_CONTROL_CHANNEL.
 */
package ro.ixsanix.acces.soyal.rules;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import ro.ixsanix.restaurant.modules.acces.Module;
import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import unnamed.ConnectionPool;
import unnamed.SettingsStore;
import unnamed.TestDb;
import unnamed.TimeUtils;

/** The Acces page and the entry and exit rules, on rows made by each test. */
public class AccesTest {

    @BeforeClass
    public static void connect() throws Exception {
        // The modules, pages and readers under test use the application's own database access, so
        // it is connected once before any test.
        TestDb.connect();
    }

    /** A fresh connection: sees only what is committed. */
    static Connection other() throws Exception {
        // The host, port and database name come from system properties, falling back to a local
        // default. Because this connection is separate from the application's, it sees only
        // committed data.
        return DriverManager.getConnection("jdbc:postgresql://" + System.getProperty("db.host", "127.0.0.1") + ":"
                + System.getProperty("db.port", "5432") + "/" + System.getProperty("db.name", "restaurant"),
                "restaurant", "restaurant");
    }

    /**
     * Binds the arguments in order as parameters 1..n and returns the first column of the first
     * row, or null when no row matches.
     */
    static Object one(String sql, Object... args) throws Exception {
        try (Connection c = other(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    static int insert(String sql, Object... args) throws Exception {
        // Appending "returning *" makes the insert yield its new row. The first column is taken as
        // the id, so callers rely on the id being each table's first column. For
        // locations_contract_types that first column is the location, and the result is not used.
        try (Connection c = other(); PreparedStatement ps = c.prepareStatement(sql + " returning *")) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }

    static String unique(String s) {
        return s + System.nanoTime();
    }

    /** A client with a contract of {@code type} on a new card, valid from {@code from} days to {@code to} days. */
    static String contract(String lastname, int type, int from, int to, Integer sedinte) throws Exception {
        // The client gets a pers_fizice row whose first name is always Ion, so tests expect names
        // to read "<lastname> Ion".
        int client = insert("insert into clients (tip) values (1)");
        insert("insert into pers_fizice (id_client, firstname, lastname) values (?, 'Ion', ?)", client, lastname);
        // The card is the last ten decimal digits of nanoTime, zero-padded: a remainder of 1234567
        // gives "0001234567".
        String card = String.format("%010d", System.nanoTime() % 10000000000L);
        // from and to are day offsets from current_date: -1 and 30 mean valid since yesterday
        // until thirty days from today. sedinte_ramase starts equal to sedinte, and null means no
        // entry count.
        insert("insert into contracts (id_client, id_contract_type, card, valid_from, valid_to, sedinte, sedinte_ramase)"
                + " values (?, ?, ?, current_date + ?, current_date + ?, ?, ?)", client, type, card, from, to, sedinte, sedinte);
        return card;
    }

    static String lastMessage(String text) throws Exception {
        // Ordering by id descending returns the newest matching message, or null when none
        // matches.
        return (String) one("select message from channel_messages where channel = 'ACCESS_CONTROL_CHANNEL'"
                + " and message like ? order by id desc", "%" + text + "%");
    }

    static void checkInSeconds(int seconds) throws Exception {
        // The setting is written through the application's connection pool and committed there, so
        // the readers see it.
        SettingsStore.getInstance().set("abonamenteCheckInSeconds", "" + seconds);
        ConnectionPool.getInstance().commit();
    }

    /**
     * consume is passed to the reader along with the contract types the reader accepts.
     */
    static InReader reader(boolean consume, String... types) {
        InReader in = new InReader("Poarta", consume);
        in.setTipAbonamente(new Vector<String>(java.util.Arrays.asList(types)));
        return in;
    }

    @Test
    public void aValidCardEntersThroughThePageField() throws Exception {
        checkInSeconds(0);
        String place = unique("Piscina"), type = unique("LUNAR"), name = unique("Pop");
        int location = insert("insert into locations (label, type) values (?, 2)", place);
        int ct = insert("insert into contract_types (name) values (?)", type);
        insert("insert into locations_contract_types values (?, ?)", location, ct);
        String card = contract(name, ct, -1, 30, null);
        // The location list is static and outlives each test, so it is emptied before the module
        // starts with this test's location.
        AccesFOPanel.locations.clear();
        new Module().start(new String[] { "-acceslocations", place }, new Hashtable());
        AccesFOPanel page = new AccesFOPanel();
        // The page is built and clicked on the Swing event thread, and invokeAndWait returns only
        // after the clicks have been handled.
        SwingUtilities.invokeAndWait(() -> {
            page.doStuff();
            page.card.setText(card);
            page.in.doClick();
        });
        assertEquals("ACCES PERMIS", page.raspuns.getText());
        assertEquals(name + " Ion", page.intrari.getValueAt(0, 2));
        assertEquals(place, page.intrari.getValueAt(0, 1));
        String message = lastMessage(name);
        // An accepted entry is published with severity 1 and the contract's end date, thirty days
        // ahead, in dotted Romanian format.
        assertTrue(message, message.startsWith("s=1;t=") && message.contains("(valabil pana la "
                + ro.prinezo.utils.noarch.Formatters.DOTTED_DATE_FORMAT_RO.format(new Date(System.currentTimeMillis() + 30 * 86400000L)) + ");u="));
        long expires = ((Number) one("select expires from channel_messages where message = ?", message)).longValue();
        // expires is counted in minutes, as TimeUtils.now() is: seven days of retention is 7 ×
        // 1440 = 10080 minutes. The tolerance of 2 allows for a minute boundary passing during the
        // test.
        assertEquals(TimeUtils.now() + 7 * 1440, expires, 2);
        SwingUtilities.invokeAndWait(() -> page.out.doClick());
        assertEquals("IESIRE INREGISTRATA", page.raspuns.getText());
        // Direction 2 is an exit, and 1 is an entry, as the rows inserted elsewhere in these tests
        // show.
        assertEquals(2, one("select direction from access_history where id_client = (select id_client from contracts"
                + " where card = ?) order by id desc", card));
        // an empty field is an unknown card
        SwingUtilities.invokeAndWait(() -> {
            page.card.setText("");
            page.in.doClick();
        });
        assertEquals("ACCES REFUZAT", page.raspuns.getText());
        // The refused empty card adds no row, so the table still holds only the first entry.
        assertEquals(1, page.intrari.getRowCount());
    }

    @Test
    public void theHardwareReadersPortIsFreedWhenThePageIsDestroyed() throws Exception {
        // The static flag is reset in finally, so later tests build pages without the hardware
        // reader even if doStuff fails.
        AccesFOPanel.hardwareReader = true;
        AccesFOPanel page = new AccesFOPanel();
        try {
            SwingUtilities.invokeAndWait(page::doStuff);
        } finally {
            AccesFOPanel.hardwareReader = false;
        }
        // The first label of the first panel shows the listening port after its last colon.
        String shown = ((JLabel) ((JPanel) page.getComponent(0)).getComponent(0)).getText();
        page.onDestroy();
        Thread.sleep(500); // the socket goes when its accepting thread wakes
        // Binding a new server socket to that port on loopback succeeds only if the page released
        // it. Otherwise the bind throws and the test fails.
        new ServerSocket(Integer.parseInt(shown.substring(shown.lastIndexOf(':') + 1)), 5, InetAddress.getLoopbackAddress()).close();
    }

    @Test
    public void aStaffBadgeAlwaysEntersAndIsRecorded() throws Exception {
        String badge = unique("B");
        int user = insert("insert into useri (nume_prenume, cod_autentificare1) values ('Ana', ?)", badge);
        // This reader has no contract types configured, yet the staff badge is still let in.
        assertTrue(new InReader("Poarta", false).getResponse(badge, new Date()));
        assertEquals(1, one("select direction from access_history where id_user = ?", user));
    }

    @Test
    public void clientCardsAreRefusedWithoutTypesOtherTypeExpiredOrUnknown() throws Exception {
        checkInSeconds(0);
        String type = unique("ANUAL"), name = unique("Ionescu");
        int ct = insert("insert into contract_types (name) values (?)", type);
        String card = contract(name, ct, -10, 10, null);
        // With no types, the card is refused and no message is published.
        assertFalse(reader(false).getResponse(card, new Date()));
        assertNull(lastMessage(card));
        assertFalse(reader(false, unique("ALT")).getResponse(card, new Date()));
        // When the reader only knows another type, the refusal is published with severity 4, the
        // client's name and the card.
        assertTrue(lastMessage(card).matches("s=4;t=.* Nici un ab valid pt : " + name + " Ion card : " + card + ";u=\\d+"));
        String expired = contract(unique("Vechi"), ct, -30, -1, null);
        assertFalse(reader(false, type).getResponse(expired, new Date()));
        assertNotNull(lastMessage("Nici un ab valid pt : Vechi"));
        // A contract with zero sessions left is refused even though its dates are valid.
        String used = contract(unique("Folosit"), ct, -30, 10, 0);
        assertFalse(reader(false, type).getResponse(used, new Date()));
        String unknown = unique("X");
        assertFalse(reader(false, type).getResponse(unknown, new Date()));
        assertTrue(lastMessage(unknown).matches("s=4;t=.* Card necunoscut " + unknown));
        // The type matches regardless of case, so the lowercase name is accepted.
        assertTrue(reader(false, type.toLowerCase()).getResponse(card, new Date()));
    }

    @Test
    public void exitsAreRecordedAndCommittedAtTheirOwnTime() throws Exception {
        int ct = insert("insert into contract_types (name) values (?)", unique("T"));
        String card = contract(unique("Iese"), ct, 0, 0, null);
        String unknown = String.valueOf(System.nanoTime() % 10000000000L);
        String badge = String.valueOf(System.nanoTime() % 10000000000L);
        // The badge is stored zero-padded to ten digits, while the exit reader gets the number as
        // five bytes from uid().
        int user = insert("insert into useri (nume_prenume, cod_autentificare1) values ('Dan', ?)", String.format("%010d", Long.parseLong(badge)));
        assertTrue(new OutReader().getResponse(uid(unknown))); // only read: the thread's transaction stays open
        Thread.sleep(1500);
        long badgeOut = System.currentTimeMillis();
        // If the stored time were taken from the transaction left open by the read above, it would
        // be about 1.5 s early and fail the check that follows.
        assertTrue(new OutReader().getResponse(uid(badge)));
        assertTrue(new OutReader().getResponse(uid(card)));
        java.sql.Timestamp stored = (java.sql.Timestamp) one("select created from access_history where id_user = ?", user);
        assertTrue(stored + " is before the exit", stored.getTime() >= badgeOut - 500);
        assertEquals(2, one("select direction from access_history where id_client = (select id_client from contracts where card = ?)", card));
        assertEquals(2, one("select direction from access_history where id_user = ?", user));
    }

    /**
     * Packs the last 40 bits of the number into five bytes, most significant first: 258 gives {0,
     * 0, 0, 1, 2}. Ten decimal digits, at most 9,999,999,999, fit below 2^40.
     */
    static short[] uid(String number) {
        long n = Long.parseLong(number);
        short[] uid = new short[5];
        for (int i = 4; i >= 0; i--, n >>= 8) {
            uid[i] = (short) (n & 0xFF);
        }
        return uid;
    }

    @Test
    public void prepaidEntriesAreConsumedOnANewEntryWhenAsked() throws Exception {
        int ct = insert("insert into contract_types (name) values (?)", unique("S"));
        String type = (String) one("select name from contract_types where id = ?", ct);
        String name = unique("Sedinte");
        String card = contract(name, ct, -1, 10, 3), other = contract(unique("Sedinte"), ct, -1, 10, 3);
        // The last entry of both clients is placed two hours back, outside the one-hour check-in
        // window set next.
        insert("insert into access_history (id_client, direction, created) select id_client, 1, now() - interval '2 hours'"
                + " from contracts where card in (?, ?)", card, other);
        checkInSeconds(3600);
        // Without consume, the entry leaves the count at 3.
        assertTrue(reader(false, type).getResponse(other, new Date()));
        assertEquals(3, one("select sedinte_ramase from contracts where card = ?", other));
        assertTrue(reader(true, type).getResponse(card, new Date()));
        assertEquals(2, one("select sedinte_ramase from contracts where card = ?", card));
        // The second entry comes within the hour after the first consuming one, so the count stays
        // at 2.
        assertTrue(reader(true, type).getResponse(card, new Date()));
        assertEquals(2, one("select sedinte_ramase from contracts where card = ?", card));
        assertTrue(lastMessage(name).contains("2 sedinte ramase"));
        // The setting stays in the database, so it is set back to 0 for the other tests.
        checkInSeconds(0);
    }
}
