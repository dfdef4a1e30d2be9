/*
 * Each time the parent's agentii combo gains focus, its items are refreshed through refreshItems.
 * Losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class AgentComboFocusListener implements FocusListener {

    private OrderPanel parent;

    AgentComboFocusListener(OrderPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void focusGained(FocusEvent evt) {
        this.parent.agentii.refreshItems();
    }

    @Override
    public final void focusLost(FocusEvent evt) {
    }

}
