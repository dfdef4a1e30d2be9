/*
 * Reloads the parent's grup combo with the groups from CatalogManager, then selects a newly
 * constructed ProductGroup. The current selection is not checked first.
 */
package unnamed;

import ro.ixsanix.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GroupComboResetListener implements ActionListener {

    private OrderPanel parent;

    GroupComboResetListener(OrderPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Which entry this selects depends on how ProductGroup defines equality.
        final ProductGroup emptyGroup = new ProductGroup();
        Utils.replaceItemsForCombo(this.parent.grup, CatalogManager.getInstance().getGroups(), true);
        this.parent.grup.setSelectedItem(emptyGroup);
    }

}
