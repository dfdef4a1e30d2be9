package unnamed;

import java.util.Comparator;

final class ByNameComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        final OrderElement a_wa = (OrderElement) a;
        final OrderElement b_wa = (OrderElement) b;
        int result;
        if ((result = a_wa.details.compareToIgnoreCase(b_wa.details)) == 0) {
            final int resultC;
            if ((resultC = a_wa.name.compareToIgnoreCase(b_wa.name)) != 0) {
                result = resultC;
            }
        }
        return result;
    }

}
