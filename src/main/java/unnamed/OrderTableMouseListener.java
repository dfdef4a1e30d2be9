/*
 * Handles presses on the order table by working out the clicked row and column and acting on that
 * row's OrderElement from orderTm. Column 0 picks a serving and saves it, column 2 reduces the
 * quantity as a discount, and column 3 toggles the row's selection. Other columns are ignored.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;

final class OrderTableMouseListener extends MouseAdapter {

    private OrderPanel parent;
    private Component component;

    OrderTableMouseListener(OrderPanel parent, Component component) {
        this.parent = parent;
        this.component = component;
    }

    @Override
    public final void mousePressed(MouseEvent evt) {
        JTable table = (JTable) evt.getSource();
        Point p = evt.getPoint();
        final int row;
        // rowAtPoint returns -1 for a point below the last row, so such presses are ignored.
        if ((row = table.rowAtPoint(p)) == -1) {
            return;
        }
        OrderElement element = this.parent.orderTm.getElement(row);
        int col = table.columnAtPoint(p);
        switch (col) {
            case 0: {
                final Vector servings;
                // When getServings(-1) returns an empty list, the element keeps its serving.
                // Otherwise the chosen idServire is saved at once through logic.saveElement.
                if ((servings = this.parent.logic.getServings(-1)).size() > 0) {
                    element.servingId = new ServingSelectDialog(servings).idServire;
                    this.parent.logic.saveElement(element);
                }
                break;
            }
            case 2: {
                if (this.parent.order != null) {
                    // Once the order isLaPlata or isIncasat, changes are refused with a warning
                    // unless config.allowChangesAfterBill is set.
                    if ((this.parent.order.isLaPlata() || this.parent.order.isIncasat()) && !this.parent.config.allowChangesAfterBill) {
                        Dialogs.showWarning(this.component, DialogType.nuPutetiEfectuaModificariDupaNota, DialogType.nuPotContinua);
                        break;
                    }
                }
                if (this.parent.config.orderEditEnabled) {
                    // The amount defaults to the element's full quantity. A positive kp.value
                    // replaces it and kp is cleared, and the amount is then capped at the
                    // quantity. For example, with quantity 3, kp.value 5 gives 3, kp.value 2 gives
                    // 2, and kp.value 0 gives 3.
                    double discount = element.quantity;
                    if (this.parent.kp.value > 0) {
                        discount = this.parent.kp.value;
                        this.parent.kp.clear();
                    }
                    if (discount > element.quantity) {
                        discount = element.quantity;
                    }
                    // An element with a positive plateauId is handled by applyDiscountToPlateau
                    // only when deleteAllPlateau is set. Otherwise only this row is changed.
                    if (element.plateauId > 0 && this.parent.deleteAllPlateau) {
                        this.parent.applyDiscountToPlateau(discount, this.component, element);
                    } else {
                        this.parent.applyDiscountToSingleProduct(discount, this.component, element, row);
                    }
                }
                break;
            }
            case 3: {
                // An element that is both printed and selectionLocked cannot be toggled.
                if (element.printed && element.selectionLocked) {
                    break;
                }
                element.selected = !element.selected;
                // Only this row is repainted, and the parent is then told that the selection
                // changed.
                this.parent.orderTm.fireTableRowsUpdated(row, row);
                this.parent.orderSelectionChanged();
                break;
            }
            default: {
                break;
            }
        }
    }

}
