/*
 * Orders OrderElement objects case-insensitively by their details text, and compares by name only
 * when the details are equal.
 */
package unnamed;

import java.util.Comparator;

final class ByNameComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        final OrderElement first = (OrderElement) a;
        final OrderElement second = (OrderElement) b;
        int result;
        // Both operands must be OrderElement objects with non-null details. For example, details
        // "Soup" and "soup" tie, so their names decide the order.
        if ((result = first.details.compareToIgnoreCase(second.details)) == 0) {
            final int byName;
            if ((byName = first.name.compareToIgnoreCase(second.name)) != 0) {
                result = byName;
            }
        }
        return result;
    }

}
