/*
 * Drives the order page on the Swing event thread against the test database and checks both its
 * widgets and the rows it writes. Before each test a uniquely tagged section, two categories, two
 * products (A at 12, B at 5), a location and a table are seeded and committed, and each test then
 * opens the page on that location. Presses and table clicks that may open a modal dialog are
 * queued with invokeLater, and the test thread finds the dialog by polling for its title. An
 * invokeAndWait, even an empty one, makes the test wait until the events queued before it have
 * run, and only then are the widgets or the database read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Before;
import org.junit.Test;

import ro.ixsanix.utils.Utils;

public class OrderPanelOrderTest {

    /**
     * Base-36 form of nanoTime, appended to every seeded name so that rows committed by earlier
     * runs, which are not rolled back here, do not collide with this run's.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);
    private OrderPanel page;
    private int idLocation;
    private int idMasa;
    private int idGroup;
    private int idA;
    private int idB;

    /**
     * Section "Bar"+tag is looked up twice with findOrCreateSection, so both categories sit under
     * one section while A and B fall in different categories; only A is in idGroup, which the
     * first test relies on when it expects a single product for that group. The commit makes the
     * rows visible to the page.
     */
    @Before
    public void catalogue() throws Exception {
        TestDb.connect();
        SectionRegistry catalogue = SectionRegistry.getInstance();
        idGroup = catalogue.findOrCreateCategory("Grup" + tag, catalogue.findOrCreateSection("Bar" + tag, true), true);
        int type = catalogue.findOrCreateProductType("T" + tag, "Tip");
        idA = catalogue.saveProduct(-1, "A" + tag, null, idGroup, type, null, null, 12.0);
        idB = catalogue.saveProduct(-1, "B" + tag, null, catalogue.findOrCreateCategory("Alt" + tag,
                catalogue.findOrCreateSection("Bar" + tag, true), true), type, null, null, 5.0);
        idLocation = id("insert into locations (label) values ('Sala" + tag + "') returning id");
        idMasa = id("insert into mese (label, id_location) values ('M1', " + idLocation + ") returning id");
        DbConnection.getInstance().commit();
    }

    /**
     * Builds and initialises the page on the event thread, then selects the seeded location by id;
     * if no entry matches, the combo keeps its current selection.
     */
    private void openPage() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            page = new OrderPanel();
            page.doStuff();
            for (int i = 0; i < page.locations.getItemCount(); i++) {
                if (page.locations.getItemAt(i).id == idLocation) {
                    page.locations.setSelectedIndex(i);
                }
            }
        });
    }

    /**
     * The Swing block ends with the keypad at 1, and the quantity click after it uses that value.
     */
    @Test
    public void orderOfTwoLinesTakenThenServedStornoedAndSelectedFromTheTable() throws Exception {
        int idServing = id("insert into serviri (label) values ('Felul" + tag + "') returning id");
        int idClient = ClientLogic.getInstance().createClient("Ion", "Pop" + tag, "", "", "", "", "", "", "", "");
        DbConnection.getInstance().commit();
        openPage();
        SwingUtilities.invokeAndWait(() -> {
            page.clienti.setSelectedItem(ClientLogic.getInstance().getClient(idClient));
            page.config.orderEditEnabled = true;
            page.grup.setSelectedItem(new ProductGroup(idGroup, null));
            assertEquals(1, page.produse.getItemCount());
            // Reloading must keep the chosen group, while the all-entry button switches the group
            // combo to Utils.ALL_ENTRY, so B, from the other category, becomes selectable.
            find(page, AbstractButton.class, "Reincarca").doClick();
            assertEquals(new ProductGroup(idGroup, null), page.grup.getSelectedItem());
            find(page, AbstractButton.class, Utils.ALL_ENTRY).doClick();
            assertEquals(Utils.ALL_ENTRY, page.grup.getSelectedItem());
            select(idA);
            // The keypad value 3 sets the quantity of the next added line; it is not set again
            // before B is added.
            page.kp.setValue("3");
            find(page, AbstractButton.class, "Adauga").doClick();
            select(idB);
            find(page, AbstractButton.class, "Adauga").doClick();
            // 41 = 3 × 12 for A plus 5 for B, so B went in at one unit once A had used the keypad
            // value.
            assertEquals("Total: 41", page.preorderTotal.getText());
            // Marking moves the preorder into the order: the preorder table empties and the order
            // table holds both lines.
            page.marcaj.doClick();
            assertEquals(0, page.preorderTm.getRowCount());
            assertEquals(2, page.orderTm.getRowCount());
            page.kp.setValue("1");
        });
        // The written order has A at quantity 3 and the selected client; the delta 0 is needed
        // because number returns a double.
        assertEquals(3, number("select quantity from order_items where id_product = " + idA), 0);
        assertEquals(idClient, number("select id_client from orders where id = (select id_order from order_items"
                + " where id_product = " + idA + ")"), 0);
        // With the keypad at 1, a press on column 2 of row 0 is expected to lower A from 3 to 2;
        // the invokeAndWait on the next line runs only after the queued press.
        click(page.orderTable, 0, 2);
        SwingUtilities.invokeAndWait(() -> assertEquals("2", page.orderTm.getValueAt(0, 2)));
        assertEquals(2, number("select quantity from order_items where id_product = " + idA), 0);

        // A press on column 0 of B's row opens the serving chooser, which is answered with the
        // button labelled with the seeded serving.
        click(page.orderTable, 1, 0);
        press(window("Alegeti servirea"), "Felul" + tag);
        // Empty task: it returns only after the event thread has handled what was queued before
        // it, so the serving is stored before the read below.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(idServing, number("select id_servire from order_items where id_product = " + idB), 0);
        click(page.orderTable, 1, 3);
        SwingUtilities.invokeAndWait(() -> assertEquals(Boolean.TRUE, page.orderTm.getValueAt(1, 3)));
    }

    /**
     * Seeds an order with A and B at quantity 2 each, both carrying id_platou 7, then puts it on
     * the bill with authorization off.
     */
    @Test
    public void afterTheBillQuantitiesStayUnlessAllowedAndAPlatterGoesWhole() throws Exception {
        int idOrder = id("insert into orders (id_location, id_masa) values (" + idLocation + ", " + idMasa + ") returning id");
        sql("insert into order_items (id_order, id_product, quantity, price, id_platou) values (" + idOrder + ", " + idA
                + ", 2, 12, 7), (" + idOrder + ", " + idB + ", 2, 5, 7)");
        openPage();
        SwingUtilities.invokeAndWait(() -> {
            page.config.requireAuthorization = false;
            page.config.allowChangesAfterBill = false;
            page.config.orderEditEnabled = true;
            page.deleteAllPlateau = true;
            page.kp.setValue("1");
            page.nota.doClick();
            assertTrue(page.order.isLaPlata());
        });
        // Changes after the bill are off, so the quantity press must bring up the nuPotContinua
        // dialog and leave the sum at 2 + 2 = 4.
        click(page.orderTable, 0, 2);
        window(DialogType.nuPotContinua).dispose();
        assertEquals(4, number("select sum(quantity) from order_items where id_order = " + idOrder), 0);
        SwingUtilities.invokeAndWait(() -> page.config.allowChangesAfterBill = true);
        // With changes allowed and deleteAllPlateau on, one press is expected to lower both
        // platter lines from 2 to 1, so the rows with quantity 1 add up to 1 + 1 = 2.
        click(page.orderTable, 0, 2);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, number("select sum(quantity) from order_items where id_order = " + idOrder + " and quantity = 1"), 0);
    }

    @Test
    public void theBillAsksForAUserWithTheRightAndRefusesAnyOther() throws Exception {
        // Seeds a user holding the order-action right with code "S"+tag; the first pass enters
        // "X"+tag, which matches no seeded user.
        int idUser = id("insert into useri (nume_prenume, cod_autentificare1) values ('Sef', 'S" + tag + "') returning id");
        sql("insert into useri_drepturi values (" + idUser + ", '" + Permissions.getInstance().orderActionRight + "')");
        int idOrder = id("insert into orders (id_location, id_masa) values (" + idLocation + ", " + idMasa + ") returning id");
        DbConnection.getInstance().commit();
        openPage();
        SwingUtilities.invokeAndWait(() -> page.config.requireAuthorization = true);
        for (String code : new String[] {"X" + tag, "S" + tag}) {
            // Each pass presses the bill button without waiting, because it opens the modal
            // authorization dialog; the code goes into that dialog's first password field.
            press(page, "Nota de plata");
            Dialog ask = window("Autorizare: cod utilizator");
            SwingUtilities.invokeAndWait(() -> {
                find(ask, JPasswordField.class, 0).setText(code);
                find(ask, AbstractButton.class, "OK").doClick();
            });
            // The refused code must bring up nuPotContinua and leave the order at status 1.
            if (code.startsWith("X")) {
                window(DialogType.nuPotContinua).dispose();
                assertEquals(1, number("select status from orders where id = " + idOrder), 0);
            }
        }
        // The accepted pass may complete after its dialog closes, so the status is polled up to 50
        // times, 100 ms apart (about five seconds), before the final check.
        for (int i = 0; i < 50 && number("select status from orders where id = " + idOrder) != 3; i++) {
            Thread.sleep(100);
        }
        assertEquals(3, number("select status from orders where id = " + idOrder), 0);
    }

    @Test
    public void aChangedTariffIsOfferedTheCatalogueOneAndAPreorderPriceComesFromTheKeypadOrTheTariff() throws Exception {
        openPage();
        SwingUtilities.invokeAndWait(() -> {
            page.tarifFieldsEnabled = true;
            page.grup.setSelectedItem(new ProductGroup(idGroup, null));
            // The group's only product, A, shows its catalogue tariff 12, which is then edited to
            // 9.5.
            assertEquals("12", page.tarifActual.getText());
            page.tarifActual.setText("9.5");
        });
        // The focus-lost listeners are called by hand from a queued task, because the confirmation
        // they raise is modal and has to be answered from the test thread.
        SwingUtilities.invokeLater(() -> {
            for (FocusListener l : page.produse.getFocusListeners()) {
                l.focusLost(new FocusEvent(page.produse, FocusEvent.FOCUS_LOST));
            }
        });
        // Answering No keeps the edited tariff, so the line added next takes 9.5.
        press(window(DialogType.confirmare), UIManager.getString("OptionPane.noButtonText"));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("9.5", page.tarifActual.getText());
            find(page, AbstractButton.class, "Adauga").doClick();
            assertEquals(9.5, page.preorderTm.getElement(0).price, 0);
        });
        // With the keypad empty, a press on the price column resets the line to the catalogue 12;
        // with the keypad at 7, the next press sets 7 and clears the keypad.
        click(page.preorderTable, 0, 3);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(12, page.preorderTm.getElement(0).price, 0);
            page.kp.setValue("7");
        });
        click(page.preorderTable, 0, 3);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(7, page.preorderTm.getElement(0).price, 0);
            assertEquals("", page.kp.valueS);
        });
    }

    /** Selects the product, failing when it is not listed. */
    private void select(int idProduct) {
        for (int i = 0; i < page.produse.getItemCount(); i++) {
            if (page.produse.getItemAt(i).getId() == idProduct) {
                page.produse.setSelectedIndex(i);
                return;
            }
        }
        // fail throws an AssertionError inside the event-thread task, and invokeAndWait rethrows
        // it wrapped in an InvocationTargetException.
        fail("not listed: " + idProduct);
    }

    /**
     * Sends only a MOUSE_PRESSED event, two pixels inside the cell (bounds taken with spacing),
     * with one click and no modifiers. It is queued without waiting, so a modal dialog the press
     * opens does not block the test thread.
     */
    private static void click(JTable table, int row, int column) {
        SwingUtilities.invokeLater(() -> {
            Rectangle r = table.getCellRect(row, column, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, false));
        });
    }

    /**
     * Truncates the double from number; it is used for generated ids from "returning id" queries.
     */
    private static int id(String sql) throws Exception {
        return (int) number(sql);
    }

    /**
     * Reads the first column of the first row as a double, and an SQL NULL, as from sum over no
     * rows, comes back as 0. The commit in finally ends the read transaction even when the query
     * fails.
     */
    private static double number(String sql) throws Exception {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            rs.next();
            return rs.getDouble(1);
        } finally {
            DbConnection.getInstance().commit();
        }
    }

    /**
     * Runs one update and commits it at once, so the page sees the rows.
     */
    private static void sql(String sql) throws Exception {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql)) {
            ps.executeUpdate();
        }
        DbConnection.getInstance().commit();
    }

    /** Presses the button from the event thread without waiting: it may open a modal dialog. */
    private static void press(Container in, String text) {
        // The button is searched on the calling thread, and only the click goes to the event
        // thread, queued so that the caller is free to find any modal dialog it opens.
        AbstractButton button = find(in, AbstractButton.class, text);
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * Polls every showing Dialog for an exact title match up to 100 times, 100 ms apart (about ten
     * seconds); fail throws, so the final return null is never reached.
     */
    private static Dialog window(String title) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(100);
        }
        fail("no window " + title);
        return null;
    }

    /** The component of {@code type} whose text is {@code key} (a String) or the {@code key}-th one (an Integer). */
    private static <T extends Component> T find(Container in, Class<T> type, Object key) {
        // For an Integer key the counter starts at that value and drops once per component of the
        // type met in depth-first order, so 0 picks the first; for a String key it is -1 and goes
        // unused.
        T found = search(in, type, key, new int[] {key instanceof Integer ? (Integer) key : -1});
        assertFalse("no " + type.getSimpleName() + " " + key, found == null);
        return found;
    }

    /**
     * Searches depth-first, parent before children, and the counter lives in one shared array cell
     * so the count carries across nested containers. With a String key each candidate is cast to
     * AbstractButton, so text lookups work only for button types.
     */
    private static <T extends Component> T search(Container in, Class<T> type, Object key, int[] index) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c) && (key instanceof String ? key.equals(((AbstractButton) c).getText()) : index[0]-- == 0)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = search((Container) c, type, key, index);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
