package ro.ixsanix.utils;

import java.util.Collection;

import javax.swing.JComboBox;

/** Shared helpers: a combo's items with its "all" entry, the card number of a reader's UID, the logic the alerts page reads. */
public class Utils {

    /**
     * The card number of a reader's card UID (unsigned bytes held in shorts, most significant first): the UID as one
     * decimal number of at least 10 digits, as a keyboard reader types it and the card columns hold it; "" for none.
     */
    public static String getCardNumberOnline(short[] uid) {
        if (uid == null || uid.length == 0) {
            return "";
        }
        java.math.BigInteger n = java.math.BigInteger.ZERO;
        for (short b : uid) {
            // Only the low 8 bits of each short count, most significant first. For example, {0, 0,
            // 4, 210} gives 1234.
            n = n.shiftLeft(8).add(java.math.BigInteger.valueOf(b & 0xFF));
        }
        // Pads to 10 digits, so 1234 becomes "0000001234". Longer numbers are kept whole.
        return String.format("%010d", n);
    }

    /** The logic the alerts page reads through (set by the monitorizare module). */
    public static ro.ixsanix.restaurant.logic.RestLogic actionsImpl;
    /** The entry "all" that {@link #replaceItemsForCombo} puts first when asked. */
    public static final String ALL_ENTRY = "Toate";

    /** True when the combo has a real item selected: not nothing, not the "all" entry. */
    public static boolean anythingButAllSelected(JComboBox combo) {
        Object selected = combo.getSelectedItem();
        // Any item equal to "Toate" counts as the all entry too.
        return selected != null && !ALL_ENTRY.equals(selected);
    }

    /** Replaces the combo's items with {@code items}, after the "all" entry when {@code addAllEntry}; the first is selected. */
    @SuppressWarnings("unchecked")
    public static void replaceItemsForCombo(JComboBox combo, Collection items, boolean addAllEntry) {
        combo.removeAllItems();
        if (addAllEntry) {
            combo.addItem(ALL_ENTRY);
        }
        for (Object item : items) {
            combo.addItem(item);
        }
    }
}
