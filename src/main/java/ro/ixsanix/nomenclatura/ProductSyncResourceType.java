package ro.ixsanix.nomenclatura;

/** The kinds of resources whose values {@code SyncResourceStore} keeps. */
public enum ProductSyncResourceType {
    /**
     * The only kind of resource this enum defines.
     */
    CLIENT
}
