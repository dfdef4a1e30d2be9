/*
 * Holds the values of one supplier invoice. All fields are set once by the constructor and only
 * read after that. The NIR form builds one with id 0 before saving, with the supplier's client id,
 * the position of the chosen document type, the text of the series, the current time as dateadd
 * and a due date computed from the number of days.
 */
package ro.ixsanix.contabilitate;

import java.util.Date;

/** A supplier invoice (table {@code facturi}). */
public class Factura {

    private int id;
    private int idFurnizor;
    /**
     * Kept as a plain int; the name of the kind is found again through the enum's ordinal.
     */
    private int tipFactura;
    private String serieFactura;
    private Date dateadd;
    private Date dataScadenta;

    public Factura(int id, int idFurnizor, int tipFactura, String serieFactura, Date dateadd, Date dataScadenta) {
        this.id = id;
        this.idFurnizor = idFurnizor;
        this.tipFactura = tipFactura;
        this.serieFactura = serieFactura;
        this.dateadd = dateadd;
        this.dataScadenta = dataScadenta;
    }

    public int getId() {
        return id;
    }

    public int getIdFurnizor() {
        return idFurnizor;
    }

    /** the ordinal of its {@code ExportDocumentType} */
    public int getTipFactura() {
        return tipFactura;
    }

    public String getSerieFactura() {
        return serieFactura;
    }

    public Date getDateadd() {
        return dateadd;
    }

    public Date getDataScadenta() {
        return dataScadenta;
    }
}
