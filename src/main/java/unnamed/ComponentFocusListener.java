/*
 * Whenever this listener receives a focus-gained event, it forwards the component it was built
 * with to the parent's orderFocusGained. Focus loss is ignored.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ComponentFocusListener implements FocusListener {

    private OrderPanel parent;
    /**
     * The stored component is what gets forwarded, not the event's source.
     */
    private Component component;

    ComponentFocusListener(OrderPanel parent, Component component) {
        this.parent = parent;
        this.component = component;
    }

    @Override
    public final void focusGained(FocusEvent evt) {
        this.parent.orderFocusGained(this.component);
    }

    @Override
    public final void focusLost(FocusEvent evt) {
    }

}
