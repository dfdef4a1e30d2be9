package ro.ixsanix.stocks;

/** A stock (table {@code stocks}): what is kept in the warehouses, of an article type, in a unit. */
public class Stock {

    private int id;
    private String label;
    private int idTipArticol;
    private int idUnit;
    private double sellPrice;

    /**
     * Built from the stock list; the sell price stays 0.
     */
    public Stock(int id, String label, int idTipArticol, int idUnit) {
        this.id = id;
        this.label = label;
        this.idTipArticol = idTipArticol;
        this.idUnit = idUnit;
    }

    /**
     * Built after an insert or update; the article type and unit stay 0.
     */
    public Stock(int id, String label, double sellPrice) {
        this.id = id;
        this.label = label;
        this.sellPrice = sellPrice;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getIdTipArticol() {
        return idTipArticol;
    }

    public int getIdUnit() {
        return idUnit;
    }

    @Override
    public String toString() {
        return label;
    }
}
