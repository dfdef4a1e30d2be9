package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GroupComboResetListener implements ActionListener {

    private OrderPanel parent;

    GroupComboResetListener(OrderPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        final ProductGroup emptyGroup = new ProductGroup();
        LoggerFactory$1.replaceItemsForCombo(this.parent.grup, CatalogManager.getInstance().getGroups(), true);
        this.parent.grup.setSelectedItem(emptyGroup);
    }

}
