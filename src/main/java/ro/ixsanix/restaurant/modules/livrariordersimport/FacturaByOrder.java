package ro.ixsanix.restaurant.modules.livrariordersimport;

/** Factura asociata unei comenzi de livrare. */
public class FacturaByOrder {
}
