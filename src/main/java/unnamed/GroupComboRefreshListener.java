/*
 * Reloads the parent's grup combo with the groups from CatalogManager and then selects the group
 * that was selected before. The refresh is skipped when Utils.anythingButAllSelected rejects the
 * current selection.
 */
package unnamed;

import ro.ixsanix.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GroupComboRefreshListener implements ActionListener {

    private OrderPanel parent;

    GroupComboRefreshListener(OrderPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (Utils.anythingButAllSelected(this.parent.grup)) {
            // The old group is captured before the items are replaced, so it can be selected again
            // afterwards.
            final ProductGroup old = (ProductGroup) this.parent.grup.getSelectedItem();
            Utils.replaceItemsForCombo(this.parent.grup, CatalogManager.getInstance().getGroups(), true);
            this.parent.grup.setSelectedItem(old);
        }
    }

}
