/*
 * When the component this listener is attached to loses focus and tarifFieldsEnabled is set, it
 * resets the parent's tarifActual to the tariff RestLogic defines for the selected product. If the
 * field holds a valid number that differs from that tariff, the user is asked to confirm first,
 * and declining keeps the typed value. Field text that Validators.correctDouble rejects is
 * replaced without asking.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

final class TariffFocusLostListener extends FocusAdapter {

    private JPanel panel;
    private OrderPanel parent;

    TariffFocusLostListener(OrderPanel parent, JPanel panel) {
        this.parent = parent;
        this.panel = panel;
    }

    @Override
    public final void focusLost(FocusEvent e) {
        if (this.parent.tarifFieldsEnabled) {
            final Product product;
            // With no product selected there is no tariff to compare against, so the field is left
            // alone.
            if ((product = (Product) this.parent.produse.getSelectedItem()) == null) {
                return;
            }
            final double tariffDefined = RestLogic.getInstance().getTariff(product.getId());
            final String tariffActual = this.parent.tarifActual.getText();
            boolean proceed = true;
            if (Validators.correctDouble(tariffActual)) {
                final double temp = Double.parseDouble(tariffActual);
                // This is an exact double comparison: a typed 12.5 against a defined 12.5 passes
                // silently, while 12.51 triggers the prompt.
                if (tariffDefined != temp) {
                    proceed
                            = Dialogs.confirm(this.panel,
                                    "Inlocuim tariful modificat ("
                                    + AddressJson.formatNumber(temp)
                                    + ") cu cel original ("
                                    + AddressJson.formatNumber(tariffDefined)
                                    + ")", DialogType.confirmare);
                }
            }
            if (proceed) {
                // The defined tariff is written back using AddressJson.formatNumber, the same
                // formatting the prompt shows.
                this.parent.tarifActual.setText(AddressJson.formatNumber(tariffDefined));
            }
        }
    }

}
