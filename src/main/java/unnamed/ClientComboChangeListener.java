package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class ClientComboChangeListener implements ActionListener {

    private OrderPanel parent;

    ClientComboChangeListener(OrderPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (LoggerFactory$1.anythingButAllSelected(this.parent.clienti)) {
            final Client client = (Client) this.parent.clienti.getSelectedItem();
            this.parent.showClientInfo(client.getId());
        } else {
            this.parent.showClientInfo(-1);
        }
    }

}
