package unnamed;

/** Which partners of an export had turnover in the period and which are new or changed. */
public interface RulajFilter {
    /**
     * Asked per partner id while an export is written.
     */
    boolean hasRulaj(int partnerId);

    boolean isNewOrModified(int partnerId);
}
