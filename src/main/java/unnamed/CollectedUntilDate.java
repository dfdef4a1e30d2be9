package unnamed;

import java.util.Date;

/** Payments collected up to the report date. */
public class CollectedUntilDate implements AgingFilter {
    private final Date until;

    /**
     * The calculator is not kept; only the date is used.
     */
    public CollectedUntilDate(DebtorsAging calculator, Date until) {
        this.until = until;
    }

    @Override
    public Date getCollectedUntil() {
        return until;
    }
}
