/*
 * Gives an aging filter whose payment cutoff is the moment each call is made.
 */
package unnamed;

import java.util.Date;

/** Payments collected up to now. */
public class CollectedUntilToday implements AgingFilter {

    public CollectedUntilToday(DebtorsAging calculator) {
    }

    @Override
    public Date getCollectedUntil() {
        return new Date();
    }
}
