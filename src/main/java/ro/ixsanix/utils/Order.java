package ro.ixsanix.utils;

/** An order (table {@code orders}) as the accounting export reads it. */
public class Order {
    private final int id;
    private final boolean protocol;
    private final long stopTime;
    private final int idClient;
    private final String codFiscal;
    private final Integer table;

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
