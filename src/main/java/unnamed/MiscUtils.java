package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Small helpers of the exports. */
public class MiscUtils {

    /**
     * The fields (of the class and its superclasses) whose values differ between {@code current} and {@code previous}:
     * one map a field, {fieldKey: its label (from fieldLabels) or name, newKey: current value, oldKey: previous value},
     * a null shown as {@code nullText}. Dates are compared to the millisecond.
     */
    public static List<Map<String, Object>> diffObjects(Object current, Object previous, String fieldKey, String newKey,
            String oldKey, String nullText, Map<String, String> fieldLabels) {
        List<Map<String, Object>> diffs = new ArrayList<Map<String, Object>>();
        // Subclass fields come first, then each superclass's; Object declares none.
        for (Class<?> c = current.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static and transient fields are never compared.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                    continue;
                }
                // Lets private fields be read.
                field.setAccessible(true);
                Object now;
                Object before;
                try {
                    now = field.get(current);
                    // previous must be an instance of current's class, or get throws
                    // IllegalArgumentException.
                    before = field.get(previous);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                // Dates compare by millisecond, so a Timestamp and a Date of the same instant
                // count as equal, which equals can deny.
                boolean same = now instanceof Date && before instanceof Date
                        ? ((Date) now).getTime() == ((Date) before).getTime() : Objects.equals(now, before);
                if (!same) {
                    Map<String, Object> diff = new LinkedHashMap<String, Object>();
                    // fieldLabels must not be null; a field without a label shows its name.
                    String label = fieldLabels.get(field.getName());
                    diff.put(fieldKey, label != null ? label : field.getName());
                    diff.put(newKey, now == null ? nullText : now);
                    diff.put(oldKey, before == null ? nullText : before);
                    diffs.add(diff);
                }
            }
        }
        return diffs;
    }

    public static Integer[] toIntegerArray(Collection<Integer> values) {
        // Null elements are kept.
        return values.toArray(new Integer[0]);
    }

    /** Zero to the cent. */
    public static boolean isZero(double value) {
        // Below half a cent: 0.004 is zero, 0.005 is not.
        return Math.abs(value) < 0.005;
    }
}
