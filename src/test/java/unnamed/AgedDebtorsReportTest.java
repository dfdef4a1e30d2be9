/*
 * Tests the aged-debtors report: issued invoices and payments are placed at chosen ages, and the
 * report splits each client's unpaid amount into age columns. Clients are created with a per-test
 * tag appended to their names. rows keeps only the rows carrying that tag and keys them by the
 * bare name, so other data in the database is ignored. Column 0 is the name, columns 1 to 6 are
 * the age buckets, and column 7 is the total. Category columns follow when that setting is on. Two
 * tests go through the Swing page on the event thread; the third calls DebtorsAging directly and
 * rolls back afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import jxl.Sheet;
import jxl.Workbook;
import ro.ixsanix.contabilitate.gui.AgedDebtorsReport;

public class AgedDebtorsReportTest {

    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * A base-36 nanoTime. JUnit creates a new instance for each test, so each test gets its own
     * tag.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);

    @BeforeClass
    public static void connect() throws Exception {
        TestDb.connect();
    }

    /**
     * Counts back from noon today, so whole days never land on a midnight boundary. For example,
     * daysAgo(10) is noon ten days ago.
     */
    private static Date daysAgo(double days) {
        return new Date(DateUtils.atStartOfDay(new Date()).getTime() + DAY / 2 - (long) (days * DAY));
    }

    static int insert(String sql, Object... args) throws Exception {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql + " returning id")) {
            for (int i = 0; i < args.length; i++) {
                // A java.util.Date is sent as a Timestamp, so the time of day is kept in the
                // stored value.
                ps.setObject(i + 1, args[i] instanceof Date ? new java.sql.Timestamp(((Date) args[i]).getTime()) : args[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    private int client(String name) throws Exception {
        // Creates a client of type 2 and gives it a legal-entity row whose company name is the
        // given name plus the tag.
        int id = insert("insert into clients (tip) values (2)");
        insert("insert into pers_juridice (id_client, company_name) values (?, ?)", id, name + tag);
        return id;
    }

    /**
     * Creates an invoice with a single item worth value, VAT included. tva may be null.
     */
    private static int invoice(int client, double daysOld, double value, Integer tva) throws Exception {
        int id = insert("insert into facturi_emise (id_client, numar, data_emitere) values (?, 'T', ?)", client, daysAgo(daysOld));
        insert("insert into facturi_emise_items (id_factura, id_tva, valoare_cu_tva) values (?, ?, ?)", id, tva,
                new java.math.BigDecimal(value));
        return id;
    }

    private static void payment(int invoice, double daysAgo, double sum) throws Exception {
        insert("insert into facturi_emise_incasari (id_factura, suma, created) values (?, ?, ?)", invoice,
                new java.math.BigDecimal(sum), daysAgo(daysAgo));
    }

    private Map<String, Object[]> rows(Vector data) {
        Map<String, Object[]> mine = new HashMap<String, Object[]>();
        for (Object row : data) {
            String name = (String) ((Object[]) row)[0];
            if (name.endsWith(tag)) {
                mine.put(name.substring(0, name.length() - tag.length()), (Object[]) row);
            }
        }
        return mine;
    }

    /**
     * Compares expected[i] with row[i + 1], skipping the name column.
     */
    private static void assertRow(Object[] row, double... expected) {
        for (int i = 0; i < expected.length; i++) {
            assertEquals("column " + (i + 1), expected[i], (Double) row[i + 1], 0.001);
        }
    }

    /**
     * Searches depth-first, so a match deep inside an earlier component wins over a later sibling.
     */
    private static <T> T find(Container in, Class<T> type) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pageShowsEachClientsUnpaidPartByAgeExportsAndPreviews() throws Exception {
        // Zece's invoice is 100, ten days old, and 50 was paid five days ago, so 50 remains in the
        // first bucket. Patruzeci has 200 in the second bucket and Doua sute has 300 in the sixth.
        int half = invoice(client("Zece"), 10, 100, null);
        payment(half, 5, 50);
        invoice(client("Patruzeci"), 45, 200, null);
        invoice(client("Doua sute"), 200, 300, null);
        DbConnection.getInstance().commit();

        AgedDebtorsReport[] page = new AgedDebtorsReport[1];
        Vector[] shown = new Vector[1];
        File xls = File.createTempFile("aged", ".xls");
        // The Swing work runs on the event thread through invokeAndWait. The one-element arrays
        // carry the results out of the lambda.
        SwingUtilities.invokeAndWait(() -> {
            page[0] = new AgedDebtorsReport();
            page[0].doStuff();
            page[0].setPeriod(new Date(), new Date());
            page[0].refresh();
            shown[0] = new Vector();
            for (int r = 0; r < page[0].getTableModel().getRowCount(); r++) {
                shown[0].add(page[0].getTableModel().getRow(r));
            }
            page[0].exportToExcel(xls);
            page[0].preview();
        });
        Map<String, Object[]> rows = rows(shown[0]);
        assertEquals(3, rows.size());
        assertRow(rows.get("Zece"), 50, 0, 0, 0, 0, 0, 50);
        assertRow(rows.get("Patruzeci"), 0, 200, 0, 0, 0, 0, 200);
        assertRow(rows.get("Doua sute"), 0, 0, 0, 0, 0, 300, 300);

        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        int header = 0;
        // The export may have title lines first. The header row is the first one whose column 0
        // holds the DialogType.client text, and data rows follow it one per table row.
        while (!DialogType.client.equals(sheet.getCell(0, header).getContents())) {
            header++;
        }
        assertEquals(shown[0].size(), sheet.getRows() - header - 1);
        for (int r = 0; r < shown[0].size(); r++) {
            Object[] row = (Object[]) shown[0].get(r);
            assertEquals(row[0], sheet.getCell(0, header + 1 + r).getContents());
            for (int c = 1; c < 8; c++) {
                assertEquals((Double) row[c], ((jxl.NumberCell) sheet.getCell(c, header + 1 + r)).getValue(), 0.001);
            }
        }

        String html = null;
        // The preview is found by its "Previzualizare" title, and it is disposed after its HTML is
        // read.
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "Previzualizare".equals(f.getTitle())) {
                html = find(f, JEditorPane.class).getText();
                f.dispose();
            }
        }
        assertTrue(html, html.contains("Patruzeci" + tag) && html.contains("300.00"));
    }

    @Test
    public void paymentAfterTheReportDateCountsOnlyForLaZi() throws Exception {
        // The invoice of 100 is 20 days old, and 40 was paid one day ago, which is after the
        // report period ends three days ago.
        int id = invoice(client("Incasat ulterior"), 20, 100, null);
        payment(id, 1, 40);
        DbConnection.getInstance().commit();
        Object[][] results = new Object[2][];
        SwingUtilities.invokeAndWait(() -> {
            AgedDebtorsReport page = new AgedDebtorsReport();
            page.doStuff();
            page.setPeriod(daysAgo(30), daysAgo(3));
            JComboBox colectat = find(page, JComboBox.class);
            for (int i = 0; i < 2; i++) {
                colectat.setSelectedIndex(i);
                page.refresh();
                Vector data = new Vector();
                for (int r = 0; r < page.getTableModel().getRowCount(); r++) {
                    data.add(page.getTableModel().getRow(r));
                }
                results[i] = rows(data).get("Incasat ulterior");
            }
        });
        // With index 0 ("pana la data"), the late payment is ignored and 100 is owed. With index 1
        // ("la zi"), it counts and leaves 60.
        assertEquals("pana la data", 100.0, (Double) results[0][7], 0.001);
        assertEquals("la zi", 60.0, (Double) results[1][7], 0.001);
    }

    @Test
    public void bucketsChangeAfter30DaysAndCategoriesSplitTheUnpaidPart() throws Exception {
        int tva = insert("insert into tva (label, cota) values (?, 19)", "T" + tag);
        // Thirty days old stays in the first bucket, while 31 days moves to the second.
        invoice(client("Treizeci"), 30, 100, tva);
        invoice(client("Treizecisiunu"), 31, 100, tva);
        // The invoice is paid in full, so the client has no row at all.
        payment(invoice(client("Platit"), 3, 100, tva), 2, 100);
        // Half of 238 is paid, leaving 119 unpaid, and that amount should fall under the new VAT
        // category.
        int half = invoice(client("Jumatate"), 2, 238, tva);
        payment(half, 1, 119);
        SettingsStore.getInstance().set("agedDebtorsShowCategories", "true");
        try {
            Map<String, Object[]> rows = rows(DebtorsAging.getInstance().calculate(DateUtils.atEndOfDay(new Date()),
                    new CollectedUntilToday(DebtorsAging.getInstance())));
            assertRow(rows.get("Treizeci"), 100, 0, 0, 0, 0, 0, 100);
            assertRow(rows.get("Treizecisiunu"), 0, 100, 0, 0, 0, 0, 100);
            assertEquals(null, rows.get("Platit"));
            Vector<TaxCategory> categories = SectionRegistry.getInstance().getCategories();
            Object[] row = rows.get("Jumatate");
            // With categories on, each row has nine fixed cells plus one per category, and only
            // the created category holds 119.
            assertEquals(9 + categories.size(), row.length);
            assertEquals(19.0, (Double) row[8], 0.001);
            for (int i = 0; i < categories.size(); i++) {
                assertEquals(categories.get(i).id == tva ? 119.0 : 0.0, (Double) row[9 + i], 0.001);
            }
        } finally {
            // Nothing here was committed, so the rollback discards every row this test inserted.
            DbConnection.getInstance().rollback();
        }
    }
}
