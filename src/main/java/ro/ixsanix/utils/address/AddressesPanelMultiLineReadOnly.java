/*
 * Shows a client's addresses in a one-column table with a button for adding a new one. Rows come
 * from two lists, those loaded for the client and those added since, and allVisible is rebuilt
 * from both, leaving out rows marked deleted, before the table is refreshed. loadForClient resets
 * both lists and then rebuilds, and filterAddresses searches both lists.
 */
package ro.ixsanix.utils.address;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AddButtonActionListener;
import unnamed.AddressEntry;
import unnamed.AddressRow;
import unnamed.AddressRowFilter;
import unnamed.AddressRowPopupListener;
import unnamed.AddressRowValueMapper;
import unnamed.AddressUtils;
import unnamed.ListTableModel;

public class AddressesPanelMultiLineReadOnly extends AbstractListPanel {
	/**
	 * Replaced, not cleared, by loadForClient, so a held reference to the old vector stops
	 * tracking the panel.
	 */
	Vector<AddressRow> fromDB = new Vector<AddressRow>();

	@SuppressWarnings("WeakerAccess")
	public Vector<AddressRow> added = new Vector<AddressRow>();
	
	/**
	 * Returned directly by getVisibleItems, so it is the live backing list of the table and
	 * changes on each rebuild.
	 */
	public Vector<AddressRow> allVisible = new Vector<AddressRow>();
	
	/**
	 * Loaded rows come before added ones, so new addresses appear at the end of the table.
	 */
	public final void rebuildVisibleList() {
		allVisible.clear();
		for(AddressRow item : fromDB) {
			if(!item.deleted) {
				allVisible.add(item);
			}
		}
		for(AddressRow item : added) {
			if(!item.deleted) {
				allVisible.add(item);
			}
		}
		refreshTable();
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public final ListTableModel createTableModel() {
		tm = new ListTableModel(
	    		new String[]{"Adrese - dublu click pentru modificare"}, 
	    		new Class[]{String.class},
	    		new AddressRowValueMapper());
    	return tm;
	}
	
	@Override
	public final JPanel createButtonPanel() {
		final JPanel p = new JPanel(new MigLayout("","grow"));
		final JButton newAddress = new JButton("Adresa noua");
		newAddress.addActionListener(new AddButtonActionListener(this));
		p.add(newAddress, "grow,wrap");
		return p;
	}
	
    @Override
	public final Vector getVisibleItems() {
		return allVisible;
	}

	
	@Override
	public void doStuff() {
		setBorder(new TitledBorder("Adrese"));
		initTable();
		table.addMouseListener(new AddressRowPopupListener(this,this));
    }


    public final void loadForClient(Client client) {
		fromDB = new Vector<AddressRow>();
		added = new Vector<AddressRow>();
		// A null client leaves both lists empty, giving an empty table.
		if(client!=null) {
			fromDB = AddressUtils.findRowsForClient(client);
		}
		rebuildVisibleList();
	}
	
	/**
	 * Unlike rebuildVisibleList, this does not skip deleted rows; a row is included only when the
	 * filter accepts it.
	 */
	public final List<AddressEntry> filterAddresses(AddressRowFilter filter) {
		final ArrayList<AddressEntry> ret = new ArrayList<AddressEntry>();
		addMatching(filter, fromDB, ret);
		addMatching(filter, added, ret);
		return ret;
	}


	private static void addMatching(AddressRowFilter filter, List<AddressRow> list, final List<AddressEntry> ret) {
		for(AddressRow item : list) {
			if(filter.matches(item)) {
				ret.add(item);
			}
		}
	}


	public static JTable getTable(AddressesPanelMultiLineReadOnly addressesPanelMultiLineReadOnly) {
		return addressesPanelMultiLineReadOnly.table;
	}

}
