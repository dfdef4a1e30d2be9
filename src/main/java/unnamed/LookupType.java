package unnamed;

/** What {@link LookupCache#get} looks up, and by what key. */
public enum LookupType {
    /** group key (client_groups.key) -> Vector of the member clients */
    CLIENT_GROUP,
    /** country id -> ISO code */
    COUNTRY_CODE,
    /** article type id -> TipArticol */
    TIP_ARTICOL,
    /** unit id -> UnitateMasura */
    UNITATE_MASURA,
    /** warehouse id -> Magazie */
    MAGAZIE,
    /** ClientPersFizica -> CNP */
    PERS_FIZICA_CNP,
    /** VAT id -> CotaTva */
    COTA_TVA,
    /** table id -> Masa */
    MASA,
    /** location id -> AccesLocation */
    LOCATIE,
    /** master product id -> MasterProduct */
    PRODUS_SECTIE
}
