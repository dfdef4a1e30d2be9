package ro.ixsanix.utils;

/** An order (a row of {@code orders}): status 1 open, 2 paid (incasata), 3 bill issued (la plata). */
public class Order {

    /**
     * The values of orders.status.
     */
    public static final int Deschisa = 1;
    public static final int Incasat = 2;
    public static final int LaPlata = 3;

    private final int id;
    private int status;
    private boolean protocol;
    private long stopTime;
    private int idClient;
    private String codFiscal;
    private Integer table;

    /** The order screen's view: its id and status. */
    public Order(int id, int status) {
        this.id = id;
        this.status = status;
    }

    /** The accounting export's view. */
    public Order(int id, boolean protocol, long stopTime, int idClient, String codFiscal, Integer table) {
        this.id = id;
        this.protocol = protocol;
        this.stopTime = stopTime;
        this.idClient = idClient;
        this.codFiscal = codFiscal;
        this.table = table;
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

    public boolean isProtocol() {
        return protocol;
    }

    public long getStopTime() {
        return stopTime;
    }

    public int getIdClient() {
        return idClient;
    }

    public String getCodFiscal() {
        return codFiscal;
    }

    public Integer getTable() {
        return table;
    }
}
