/*
 * Registers the access panel as a page and, on start, configures that panel's static state from
 * command-line arguments. start stores the RestLogic singleton in the app context, sets the
 * panel's hardware-reader flag, then fills the panel's shared location list either from the names
 * given or from every location that findByType(1) returns.
 */
package ro.ixsanix.restaurant.modules.acces;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppContext;
import unnamed.AccesLocation;
import unnamed.StartableModule;
import unnamed.PageDescriptor;
import unnamed.AddressJson;
import unnamed.StringSplitter;

public class Module implements StartableModule {
    @Override
    public final Collection getPages() {
        Vector v = new Vector();
        v.add(new PageDescriptor("ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel","Acces"));
        return v;
    }

    @Override
    public final void start(String[] args, Hashtable params) {
        AppContext.getInstance().restLogic = RestLogic.getInstance();
        String strLocations = AddressJson.getArgument("-acceslocations", args, "");
        String strHardware = AddressJson.getArgument("-hardwarereader", args, "false");
        // Only an argument the validator accepts is parsed, so otherwise the panel's flag keeps
        // its current value.
        if (Validators.correctBoolean(strHardware)) {
            AccesFOPanel.hardwareReader = Boolean.parseBoolean(strHardware);
        }

        if (Validators.correctString(strLocations)) {
            // comma-separated list of location names
            Vector locations = StringSplitter.split(strLocations,',');
            for(Object location : locations) {
                // Each name is resolved on its own and added in list order.
                AccesLocation location1 = RestLogic.getInstance().getLocation((String)location);
                AccesFOPanel.locations.add(location1);
            }
        } else {
            // Fallback when no valid location list is supplied.
            AccesFOPanel.locations.addAll(RestLogic.getInstance().findByType(1));
        }
    }
}
