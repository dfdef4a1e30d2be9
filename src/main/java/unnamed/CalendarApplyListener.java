/*
 * Applies the parent's chosen calendar through CatalogManager and then reloads the parent's table
 * with its waiter. Nothing happens unless idCalendar is positive.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalendarApplyListener implements ActionListener {

    private OrderPanel parent;

    CalendarApplyListener(OrderPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (this.parent.idCalendar > 0) {
            if (this.parent.tarifFieldsEnabled) {
                // With tariff fields enabled and an order open, marcaj is clicked first, so its
                // listeners run before the calendar is applied.
                if (this.parent.order != null) {
                    this.parent.marcaj.doClick();
                }
            }
            CatalogManager.getInstance().applyCalendar(this.parent.idCalendar, this.parent.tarifFieldsEnabled);
            this.parent.loadTable(this.parent.table, this.parent.waiter);
        }
    }

}
