/*
 * Drives the order screen as a user would. The test presses buttons on OrderPanel, finds the
 * dialogs they open by title, fills in fields, and checks which client the combos select and what
 * the client info shows. It then checks the stored data through ClientLogic and plain SQL. Presses
 * go through invokeLater because they may open modal dialogs, while the test thread polls
 * Window.getWindows() and works on each dialog through invokeAndWait. Rows are written with SQL
 * that commits at once, and names carry a per-test tag so that rows from other tests or runs never
 * match.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;

public class OrderPanelClientTest {

    /**
     * nanoTime in base 36 (a value of 36 becomes "10"). JUnit creates a new instance for each test
     * method, so each test gets its own tag.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);
    private OrderPanel page;

    @BeforeClass
    public static void connect() throws Exception {
        // Connects once for the whole class; each test opens its own page through openPage.
        TestDb.connect();
    }

    private void openPage() throws Exception {
        // The panel is created and started on the event thread, and invokeAndWait ensures page is
        // set before the test goes on.
        SwingUtilities.invokeAndWait(() -> {
            page = new OrderPanel();
            page.doStuff();
        });
    }

    @Test
    public void newPersonWithAnAddressFromTheEditorIsSelectedAndShown() throws Exception {
        openPage();
        // On the fresh page, Istoric brings up the dialog titled DialogType.nuPotContinua, which
        // must be closed before anything else is pressed.
        press(page, "Istoric");
        window(Dialog.class, DialogType.nuPotContinua).dispose();

        press(page, "Client nou");
        ClientEditDialog dialog = window(ClientEditDialog.class, "Adaugare client");
        // The first tab holds the person form.
        PersFizicaAddEditPanel pf = (PersFizicaAddEditPanel) dialog.forms.getComponentAt(0);
        SwingUtilities.invokeAndWait(() -> {
            pf.lastname.setText("Pop" + tag);
            pf.firstname.setText("Ana");
            pf.telefonMobil.setText("0722111222");
        });
        press(pf.addresses, "Adresa noua");
        Dialog editor = window(Dialog.class, "Adresa 1");
        // Looked up while OK is still disabled, which works because lookups by text also match
        // disabled buttons.
        AbstractButton ok = find(editor, AbstractButton.class, "OK");
        // Indices count only the enabled text fields, in depth-first order through the editor.
        type(find(editor, JTextField.class, 0), "Memorandumului");
        type(find(editor, JTextField.class, 1), "28");
        type(find(editor, JTextField.class, 2), "Cluj-Napoca");
        // Three fields are not enough: OK stays disabled until the fourth one, the county, is
        // filled in.
        SwingUtilities.invokeAndWait(() -> assertFalse("OK before the county", ok.isEnabled()));
        type(find(editor, JTextField.class, 3), "Cluj");
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(ok.isEnabled());
            ok.doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            // The new row's text joins the values typed above, showing that the editor's result
            // was taken.
            assertEquals("Str. Memorandumului 28, Cluj-Napoca, Cluj", pf.addresses.allVisible.get(0).toString());
            // save runs on the event thread here, but the new client may be selected later, so
            // waitSelected polls for it.
            dialog.save();
        });

        Client client = waitSelected(page.clienti);
        // The combo shows the last name first, then the first name.
        assertEquals("Pop" + tag + " Ana", client.toString());
        SwingUtilities.invokeAndWait(() -> assertTrue(page.clientInfo.getText(), page.clientInfo.getText().contains("Mobil: 0722111222")));
        // The address was stored in structured form, with the street name in its own field.
        StructuredAddress stored = ClientLogic.getInstance().getAddresses(client).values().iterator().next().getStructuredAddress();
        assertEquals("Memorandumului", stored.getField(AddressFieldType.STREET_NAME));

        // One order for this client should give exactly one history row; now that a client is
        // selected, Istoric opens the history dialog.
        sql("insert into orders (id_client) values (" + client.getId() + ")");
        press(page, "Istoric");
        Dialog history = window(Dialog.class, "Istoric oaspete");
        assertEquals(1, find(history, GuestHistoryPanel.class, 0).table.getRowCount());
        history.dispose();
    }

    @Test
    public void modifiedCompanyKeepsOnlyItsChangedAddressesAndNewAgentIsSelected() throws Exception {
        // The company starts with a plain text address in clients.address, and a structured row is
        // added next, so the edit form lists two addresses.
        int id = company("Firma" + tag, "Str. Veche 1");
        StructuredAddress sa = new StructuredAddress();
        sa.setField(AddressFieldType.CITY, "Arad");
        // The structured address is stored as JSON written by the Gson instance the program uses.
        sql("insert into clients_addresses (id_client, label, address) values (" + id + ", 'Sediu', '"
                + AddressJson.gson.toJson(sa) + "')");
        openPage();
        SwingUtilities.invokeAndWait(() -> page.clienti.setSelectedItem(ClientLogic.getInstance().getClient(id)));
        press(page, "Modifica client");
        ClientEditDialog dialog = window(ClientEditDialog.class, "Modificare client");
        PersJuridicaAddEditPanel pj = (PersJuridicaAddEditPanel) dialog.forms.getComponentAt(0);
        SwingUtilities.invokeAndWait(() -> {
            // Index 0 is the structured row from clients_addresses, and index 1 is the plain text
            // one from the clients row.
            assertEquals(2, pj.addresses.allVisible.size());
            AddressRow structured = pj.addresses.allVisible.get(0);
            AddressRow plain = pj.addresses.allVisible.get(1);
            // The deleted flag hides the row only after rebuildVisibleList, which leaves just the
            // plain row visible.
            structured.deleted = true;
            pj.addresses.rebuildVisibleList();
            assertEquals(1, pj.addresses.allVisible.size());
            // Converts the plain text into a structured address and marks it edited, so that save
            // stores it as an address row.
            plain.setAddress(plain.toStructuredAddress());
            plain.edited = true;
            pj.companyName.setText("Firma Noua" + tag);
            dialog.save();
        });
        assertEquals("Firma Noua" + tag, waitSelected(page.clienti).toString());
        Client saved = ClientLogic.getInstance().getClient(id);
        // After saving, the plain text column is empty and the converted text is the only stored
        // address, kept in UNSTRUCTURED_ADDRESS_PLAIN_TEXT.
        assertEquals("", saved.getAddressAsString());
        assertEquals(1, ClientLogic.getInstance().getAddresses(saved).size());
        assertEquals("Str. Veche 1", ClientLogic.getInstance().getAddresses(saved).values().iterator().next()
                .getStructuredAddress().getField(AddressFieldType.UNSTRUCTURED_ADDRESS_PLAIN_TEXT));

        press(page, "Agent nou");
        ClientEditDialog agentDialog = window(ClientEditDialog.class, "Adaugare agent");
        SwingUtilities.invokeAndWait(() -> {
            // The agent dialog offers only the company form, so it has a single tab.
            assertEquals(1, agentDialog.forms.getTabCount());
            ((PersJuridicaAddEditPanel) agentDialog.forms.getComponentAt(0)).companyName.setText("Agentia" + tag);
            agentDialog.save();
        });
        Client agent = waitSelected(page.agentii);
        assertEquals("Agentia" + tag, agent.toString());
        // Links the company by hand: the agents row for the agent's client id becomes the
        // company's id_agent.
        sql("update pers_juridice set id_agent = (select id from agents where id_client = " + agent.getId()
                + ") where id_client = " + id);
        SwingUtilities.invokeAndWait(() -> {
            page.showClientInfo(id);
            assertTrue(page.clientInfo.getText().startsWith("Firma Noua" + tag));
            assertTrue(page.clientInfo.getText().contains("Agent: Agentia" + tag));
        });
    }

    @Test
    public void commentIsShownInTheClientInfo() throws Exception {
        int id = company("Comentata" + tag, "");
        openPage();
        SwingUtilities.invokeAndWait(() -> page.clienti.setSelectedItem(ClientLogic.getInstance().getClient(id)));
        press(page, "Comentariu");
        // The prompt is a standard input dialog, found by the look and feel's title for such
        // dialogs.
        Dialog input = window(Dialog.class, UIManager.getString("OptionPane.inputDialogTitle"));
        SwingUtilities.invokeAndWait(() -> {
            find(input, JTextField.class, 0).setText("prefera masa 4");
            find(input, AbstractButton.class, "OK").doClick();
        });
        // Polls up to 50 times, about 5 seconds, because the info text is updated after the dialog
        // closes.
        for (int i = 0; i < 50 && !page.clientInfo.getText().contains("prefera masa 4"); i++) {
            Thread.sleep(100);
        }
        assertTrue(page.clientInfo.getText(), page.clientInfo.getText().contains(": prefera masa 4"));

        // Removes the selected client, deleting its dependent rows before its clients row, so that
        // the second comment targets a client that no longer exists.
        sql("delete from clients_comments where id_client = " + id);
        sql("delete from pers_juridice where id_client = " + id);
        sql("delete from clients where id = " + id);
        press(page, "Comentariu");
        Dialog again = window(Dialog.class, UIManager.getString("OptionPane.inputDialogTitle"));
        SwingUtilities.invokeAndWait(() -> {
            find(again, JTextField.class, 0).setText("pierdut");
            find(again, AbstractButton.class, "OK").doClick();
        });
        // Saving that comment brings up a dialog titled DialogType.client; finding it is the
        // assertion.
        window(Dialog.class, DialogType.client).dispose();
    }

    @Test
    public void modifiedPersonKeepsItsCounty() throws Exception {
        // The last eight characters of the tag give a county code unique to this run.
        String code = tag.substring(tag.length() - 8);
        // Inserts two counties and gives the new person the one with the higher id, which the
        // final assertion expects to be the one with the unique code.
        int id = id("with j as (insert into judete (label, code) values ('Alba', 'AB'), ('Cluj', '" + code + "') returning id)"
                + " insert into clients (tip, id_judet) select 1, max(id) from j returning id");
        sql("insert into pers_fizice (id_client, firstname, lastname) values (" + id + ", 'Ion', 'Pop" + tag + "')");
        openPage();
        SwingUtilities.invokeAndWait(() -> page.clienti.setSelectedItem(ClientLogic.getInstance().getClient(id)));
        press(page, "Modifica client");
        ClientEditDialog dialog = window(ClientEditDialog.class, "Modificare client");
        SwingUtilities.invokeAndWait(() -> {
            ((PersFizicaAddEditPanel) dialog.forms.getComponentAt(0)).firstname.setText("Ioan");
            dialog.save();
        });
        assertEquals("Pop" + tag + " Ioan", waitSelected(page.clienti).toString());
        assertEquals(code, ClientLogic.getInstance().getJudet(ClientLogic.getInstance().getClient(id)).code);
    }

    @Test
    public void clientsNamedBySettersAndEqualOnesHashAlike() {
        ClientPersFizica person = new ClientPersFizica();
        person.setLastname("Pop");
        person.setFirstname("Ion");
        assertEquals("pop ion", person.getFullNameLowerCase());
        ClientPersJuridica company = new ClientPersJuridica();
        company.setCompanyName("Firma SRL");
        assertEquals("firma srl", company.getFullNameLowerCase());
        ClientPersFizica other = new ClientPersFizica();
        other.setLastname("Pop");
        other.setFirstname("Ion");
        other.setIdBuletin(7);
        // Holds whether or not idBuletin counts in equals: equal clients must share a hash code,
        // and unequal ones pass at once.
        assertTrue(!person.equals(other) || person.hashCode() == other.hashCode());
    }

    /**
     * The clients row is inserted through id, which does not commit; the following sql call
     * commits both rows.
     */
    private int company(String name, String address) throws Exception {
        int id = id("insert into clients (tip, address) values (2, '" + address + "') returning id");
        sql("insert into pers_juridice (id_client, company_name) values (" + id + ", '" + name + "')");
        return id;
    }

    /**
     * Returns the first column of the first row the statement produces, and commits nothing.
     */
    private static int id(String sql) throws Exception {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Commits each statement at once, so the screens read the new data.
     */
    private static void sql(String sql) throws Exception {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql)) {
            ps.executeUpdate();
        }
        DbConnection.getInstance().commit();
    }

    /** The client selected once the listener that opened the dialog has finished. */
    private static Client waitSelected(ClientCombo combo) throws Exception {
        // An empty task through invokeAndWait returns only after every event queued before it has
        // run, including the pressed button's handler.
        SwingUtilities.invokeAndWait(() -> { });
        for (int i = 0; i < 50; i++) {
            Object selected = combo.getSelectedItem();
            if (selected instanceof Client) {
                return (Client) selected;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing selected");
    }

    /** Presses the button from the event thread without waiting: it may open a modal dialog. */
    private static void press(Container in, String text) {
        AbstractButton button = find(in, AbstractButton.class, text);
        // With invokeAndWait the test thread would block until a modal dialog closed, so it could
        // never find and close that dialog.
        SwingUtilities.invokeLater(button::doClick);
    }

    private static void type(JTextField field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            field.setText(text);
            // setText fires no key events; a KEY_RELEASED with the char 'x' lets listeners that
            // react to typing, such as the one behind the OK check in the address editor, see the
            // new text.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, 'x'));
        });
    }

    private static <T extends Window> T window(Class<T> type, String title) throws Exception {
        // Up to 100 rounds of 100 ms, about 10 seconds. Only a showing Dialog of the given type
        // whose title equals the argument exactly can match.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        // fail throws, so the return below is never reached.
        fail("no window " + title);
        return null;
    }

    /** The component of {@code type} whose text is {@code key} (a String) or the {@code key}-th one (an Integer). */
    private static <T extends Component> T find(Container in, Class<T> type, Object key) {
        // The counter is shared through the recursion: it starts at the Integer key and counts
        // down at each enabled match, or holds -1, unused, for a String key.
        int[] index = {key instanceof Integer ? (Integer) key : -1};
        T found = search(in, type, key, index);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " " + key);
        }
        return found;
    }

    private static <T extends Component> T search(Container in, Class<T> type, Object key, int[] index) {
        for (Component c : in.getComponents()) {
            // | binds tighter than &&, so a component must be of the type and either enabled or
            // looked up by text. Text lookups therefore also find disabled buttons, while index
            // lookups count only enabled components.
            if (type.isInstance(c) && c.isEnabled() | key instanceof String) {
                // For a String key the text is read through AbstractButton, so String keys fit
                // only button types. With key 1, the first match compares 1 and counts down to 0,
                // and the second match compares 0 and is returned.
                if (key instanceof String ? key.equals(((AbstractButton) c).getText()) : index[0]-- == 0) {
                    return type.cast(c);
                }
            }
            // Depth-first: a component's children are searched before its later siblings, and the
            // counter carries across levels.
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
