package ro.ixsanix.restaurant.modules.livrariordersimport;

/** Bonul fiscal al unei comenzi de livrare. */
public class FiscalReceiptInfo {
}
