package ro.ixsanix.contabilitate;

import java.sql.ResultSet;
import java.sql.SQLException;

/** A line of a NIR (table {@code nir_entries}): the stock received, into which warehouse, at what price and VAT. */
public class NirEntryFull {

    int idMagazie;
    int idTva;
    int ingredientId;
    String denumireProdus;
    String um;
    double cant;
    double valoareCumparare;
    double tvaFurnizorTotal;
    double ppuvtva;

    /** The line of the current row of {@code nir_entries}. */
    public NirEntryFull(ResultSet rs) throws SQLException {
        // The column names must match nir_entries. This constructor leaves magazie null and nrCrt
        // 0.
        idMagazie = rs.getInt("id_magazie");
        idTva = rs.getInt("id_tva");
        ingredientId = rs.getInt("id_stock");
        denumireProdus = rs.getString("denumire_produs");
        um = rs.getString("um");
        cant = rs.getDouble("cant");
        valoareCumparare = rs.getDouble("valoare_cumparare");
        tvaFurnizorTotal = rs.getDouble("tva_furnizor_total");
        ppuvtva = rs.getDouble("ppuvtva");
        ppuc = rs.getDouble("ppuc");
        cotaTva = rs.getDouble("cota_tva");
        adaosProcent = rs.getDouble("adaos_procent");
        codBare = rs.getString("cod_bare");
        facturaOnly = rs.getBoolean("factura_only");
    }

    public int getIdMagazie() {
        return idMagazie;
    }

    public int getIdTva() {
        return idTva;
    }

    /** the stock received */
    public int getIngredientId() {
        return ingredientId;
    }

    public String getDenumireProdus() {
        return denumireProdus;
    }

    public String getUm() {
        return um;
    }

    public double getCant() {
        return cant;
    }

    /** the purchase value without VAT */
    public double getValoareCumparare() {
        return valoareCumparare;
    }

    /** the supplier's VAT of the line */
    public double getTvaFurnizorTotal() {
        return tvaFurnizorTotal;
    }

    /** the unit sale price with VAT */
    public double getPpuvtva() {
        return ppuvtva;
    }

    /** a return to the supplier: a line of negative quantity */
    public boolean isRetur() {
        return cant < 0;
    }

    // the NIR editor's line: the form's values and the columns computed from them

    /** the row number shown, set by the editor */
    public int nrCrt;
    /** the warehouse's code, set by the editor */
    public String magazie;
    String codBare;
    double ppuc;
    double cotaTva;
    double adaosProcent;
    boolean facturaOnly;

    /**
     * A line as entered: {@code cant} units of the stock at the purchase price {@code ppuc} without VAT, the supplier's
     * VAT rate {@code cotaTva} (percent, also the sale rate) and the markup {@code adaosProcent} (percent). A line only
     * on the invoice ({@code facturaOnly}, e.g. transport) has no retail values.
     */
    public NirEntryFull(int ingredientId, String denumireProdus, String codBare, String um, double cant, int idMagazie,
            String magazie, double ppuc, int idTva, double cotaTva, double adaosProcent, boolean facturaOnly) {
        this.ingredientId = ingredientId;
        this.denumireProdus = denumireProdus;
        this.codBare = codBare;
        this.um = um;
        this.cant = cant;
        this.idMagazie = idMagazie;
        this.magazie = magazie;
        this.ppuc = ppuc;
        this.idTva = idTva;
        this.cotaTva = cotaTva;
        // An invoice-only line always has markup 0, so withCant and the retail getters see 0 as
        // well.
        this.adaosProcent = facturaOnly ? 0 : adaosProcent;
        this.facturaOnly = facturaOnly;
        // Example: cant 10, ppuc 4, cotaTva 19, adaos 25 give valoareCumparare 40.00,
        // tvaFurnizorTotal 7.60 and ppuvtva 5.00 × 1.19 = 5.95.
        valoareCumparare = round(cant * ppuc);
        // The VAT is taken from the already rounded purchase value, not from cant × ppuc.
        tvaFurnizorTotal = round(valoareCumparare * cotaTva / 100);
        // ppuvtva is rounded once, from the unrounded sale price without VAT.
        ppuvtva = facturaOnly ? 0 : round(ppuvRaw() * (100 + cotaTva) / 100);
    }

    /** The same line with another quantity, into another warehouse. */
    public NirEntryFull withCant(double cant, int idMagazie, String magazie) {
        // All derived values are computed again for the new quantity; nrCrt is not carried over.
        return new NirEntryFull(ingredientId, denumireProdus, codBare, um, cant, idMagazie, magazie, ppuc, idTva, cotaTva,
                adaosProcent, facturaOnly);
    }

    /**
     * Rounds to 2 decimals. Every stored or shown money value goes through here.
     */
    static double round(double value) {
        return unnamed.DecimalRounding.round(value, 2);
    }

    private double ppuvRaw() {
        return ppuc * (100 + adaosProcent) / 100;
    }

    /**
     * Retail values are always 0 for an invoice-only line.
     */
    private double retail(double value) {
        return facturaOnly ? 0 : round(value);
    }

    public String getNrCrtFull() {
        return String.valueOf(nrCrt);
    }

    public String getSecondLine() {
        return "TVA " + unnamed.DecimalFormats.formatFloat(cotaTva) + " %";
    }

    public String getCodBare() {
        return codBare;
    }

    public String getMagazie() {
        // Lines read from the database have no warehouse code, so they show its id instead.
        return magazie != null ? magazie : String.valueOf(idMagazie);
    }

    /** the unit purchase price without VAT */
    public double getPpuc() {
        return ppuc;
    }

    /** the VAT rate, percent */
    public double getCotaTva() {
        return cotaTva;
    }

    public double getTvaFurnizorPerUm() {
        return round(ppuc * cotaTva / 100);
    }

    public double getTotalFactura() {
        return round(valoareCumparare + tvaFurnizorTotal);
    }

    public double getAdaosProcent() {
        return adaosProcent;
    }

    /**
     * Computed from the unrounded cant × ppuc. In the constructor example this gives 10 × 4 × 25 /
     * 100 = 10.00.
     */
    public double getTotalAdaos() {
        return retail(cant * ppuc * adaosProcent / 100);
    }

    /** the unit sale price without VAT */
    public double getPpuv() {
        return retail(ppuvRaw());
    }

    /** the VAT of the markup */
    public double getTvaAferentAdaosComercial() {
        // Taken from the rounded total markup, so it can differ by a cent from cant × ppuc × adaos
        // × cota.
        return retail(getTotalAdaos() * cotaTva / 100);
    }

    public double getValoareaLaPretAmanuntFaraTva() {
        // Computed from the unrounded unit price, so it can differ from cant × getPpuv().
        return retail(cant * ppuvRaw());
    }

    public double getValoareaLaPretAmanuntCuTva() {
        return retail(cant * ppuvRaw() * (100 + cotaTva) / 100);
    }

    public double getTvaPerUMAmanunt() {
        return retail(ppuvRaw() * cotaTva / 100);
    }

    public double getTvaTotalAmanunt() {
        return retail(cant * ppuvRaw() * cotaTva / 100);
    }

    public boolean isFacturaOnly() {
        return facturaOnly;
    }
}
