package unnamed;

import java.util.Date;

/** A payment of a POS order: the order, its client, how much was paid, how and when. */
public class PosOrder {
    public int id;
    public int clientId;
    public String cui;
    public String paymentType;
    /** the location (business line) of the order */
    public String businessLineCode;
    public Date date;
    /**
     * Package-private and boxed, so it may be null; outside the package, read it through getTotal.
     */
    Double total;

    public PosOrder(int id, int clientId, String cui, String paymentType, String businessLineCode, Date date, Double total) {
        this.id = id;
        this.clientId = clientId;
        this.cui = cui;
        this.paymentType = paymentType;
        this.businessLineCode = businessLineCode;
        this.date = date;
        this.total = total;
    }

    public Double getTotal() {
        return total;
    }
}
