package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.nativeonline.gui.NativeOnlineMain;

/** "Reincarca produse": sends all the products to the cash register again. */
public class ReloadButtonListener implements ActionListener {

    private final NativeOnlineMain page;

    public ReloadButtonListener(NativeOnlineMain page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        NativeOnlineService.getInstance().reloadProducts();
    }
}
