/*
 * Checks the SAGA DBF files that SagaExporter writes for partners, sales, purchases and cash
 * receipts. Each test seeds rows through the static sql helper, which never commits, then calls
 * one export method on a temporary folder and reads the files back with DBFReader; tearDown rolls
 * the connection back. Names and fiscal codes carry the run suffix u, and the day is random, so
 * documents from other runs seldom fall inside the exported interval. Expected cells are compared
 * as strings, so numbers appear in their Double form, such as "2.0".
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.sql.*;
import java.util.*;
import java.util.Date;
import java.util.stream.Collectors;

import org.junit.*;

import com.google.gson.Gson;
import com.linuxense.javadbf.DBFReader;

import jxl.Workbook;
import jxl.write.*;
import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;
import ro.ixsanix.nomenclatura.*;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.*;
import ro.ixsanix.utils.Client;

import static ro.ixsanix.contabilitate.export.saganew.SAGAEXPORT_PARTNER_SEQUENCE.*;
import static ro.prinezo.utils.noarch.Formatters.DATE_FORMAT_RO;
import static ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument.*;

/** The SAGA DBF files, called as UipathExporter calls SagaExporter; each test's rows are rolled back. */
public class SagaExporterTest {

    /**
     * nanoTime modulo 10^8, at most eight digits; prefixed with a digit it forms the fiscal codes,
     * which are also parsed with Long.parseLong as keys of the analytic maps.
     */
    String u = String.valueOf(System.nanoTime() % 100000000);
    Date day, start, end;
    File dir;
    SagaExporter saga = SagaExporter.getInstance();

    @Before
    public void setUp() throws Exception {
        TestDb.connect();
        // A random day among 20000 consecutive ones after a fixed base instant, ten hours in, so
        // the start and end of that day bracket it.
        day = new Date(7258118400000L + new Random().nextInt(20000) * 86400000L + 10 * 3600000L);
        start = DateUtils.atStartOfDay(day);
        end = DateUtils.atEndOfDay(day);
        dir = Files.createTempDirectory("saga").toFile();
    }

    @After
    public void tearDown() throws Exception {
        DbConnection.getInstance().rollback();
    }

    /**
     * Binds args in order with setObject and returns the first column of the first row as an int
     * when the statement yields rows, as a select or "returning id" does; otherwise it returns 0.
     * Nothing is committed here.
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
     * Exactly one file in dir must contain prefix in its name. Each record becomes a map from
     * field name to value, with strings trimmed because DBF character fields are padded with
     * spaces, and records keep file order, which check relies on.
     */
    static List<Map<String, Object>> dbf(File dir, String prefix) throws Exception {
        File[] files = dir.listFiles((d, n) -> n.contains(prefix));
        assertEquals(prefix, 1, files.length);
        List<Map<String, Object>> rows = new ArrayList<>();
        try (FileInputStream in = new FileInputStream(files[0])) {
            DBFReader r = new DBFReader(in);
            Object[] rec;
            while ((rec = r.nextRecord()) != null) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 0; i < rec.length; i++) {
                    row.put(r.getField(i).getName(), rec[i] instanceof String ? ((String) rec[i]).trim() : rec[i]);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Zero-pads to five digits, for example 42 becomes "00042"; wider numbers are not cut.
     */
    static String fit5(int n) {
        return String.format("%05d", n);
    }

    static Map<Integer, Stock> stocks() {
        // Collectors.toMap throws IllegalStateException if a stock id repeats.
        return StockLogic.getInstance().getStocks(true).stream().collect(Collectors.toMap(Stock::getId, s -> s));
    }

    /**
     * The row count must match. Each listed column is compared through String.valueOf, so a
     * missing field reads "null" and a Double reads like "20.0".
     */
    static void check(List<Map<String, Object>> rows, String[] cols, String[][] expected) {
        assertEquals(expected.length, rows.size());
        for (int r = 0; r < expected.length; r++) {
            for (int c = 0; c < cols.length; c++) {
                assertEquals(cols[c], expected[r][c], String.valueOf(rows.get(r).get(cols[c])));
            }
        }
    }

    /**
     * Creates a legal-person client from name and cui, which are createClient's third and fourth
     * arguments. With a groupKey it also creates a group with that key, where the inner insert's
     * returned id becomes the first parameter of the membership insert.
     */
    int company(String name, String cui, String groupKey) throws Exception {
        int id = ClientLogic.getInstance().createClient("", "", name + u, cui, "", "", "", "", "", "");
        if (groupKey != null) {
            sql("insert into client_groups_members values (?, ?)",
                    sql("insert into client_groups (name, key) values (?, ?) returning id", u, groupKey), id);
        }
        return id;
    }

    static AnalyticEntry entry(String code, String analytic) {
        AnalyticEntry e = new AnalyticEntry();
        e.code = code; e.analytic = analytic;
        return e;
    }

    /**
     * Builds the client maps the exporter takes, by id and by the CUI reduced to digits, so "RO
     * 1"+u is keyed "1"+u; each id must be a ClientPersJuridica or the cast fails. The stored
     * sequences of both counters are read for the same ids. The returned vector holds the export's
     * errors.
     */
    Vector<String> exportClients(List<Integer> ids, Set<String> cnps, Map<Long, AnalyticEntry> analitici, File xls, File to) {
        Map<Integer, Client> all = new HashMap<>();
        Map<String, Client> byCui = new HashMap<>();
        for (int id : ids) {
            all.put(id, ClientLogic.getInstance().getClient(id));
            byCui.put(StringSplitter.digitsOnly(((ro.ixsanix.clienti.ClientPersJuridica) all.get(id)).getCui()), all.get(id));
        }
        SyncResourceStore store = SyncResourceStore.getInstance();
        return saga.exportClients(to.getPath(), start, end, ids, cnps, new SagaClientiExporter(saga),
                CLIENT_CODE_SEQUENCE, CLIENT_ANALITIC_SEQUENCE, all, byCui, xls.getPath(), analitici,
                "sagaexport_client_cod", "sagaexport_client_analitic",
                store.getSequences(CLIENT_CODE_SEQUENCE.name(), ProductSyncResourceType.CLIENT, ids),
                store.getSequences(CLIENT_ANALITIC_SEQUENCE.name(), ProductSyncResourceType.CLIENT, ids));
    }

    @Test
    public void partnersKeepSagaCodesAndContinueTheHighest() throws Exception {
        int known = company("Cunoscut", "RO 1" + u, "pers_juridice_groups_platitor_tva");
        int fresh = company("Nou", "2" + u, null);
        // max and maxA sit 10 and 20 above the highest stored counters, so the sheet's codes
        // exceed any code already given and the next ones are predictable.
        int max = sql("select coalesce(max(value), 0) from counters where key = 'sagaexport_client_cod'") + 10;
        int maxA = sql("select coalesce(max(value), 0) from counters where key = 'sagaexport_client_analitic'") + 20;
        File xls = new File(dir, "clienti.xls");
        WritableWorkbook wb = Workbook.createWorkbook(xls);
        WritableSheet sheet = wb.createSheet("Clienti", 0);
        String[][] cells = {{"COD", "DENUMIRE", "COD FISCAL", "ANALITIC"},
                {fit5(max), "Cunoscut", "RO 1" + u, "4111." + fit5(maxA)},
                {fit5(max - 1), "Fara analitic", "7" + u}}; // a row without its analytic cell is passed over
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                sheet.addCell(new Label(c, r, cells[r][c]));
            }
        }
        wb.write();
        wb.close();
        List<Integer> ids = Arrays.asList(known, fresh);
        Map<Long, AnalyticEntry> analitici = new LinkedHashMap<>();
        // "6"+u is passed as a fiscal code without a client, and the export fills the analytic
        // map.
        assertEquals(0, exportClients(ids, Set.of("6" + u), analitici, xls, dir).size());

        // Rows are keyed by COD_FISCAL, where the known client appears as "1"+u, the digits of "RO
        // 1"+u.
        Map<Object, Map<String, Object>> rows = dbf(dir, "Clienti_").stream().collect(Collectors.toMap(r -> r.get("COD_FISCAL"), r -> r));
        String next = fit5(max + 1);
        // The known client keeps max and its sheet analytic, while the new one continues at max +
        // 1 and maxA + 1; for example, with max 130 it gets "00131". IS_TVA is 1.0 only for the
        // client in the VAT-payer group.
        assertEquals(List.of(fit5(max), "4111." + fit5(maxA), 1.0, next, "4111." + fit5(maxA + 1), 0.0),
                List.of(rows.get("1" + u).get("COD"), rows.get("1" + u).get("ANALITIC"), rows.get("1" + u).get("IS_TVA"),
                        rows.get("2" + u).get("COD"), rows.get("2" + u).get("ANALITIC"), rows.get("2" + u).get("IS_TVA")));
        assertEquals(next, analitici.get(Long.parseLong("2" + u)).code);
        // a fiscal code of a receipt without client: the client is made, with the code after
        assertEquals(List.of(fit5(max + 2), "6" + u), List.of(rows.get("6" + u).get("COD"), rows.get("6" + u).get("DENUMIRE")));

        // the next export keeps the codes given
        File again = new File(dir, "again");
        // A second export into a fresh folder, with an empty analytic map, must still give the new
        // client the code it received first.
        assertEquals(0, exportClients(ids, Set.of(), new HashMap<>(), xls, again).size());
        assertTrue(dbf(again, "Clienti_").stream().anyMatch(r -> r.get("COD_FISCAL").equals("2" + u) && r.get("COD").equals(next)));

        // a file that is not XLS stops the export with its error
        File bad = new File(dir, "bad.xls");
        // A semicolon text file named .xls: the export must return only the unreadable-file error
        // and must not create its target folder.
        Files.writeString(bad.toPath(), "COD;DENUMIRE\n1;x\n");
        File none = new File(dir, "none");
        Vector<String> err = exportClients(ids, Set.of(), new HashMap<>(), bad, none);
        assertTrue(err.toString(), err.size() == 1 && err.get(0).contains("bad.xls ilizibil"));
        assertFalse(none.exists());
    }

    /**
     * An article type whose debit and credit accounts are both cont; tip goes to tip_stock and,
     * with u, forms the label.
     */
    int tipArticol(String cont, String tip) throws Exception {
        return sql("insert into tip_articol (label, cont_debit, cont_credit, tip_stock) values (?, ?, ?, ?) returning id",
                tip + u, cont, cont, tip);
    }

    /**
     * A stock measured in kg: a key with its message, a unit on that key, then the stock on the
     * article type.
     */
    int stock(int tipArticol) throws Exception {
        int key = sql("insert into keys default values returning id");
        sql("insert into messages values (?, 1, 'kg')", key);
        return sql("insert into stocks (label, id_unit, id_tip_articol) values (?, ?, ?) returning id", "S" + u,
                sql("insert into units (id_key) values (?) returning id", key), tipArticol);
    }

    /**
     * Warehouse "M"+u with goods account 01, raw-materials account 02, sales group GV and purchase
     * group GA.
     */
    int magazie() throws Exception {
        return sql("insert into magazii (cod, cont_marfuri, cont_materii_prime, grupa_vanzari, grupa_achizitii)"
                + " values (?, '01', '02', 'GV', 'GA') returning id", "M" + u);
    }

    static InvoiceTaxLine line(int product, double qty, double value, double vat, int magazie) {
        InvoiceTaxLine l = new InvoiceTaxLine();
        l.idProduct = product; l.quantity = qty; l.valueWithVat = value; l.vatRate = vat; l.idMagazie = magazie;
        return l;
    }

    FacturaEmisaDocument doc(FacturaEmisaTipDocument type, String number, int client, String cui, InvoiceTaxLine... lines) {
        FacturaEmisaDocument d = new FacturaEmisaDocument();
        d.documentType = type; d.number = number; d.idClient = client; d.cui = cui;
        // Issue and due date are both set to the test day, and the given lines are appended.
        d.issueDate = d.dueDate = new Timestamp(day.getTime());
        d.lines.addAll(Arrays.asList(lines));
        return d;
    }

    @Test
    public void salesSplitVatByRateAndArticleType() throws Exception {
        SettingsStore.getInstance().set("defaultMagazieCode", "99");
        int marfa = stock(tipArticol("707", "MARFA"));
        int beer = sql("insert into products (label) values (?) returning id", "Bere " + u);
        sql("insert into produse_finite values (?, ?)", beer, marfa);
        int service = sql("insert into products (label, id_tip_articol) values (?, ?) returning id", "Livrare " + u,
                tipArticol("704", "SERVICIU"));
        int client = company("Client", "3" + u, "pers_juridice_groups_tvaincasare");
        int mag = magazie();
        Map<Integer, Product> products = Map.of(beer, new Product(beer, "Bere ş " + u), service, new Product(service, "Livrare"));
        Integer[] ids = {beer, service};
        AccesLocation terasa = new AccesLocation();
        terasa.genericClientCode = "00001";
        // A receipt without fiscal code: client 0, three receipts counted, and the terrace
        // location whose generic code 00001 is expected as its COD; its line has no warehouse
        // (-1).
        FacturaEmisaDocument bf = doc(BON_FISCAL_FARA_CUI, "BF" + u, 0, null, line(service, 1, 10, 0.09, -1));
        bf.receiptCount = 3;
        bf.location = terasa;
        List<FacturaEmisaDocument> docs = Arrays.asList(
                doc(FACTURA_FARA_BON_FISCAL, "F1" + u, client, "RO3" + u,
                        line(beer, 2, 23.80, 0.19, mag), line(beer, -1, -11.90, 0.19, mag)),
                doc(FACTURA_FARA_BON_FISCAL, "F2" + u, client, "RO3" + u, line(service, 1, 33.33, 0.09, mag)),
                bf);
        // Keyed by the client's CUI digits, this entry yields COD 00007 on both invoices.
        Map<Long, AnalyticEntry> analitici = new HashMap<>(Map.of(Long.parseLong("3" + u), entry("00007", "00007")));
        Map<Integer, Client> clients = Map.of(client, ClientLogic.getInstance().getClient(client));
        Vector<String> warns = saga.exportIesiri(docs, start, end, dir.getPath(), clients, stocks(),
                RestLogic.getInstance().getTipArticolForProducts(ids), products,
                StockLogic.getInstance().getStockIdsForProducts(ids), analitici, new HashMap<>());
        assertEquals(warns.toString(), 0, warns.size());

        List<Map<String, Object>> rows = dbf(dir, "IE_");
        // 23.80 at 19 % splits into 20.00 and 3.80, and the storno -11.90 into -10.00 and -1.90;
        // 33.33 at 9 % gives 30.58 and 2.75, and 10 at 9 % gives 9.17 and 0.83. Accounts join the
        // type's account, a warehouse suffix (01 for goods, 02 for the service) and, for goods,
        // the rate; the receipt line without a warehouse gets 99, the defaultMagazieCode value.
        // TVAI is 1.0 for the client in the VAT-on-collection group, and the product name loses
        // its diacritic and is upper-cased.
        check(rows, new String[] {"NR_IESIRE", "COD", "TIP", "TVAI", "CONT", "TVA_ART", "CANTITATE", "VALOARE", "TVA", "UM",
                "DEN_ART", "GRUPA"}, new String[][] { // storno line 2, VAT 9 % rounded half up
                {"F1" + u, "00007", "", "1.0", "707.01.19", "19.0", "2.0", "20.0", "3.8", "kg", "BERE S " + u, "GV"},
                {"F1" + u, "00007", "", "1.0", "707.01.19", "19.0", "-1.0", "-10.0", "-1.9", "kg", "BERE S " + u, "GV"},
                {"F2" + u, "00007", "", "1.0", "704.02", "9.0", "1.0", "30.58", "2.75", "buc", "LIVRARE", "GV"},
                {"BF" + u, "00001", "B", "0.0", "704.99", "9.0", "1.0", "9.17", "0.83", "buc", "LIVRARE", ""}});
        // The receipt row carries its receipt count.
        assertEquals("NrBonuri=3", rows.get(3).get("INF_SUPLM"));
    }

    @Test
    public void purchasesByNirLinesWithAccountsOfArticleTypeAndWarehouse() throws Exception {
        SettingsStore.getInstance().set("vatOnCollection", "true");
        int marfa = stock(tipArticol("371", "MARFA"));
        int faina = stock(tipArticol("301", "MATERIE_PRIMA"));
        int mag = magazie();
        int supplier = company("Furnizor", "4" + u, null);
        int f = sql("insert into facturi (id_furnizor, serie_factura, dateadd, data_scadenta) values (?, ?, ?, ?) returning id",
                supplier, "FZ" + u, new Timestamp(day.getTime()), new Timestamp(day.getTime()));
        int nir = sql("insert into nir (id_factura, numar_nir) values (?, 17) returning id", f);
        String entry = "insert into nir_entries (id_nir, id_stock, id_magazie, id_tva, denumire_produs, um, cant,"
                + " valoare_cumparare, tva_furnizor_total, ppuvtva) values (?, ?, ?, ?, ?, 'kg', ?, ?, ?, ?)";
        // Goods: 10 kg at 50 with VAT 9.5 and sale price 8; flour: 5 kg at 20 with VAT 1.8. The
        // expected accounts 371.01.19 and 301.02 use the warehouse's goods and raw-materials
        // suffixes, adding the rate only for goods, and TVAI 1.0 follows vatOnCollection.
        sql(entry, nir, marfa, mag, sql("insert into tva (label, cota) values ('19%', 19) returning id"), "Bere", 10, 50, 9.5, 8);
        sql(entry, nir, faina, mag, sql("insert into tva (label, cota) values ('9%', 9) returning id"), "Faina", 5, 20, 1.8, 0);
        List<Factura> facturi = List.of(FacturiLogic.getInstance().getFactura(f));
        Map<Integer, Client> suppliers = Map.of(supplier, ClientLogic.getInstance().getClient(supplier));
        Map<Integer, Stock> stocks = stocks();
        Map<Long, AnalyticEntry> accounts = Map.of(Long.parseLong("4" + u), entry("00003", "00003"));
        assertEquals(0, saga.exportIntrari(start, end, dir.getPath(), facturi, suppliers, stocks, accounts).size());

        check(dbf(dir, "IN_"), new String[] {"NR_NIR", "NR_INTRARE", "COD", "TVAI", "CONT", "TVA_ART", "CANTITATE", "VALOARE", "TVA", "PRET_VANZ", "GRUPA"},
                new String[][] {{"17", "FZ" + u, "00003", "1.0", "371.01.19", "19.0", "10.0", "50.0", "9.5", "8.0", "GA"},
                        {"17", "FZ" + u, "00003", "1.0", "301.02", "9.0", "5.0", "20.0", "1.8", "0.0", "GA"}});

        // a warehouse without its goods account: the warning, again on the next export, and no file
        sql("update magazii set cont_marfuri = null where id = ?", mag);
        // Run twice to show the warning comes back on the next export; each target folder must
        // exist but stay empty.
        for (int i = 0; i < 2; i++) {
            File none = new File(dir, "none" + i);
            Vector<String> warns = saga.exportIntrari(start, end, none.getPath(), facturi, suppliers, stocks, accounts);
            assertEquals(List.of("CONT MARFURI NECOMPLETAT PT MAGAZIA M" + u), warns);
            assertEquals(0, none.list().length);
        }
    }

    @Test
    public void cashReceiptsAsAccountingNotes() throws Exception {
        int client = company("Client", "5" + u, null);
        // The label is "T" plus the first three digits of u, and each NDP is expected to start
        // with "MON_" and that label.
        int loc = sql("insert into locations (label) values (?) returning id", "T" + u.substring(0, 3));
        String order = "insert into orders (id_location, status, id_client) values (?, 2, ?) returning id";
        String pay = "insert into order_payments (id_order, tip_plata, suma, created) values (?, ?, ?, ?)";
        Timestamp at = new Timestamp(day.getTime());
        int known = sql(order, loc, client);
        sql(pay, known, "Card", 50, at);
        // Two orders without a client: cash 20 and 15.5 on separate orders, plus a card payment of
        // 30.
        int o2 = sql(order, loc, null), o3 = sql(order, loc, null);
        sql(pay, o2, "Numerar", 20, at);
        sql(pay, o3, "Numerar", 15.5, at);
        sql(pay, o3, "Card", 30, at);
        java.lang.reflect.Type type = new NestedStringMapTypeToken().getType();
        // The debit and credit accounts per payment type are read from JSON files under
        // conf/export_saga, relative to the working directory.
        Map<String, Map<String, String>> debit = new Gson().fromJson(new FileReader("conf/export_saga/sagaMonetarContDebit.json"), type);
        Map<String, Map<String, String>> credit = new Gson().fromJson(new FileReader("conf/export_saga/sagaMonetarContCredit.json"), type);
        Map<Long, AnalyticEntry> analitici = Map.of(Long.parseLong("5" + u), entry("00009", "00042"));
        // Only known is in the set of orders with an identified client; its client's analytic
        // 00042 ends up in the credit account, and the last map supplies its order label.
        Vector<String> warns = saga.exportMonetar(start, end, dir.getPath(), Set.of(known), debit, credit,
                Map.of(client, ClientLogic.getInstance().getClient(client)), new HashMap<>(), analitici, Map.of(known, "OID" + known));
        assertEquals(0, warns.size());

        // File names are built from start and end in the Romanian date format, then Monetar and
        // the client kind.
        String nc = "NC_" + DATE_FORMAT_RO.format(start) + "_" + DATE_FORMAT_RO.format(end) + "_Monetar";
        for (String file : new String[] {"ClientCunoscut", "ClientCasa"}) {
            for (Map<String, Object> r : dbf(dir, nc + file)) {
                assertTrue(((String) r.get("NDP")).startsWith("MON_T" + u.substring(0, 3) + "_"));
                assertEquals(start, r.get("DATA"));
            }
        }
        // Card 50 for the known client goes to 5125 against 4111.00042; for the other clients,
        // cash 20 + 15.5 = 35.5 goes to 5311 and card 30 to 5125, both against 4111.
        check(dbf(dir, nc + "ClientCunoscut"), new String[] {"CONT_D", "CONT_C", "SUMA", "EXPLICATIE"},
                new String[][] {{"5125", "4111.00042", "50.0", "Incasare Card OID" + known}});
        check(dbf(dir, nc + "ClientCasa"), new String[] {"CONT_D", "CONT_C", "SUMA", "EXPLICATIE"},
                new String[][] {{"5311", "4111", "35.5", "Incasare Numerar"}, {"5125", "4111", "30.0", "Incasare Card"}});
    }
}
