/*
 * Contributes one "Monitorizare" page backed by the AlertePanel class, and on start points the
 * shared Utils.actionsImpl at the RestLogic singleton.
 */
package ro.ixsanix.restaurant.modules.monitorizare;

import ro.ixsanix.utils.Utils;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.StartableModule;
import unnamed.PageDescriptor;

public class Module implements StartableModule {

	@Override
	public final Collection getPages() {
		Vector vector;
		(vector = new Vector()).add(new PageDescriptor("ro.ixsanix.monitor.gui.AlertePanel", "Monitorizare"));
		return vector;
	}

	@Override
	public final void start(String[] args, Hashtable hashtable) {
		// This static assignment is the only effect of start.
		Utils.actionsImpl = RestLogic.getInstance();
	}
}
