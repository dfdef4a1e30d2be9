package unnamed;

import javax.swing.SwingUtilities;

import ro.ixsanix.restaurant.modules.nativeonline.gui.NativeOnlineMain;

/** Appends the messages of the cash register link (NativeOnlineService event 501) to the page. */
public class NativeOnlineListener implements ObjectListener {

    private final NativeOnlineMain page;

    public NativeOnlineListener(NativeOnlineMain page) {
        this.page = page;
    }

    @Override
    public void objectChanged(int eventType, Object object) {
        // The service notifies from its reader and sender threads, so the text area is only
        // touched on the Swing event thread.
        SwingUtilities.invokeLater(() -> NativeOnlineMain.getMessages(page).append(object + "\n"));
    }
}
