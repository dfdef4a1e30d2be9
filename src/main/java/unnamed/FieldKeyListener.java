/*
 * Keeps an AddressEditPanel text field and its address field in step. After every key release it
 * writes the field's whole current text into the shared StructuredAddress, under the definition's
 * field type. It then has the panel recompute the full address and the mandatory-field state, even
 * for keys that changed nothing.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import ro.ixsanix.utils.address.AddressEditPanelField;
import ro.ixsanix.utils.address.StructuredAddress;

final class FieldKeyListener extends KeyAdapter {
    
    private JTextField field;
    
    private StructuredAddress address;
    
    private AddressEditPanelField fieldDef;
    
    private AddressEditPanel panel;
    
    FieldKeyListener(final AddressEditPanel panel, final JTextField field
            , final StructuredAddress address, final AddressEditPanelField fieldDef)
    {
        super();
        this.panel = panel;
        this.field = field;
        this.address = address;
        this.fieldDef = fieldDef;
    }
    
    @Override
    public final void keyReleased(final KeyEvent e) {
        final String text = field.getText();
        address.setField(fieldDef.getField(), text);
        panel.refreshFullAddress(address);
    }
}
