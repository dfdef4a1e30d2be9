package unnamed;

/** How a partner is exported: its fiscal code (CUI or CNP, "" if none) and its name. */
public class PartnerIdentity {
    /**
     * Empty string, not null, when the partner has no fiscal code.
     */
    public String fiscalCode;
    public String name;

    public PartnerIdentity(String fiscalCode, String name) {
        this.fiscalCode = fiscalCode;
        this.name = name;
    }
}
