package ro.ixsanix.nomenclatura.db;

/** A product as a product synchronisation receives it (held by {@code ProductSyncEntry}). */
public class ProductSyncBean {
}
