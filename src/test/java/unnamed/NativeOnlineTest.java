/*
 * Starts the nativeonline module against a FiscalRegister listening on a temporary path, after
 * inserting its own tax rate, section, group, products and stock row. The tests then check what
 * the module sends: the product records, the operator, the messages on the module page and the
 * frame title. Setup runs once and keeps a copy of the records sent at start, because later tests
 * clear register.plus and reconfigure the NativeOnlineService instance. Tests that switch to
 * lookup mode or to another path restore the eager configuration in finally, then wait until both
 * products are sent again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ro.ixsanix.restaurant.modules.nativeonline.Module;
import ro.ixsanix.restaurant.modules.nativeonline.gui.NativeOnlineMain;
import standin.FiscalRegister;

/** The nativeonline module started as the launcher starts it, against the stand-in cash register. */
public class NativeOnlineTest {

    static FiscalRegister register;
    static String programEnd;
    static NativeOnlineMain page;
    /**
     * The nanoTime suffix makes every label and barcode new on each run, so rows left by earlier
     * runs never match.
     */
    static String code = String.valueOf(System.nanoTime());
    static String longCode = "L" + code, shortCode = "S" + code, inactiveCode = "I" + code;
    /**
     * longId is the long-named product, group is the subcategory every product joins, and stock is
     * the stock row linked to that product.
     */
    static int longId, group, stock;
    /**
     * A copy of the records held once both active products had arrived; the tests below clear
     * register.plus.
     */
    static Map<String, List<String>> atStart;

    @BeforeClass
    public static void startModuleAndPage() throws Exception {
        TestDb.connect();
        DbConnection db = DbConnection.getInstance();
        // The tax rate's casa_marcat B and the group's cod_departament 3 both appear again in the
        // record sent to the register.
        int tva = insert("insert into tva (label, casa_marcat) values ('TVA " + code + "', 'B') returning id");
        int section = insert("insert into categories (label) values ('Sectie " + code + "') returning id");
        group = insert("insert into subcategories (label, id_category, id_tva, cod_departament) values ('Grupa "
                + code + "', " + section + ", " + tva + ", '3') returning id");
        // Products with status 1 are active and get sent; the status 0 one must never reach the
        // register.
        longId = insert(product("Apa minerala plata 0,5l", longCode, 1));
        insert(product("Cafea", shortCode, 1));
        insert(product("Ceai retras", inactiveCode, 0));
        stock = insert("insert into stocks (sell_price) values (4) returning id");
        // Links the long-named product to the stock row whose sell_price starts at 4; the calendar
        // test expects the applied tarif to end up there.
        insert("insert into produse_finite values (" + longId + ", " + stock + ") returning id_stock");
        // Committed before the module starts, so the rows exist when it loads products.
        db.commit();

        Path dir = Files.createTempDirectory("ecr");
        programEnd = dir.resolve("program").toString();
        register = new FiscalRegister(programEnd, dir.resolve("register").toString());
        // The frame's title is checked after the module starts, so a frame must exist; an existing
        // one is kept.
        if (MainWindow.frame == null) {
            MainWindow.frame = new JFrame("Restaurant");
        }
        // The parameters are the register path, 4800, 1, casier1 and the mode, joined by "="; the
        // 1 and casier1 come back as the operator "1 casier1".
        new Module().start(new String[] { "-nativeonlineParams", programEnd + "=4800=1=casier1=eager",
                "-name", "Casa " + code }, new Hashtable());
        // The page is built and started on the event thread, and invokeAndWait returns only once
        // both steps are done.
        SwingUtilities.invokeAndWait(() -> {
            page = new NativeOnlineMain();
            page.doStuff();
        });
        // Sending happens in the background, so setup polls until both active products have
        // arrived before taking the copy.
        waitFor(() -> register.plus.containsKey(longCode) && register.plus.containsKey(shortCode));
        atStart = new HashMap<String, List<String>>(register.plus);
    }

    /**
     * Reads the static group, so it may only be called after the subcategory insert has set it.
     */
    static String product(String label, String barcode, int status) {
        return "insert into products (label, cod_bare, status, id_subcategory) values ('" + label + "', '" + barcode
                + "', " + status + ", " + group + ") returning id";
    }

    /**
     * Every statement passed here ends in a returning clause, so executeQuery has a row to read.
     * The first column of that row is returned, and nothing is committed here.
     */
    static int insert(String sql) throws Exception {
        ResultSet rs = DbConnection.getInstance().prepareStatement(sql).executeQuery();
        rs.next();
        return rs.getInt(1);
    }

    /** "Aplica calendar" on the order screen, with a new calendar giving the long-named product {@code tarif}. */
    static void applyCalendar(double tarif) throws Exception {
        // The label includes the tarif, so calls with different tarifs in one run create different
        // calendars.
        int id = insert("insert into calendare (label) values ('Happy hour " + code + tarif + "') returning id");
        insert("insert into calendare_tarife values (" + id + ", " + longId + ", " + tarif + ") returning tarif");
        // Committed before the order screen is built, so its calendar list includes the new
        // calendar.
        DbConnection.getInstance().commit();
        SwingUtilities.invokeAndWait(() -> {
            OrderPanel order = new OrderPanel();
            order.doStuff();
            for (int i = 0; i < order.calendare.getItemCount(); i++) {
                if (order.calendare.getItemAt(i).id == id) {
                    order.calendare.setSelectedIndex(i);
                }
            }
            new CalendarApplyListener(order).actionPerformed(null);
        });
    }

    @AfterClass
    public static void stopRegister() {
        register.close();
    }

    /**
     * Polls up to 100 times with 100 ms pauses, about 10 seconds, and then asserts once more so
     * that a timeout fails the test.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    static String messages() throws Exception {
        // A one-element array, because the lambda cannot assign a local; the label is read on the
        // event thread.
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> text[0] = NativeOnlineMain.getMessages(page).getText());
        return text[0];
    }

    @Test
    public void programsTheRegisterAndShowsTheMessages() throws Exception {
        // The expected long record holds: the barcode; the name upper-cased and cut to 18
        // characters, which drops "0,5l"; -1 and 3000; cod_departament 3; the group id;
        // casa_marcat B; and 3000 again.
        assertEquals(Arrays.asList(longCode, "APA MINERALA PLATA", "-1", "3000", "3", String.valueOf(group), "B",
                "3000"), atStart.get(longCode));
        // Shorter names are padded with spaces to the same 18 characters.
        assertEquals("CAFEA             ", atStart.get(shortCode).get(1));
        assertFalse(atStart.containsKey(inactiveCode));
        assertEquals("1 casier1", register.operator);
        waitFor(() -> messages().contains("Trimis " + shortCode + " CAFEA"));
        assertTrue(messages().contains("Trimis " + longCode + " APA MINERALA PLATA"));
        assertTrue(MainWindow.frame.getTitle().startsWith("Casa " + code + " = "));

        // Clearing first means the wait below can only pass if the reload button sends both
        // products again.
        register.plus.clear();
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : page.getComponents()) {
                if (c instanceof JButton && ((JButton) c).getText().equals("Reincarca produse")) {
                    ((JButton) c).doClick();
                }
            }
        });
        waitFor(() -> register.plus.containsKey(longCode) && register.plus.containsKey(shortCode));
    }

    @Test
    public void theCalendarsPriceChangeResendsItsProducts() throws Exception {
        register.plus.clear();
        applyCalendar(5);
        waitFor(() -> register.plus.containsKey(longCode));
        // The pause gives the module time to send anything else; the short product has no calendar
        // tarif, so it must not be resent.
        Thread.sleep(300);
        assertFalse(register.plus.containsKey(shortCode));
        PreparedStatement ps = DbConnection.getInstance().prepareStatement("select sell_price from stocks where id = ?");
        ps.setInt(1, stock);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        // The calendar's tarif of 5 has replaced the starting sell_price of 4.
        assertEquals(5, rs.getDouble(1), 0);
    }

    @Test
    public void inLookupModeTheRegisterAsksForWhatItNeeds() throws Exception {
        NativeOnlineService service = NativeOnlineService.getInstance();
        // The same path and operator, but in lookup mode, applied with init and then start, the
        // order used for every reconfiguration here.
        service.parameters = programEnd + "=4800=1=casier1=lookup";
        service.init();
        service.start();
        try {
            // An active code returns its record; an inactive or unknown code returns null.
            assertEquals("APA MINERALA PLATA", register.lookup(longCode).get(1));
            assertNull(register.lookup(inactiveCode));
            assertNull(register.lookup("X" + code));
            register.plus.clear();
            // In lookup mode a calendar change pushes nothing, as the map that is still empty
            // after 300 ms shows.
            applyCalendar(3);
            Thread.sleep(300);
            assertTrue(register.plus.isEmpty());
            waitFor(() -> messages().contains("Cautare " + inactiveCode + ": negasit"));
        } finally {
            service.parameters = programEnd + "=4800=1=casier1=eager";
            service.init();
            service.start();
            waitFor(() -> register.plus.containsKey(longCode) && register.plus.containsKey(shortCode));
        }
    }

    @Test
    public void restartComOpensTheLinkOnceTheRegisterIsThere() throws Exception {
        NativeOnlineService service = NativeOnlineService.getInstance();
        // A fresh directory, so no register listens at this path yet and opening it fails.
        Path dir = Files.createTempDirectory("ecr");
        String lateEnd = dir.resolve("program").toString();
        service.parameters = lateEnd + "=4800=1=casier1=eager";
        service.init();
        service.start();
        waitFor(() -> messages().contains("Nu pot deschide portul " + lateEnd));
        // The register appears only after the failure; Restart com must then open the link and
        // send both products to it.
        FiscalRegister late = new FiscalRegister(lateEnd, dir.resolve("register").toString());
        try {
            SwingUtilities.invokeAndWait(() -> {
                for (Component c : page.getComponents()) {
                    if (c instanceof JButton && ((JButton) c).getText().equals("Restart com")) {
                        ((JButton) c).doClick();
                    }
                }
            });
            waitFor(() -> late.plus.containsKey(longCode) && late.plus.containsKey(shortCode));
        } finally {
            // The late register is closed before the service goes back to the main path.
            late.close();
            service.parameters = programEnd + "=4800=1=casier1=eager";
            service.init();
            service.start();
            waitFor(() -> register.plus.containsKey(longCode) && register.plus.containsKey(shortCode));
        }
    }
}
