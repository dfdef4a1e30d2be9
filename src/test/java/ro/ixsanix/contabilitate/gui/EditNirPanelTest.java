/*
 * Drives the NIR reception page in a real window, as a user would. Tests type into the form, add
 * lines, and check the twenty computed columns and the totals. They then save, read the NIR back
 * through FacturiLogic and export it to a SAGA DBF file. Other tests use the table's popup menu
 * and double click, answering the modal dialogs from the test thread. Rows shared by all tests are
 * made once before the class, and the tag suffix keeps their labels and codes apart from other
 * runs.
 */
package ro.ixsanix.contabilitate.gui;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.sql.*;
import java.util.*;
import java.util.List;

import javax.swing.*;

import org.junit.*;

import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import unnamed.*;

/** The NIR page as a user drives it: the form, the table's popup and double click, save. */
public class EditNirPanelTest {

    /**
     * A base-36 form of nanoTime, appended to every label and code these tests create.
     */
    static final String tag = Long.toString(System.nanoTime(), 36);
    /**
     * Ids of the stocks, warehouses, VAT rates and supplier made in rows(), used to select form
     * items and to check saved lines.
     */
    static int bere, faina, m1, m2, tva19, tva9, furnizor;
    EditNirPanel p;

    /**
     * A dialog nobody answers would block forever, so each test fails after sixty seconds instead.
     */
    @Rule
    public org.junit.rules.Timeout timeout = org.junit.rules.Timeout.seconds(60);

    /**
     * Runs on the application's own connection, so the inserts wait for an explicit commit. The
     * first column of the first row comes back as an int, or 0 when the statement gives no result
     * set or no row.
     */
    static int sql(String sql, Object... args) throws Exception {
        PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        ResultSet rs = ps.execute() ? ps.getResultSet() : null;
        return rs != null && rs.next() ? rs.getInt(1) : 0;
    }

    /**
     * Builds a unit named "kg" through a key and its message, and an article type with stock
     * account 371 and kind MARFA. It then builds a stock labelled with the tag that uses both.
     */
    static int stock(String label) throws Exception {
        int key = sql("insert into keys default values returning id");
        sql("insert into messages values (?, 1, 'kg')", key);
        return sql("insert into stocks (label, id_unit, id_tip_articol) values (?, ?, ?) returning id", label + tag,
                sql("insert into units (id_key) values (?) returning id", key), sql("insert into tip_articol (label, cont_credit,"
                        + " tip_stock) values (?, '371', 'MARFA') returning id", label + tag));
    }

    @BeforeClass
    public static void rows() throws Exception {
        TestDb.connect();
        bere = stock("Bere");
        faina = stock("Faina");
        // Links a product with barcode "594" plus the tag to the Bere stock, which is why Bere's
        // line shows a barcode and Faina's shows null.
        sql("insert into produse_finite values (?, ?)", sql("insert into products (label, cod_bare) values ('Bere', ?) returning id",
                "594" + tag), bere);
        m1 = sql("insert into magazii (cod, cont_marfuri) values (?, '01') returning id", "M1" + tag);
        m2 = sql("insert into magazii (cod, cont_marfuri) values (?, '02') returning id", "M2" + tag);
        tva19 = sql("insert into tva (label, cota) values (?, 19) returning id", "19% " + tag);
        tva9 = sql("insert into tva (label, cota) values (?, 9) returning id", "9% " + tag);
        // The rows are committed before createClient runs, and the new client is then committed
        // too.
        DbConnection.getInstance().commit();
        furnizor = ClientLogic.getInstance().createClient("", "", "Furnizor " + tag, "RO" + tag, "", "", "", "", "", "");
        DbConnection.getInstance().commit();
    }

    @Before
    public void open() throws Exception {
        // The panel is built and shown at 1200×700 on the event thread, so table cells and popups
        // have real positions.
        SwingUtilities.invokeAndWait(() -> {
            p = new EditNirPanel();
            p.doStuff();
            JFrame f = new JFrame();
            f.add(p);
            f.setSize(1200, 700);
            f.setVisible(true);
        });
    }

    void entry(int stock, String cant, int magazie, String pret, int tva, String adaos) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            EditNirPanel.select(p.produse, stock);
            EditNirPanel.select(p.magazii, magazie);
            EditNirPanel.select(p.tva, tva);
            p.cantitate.setText(cant);
            p.adaos.setText(adaos);
            price(pret);
            assertTrue(p.adauga.isEnabled());
            p.adauga.doClick();
        });
    }

    /** The price typed, then the focus leaves the field. */
    void price(String text) {
        p.pret.setText(text);
        for (FocusListener l : p.pret.getFocusListeners()) {
            // Only the panel's own listeners, from the unnamed package, get the focus loss, and
            // the look and feel's listeners are skipped.
            if (l.getClass().getName().startsWith("unnamed.")) {
                l.focusLost(new FocusEvent(p.pret, FocusEvent.FOCUS_LOST));
            }
        }
    }

    List<String> row(int row) {
        List<String> cells = new ArrayList<String>();
        // A line always has twenty columns, each read as text.
        for (int c = 0; c < 20; c++) {
            cells.add((String) p.tableModel.getValueAt(row, c));
        }
        return cells;
    }

    @Test
    public void twoEntriesWithTheirColumnsAndTotalsSavedAndReadBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // "5,5" uses a comma as the decimal mark, which the price field does not accept, so
            // the add button stays disabled.
            price("5,5");
            assertFalse("not a number", p.adauga.isEnabled());
        });
        entry(bere, "10", m1, "5", tva19, "30");
        entry(faina, "4", m2, "2.5", tva9, "20");
        SwingUtilities.invokeAndWait(() -> {
            // Traced for Bere: 10 × 5.00 = 50.00 purchase value, 19% VAT 9.50 and 59.50 with VAT.
            // A 30% markup gives 15.00 and 6.50 a unit. 6.50 × 1.19 = 7.735 is shown as 7.74, and
            // 65.00 × 1.19 = 77.35 retail with 12.35 VAT.
            assertEquals(Arrays.asList("1", "<html><b>Bere" + tag + "</b><br/><i>(TVA 19.00 %)</i></html>", "594" + tag, "kg",
                    "10.00", "M1" + tag, "5.00", "50.00", "0.95", "9.50", "59.50", "30.00", "15.00", "6.50", "2.85", "7.74",
                    "65.00", "77.35", "1.24", "12.35"), row(0));
            assertEquals(Arrays.asList("2", "<html><b>Faina" + tag + "</b><br/><i>(TVA 9.00 %)</i></html>", null, "kg",
                    "4.00", "M2" + tag, "2.50", "10.00", "0.23", "0.90", "10.90", "20.00", "2.00", "3.00", "0.18", "3.27",
                    "12.00", "13.08", "0.27", "1.08"), row(1));
            // The invoice total is 59.50 + 10.90 = 70.40, and retail with VAT is 77.35 + 13.08 =
            // 90.43.
            assertEquals("70.40", EditNirPanel.getTotalField(p).getText());
            assertTrue(p.totaluri.getText(), p.totaluri.getText().endsWith("Valoare amanunt cu TVA: 90.43"));
            p.furnizor.setSelectedItem(ClientLogic.getInstance().getClient(furnizor));
            p.serie.setText("FZ " + tag);
            p.salveaza.doClick();
            assertTrue(p.status.getText(), p.status.getText().matches("NIR nr. \\d+ salvat"));
            // After saving, the lines and total are cleared. The stock label shows what was
            // received for the selected product: Faina's 4.00, then Bere's 10.00.
            assertEquals(0, p.tableModel.getRowCount());
            assertEquals("0.00", p.total.getText());
            assertEquals("Stoc receptionat: 4.00", p.stoc.getText());
            EditNirPanel.select(p.produse, bere);
            assertEquals("Stoc receptionat: 10.00", p.stoc.getText());
        });
        // The saved invoice is found by the series typed into the form.
        int factura = sql("select id from facturi where serie_factura = ?", "FZ " + tag);
        Nir nir = FacturiLogic.getInstance().getNir(factura);
        assertEquals(p.status.getText(), "NIR nr. " + nir.getNumarNir() + " salvat");
        List<NirEntryFull> back = FacturiLogic.getInstance().getNirEntries(nir.getId());
        assertEquals(2, back.size());
        NirEntryFull b = back.get(0), f = back.get(1);
        assertEquals(Arrays.asList(bere, m1, tva19, 10.0, 50.0, 9.5, 7.74, 15.0, 77.35),
                Arrays.asList(b.getIngredientId(), b.getIdMagazie(), b.getIdTva(), b.getCant(), b.getValoareCumparare(),
                        b.getTvaFurnizorTotal(), b.getPpuvtva(), b.getTotalAdaos(), b.getValoareaLaPretAmanuntCuTva()));
        assertEquals(Arrays.asList(faina, m2, tva9, 10.9, 3.27, 13.08, 1.08), Arrays.asList(f.getIngredientId(),
                f.getIdMagazie(), f.getIdTva(), f.getTotalFactura(), f.getPpuvtva(), f.getValoareaLaPretAmanuntCuTva(),
                f.getTvaTotalAmanunt()));

        // the SAGA purchases export reads them: one IN row a line
        java.io.File dir = java.nio.file.Files.createTempDirectory("nir").toFile();
        Map<Integer, ro.ixsanix.stocks.Stock> stocks = new HashMap<>();
        ro.ixsanix.stocks.StockLogic.getInstance().getStocks(true).forEach(s -> stocks.put(s.getId(), s));
        java.util.Date now = new java.util.Date();
        // The export is expected to return an empty list and to write one DBF file into the empty
        // temporary folder.
        assertEquals(List.of(), SagaExporter.getInstance().exportIntrari(now, now, dir.getPath(),
                List.of(FacturiLogic.getInstance().getFactura(factura)),
                Map.of(furnizor, ClientLogic.getInstance().getClient(furnizor)), stocks, new HashMap<>()));
        List<String> in = new ArrayList<>();
        try (java.io.FileInputStream is = new java.io.FileInputStream(dir.listFiles()[0])) {
            com.linuxense.javadbf.DBFReader r = new com.linuxense.javadbf.DBFReader(is);
            List<String> names = Arrays.asList(names(r));
            // nextRecord returns null after the last record.
            for (Object[] rec; (rec = r.nextRecord()) != null; ) {
                in.add(rec[names.indexOf("NR_NIR")].toString().trim() + " " + rec[names.indexOf("VALOARE")] + " "
                        + rec[names.indexOf("CONT")].toString().trim());
            }
        }
        // CONT joins the article's stock account, the warehouse's goods account and the VAT rate:
        // 371 with 01 and 19 gives 371.01.19. VALOARE is the purchase value without VAT.
        assertEquals(List.of(nir.getNumarNir() + " 50.0 371.01.19", nir.getNumarNir() + " 10.0 371.02.9"), in);
    }

    static String[] names(com.linuxense.javadbf.DBFReader r) throws Exception {
        String[] names = new String[r.getFieldCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = r.getField(i).getName();
        }
        return names;
    }

    /** Presses the table's row with this button and count (from another thread: a dialog may follow). */
    void press(int row, int button, int count) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = p.table.getCellRect(row, 0, true);
            MouseEvent e = new MouseEvent(p.table, MouseEvent.MOUSE_PRESSED, 0, button == 3 ? InputEvent.BUTTON3_DOWN_MASK
                    : InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 5, count, button == 3, button);
            for (MouseListener l : p.table.getMouseListeners()) {
                if (l instanceof NirTableMouseHandler) {
                    // The press is posted with invokeLater, so a modal dialog it opens blocks that
                    // later event rather than this invokeAndWait.
                    SwingUtilities.invokeLater(() -> l.mousePressed(e));
                }
            }
        });
    }

    void menu(int row, String item) throws Exception {
        press(row, 3, 1);
        SwingUtilities.invokeAndWait(() -> {
            // The open popup is the first element of the menu selection path.
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            for (Component c : menu.getComponents()) {
                if (((JMenuItem) c).getText().equals(item)) {
                    // Clicked later, because the item may open a modal dialog.
                    SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
                }
            }
        });
    }

    /**
     * Polls up to 100 times, 100 ms apart, giving a dialog about ten seconds to appear.
     */
    static Dialog dialog(String title) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Searches depth first for a label or button with this text. It returns the component `after`
     * places later in the same container, such as the text field after a warehouse's label, and
     * null when none is found.
     */
    static <T extends Component> T find(Container in, Class<T> type, String text, int after) {
        Component[] cs = in.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof JLabel && text.equals(((JLabel) cs[i]).getText()) || cs[i] instanceof AbstractButton
                    && text.equals(((AbstractButton) cs[i]).getText())) {
                return type.cast(cs[i + after]);
            }
            T t = cs[i] instanceof Container ? find((Container) cs[i], type, text, after) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    void distribute(int row, String q1, String q2) throws Exception {
        menu(row, DialogType.distribuiePeMagazii);
        Dialog d = dialog(DialogType.distribuiePeMagazii);
        SwingUtilities.invokeAndWait(() -> {
            find(d, JTextField.class, "M1" + tag, 1).setText(q1);
            find(d, JTextField.class, "M2" + tag, 1).setText(q2);
            // The OK text comes from UIManager, so it matches the look and feel's label.
            find(d, JButton.class, UIManager.getString("OptionPane.okButtonText"), 0).doClick();
        });
    }

    void answer(String title, String button) throws Exception {
        Dialog d = dialog(title);
        SwingUtilities.invokeAndWait(() -> find(d, JButton.class, UIManager.getString(button), 0).doClick());
    }

    List<String> cantAndMagazie() throws Exception {
        List<String> rows = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < p.tableModel.getRowCount(); r++) {
                // Columns 4, 5 and 7 are the quantity, the warehouse and the purchase value.
                rows.add(row(r).get(4) + " " + row(r).get(5) + " " + row(r).get(7));
            }
        });
        return rows;
    }

    @Test
    public void distributeModifyAndDelete() throws Exception {
        entry(bere, "10", m1, "5", tva19, "30");
        // 7 + 4 = 11 is more than the 10 received, so the split is refused and the line stays
        // whole. 6 + 4 then splits it into 6 × 5.00 = 30.00 and 4 × 5.00 = 20.00.
        distribute(0, "7", "4");
        answer(DialogType.nuPotContinua, "OptionPane.okButtonText");
        assertEquals(List.of("10.00 M1" + tag + " 50.00"), cantAndMagazie());
        distribute(0, "6", "4");
        assertEquals(List.of("6.00 M1" + tag + " 30.00", "4.00 M2" + tag + " 20.00"), cantAndMagazie());

        // Modify loads the line into the form, and add replaces it: 5 × 5.00 = 25.00.
        menu(1, DialogType.modifica);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("M2" + tag, p.magazii.getSelectedItem().toString());
            assertEquals("5.00", p.pret.getText());
            p.cantitate.setText("5");
            p.adauga.doClick();
        });
        assertEquals(List.of("6.00 M1" + tag + " 30.00", "5.00 M2" + tag + " 25.00"), cantAndMagazie());

        // A double click asks for confirmation: No keeps the line, Yes removes it.
        press(0, 1, 2);
        answer(DialogType.confirmare, "OptionPane.noButtonText");
        press(0, 1, 2);
        answer(DialogType.confirmare, "OptionPane.yesButtonText");
        assertEquals(List.of("5.00 M2" + tag + " 25.00"), cantAndMagazie());
        // Deleting from the popup is expected to remove the line with no dialog to answer.
        menu(0, DialogType.sterge);
        assertEquals(List.of(), cantAndMagazie());
        SwingUtilities.invokeAndWait(() -> assertEquals("0.00", p.total.getText()));
    }

    @Test
    public void invoiceOnlyLineHasNoRetailValuesAndTotalsByWarehouse() throws Exception {
        entry(bere, "2", m1, "10", tva19, "50");
        // Only the second line is marked invoice-only.
        SwingUtilities.invokeAndWait(() -> p.doarFactura.setSelected(true));
        entry(faina, "1", m2, "100", tva9, "50");
        SwingUtilities.invokeAndWait(() -> {
            // Columns 10 to 13 hold 100 × 1.09 = 109.00 with VAT, and the retail columns stay
            // empty.
            assertEquals(Arrays.asList("109.00", "", "", ""), row(1).subList(10, 14));
            EditNirPanel.NirTotals t = EditNirPanel.getTotalsCalculator(p);
            // The flag picks retail values. M1 gives 2 × 10 × 1.19 = 23.80 at purchase and 2 × 15
            // × 1.19 = 35.70 at retail. M2 gives 109.00 at purchase and 0.00 at retail, since
            // invoice-only lines have no retail value.
            assertEquals("23.80 35.70 109.00 0.00", t.compute(p.getEntries(), false, m1) + " " + t.compute(p.getEntries(), true, m1)
                    + " " + t.compute(p.getEntries(), false, m2) + " " + t.compute(p.getEntries(), true, m2));
            // The page total adds the purchase values with VAT: 23.80 + 109.00 = 132.80.
            assertEquals("132.80", p.total.getText());
        });
    }
}
