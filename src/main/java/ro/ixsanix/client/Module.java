/*
 * Implements StartableModule with no behaviour: getPages returns null and start ignores its
 * arguments.
 */
package ro.ixsanix.client;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.StartableModule;

public class Module implements StartableModule {
    @Override
    public final Collection getPages() {
        return null;
    }

    @Override
    public final void start(String[] logConfigFiles, Hashtable configValues) {
    }
}
