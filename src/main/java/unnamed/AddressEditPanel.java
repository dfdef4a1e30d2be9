/*
 * Builds a Swing form whose text fields and combo boxes edit one StructuredAddress in place, using
 * the header's MigLayout constraints and the header's separators, labels and buttons created from
 * a class name. Every edit path writes into the shared address and then calls refreshFullAddress:
 * a key release in a text field, a combo selection, or a button that reports a change.
 * refreshFullAddress regenerates HUMAN_READABLE_FULL_ADDRESS from toStringFormat, shows it, and
 * tells mandatoryFieldsEventGenerator listeners, with code 1, whether every mandatory field is
 * filled. The constructor runs buildFields once, which ends with a refresh and then queues each
 * combo's initial value to be copied into the address.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.address.ActionButtonInterface;
import ro.ixsanix.utils.address.AddressEditPanelField;
import ro.ixsanix.utils.address.AddressEditPanelHeader;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class AddressEditPanel extends JPanel {

    /**
     * Adresa editata 
     */
    StructuredAddress address;
    
    /**
     * Campurile text, dupa tipul de camp al adresei 
     */
    Map<AddressFieldType, JTextField> fieldsMap = new Hashtable<AddressFieldType, JTextField>();

    /**
     * Toate cele cu "*" din zonele de editare... 
     */
    List<AddressEditPanelField> mandatoryFields = new ArrayList<AddressEditPanelField>();

    /**
     * Actualizarile adresei din combo-uri, rulate la finalul construirii campurilor   
     */
    List<Runnable> comboUpdateActionList = new ArrayList();
 
    /**
     * Format handed to StructuredAddress.getAddressStringByFormat on every refresh; the
     * constructor sets it before buildFields runs, because buildFields ends with a refresh.
     */
    String toStringFormat = null;
    public ListenerNotifier mandatoryFieldsEventGenerator = new ListenerNotifier();
    
	public AddressEditPanel(StructuredAddress address
			, final String toStringFormat, AddressEditPanelHeader header)
	{
        // super must be the first statement, so the layout, column and row constraints all come
        // from the header before any component is added.
        super(new MigLayout(header.getLayoutConstraints(), header.getColumnConstraints()
        		, header.getRowConstraints()));
		
		this.toStringFormat = toStringFormat;
        this.address = address;
		
        // Construieste componentele pentru fiecare camp din header
        buildFields(address, header.getFields());
	}

    /**
     * Sets the initial enabled state from a click count. A positive count disables the component
     * and enables it on a click whose count equals it, so 2 means a double click. Zero leaves the
     * component enabled, and a negative count disables it with no listener to re-enable it.
     */
    private final static void configureClickToEdit(final JComponent component, final int clickCount) {
        if (clickCount > 0) {
            component.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == clickCount) {
                        component.setEnabled(true);
                    }
                }
            });
        } else if (clickCount == 0) {
            component.setEnabled(true);
            return;
        }
        
        // else
        component.setEnabled(false);
    }
    
    /**
     * Makes the component focusable and requests focus on a later event-thread pass, once it has
     * been added; this overrides an earlier setFocusable(false).
     */
    private final static void focusLater(final JComponent component) {
        component.setFocusable(true);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                component.requestFocusInWindow();
            }
        });
    }
    
    /**
     * Iterate through all fields and add them accordingly:
     * 
     *     - labels               (mandatory or not)
     *     - separators           (visual only)
     *     - single line fields   (mandatory or not)
     *     - combobox fields      (mandatory or not)  
     *     - buttons              (ActionButtonInterface)
     */
    private void buildFields(StructuredAddress address, List<AddressEditPanelField> fields) {
        
        // Each definition takes the first matching branch: separator, then an address field (a
        // combo when enumerated values exist, otherwise a text field), then a label, then a button
        // class name. A definition that matches none of these adds nothing.
        for (AddressEditPanelField f : fields) {
            
            // Separator?
            if (f.isSeparator()) {
                JSeparator separator = new JSeparator();
                add(separator, f.getLayout());
            }
              
            // Field?
            else if (f.getField() != null) {
                
                // combo vs. single line edit? 
                if (f.getEnumeratedValues() != null) {
                    final JComboBox<String> fieldCombo = new JComboBox<String>(f.getEnumeratedValues().toArray(new String[0]));
                    // Valoarea curenta din adresa, daca exista
                    String fieldValue = address.getField(f.getField());
                    if (fieldValue != null) {
                        fieldCombo.setSelectedItem(fieldValue);
                    } else {
                        // With no stored value the first item is shown; JComboBox throws
                        // IllegalArgumentException here if the enumerated list is empty.
                        fieldCombo.setSelectedIndex(0);
                    }
                    // The action listener is attached only further down, so setting the initial
                    // selection above does not reach the address; this queued task copies it once
                    // all fields exist.
                    comboUpdateActionList.add(new Runnable() {
                        public void run() {
                            updateFromCombo(fieldCombo, f);
                        }
                    });
                    
                    fieldCombo.setFocusable(f.isFocusable());
                    // A focus-cycle-root definition ends up focusable even when isFocusable is
                    // false, because focusLater sets focusable after the line above.
                    if (f.isFocusCycleRoot()) {
                        focusLater(fieldCombo);
                    }
                    // Hidden fields are still created, wired to listeners and counted as
                    // mandatory; they are only left out of the panel.
                    if (f.isVisible()) {
                        add(fieldCombo, f.getLayout());
                    }
                    
                    ActionListener fieldComboAListener = new ActionListener() {
    
                        public void actionPerformed(ActionEvent arg0) {
                            updateFromCombo(fieldCombo, f);
                        }
                    };
                    fieldCombo.addActionListener(fieldComboAListener);  
                    configureClickToEdit(fieldCombo, f.getEditableClickCount());
                    
                    // Mandatory combos and text fields are tinted pink and registered for the
                    // check in refreshFullAddress; a field listed twice does not change that
                    // check's result.
                    if (f.isMandatory()) {
                        fieldCombo.setBackground(Color.pink);
                        mandatoryFields.add(f);
                    }
                }
                else {
                    // populate
                    final JTextField field = new JTextField();
                    // Only text fields are indexed here; a second definition with the same field
                    // type replaces the earlier map entry, while both fields stay on screen and
                    // both write to the address.
                    fieldsMap.put(f.getField(), field);
                    
                    String fieldValue = address.getField(f.getField());
                    if (fieldValue == null) {
                        field.setText("");
                    } else {
                        field.setText(fieldValue);
                    }
                    
                    field.setFocusable(f.isFocusable());
                    if (f.isFocusCycleRoot()) {
                        focusLater(field);
                    }
                    if (f.isVisible()) {
                        add(field, f.getLayout());
                    }
                    
                    // On each key release the listener copies the whole text into the address and
                    // refreshes, so the address follows typing without waiting for focus loss.
                    KeyListener fieldKeyListener = new FieldKeyListener(this, field, address, f);
                                            
                    field.addKeyListener(fieldKeyListener);
                    configureClickToEdit(field, f.getEditableClickCount());
                    
                    // Mandatory?
                    if (f.isMandatory()) {
                        field.setBackground(Color.pink);
                        mandatoryFields.add(f);
                    }
                }
            
            }
            // Label?
            else if (Validators.correctString(f.getLabel())) {
                String layout = f.getLayout();
                String label = f.getLabel();
                boolean visible = f.isVisible();
                boolean mandatory = f.isMandatory();
                
                if (Validators.correctString(label) && visible) {
                    JLabel l = new JLabel(label + (mandatory ? " *" : ""));
                    // JLabel is not opaque by default, so setOpaque(true) is needed for the pink
                    // background to be painted.
                    if (mandatory) {
                        l.setBackground(Color.pink);
                        l.setOpaque(true);
                    }
        
                    add(l, layout);
                }
            }
            // Button?
            else if (Validators.correctString(f.getButtonClassname())) {
                // getConstructors returns public constructors in no set order, so the one used is
                // predictable only when the class declares a single public constructor, and it is
                // called with no arguments. Only the four caught reflection exceptions are logged.
                // Others, such as a ClassCastException from a class that is not an
                // ActionButtonInterface, propagate out of the panel's constructor.
                try {
                    Class clazz = Class.forName(f.getButtonClassname());
                    Constructor c =  clazz.getConstructors()[0];
                    final ActionButtonInterface actionButtonInterface = (ActionButtonInterface) c.newInstance();                                                                               
                    JButton button = new JButton(actionButtonInterface.getButtonText());
                    button.setFocusable(f.isFocusable());
                    if (f.isVisible()) {
                        add(button, f.getLayout());
                    }
                    
                    ActionListener actionListener = new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent arg0) {
                            // The button edits the shared address directly; a false result skips
                            // the refresh, leaving the full address and the mandatory state as
                            // they were.
                            boolean changed = actionButtonInterface.run(address);
                            if (changed) {
                                refreshFullAddress(address);
                            }
                        }
                    };
                    
                    button.addActionListener(actionListener);
                    configureClickToEdit(button, f.getEditableClickCount());
                    
                    // butoanele nu pot fi obligatorii
                 } catch (ClassNotFoundException e) {
                    Logger.logException(this, e);
                 } catch (InvocationTargetException e) {
                     Logger.logException(this, e);
                 } catch (InstantiationException e) {
                     Logger.logException(this, e);
                } catch (IllegalAccessException e) {
                     Logger.logException(this, e);
                }                        
            }
        }
        
        // Actualizeaza adresa completa si starea campurilor obligatorii
        refreshFullAddress(address);
        
        // run all helpers
        for (Runnable r : comboUpdateActionList) {
            // Queued after the loop, so each task runs once all fields exist, including the
            // full-address text field that its refresh writes to.
            SwingUtilities.invokeLater(r);
        }
        
    }

    /**
     * The header must define HUMAN_READABLE_FULL_ADDRESS as a text field, because combos are never
     * put into fieldsMap. The full address is stored before the mandatory check, so a mandatory
     * full-address field is judged by its new value.
     */
    void refreshFullAddress(final StructuredAddress address) {
        final String adressString = address.getAddressStringByFormat(toStringFormat);
        address.setField(AddressFieldType.HUMAN_READABLE_FULL_ADDRESS, adressString);
        
        // Update UI as well
        fieldsMap.get(AddressFieldType.HUMAN_READABLE_FULL_ADDRESS).setText(adressString);
        
        // Example: with CITY and STREET_NAME mandatory and only CITY accepted by
        // Validators.correctString, this stays false and the listeners get (1, false).
        boolean allOtherMandatoryFieldHaveBeenFilled = true;
        for (AddressEditPanelField f : mandatoryFields) {
            boolean fieldFilled = Validators.correctString(address.getField(f.getField()));
            if (!fieldFilled) {
                allOtherMandatoryFieldHaveBeenFilled = false;
            }
        }
        
        mandatoryFieldsEventGenerator.notifyObjectListeners(1
                , allOtherMandatoryFieldHaveBeenFilled); 
    }

    /**
     * Copiaza in adresa valoarea selectata in combo si actualizeaza adresa completa
     */
    private void updateFromCombo(final JComboBox<String> box, final AddressEditPanelField field) {
        String selectedItem = (String) box.getSelectedItem();
        address.setField(field.getField(), selectedItem);
        refreshFullAddress(address);
    }
}
