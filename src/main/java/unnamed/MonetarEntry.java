package unnamed;

import java.util.Date;

/** A payment of an order (table {@code order_payments}): how, where, which order, when and how much. */
public class MonetarEntry {
    public String tipPlata;
    public String locatie;
    public String nrDoc;
    public Date data;
    double value;

    public MonetarEntry(String tipPlata, String locatie, String nrDoc, Date data, double value) {
        // A null payment type or location becomes an empty string, so readers need no null check.
        // nrDoc and data are kept exactly as given.
        this.tipPlata = tipPlata == null ? "" : tipPlata;
        this.locatie = locatie == null ? "" : locatie;
        this.nrDoc = nrDoc;
        this.data = data;
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
