package ro.ixsanix.utils;

/** An order (a row of {@code orders}): status 1 open, 2 paid (incasata), 3 bill issued (la plata). */
public class Order {

    public static final int Deschisa = 1;
    public static final int Incasat = 2;
    public static final int LaPlata = 3;

    private final int id;
    private final int status;

    public Order(int id, int status) {
        this.id = id;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public boolean isLaPlata() {
        return status == LaPlata;
    }

    public boolean isIncasat() {
        return status == Incasat;
    }
}
