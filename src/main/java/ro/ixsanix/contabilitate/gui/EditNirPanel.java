/*
 * Editor that builds the NIR of one supplier invoice. doStuff lays out four stacked areas: invoice
 * header, line entry form, table of lines and totals bar. It also wires the listeners and fills
 * the product, warehouse and VAT combos from the database. The lines live in tableModel.data:
 * addEntry appends or replaces a line, and the static deleteEntry, distributeEntry and modifyEntry
 * edit the list for the table's handlers. Each change ends in refreshTotals, which renumbers the
 * lines, redraws the table and rewrites the totals. save stores invoice and lines through
 * FacturiLogic, then empties the lines for the next invoice.
 */
package ro.ixsanix.contabilitate.gui;

import java.awt.Component;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.Utils;

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.ClientCombo;
import unnamed.DbConnection;
import unnamed.DecimalFormats;
import unnamed.DialogType;
import unnamed.Dialogs;
import unnamed.ExportDocumentType;
import unnamed.FacturiLogic;
import unnamed.ListTableModel;
import unnamed.NirEntryTableModel;
import unnamed.NirFocusLostAdapter;
import unnamed.NirPriceFieldValidator;
import unnamed.NirStockSyncListener;
import unnamed.NirTableMouseHandler;
import unnamed.NirTotalsUpdater;
import unnamed.PanelInitializer;

/**
 * The NIR of a supplier invoice: the invoice (supplier, number, kind, days to due date), the entry form (stock, quantity,
 * warehouse, purchase price, supplier VAT, markup), the lines with their 20 columns, the totals, and save.
 */
public class EditNirPanel extends JPanel implements PanelInitializer {

    /** A row of a lookup table: a stock (with its barcode and unit), a warehouse or a VAT rate. */
    public static final class Item {
        /**
         * The query in doStuff decides which fields are set. Stocks fill codBare and um. VAT rates
         * fill cota. Warehouses leave both null and cota at 0.
         */
        public final int id;
        final String label;
        final String codBare;
        final String um;
        final double cota;

        Item(int id, String label, String codBare, String um, double cota) {
            this.id = id;
            this.label = label;
            this.codBare = codBare;
            this.um = um;
            this.cota = cota;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /** The quantity received so far of the stock chosen in the form. */
    public static final class StockIndicator extends JLabel {
        /**
         * -1 means no stock is chosen. status maps a stock id to its received quantity and is kept
         * so that a change of product can be shown without a new query.
         */
        int idStock = -1;
        Map<Integer, Double> status = new java.util.HashMap<Integer, Double>();

        public void update(Map<Integer, Double> status) {
            // Swing components must be changed on the event dispatch thread. A call from any other
            // thread is queued there with the same map and returns at once.
            if (!javax.swing.SwingUtilities.isEventDispatchThread()) {
                javax.swing.SwingUtilities.invokeLater(() -> update(status));
                return;
            }
            this.status = status;
            // A stock missing from the map shows as 0.
            Double cant = status.get(idStock);
            setText("Stoc receptionat: " + DecimalFormats.formatFloat(cant == null ? 0 : cant));
        }
    }

    /** The totals of the lines. */
    public static final class NirTotals {
        /** The invoice total with VAT ({@code retail}: the retail value with VAT) of the lines of warehouse {@code idMagazie} (-1: all). */
        public BigDecimal compute(List entries, boolean retail, int idMagazie) {
            // The values are summed as BigDecimal, with each line's double taken through
            // BigDecimal.valueOf, so totals such as 0.1 + 0.2 come out as 0.30 and not as a binary
            // fraction. The result is scaled to 2 decimals, rounding half up.
            BigDecimal total = BigDecimal.ZERO;
            for (Object o : entries) {
                // The raw list must hold only NirEntryFull objects, or this cast throws.
                NirEntryFull e = (NirEntryFull) o;
                if (idMagazie == -1 || e.getIdMagazie() == idMagazie) {
                    total = total.add(BigDecimal.valueOf(retail ? e.getValoareaLaPretAmanuntCuTva() : e.getTotalFactura()));
                }
            }
            return total.setScale(2, RoundingMode.HALF_UP);
        }
    }

    /**
     * The twenty table headers. stringClasses gives every one of them the String column class.
     */
    static final String[] COLUMNS = {"Nr.crt", "Denumire", "Cod bare", "UM", "Cantitate", "Magazie", "PPUC",
            "Valoare cumparare", "TVA furnizor/UM", "TVA furnizor total", "Total factura", "Adaos %", "Total adaos", "PPUV",
            "TVA aferent adaos", "PPUV cu TVA", "Valoare amanunt fara TVA", "Valoare amanunt cu TVA", "TVA/UM amanunt",
            "TVA total amanunt"};

    final ClientCombo furnizor = new ClientCombo(false);
    final JTextField serie = new JTextField(10);
    final JComboBox<ExportDocumentType> tipFactura = new JComboBox<ExportDocumentType>(ExportDocumentType.values());
    /**
     * Defaults to 30 days; save needs a whole number here, checked by correctLong.
     */
    final JTextField zileScadenta = new JTextField("30", 4);
    final JComboBox<Item> produse = new JComboBox<Item>();
    final JTextField cantitate = new JTextField(6);
    final JComboBox<Item> magazii = new JComboBox<Item>();
    final JTextField pret = new JTextField(8);
    final JComboBox<Item> tva = new JComboBox<Item>();
    final JTextField adaos = new JTextField("0", 5);
    final JCheckBox doarFactura = new JCheckBox("Doar pe factura");
    final JButton adauga = new JButton("Adauga");
    final StockIndicator stoc = new StockIndicator();
    /**
     * tableModel.data is the Vector that getEntries returns, so changing the lines directly and
     * then firing fireTableDataChanged updates the table.
     */
    final ListTableModel tableModel = new ListTableModel(COLUMNS, stringClasses(), new NirEntryTableModel());
    final JTable table = new JTable(tableModel);
    final JTextField total = new JTextField(10);
    final JLabel totaluri = new JLabel();
    final JButton salveaza = new JButton("Salveaza NIR");
    final JLabel status = new JLabel();
    final NirTotals totalsCalculator = new NirTotals();

    /** The line loaded into the form by "Modifica" (-1: the form adds a new line). */
    int editedRow = -1;

    public EditNirPanel() {
        // Four stacked rows, and only the third, the table, grows with the panel.
        super(new MigLayout("fill, wrap 1", "[grow,fill]", "[][][grow,fill][]"));
    }

    private static Class[] stringClasses() {
        Class[] classes = new Class[COLUMNS.length];
        java.util.Arrays.fill(classes, String.class);
        return classes;
    }

    @Override
    public void doStuff() {
        JPanel factura = new JPanel(new MigLayout("", "[][grow,fill][][][][][][]"));
        factura.add(new JLabel("Furnizor"));
        factura.add(furnizor);
        factura.add(new JLabel("Serie si numar factura"));
        factura.add(serie);
        factura.add(new JLabel("Tip"));
        factura.add(tipFactura);
        factura.add(new JLabel("Zile scadenta"));
        factura.add(zileScadenta);
        add(factura);

        JPanel form = new JPanel(new MigLayout("", "[][grow,fill][][][][grow,fill][][]"));
        form.add(new JLabel("Produs"));
        form.add(produse);
        form.add(new JLabel("Cantitate"));
        form.add(cantitate);
        form.add(new JLabel("Magazie"));
        form.add(magazii);
        form.add(stoc, "span, wrap");
        form.add(new JLabel("Pret cumparare"));
        form.add(pret);
        form.add(new JLabel("TVA furnizor"));
        form.add(tva);
        form.add(new JLabel("Adaos %"));
        form.add(adaos);
        form.add(doarFactura);
        form.add(adauga);
        add(form);

        table.setRowHeight(36);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getColumnModel().getColumn(1).setPreferredWidth(220);
        table.addMouseListener(new NirTableMouseHandler(this, this, table));
        add(new JScrollPane(table), "grow");

        JPanel bottom = new JPanel(new MigLayout("", "[][][grow,fill][][]"));
        bottom.add(new JLabel("Total factura"));
        total.setEditable(false);
        bottom.add(total);
        bottom.add(totaluri);
        bottom.add(status);
        bottom.add(salveaza);
        add(bottom);

        pret.addFocusListener(new NirPriceFieldValidator(this));
        pret.addFocusListener(new NirFocusLostAdapter(this));
        cantitate.addFocusListener(new NirFocusLostAdapter(this));
        adaos.addFocusListener(new NirFocusLostAdapter(this));
        tva.addActionListener(new NirTotalsUpdater(this));
        adauga.addActionListener(new NirTotalsUpdater(this));
        adauga.addActionListener(e -> addEntry());
        // Starts disabled. addEntry disables it again after every line, modifyEntry enables it,
        // and setEntryButtonEnabled lets the listeners switch it.
        adauga.setEnabled(false);
        salveaza.addActionListener(e -> save());
        // Changing the product only reshows the last status map for the new stock id; it does not
        // query the database.
        produse.addActionListener(e -> {
            Item item = (Item) produse.getSelectedItem();
            stoc.idStock = item == null ? -1 : item.id;
            stoc.update(stoc.status);
        });

        furnizor.refreshItems();
        // For each stock, the barcode is the smallest barcode among the finished products linked
        // to it, and the unit is the label of its unit with the lowest language id. Either is null
        // when nothing matches.
        Utils.replaceItemsForCombo(produse, items("select s.id, s.label, (select min(p.cod_bare) from produse_finite pf"
                + " join products p on p.id = pf.id_product where pf.id_stock = s.id), (select m.label from units u join messages m"
                + " on m.id_key = u.id_key where u.id = s.id_unit order by m.id_lang limit 1), 0 from stocks s order by s.label"), false);
        Utils.replaceItemsForCombo(magazii, items("select id, cod, null, null, 0 from magazii order by cod"), false);
        // A null rate is read as 0, and the rates are listed from highest to lowest.
        Utils.replaceItemsForCombo(tva, items("select id, label, null, null, coalesce(cota, 0) from tva order by cota desc, id"), false);
        // The listener keeps the received quantities current on later syncs, and the direct
        // refreshStock call fills them once at startup.
        StockLogic.getInstance().addStockSyncListener(new NirStockSyncListener(this));
        new NirStockSyncListener(this).refreshStock();
        refreshTotals(this);
    }

    @Override
    public void onDestroy() {
    }

    private static Vector<Item> items(String sql) {
        Vector<Item> items = new Vector<Item>();
        // try-with-resources closes both the statement and the result set. On an SQLException the
        // error is logged and the rows read so far are returned, which can leave a combo empty or
        // only partly filled.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                items.add(new Item(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getDouble(5)));
            }
        } catch (SQLException e) {
            Logger.logException(EditNirPanel.class.getName(), e);
        }
        return items;
    }

    /** The lines of the NIR. */
    public Vector getEntries() {
        return tableModel.data;
    }

    private static double number(JTextField field) {
        // Empty text counts as 0. Any other text goes to parseDouble, which throws on text it
        // cannot read, so callers first check the text with Validators.correctDouble.
        return field.getText().trim().isEmpty() ? 0 : Double.parseDouble(field.getText().trim());
    }

    /** The form's line added to the lines (or put in place of the line being modified). */
    void addEntry() {
        Item produs = (Item) produse.getSelectedItem();
        Item magazie = (Item) magazii.getSelectedItem();
        Item cota = (Item) tva.getSelectedItem();
        if (produs == null || magazie == null || cota == null) {
            Dialogs.showError(this, "Alegeti produsul, magazia si cota TVA", DialogType.nuPotContinua);
            return;
        }
        // The quantity must be a number above 0, so no line entered here is a return. The price
        // only has to pass correctDouble. An empty markup is allowed and counts as 0.
        if (!Validators.correctDouble(cantitate.getText()) || number(cantitate) <= 0 || !Validators.correctDouble(pret.getText())
                || !adaos.getText().trim().isEmpty() && !Validators.correctDouble(adaos.getText())) {
            Dialogs.showError(this, "Cantitatea, pretul si adaosul trebuie sa fie numere", DialogType.nuPotContinua);
            return;
        }
        // A stock without a unit gets "buc". The constructor computes every derived value of the
        // line from these arguments.
        NirEntryFull entry = new NirEntryFull(produs.id, produs.label, produs.codBare, produs.um == null ? "buc" : produs.um,
                number(cantitate), magazie.id, magazie.label, number(pret), cota.id, cota.cota, number(adaos),
                doarFactura.isSelected());
        if (editedRow >= 0) {
            getEntries().set(editedRow, entry);
            editedRow = -1;
        } else {
            getEntries().add(entry);
        }
        // Only quantity and price are cleared. Product, warehouse, VAT, markup and the
        // invoice-only box stay as they are for the next line.
        cantitate.setText("");
        pret.setText("");
        adauga.setEnabled(false);
        refreshTotals(this);
    }

    /** Saves the invoice, its NIR and the lines; the form is then empty for the next invoice. */
    void save() {
        // The supplier must be a real Client and not some other combo item, there must be at least
        // one line, and the number of days must be a whole number.
        if (!(furnizor.getSelectedItem() instanceof Client) || getEntries().isEmpty()
                || !Validators.correctLong(zileScadenta.getText().trim())) {
            Dialogs.showError(this, "Alegeti furnizorul, adaugati produsele si zilele de scadenta", DialogType.nuPotContinua);
            return;
        }
        Date now = new Date();
        // The combo holds ExportDocumentType.values() in order, so the selected index equals the
        // type's ordinal. The due date adds days × 86,400,000 ms, computed in long so it cannot
        // overflow int: 30 days add 2,592,000,000 ms to now.
        Factura f = new Factura(0, ((Client) furnizor.getSelectedItem()).getId(), tipFactura.getSelectedIndex(),
                serie.getText().trim(), now, new Date(now.getTime() + Long.parseLong(zileScadenta.getText().trim()) * 86400000L));
        try {
            // The lines are handed over as a new Vector, so clearing the table's list afterwards
            // leaves that list untouched. On an SQLException nothing below runs, and the lines
            // stay on screen for another try.
            Nir nir = FacturiLogic.getInstance().saveNir(f, new Vector<NirEntryFull>(getEntries()));
            getEntries().clear();
            editedRow = -1;
            // Only the series is cleared; supplier, type and days stay for the next invoice from
            // the same supplier.
            serie.setText("");
            refreshTotals(this);
            status.setText("NIR nr. " + nir.getNumarNir() + " salvat");
        } catch (SQLException e) {
            Logger.logException(this, e);
            Dialogs.showError(this, e.getMessage(), DialogType.nuPotContinua);
        }
    }

    /**
     * Selects the last item with this id. With no match, the current selection stays.
     */
    static void select(JComboBox<Item> combo, int id) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (combo.getItemAt(i).id == id) {
                combo.setSelectedIndex(i);
            }
        }
    }

    // the members the listeners (package unnamed) call

    public static void deleteEntry(EditNirPanel p, int row) {
        p.getEntries().remove(row);
        p.editedRow = p.editedRow == row ? -1 : p.editedRow > row ? p.editedRow - 1 : p.editedRow;
        refreshTotals(p);
    }

    /** Splits the line across the warehouses: a quantity for each, which must add up to the line's. */
    public static void distributeEntry(EditNirPanel p, int row) {
        NirEntryFull entry = (NirEntryFull) p.getEntries().get(row);
        JPanel fields = new JPanel(new GridLayout(0, 2));
        Vector<JTextField> cant = new Vector<JTextField>();
        // One field per warehouse, in combo order. The line's own warehouse is filled with its
        // quantity and every other warehouse with 0.
        for (int i = 0; i < p.magazii.getItemCount(); i++) {
            Item m = p.magazii.getItemAt(i);
            cant.add(new JTextField(m.id == entry.getIdMagazie() ? DecimalFormats.formatUpToFourDecimals(entry.getCant()) : "0"));
            fields.add(new JLabel(m.label));
            fields.add(cant.lastElement());
        }
        if (JOptionPane.showConfirmDialog(getDialogParent(p), fields, DialogType.distribuiePeMagazii,
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        double sum = 0;
        for (JTextField f : cant) {
            // Empty fields count as 0. Negative or unreadable quantities stop the split before the
            // lines are touched.
            if (!f.getText().trim().isEmpty() && (!Validators.correctDouble(f.getText()) || number(f) < 0)) {
                Dialogs.showError(getDialogParent(p), "Cantitate gresita: " + f.getText(), DialogType.nuPotContinua);
                return;
            }
            sum += number(f);
        }
        // The tolerance absorbs decimal entry: for a line of 10, the values 3.3333, 3.3333 and
        // 3.3334 pass.
        if (Math.abs(sum - entry.getCant()) > 0.0005) {
            Dialogs.showError(getDialogParent(p), "Cantitatile distribuite (" + DecimalFormats.formatUpToFourDecimals(sum)
                    + ") nu dau cantitatea produsului (" + DecimalFormats.formatUpToFourDecimals(entry.getCant()) + ")", DialogType.nuPotContinua);
            return;
        }
        // The line is replaced where it stood by one line per warehouse with a positive quantity,
        // in combo order. withCant keeps the price, VAT and markup and recomputes the values for
        // the new quantity.
        p.getEntries().remove(row);
        int at = row;
        for (int i = 0; i < cant.size(); i++) {
            if (number(cant.get(i)) > 0) {
                Item m = p.magazii.getItemAt(i);
                p.getEntries().add(at++, entry.withCant(number(cant.get(i)), m.id, m.label));
            }
        }
        // Row numbers have shifted, so any edit in progress is dropped.
        p.editedRow = -1;
        refreshTotals(p);
    }

    /** Loads the line into the form; "Adauga" then puts the changed line in its place. */
    public static void modifyEntry(EditNirPanel p, int row) {
        NirEntryFull e = (NirEntryFull) p.getEntries().get(row);
        // If the stock, warehouse or VAT rate is no longer in its combo, that combo keeps its
        // previous selection.
        select(p.produse, e.getIngredientId());
        select(p.magazii, e.getIdMagazie());
        select(p.tva, e.getIdTva());
        p.cantitate.setText(DecimalFormats.formatUpToFourDecimals(e.getCant()));
        p.pret.setText(DecimalFormats.formatUpToFourDecimals(e.getPpuc()));
        p.adaos.setText(DecimalFormats.formatUpToFourDecimals(e.getAdaosProcent()));
        p.doarFactura.setSelected(e.isFacturaOnly());
        // The next addEntry replaces this row instead of adding a new one.
        p.editedRow = row;
        p.adauga.setEnabled(true);
    }

    /** Renumbers the lines, redraws them and shows the totals. */
    public static void refreshTotals(EditNirPanel p) {
        Vector entries = p.getEntries();
        double cumparare = 0, tvaFurnizor = 0, totalAdaos = 0;
        for (int i = 0; i < entries.size(); i++) {
            NirEntryFull e = (NirEntryFull) entries.get(i);
            // Row numbers are reassigned from 1 on every refresh, so they stay consecutive after
            // deletions and splits.
            e.nrCrt = i + 1;
            cumparare += e.getValoareCumparare();
            tvaFurnizor += e.getTvaFurnizorTotal();
            totalAdaos += e.getTotalAdaos();
        }
        p.tableModel.fireTableDataChanged();
        // BigDecimal's text with scale 2, e.g. "123.40".
        p.total.setText("" + p.totalsCalculator.compute(entries, false, -1));
        // The purchase, VAT and markup totals are sums of the lines' rounded doubles; the retail
        // total goes through NirTotals like the invoice total.
        p.totaluri.setText("Valoare cumparare: " + DecimalFormats.formatFloat(cumparare) + "   TVA furnizor: "
                + DecimalFormats.formatFloat(tvaFurnizor) + "   Total adaos: " + DecimalFormats.formatFloat(totalAdaos)
                + "   Valoare amanunt cu TVA: " + p.totalsCalculator.compute(entries, true, -1));
    }

    /**
     * These static accessors give the listeners the panel's fields; getDialogParent returns the
     * panel itself, which the split dialogs use as parent.
     */
    public static JTextField getPriceField(EditNirPanel p) {
        return p.pret;
    }

    public static void setEntryButtonEnabled(EditNirPanel p, boolean enabled) {
        p.adauga.setEnabled(enabled);
    }

    public static StockIndicator getStockIndicator(EditNirPanel p) {
        return p.stoc;
    }

    public static ListTableModel getTableModel(EditNirPanel p) {
        return p.tableModel;
    }

    public static Component getDialogParent(EditNirPanel p) {
        return p;
    }

    public static JTextField getTotalField(EditNirPanel p) {
        return p.total;
    }

    public static NirTotals getTotalsCalculator(EditNirPanel p) {
        return p.totalsCalculator;
    }
}
