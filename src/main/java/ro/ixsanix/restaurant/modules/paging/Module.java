/*
 * Startable module that mounts the web application in ./webapps/paging/ at context path /paging on
 * the Jetty server stored in the start context under Runtime_Jetty_Key; getPages supplies no
 * pages.
 */
package ro.ixsanix.restaurant.modules.paging;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import org.mortbay.jetty.Server;

import ro.prinezo.utils.noarch.Logger;

import unnamed.StartableModule;

public class Module implements StartableModule {
    @Override
    public final Collection getPages() {
        return null;
    }

    @Override
    public final void start(String[] args, Hashtable context) {
        // A missing key leaves null, which fails on the call and is caught with the other
        // exceptions; every failure is logged and not rethrown.
        try {
            ((Server) context.get("Runtime_Jetty_Key")).addWebApplication("/paging", "./webapps/paging/");
        } catch (IllegalArgumentException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        } catch (Exception e) {
            Logger.logException(this, e);
        }
    }
}
