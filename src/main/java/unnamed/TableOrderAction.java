package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/** The bill (nota de plata) of the table's current order: the order goes to "la plata". */
final class TableOrderAction {

    TableOrderAction(RestLogic logic, OrderPanel.Choice table) {
        Order order = logic.getCurrentOrder(table.id);
        // No current order, or one already la plata, is left unchanged.
        if (order != null && !order.isLaPlata()) {
            logic.setOrderStatus(order.getId(), Order.LaPlata);
        }
    }
}
