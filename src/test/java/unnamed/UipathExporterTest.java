/*
 * Runs the monthly accounting export through its page and reads back the CSV, text and DBF files
 * it writes. A background thread answers every showing dialog: file choosers take the next entry
 * of answers, where null cancels, and other dialogs are disposed, so the page's modal prompts
 * never stall the test. data seeds a catalogue once and then, for each given day, a supplier
 * invoice with a NIR, three paid orders and an issued invoice, all committed because the page
 * reads them. The expected texts follow from these seeded amounts.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.SagaExporterTest.sql;

import java.awt.*;
import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.*;
import java.util.List;

import javax.swing.*;

import org.junit.*;

import jxl.Workbook;
import jxl.write.*;
import ro.ixsanix.contabilitate.gui.ExportContabilitatePanel;
import ro.prinezo.utils.noarch.Formatters;

/** The monthly accounting export from its page: the SAGA partner files chosen, the UiPath CSVs and DBFs read back. */
public class UipathExporterTest {

    /**
     * At most seven digits, so with a leading digit the CUI bodies stay within the nine weights
     * cui uses.
     */
    String u = String.valueOf(System.nanoTime() % 10000000);
    /**
     * A random day among 20000 after another fixed base instant, ten hours in.
     */
    Date day = new Date(10413792000000L + new Random().nextInt(20000) * 86400000L + 10 * 3600000L);
    File dir;
    /**
     * Consumed in order by the chooser thread; export appends to it.
     */
    List<File> answers = new ArrayList<>();
    Thread chooser;

    @Before
    public void setUp() throws Exception {
        TestDb.connect();
        dir = Files.createTempDirectory("uipath").toFile();
        // Totals off, default warehouse code 99 and a key format for the cash entries, committed
        // so the page reads them.
        for (String s : new String[] {"exportIesiriTotals", "exportIntrariTotals"}) {
            SettingsStore.getInstance().set(s, "false");
        }
        SettingsStore.getInstance().set("defaultMagazieCode", "99");
        SettingsStore.getInstance().set("monetarKeyFormats", "#{tipplata}=#{tipplata} #{locatie} #{data}");
        DbConnection.getInstance().commit();
        // the file choosers get the files of answers (null: cancel), the message dialogs are closed
        chooser = new Thread(() -> {
            while (!Thread.interrupted()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JFileChooser fc = find(w);
                        // The state is checked again on the event thread, since the dialog may
                        // close between the scan and this task. A dialog without a file chooser is
                        // disposed; otherwise the head of answers is removed and either cancels or
                        // is selected and approved.
                        SwingUtilities.invokeLater(() -> {
                            if (!w.isShowing()) {
                                return;
                            } else if (fc == null) {
                                w.dispose();
                            } else if (answers.get(0) == null) {
                                answers.remove(0);
                                fc.cancelSelection();
                            } else {
                                fc.setSelectedFile(answers.remove(0));
                                fc.approveSelection();
                            }
                        });
                    }
                }
                // Waits 300 ms between scans, and an interrupt during the sleep ends the thread,
                // which is how tearDown stops it.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        chooser.start();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the chooser, rolls back, and turns both totals flags off again with a commit,
        // because the tests commit them.
        chooser.interrupt();
        DbConnection.getInstance().rollback();
        SettingsStore.getInstance().set("exportIesiriTotals", "false");
        SettingsStore.getInstance().set("exportIntrariTotals", "false");
        DbConnection.getInstance().commit();
    }

    /**
     * Returns the first JFileChooser found depth-first inside c, or null.
     */
    static JFileChooser find(Container c) {
        for (Component child : c.getComponents()) {
            JFileChooser fc = child instanceof JFileChooser ? (JFileChooser) child
                    : child instanceof Container ? find((Container) child) : null;
            if (fc != null) {
                return fc;
            }
        }
        return null;
    }

    /**
     * An XLS whose single sheet holds only the header COD, that is, a partner list with no codes.
     */
    File xls(String name) throws Exception {
        File f = new File(dir, name + ".xls");
        WritableWorkbook wb = Workbook.createWorkbook(f);
        wb.createSheet(name, 0).addCell(new jxl.write.Label(0, 0, "COD"));
        wb.write();
        wb.close();
        return f;
    }

    /** A valid CUI (check digit by the weights 753217532) made of {@code body}. */
    static String cui(String body) {
        // Digits from the right take the weights from the right, so body must have at most nine
        // digits. For "12": 2 × 2 + 1 × 3 = 7, 70 mod 11 = 4, 4 mod 10 = 4, giving "124".
        int sum = 0;
        for (int i = 0; i < body.length(); i++) {
            sum += (body.charAt(body.length() - 1 - i) - '0') * ("753217532".charAt(8 - i) - '0');
        }
        return body + sum * 10 % 11 % 10;
    }

    /** Exports the days from .. to through the page; the folder written, or null. */
    File export(Date from, Date to, File... files) throws Exception {
        // The files answer the choosers in order. The page is built on the test thread, and
        // initialised and exported on the event thread, where doClick runs the export while the
        // chooser thread answers its dialogs.
        answers.addAll(Arrays.asList(files));
        ExportContabilitatePanel page = new ExportContabilitatePanel();
        SwingUtilities.invokeAndWait(() -> {
            page.doStuff();
            page.start.setText(Formatters.DOTTED_DATE_FORMAT_RO.format(from));
            page.end.setText(Formatters.DOTTED_DATE_FORMAT_RO.format(to));
            page.export.doClick();
        });
        String text = page.result.getText();
        // 19 is the length of "Export efectuat in ", so the rest is the folder path; any other
        // text, as after a cancel, gives null.
        return text.startsWith("Export efectuat in ") ? new File(text.substring(19)) : null;
    }

    static String read(File folder, String file) throws Exception {
        return Files.readString(new File(folder, file).toPath());
    }

    int client, supplier, stock, sub, mag, beer, wine, service, loc, o1, o2;
    /**
     * Computed when the test instance is created, so it stays the same across both data calls.
     */
    String clientCui = cui("3" + u);

    /** Catalogue, a client and a supplier; on {@code at}: a receipt with the client, one without, an invoice, a NIR. */
    void data(Date at) throws Exception {
        Timestamp t = new Timestamp(at.getTime());
        // Runs only on the first call: the client, a warehouse, a subcategory at 19 %, a goods
        // type (707/371), a stock at 11.90 per buc shared by beer and wine, a service with its own
        // 704 type, and a location with generic code 00001 where beer and wine are tied to the
        // warehouse under gestiune 7.
        if (client == 0) {
            client = ClientLogic.getInstance().createClient("", "", "Client " + u, clientCui, "", "", "", "", "c@x.ro", "");
            mag = sql("insert into magazii (cod, cont_marfuri, cont_materii_prime) values (?, '01', '02') returning id", "M" + u);
            sub = sql("insert into subcategories (label, id_tva) values (?, ?) returning id", "C" + u,
                    sql("insert into tva (label, cota) values ('19%', 19) returning id"));
            int marfa = sql("insert into tip_articol (label, cont_debit, cont_credit, tip_stock) values (?, '707', '371', 'MARFA') returning id", "MARFA" + u);
            int key = sql("insert into keys default values returning id");
            sql("insert into messages values (?, 1, 'buc')", key);
            stock = sql("insert into stocks (label, id_tip_articol, sell_price, id_unit) values (?, ?, 11.90, ?) returning id", "Bere" + u,
                    marfa, sql("insert into units (id_key) values (?) returning id", key));
            beer = sql("insert into products (label, id_subcategory) values (?, ?) returning id", "Bere " + u, sub);
            sql("insert into produse_finite values (?, ?)", beer, stock);
            wine = sql("insert into products (label, id_subcategory) values (?, ?) returning id", "Vin " + u, sub);
            sql("insert into produse_finite values (?, ?)", wine, stock);
            service = sql("insert into products (label, id_subcategory, id_tip_articol) values (?, ?, ?) returning id", "Livrare " + u, sub,
                    sql("insert into tip_articol (label, cont_debit, tip_stock) values (?, '704', 'SERVICIU') returning id", "SERV" + u));
            loc = sql("insert into locations (label, id_gestiune, cod_client_generic) values (?, 7, '00001') returning id", "L" + u);
            sql("insert into products_magazii values (?, 7, ?), (?, 7, ?)", beer, mag, wine, mag);
        }
            // Runs on every call, so each day gets a new supplier, its invoice FZ+u, and NIR 1
            // with 10 beers worth 50, sale price 11.90 and 19 %.
            supplier = ClientLogic.getInstance().createClient("", "", "Furnizor " + u, cui("4" + u), "", "", "", "", "", "");
            int f = sql("insert into facturi (id_furnizor, serie_factura, dateadd, data_scadenta) values (?, ?, ?, ?) returning id",
                    supplier, "FZ" + u, t, t);
            sql("insert into nir_entries (id_nir, id_stock, id_magazie, id_tva, denumire_produs, um, cant, valoare_cumparare,"
                    + " ppuvtva, ppuc, cota_tva, adaos_procent)"
                    + " values (?, ?, ?, (select id_tva from subcategories where id = ?), 'Bere', 'buc', 10, 50, 11.90, 5, 19, 100)",
                    sql("insert into nir (id_factura, numar_nir) values (?, 1) returning id", f), stock, mag, sub);
        // Per call: o1 with the client, 2 × 11.90 = 23.80 paid by card; o2 without a client,
        // service 10 + beer 11.90 = 21.90 paid in cash; a third order holding only a payment of 5
        // by Tichet+u; and invoice FE+u for one wine at 11.90.
        int masa = sql("insert into mese (label, id_location) values ('M1', ?) returning id", loc);
        String order = "insert into orders (id_location, id_masa, status, id_client, stop_time) values (?, ?, 2, ?, ?) returning id";
        String item = "insert into order_items (id_order, id_product, quantity, price) values (?, ?, ?, ?)";
        String pay = "insert into order_payments (id_order, tip_plata, suma, created) values (?, ?, ?, ?)";
        o1 = sql(order, loc, masa, client, t);
        sql(item, o1, beer, 2, 11.90);
        sql(pay, o1, "Card", 23.80, t);
        o2 = sql(order, loc, masa, null, t);
        sql(item, o2, service, 1, 10);
        sql(item, o2, beer, 1, 11.90);
        sql(pay, o2, "Numerar", 21.90, t);
        sql(pay, sql(order, loc, masa, null, t), "Tichet" + u, 5, t);
        sql("insert into facturi_emise_items (id_factura, id_product, id_magazie, cantitate, valoare_cu_tva) values (?, ?, ?, 1, 11.90)",
                sql("insert into facturi_emise (numar, id_client, cod_fiscal, data_emitere, data_scadenta) values (?, ?, ?, ?, ?) returning id",
                        "FE" + u, client, clientCui, t, t), wine, mag); // a product no receipt sold
        DbConnection.getInstance().commit();
    }

    /**
     * Each expected line must appear followed by CRLF.
     */
    static void has(String text, String... lines) {
        for (String line : lines) {
            assertTrue(line + " in\n" + text, text.contains(line + "\r\n"));
        }
    }

    @Test
    public void monthlyExportFromThePage() throws Exception {
        data(day);
        // the invoice is also on a protocol order, which has no receipt: the invoice goes alone
        int protocol = sql("insert into orders (id_location, id_masa, status, stop_time, protocol)"
                + " select id_location, id_masa, 2, stop_time, true from orders where id = ? returning id", o2);
        sql("insert into order_items (id_order, id_product, quantity, price) values (?, ?, 1, 11.90)", protocol, beer);
        sql("insert into facturi_emise_orders values ((select id from facturi_emise where numar = ?), ?)", "FE" + u, protocol);
        DbConnection.getInstance().commit();
        // The two sheets answer the two file choosers in turn.
        File out = export(day, day, xls("clienti"), xls("furnizori"));
        String d = Formatters.DOTTED_DATE_FORMAT_RO.format(day);
        String sales = read(out, "import_facturi_iesire.csv");
        assertTrue(sales.startsWith("ID_DOC_IESIRE;NR_DOC;CLIENT_CUI_NUME;"));
        // The receipt with the client's CUI gets an OID number and type B, receipts without a
        // client are grouped as BF plus date and location ending in 1, and the issued invoice has
        // an empty type.
        assertTrue(sales, sales.matches("(?s).*\\r\\n\\d+;OID\\d+;" + clientCui + ";" + d + ";" + d + ";B;\\r\\n.*"));
        assertTrue(sales, sales.matches("(?s).*\\r\\n\\d+;BF" + Formatters.CNP_DATE_FORMAT.format(day) + "_L" + u + ";L" + u + ";" + d + ";" + d + ";B;1\\r\\n.*"));
        assertTrue(sales, sales.matches("(?s).*\\r\\n\\d+;FE" + u + ";" + clientCui + ";" + d + ";" + d + ";;\\r\\n.*"));
        String entries = read(out, "import_facturi_iesire_entries.csv");
        // Beer 2 × 11.90 = 23.80; the service, not tied to a warehouse, falls under 704.99, where
        // 99 matches defaultMagazieCode; wine 11.90 comes only from the invoice.
        assertTrue(entries, entries.matches("(?s).*;707\\.01\\.19;BERE " + u + ";buc;19;2\\.000;23\\.80\\r\\n.*"));
        assertTrue(entries, entries.matches("(?s).*;704\\.99;LIVRARE " + u + ";buc;19;1\\.000;10\\.00\\r\\n.*"));
        assertTrue(entries, entries.matches("(?s).*;707\\.01\\.19;VIN " + u + ";buc;19;1\\.000;11\\.90\\r\\n.*"));
        String purchases = read(out, "import_facturi_intrare.csv");
        assertTrue(purchases, purchases.matches("(?s).*\\r\\n\\d+;FZ" + u + ";" + cui("4" + u) + ";" + d + ";" + d + ";\\r\\n.*"));
        assertTrue(read(out, "import_facturi_intrare_entries.csv").matches("(?s).*;371\\.01\\.19;BERE;buc;19;10\\.000;50\\.00;11\\.900\\r\\n.*"));
        // Cash lines follow monetarKeyFormats: payment type, location and date.
        has(read(out, "import_monetar.csv"), d + ";Card;L" + u + ";" + o1 + ";Card L" + u + " " + d + ";23.8;5125",
                d + ";Numerar;L" + u + ";" + o2 + ";Numerar L" + u + " " + d + ";21.9;5311");
        has(read(out, "clienti/toti.csv"), "Client " + u + ";" + clientCui + ";;;;;RO;;;;;;c@x.ro;");
        assertTrue(read(out, "furnizori/toti.csv").contains("Furnizor " + u + ";" + cui("4" + u) + ";"));
        // The SAGA files go to the saganew subfolder, six DBFs in all.
        assertEquals(6, new File(out, "saganew").list((f, n) -> n.endsWith(".DBF")).length);
        // the payment type without template: warned, its group left out
        String errors = read(out, "erori.txt");
        assertTrue(errors, errors.contains("import_monetar_items_Tichet" + u + ".csv nu a fost gasit."));
        assertFalse(read(out, "import_monetar.csv").contains("Tichet" + u));
    }

    @Test
    public void changedClientTotalsModeAndCancel() throws Exception {
        data(day);
        assertNotNull(export(day, day, xls("c"), xls("f")));
        // The next day, 86400000 ms later.
        Date next = new Date(day.getTime() + 86400000L);
        data(next);
        // Changes the email and last_updated of the client already exported on the first day.
        sql("update clients set email = 'nou@x.ro', last_updated = ? where id = ?", new Timestamp(next.getTime()), client);
        SettingsStore.getInstance().set("exportIesiriTotals", "true");
        SettingsStore.getInstance().set("exportIntrariTotals", "true");
        DbConnection.getInstance().commit();
        File out = export(next, next, xls("c"), xls("f"));
        // Stops the chooser, resets the totals flags and starts over with a fresh temp folder and
        // chooser, so the final export runs in the default mode.
        tearDown();
        setUp();
        // Regex prefix: any text, then CRLF, a numeric id and a semicolon.
        String d = "(?s).*\\r\\n\\d+;";
        String entries = read(out, "import_facturi_iesire_entries.csv");
        // the beer of the receipt with CUI, the beer and the service of the receipt without: one row a product, VAT and account
        assertTrue(entries, entries.matches(d + "707\\.01\\.19;Vanzari BF Bere " + u + " - TVA 19% - MARFA" + u + ";buc;19;1;23\\.80\\r\\n.*"));
        assertTrue(entries, entries.matches(d + "707\\.01\\.19;Vanzari BF Bere " + u + " - TVA 19% - MARFA" + u + ";buc;19;1;11\\.90\\r\\n.*"));
        assertTrue(entries, entries.matches(d + "704\\.99;Vanzari BF Livrare " + u + " - TVA 19% - SERV" + u + ";buc;19;1;10\\.00\\r\\n.*"));
        // 50.00 is the purchase value and 119.00 the sale value, 10 × 11.90.
        assertTrue(read(out, "import_facturi_intrare_entries.csv"), read(out, "import_facturi_intrare_entries.csv")
                .matches(d + "371\\.01\\.19;MARFA" + u + "-M" + u + " TVA 19% ;buc;19;1;50\\.00;119\\.00\\r\\n.*"));
        // the client exported before is not listed again: its change goes to the report
        assertFalse(read(out, "clienti/toti.csv").contains("Client " + u));
        assertTrue(read(out, "parteneri_modificati.txt").contains("PersJuridica|" + clientCui + "-Client " + u + "|email|c@x.ro|nou@x.ro\r\n"));
        assertTrue(read(out, "erori.txt").contains("parteneri modificati care trebuie operati manual"));

        // the chooser cancelled: nothing written
        File uipath = out.getParentFile();
        int folders = uipath.list().length;
        // The first chooser gets a sheet and the second is cancelled; export then returns null and
        // no folder is added beside the earlier ones.
        assertNull(export(day, day, xls("c"), null));
        assertEquals(folders, uipath.list().length);
    }
}
