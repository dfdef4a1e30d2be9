/*
 * Starts a Pda4Server from command-line arguments. It first settles the sections to serve, then
 * the port, then the RestLogic entries, and constructs the server with all three. Exceptions are
 * logged and not rethrown.
 */
package ro.ixsanix.restaurant.modules.pda5;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.Pda4Server;
import unnamed.AddressJson;
import unnamed.SectionRegistry;
import unnamed.StartableModule;
import unnamed.StringSplitter;

public class Module implements StartableModule {

    @Override
    public final Collection getPages() {
        return null;
    }

    @Override
    public final void start(String[] args, Hashtable context) {
        try {
            String locatii = AddressJson.getArgument("-locations", args, "");
            String sectii = AddressJson.getArgument("-sectii", args, "");
            // Starts from the registry's sections for 1. When -sectii is given, for example "a,b",
            // this same vector is cleared and refilled with the sections looked up by each name,
            // in that order.
            Vector vsectii = SectionRegistry.getInstance().getSections(1);
            if (Validators.correctString(sectii)) {
                vsectii.clear();
                Vector sectii_list = StringSplitter.split(sectii, ',');
                Iterator it = sectii_list.iterator();
                while (it.hasNext()) vsectii.add(SectionRegistry.getInstance().getSection((String)it.next()));
            }

            // Defaults to 8091. A non-numeric value throws NumberFormatException, which the
            // IllegalArgumentException handler catches and logs before any server is built.
            int pda4serverport = Integer.parseInt(AddressJson.getArgument("-pda4serverport", args, "8091"));
            Vector vlocatii = StringSplitter.split(locatii, ',');
            Vector logics = new Vector();
            // With no -locations, the RestLogic entries of type 1 are used; otherwise the entries
            // matching the comma-split location list are used.
            if (!Validators.correctString(locatii)) {
                logics = RestLogic.getInstance().findByType(1);
            } else {
                logics = RestLogic.getInstance().findByLocations(vlocatii);
            }

            new Pda4Server(vsectii, logics, pda4serverport);
        } catch (IllegalArgumentException e) {
            Logger.logException(this, e);
        } catch (Exception e) {
            Logger.logException(this, e);
        }
    }
}
