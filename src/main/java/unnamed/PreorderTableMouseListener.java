/*
 * Handles presses on the preorder table by acting on the clicked row's OrderElement from
 * preorderTm. Column 0 picks a serving, column 1 edits the details, column 2 lowers the preorder
 * quantity, and column 3 sets the price. Nothing here calls saveElement.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import ro.prinezo.utils.noarch.Validators;

final class PreorderTableMouseListener extends MouseAdapter {

    private OrderPanel parent;

    PreorderTableMouseListener(OrderPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void mousePressed(MouseEvent evt) {
        JTable table = (JTable) evt.getSource();
        Point p = evt.getPoint();
        int row;
        // Presses below the last row give -1 and are ignored.
        if ((row = table.rowAtPoint(p)) == -1) {
            return;
        }
        OrderElement element = this.parent.preorderTm.getElement(row);
        int col = table.columnAtPoint(p);
        switch (col) {
            case 0: {
                final Vector servings;
                if ((servings = this.parent.logic.getServings(-1)).size() > 0) {
                    // The chosen serving is only stored on the element; unlike the order table, it
                    // is not saved.
                    element.servingId = new ServingSelectDialog(servings).idServire;
                }
                break;
            }
            case 1: {
                // A null details value is offered as empty text. Cancelling the prompt returns
                // null, and that null becomes the new details.
                String temp = element.details;
                if (temp == null) {
                    temp = "";
                }
                element.details = JOptionPane.showInputDialog(MainWindow.frame, DialogType.detalii, temp);
                break;
            }
            case 2: {
                // Subtracts an amount from preorderQuantity, never going below zero. The amount is
                // the whole quantity by default, or kp.value when positive. For example, with
                // quantity 5, kp.value 2 leaves 3, kp.value 7 leaves 0, and no kp value leaves 0.
                double discount = element.preorderQuantity;
                if (this.parent.kp.value > 0) {
                    discount = this.parent.kp.value;
                    this.parent.kp.clear();
                }
                discount = element.preorderQuantity - discount;
                if (discount < 0) {
                    discount = 0;
                }
                element.preorderQuantity = discount;
                // After the quantity changes, the table, the buttons and the total are refreshed
                // in that order.
                this.parent.refreshPreorderTable();
                this.parent.updatePreorderButtons();
                this.parent.recalculatePreorderTotal();
                break;
            }
            case 3: {
                // When Validators.correctDouble accepts kp.valueS, kp.value becomes both price and
                // unitPrice. Otherwise both revert to logic.getTariff for the product. kp is
                // cleared in either case.
                if (Validators.correctDouble(this.parent.kp.valueS)) {
                    final double price;
                    element.price = (price = this.parent.kp.value);
                    element.unitPrice = price;
                    this.parent.recalculatePreorderTotal();
                } else {
                    final double price;
                    element.price = (price = this.parent.logic.getTariff(element.productId));
                    element.unitPrice = price;
                    this.parent.recalculatePreorderTotal();
                }
                this.parent.kp.clear();
                break;
            }
            default: {
                break;
            }
        }
    }

}
