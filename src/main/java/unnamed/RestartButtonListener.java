package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.nativeonline.gui.NativeOnlineMain;

/** "Restart com": closes and opens again the serial link to the cash register. */
public class RestartButtonListener implements ActionListener {

    private final NativeOnlineMain page;

    public RestartButtonListener(NativeOnlineMain page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The restart goes through the service's single instance.
        NativeOnlineService.getInstance().restart();
    }
}
