/*
 * Adds no pages, since getPages returns null rather than an empty collection. start ignores its
 * arguments and only calls ErpSapByRpssInitializer.initialize.
 */
package ro.ixsanix.restaurant.modules.erpsapbyrpss;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.ErpSapByRpssInitializer;
import unnamed.StartableModule;

public class Module
  implements StartableModule
{

  @Override
  public final Collection getPages()
  {
    return null;
  }
  
  @Override
  public final void start(String[] args, Hashtable params)
  {
    ErpSapByRpssInitializer.initialize();
  }
}
