package ro.ixsanix.restaurant.modules.livrariordersimport;

import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

import unnamed.ModuleStarter;
import unnamed.StartableModule;

/**
 * <p>Module implementation.</p>
 */
public class Module
	implements StartableModule
{
	/**
	 * The entry point.
	 *
	 * @param args the arguments array
	 * @param extraData other data (if any)
	 */
	@Override
	public final void start( String[] args, Hashtable extraData )
	{
		// The flag is set before ModuleStarter.start(), so anything started there already sees
		// orders import enabled.
		LivrariMainPanel.ordersImportEnabled = true;
		ModuleStarter.start();
	}

	/**
	 * This module needs no other modules to be started and initialized before this one.
	 *
	 * @return null, as this module needs no other modules started before it.
	 */
	@Override
	public final Collection getPages()
	{
		// we need no other module.
		return null;
	}

}
