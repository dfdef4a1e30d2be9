/*
 * Builds the aged-debtors report rows from issued invoices and the payments made on them.
 * calculate reads each item of every invoice issued up to the report date in one query, and folds
 * the items into one Invoice per invoice id, with payments summed up to the filter's cutoff. It
 * then adds each invoice's unpaid amount to its client's row: in an age bucket, in the total and,
 * when the setting is on, in the VAT and category columns. Rows come out in the query's order, by
 * client name.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The aged debtors: per client, what is still unpaid of the invoices issued up to the report date, by the invoice's
 * age in days (0-30, 31-60, 61-90, 91-120, 121-180, over 180) and in total; with the setting
 * {@code agedDebtorsShowCategories}, also the unpaid VAT and the unpaid part per VAT category.
 * A row: Object[] {client name, 6 buckets, total[, VAT, per category...]}, amounts as Double.
 */
public class DebtorsAging {

    private static final DebtorsAging INSTANCE = new DebtorsAging();
    /**
     * Inclusive upper day limits of buckets 1 to 5; any age past 180 falls into bucket 6.
     */
    private static final int[] BUCKET_LIMITS = {30, 60, 90, 120, 180};

    public static DebtorsAging getInstance() {
        return INSTANCE;
    }

    /**
     * One invoice's sums across its item rows; paid is set from the first row only, because the
     * subquery gives the same value on every item row.
     */
    private static class Invoice {
        int idClient;
        String client;
        Date issued;
        double paid;
        double total;
        double vat;
        Map<Integer, Double> byCategory = new LinkedHashMap<Integer, Double>();
    }

    /** The bucket (1..6, the column) of an invoice {@code days} old. */
    static int bucket(long days) {
        // Counts the limits the age exceeds: 45 days passes 30 but not 60, so i = 1 and the bucket
        // is 2; exactly 30 days stays in bucket 1.
        int i = 0;
        while (i < BUCKET_LIMITS.length && days > BUCKET_LIMITS[i]) {
            i++;
        }
        return i + 1;
    }

    public Vector calculate(Date end, AgingFilter filter) {
        Map<Integer, Invoice> invoices = new LinkedHashMap<Integer, Invoice>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select f.id, f.id_client, coalesce(pj.company_name, trim(concat(pf.lastname, ' ', pf.firstname))) as nume,"
                        + " f.data_emitere, it.valoare_cu_tva, it.id_tva, coalesce(tva.cota, 0) as cota,"
                        + " (select coalesce(sum(suma), 0) from facturi_emise_incasari i where i.id_factura = f.id"
                        + " and i.created <= ?) as incasat"
                        + " from facturi_emise f inner join facturi_emise_items it on it.id_factura = f.id"
                        + " left outer join tva on tva.id = it.id_tva"
                        + " left outer join pers_juridice pj on pj.id_client = f.id_client"
                        + " left outer join pers_fizice pf on pf.id_client = f.id_client"
                        + " where f.data_emitere <= ? order by nume, f.id_client, f.id")) {
            // Payments are counted up to the filter's cutoff, which can differ from the report
            // date.
            ps.setTimestamp(1, new Timestamp(filter.getCollectedUntil().getTime()));
            ps.setTimestamp(2, new Timestamp(end.getTime()));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // The join gives one row per item, so an invoice that was already seen only
                    // takes on this item's values.
                    Invoice invoice = invoices.get(rs.getInt("id"));
                    if (invoice == null) {
                        invoice = new Invoice();
                        invoice.idClient = rs.getInt("id_client");
                        invoice.client = rs.getString("nume");
                        invoice.issued = rs.getTimestamp("data_emitere");
                        invoice.paid = rs.getDouble("incasat");
                        invoices.put(rs.getInt("id"), invoice);
                    }
                    double value = rs.getDouble("valoare_cu_tva");
                    double cota = rs.getDouble("cota");
                    invoice.total += value;
                    // Takes the VAT out of a gross value with cota as a percent: 119 at 19 holds
                    // 119 * 19 / 119 = 19; an item without a VAT row adds 0.
                    invoice.vat += value * cota / (100 + cota);
                    invoice.byCategory.merge(rs.getInt("id_tva"), value, Double::sum);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }

        boolean showCategories = SettingsStore.getInstance().getBoolean("agedDebtorsShowCategories");
        Vector<TaxCategory> categories = SectionRegistry.getInstance().getCategories();
        // The name, 6 buckets and the total make 8 columns; categories add VAT at 8 and one column
        // per category from 9 on.
        int columns = showCategories ? 9 + categories.size() : 8;
        long endDay = DateUtils.atStartOfDay(end).getTime();
        Map<Integer, Object[]> rows = new LinkedHashMap<Integer, Object[]>();
        for (Invoice invoice : invoices.values()) {
            double unpaid = invoice.total - invoice.paid;
            // Skips invoices that are paid in full, within half a cent; a zero-total invoice never
            // reaches the division below.
            if (unpaid < 0.005) {
                continue;
            }
            // Scales VAT and categories to the part still owed: 200 with 50 paid gives 0.75, so a
            // VAT of 38 reports 28.5.
            double share = unpaid / invoice.total;
            Object[] row = rows.get(invoice.idClient);
            if (row == null) {
                row = new Object[columns];
                row[0] = invoice.client;
                for (int i = 1; i < columns; i++) {
                    row[i] = 0.0;
                }
                rows.put(invoice.idClient, row);
            }
            // Rounding the day count absorbs a daylight-saving hour: 23 or 25 hours still counts
            // as 1 day.
            long days = Math.round((endDay - DateUtils.atStartOfDay(invoice.issued).getTime()) / 86400000.0);
            add(row, bucket(days), unpaid);
            add(row, 7, unpaid);
            if (showCategories) {
                add(row, 8, invoice.vat * share);
                for (int i = 0; i < categories.size(); i++) {
                    Double value = invoice.byCategory.get(categories.get(i).id);
                    add(row, 9 + i, value == null ? 0 : value * share);
                }
            }
        }
        return new Vector(rows.values());
    }

    private static void add(Object[] row, int column, double value) {
        // Rounds the running cell to cents after each addition: 10.004 + 0.003 gives 10.01.
        row[column] = Math.round(((Double) row[column] + value) * 100) / 100.0;
    }
}
