/*
 * Runs a TableOrderAction for the parent's table when an order is open and, if
 * config.requireAuthorization is set, authorization succeeds. Afterwards it clears the order
 * table, reloads the orders, shows the current order again and updates the order buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OrderActionListener implements ActionListener {

    private OrderPanel parent;

    OrderActionListener(OrderPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (this.parent.order != null) {
            CardUser user = null;
            if (this.parent.config.requireAuthorization) {
                // A null user from requestAuthorization counts as a refusal and stops the action.
                user = AuthorizationManager.getInstance().requestAuthorization(MainWindow.frame, Permissions.getInstance().orderActionRight);
            }
            if (user != null || !this.parent.config.requireAuthorization) {
                // The order is checked a second time after the authorization prompt, just before
                // the action runs.
                if (this.parent.order != null) {
                    new TableOrderAction(this.parent.logic, this.parent.table);
                    this.parent.clearOrderTable();
                    this.parent.reloadOrders();
                    this.parent.showOrder(this.parent.order);
                    this.parent.updateOrderButtons();
                }
            }
        }
    }

}
