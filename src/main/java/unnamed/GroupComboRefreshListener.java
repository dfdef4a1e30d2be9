package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GroupComboRefreshListener implements ActionListener {

    private OrderPanel parent;

    GroupComboRefreshListener(OrderPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (LoggerFactory$1.anythingButAllSelected(this.parent.grup)) {
            final ProductGroup old = (ProductGroup) this.parent.grup.getSelectedItem();
            LoggerFactory$1.replaceItemsForCombo(this.parent.grup, CatalogManager.getInstance().getGroups(), true);
            this.parent.grup.setSelectedItem(old);
        }
    }

}
