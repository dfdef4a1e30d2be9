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
        idMagazie = rs.getInt("id_magazie");
        idTva = rs.getInt("id_tva");
        ingredientId = rs.getInt("id_stock");
        denumireProdus = rs.getString("denumire_produs");
        um = rs.getString("um");
        cant = rs.getDouble("cant");
        valoareCumparare = rs.getDouble("valoare_cumparare");
        tvaFurnizorTotal = rs.getDouble("tva_furnizor_total");
        ppuvtva = rs.getDouble("ppuvtva");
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

    /** the value at the retail price with VAT (quantity x unit sale price with VAT) */
    public double getValoareaLaPretAmanuntCuTva() {
        return cant * ppuvtva;
    }
}
