/*
 * Registers one page, the PontajPanel class named by string and titled "Pontaj", with the module
 * host; start takes no action, so nothing else is set up.
 */
package ro.ixsanix.restaurant.modules.pontaj;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.PageDescriptor;
import unnamed.StartableModule;

public class Module implements StartableModule {
	public Module() {}
	
	@Override
	public final Collection getPages() {
		Vector vector = new Vector();
		vector.add(new PageDescriptor("ro.ixsanix.pontaj.gui.PontajPanel", "Pontaj"));
		return vector;
	}

	@Override
	public final void start(String arr[], Hashtable hashtable) {
		
	}
}
