package ro.ixsanix.stocks;

/** A stock (a row of {@code stocks}). */
public class Stock {

    private final int id;
    private final String label;
    private final double sellPrice;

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
}
