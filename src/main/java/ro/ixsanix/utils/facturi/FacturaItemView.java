/*
 * Holds one invoice line as immutable data: product, warehouse, quantity, value with VAT and VAT
 * rate. All are set once in the constructor and read through getters.
 */
package ro.ixsanix.utils.facturi;

/** A line of an issued invoice (table {@code facturi_emise_items}); VAT rate as a fraction. */
public class FacturaItemView {
    private final int idProduct;
    private final int idMagazie;
    /**
     * Boxed, so this and the two amounts below may be null; callers that unbox them must check
     * first.
     */
    private final Double cantitate;
    private final Double valoareCuTva;
    /**
     * A fraction, e.g. 0.19 for a 19% rate.
     */
    private final Double cotaTva;

    public FacturaItemView(int idProduct, int idMagazie, Double cantitate, Double valoareCuTva, Double cotaTva) {
        this.idProduct = idProduct;
        this.idMagazie = idMagazie;
        this.cantitate = cantitate;
        this.valoareCuTva = valoareCuTva;
        this.cotaTva = cotaTva;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public int getIdMagazie() {
        return idMagazie;
    }

    public Double getCantitate() {
        return cantitate;
    }

    public Double getValoareCuTva() {
        return valoareCuTva;
    }

    public Double getCotaTva() {
        return cotaTva;
    }
}
