package unnamed;

/** The suppliers: each new one is listed with turnover and as new (those with invoices come as their CUI rows too). */
public class FurnizoriRulajFilter implements RulajFilter {
    /**
     * Every partner id passes both checks; nothing is looked up.
     */
    public boolean hasRulaj(int partnerId) {
        return true;
    }

    public boolean isNewOrModified(int partnerId) {
        return true;
    }
}
