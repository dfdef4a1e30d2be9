/*
 * Each time the parent's clienti combo gains focus, its items are refreshed through refreshItems.
 * Losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ClientComboFocusListener implements FocusListener {

    private OrderPanel parent;

    ClientComboFocusListener(OrderPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void focusGained(FocusEvent evt) {
        this.parent.clienti.refreshItems();
    }

    @Override
    public final void focusLost(FocusEvent evt) {
    }

}
