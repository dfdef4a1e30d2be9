package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.utils.address.AddressesPanelMultiLineReadOnly;
import ro.ixsanix.utils.address.StructuredAddress;

/**
 * Popup menu pentru operatii cu o adresa intr-un AddressesPanelMultiLineReadOnly
 *
 */
public final class AddressRowPopupListener extends MouseAdapter {

	/**
	 * Used as the parent of the delete confirmation dialog.
	 */
	final Component component;

    final AddressesPanelMultiLineReadOnly panel;

    public AddressRowPopupListener(final AddressesPanelMultiLineReadOnly parent,
			final Component component)
	{
		this.panel = parent;
		this.component = component;
	}
	
    /**
     * Any mouse button press over a row opens the menu. The row index from rowAtPoint indexes
     * panel.allVisible directly, so that list must be in the same order as the table rows.
     */
    @Override
    public final void mousePressed(MouseEvent e) {
    	// Punctul pe care s-a dat click
    	Point point = e.getPoint();
    	
    	// Linia tabelei de sub mouse
        int row = AddressesPanelMultiLineReadOnly.getTable( panel ).rowAtPoint( point );
            
        // Click in suprafata tabelei?
        if (row != -1 )
        {
        	// Popupul efectiv
            JPopupMenu popup = new JPopupMenu();

            // Adresa 
            final AddressRow addressRow = panel.allVisible.get(row);

            // Adresa in forma structurata
        	StructuredAddress addressDetails = addressRow.toStructuredAddress();

        	// Editare adresa
            JMenuItem edit = new JMenuItem("MODIFICA");
            // The structured address is taken once when the menu opens, and the edit action works
            // on that object.
            edit.addActionListener(new EditAddressListener(this, addressDetails, addressRow));
            popup.add( edit );

            // Stergere adresa
            JMenuItem delete = new JMenuItem("STERGE");
            delete.addActionListener(new DeleteAddressListener(this, addressRow));
            popup.add( delete );
        
            // Afisam meniul
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
