/*
 * Supplies one page descriptor, naming an ErpMainPanel class with the title "Livrari". On start,
 * it parses command-line options into static fields of LivrariMainPanel, which act as shared state
 * for that panel. getPages and start do not depend on each other.
 */
package ro.ixsanix.restaurant.modules.erpsales;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

import unnamed.StartableModule;
import unnamed.PageDescriptor;
import unnamed.AddressJson;
import unnamed.StringSplitter;

public class Module
  implements StartableModule
{
  @Override
  public final Collection getPages()
  {
    Vector frames = new Vector();
    frames.add(new PageDescriptor("ro.ixsanix.restaurant.gui.erpsales.ErpMainPanel", "Livrari"));
    return frames;
  }
  
  @Override
  public final void start(String[] args, Hashtable params)
  {
    // Each option value is split at commas by StringSplitter.
    Vector locations = StringSplitter.split(AddressJson.getArgument("-livrarilocations", args, ""), ',');
    Vector sections = StringSplitter.split(AddressJson.getArgument("-livrarisectii", args, ""), ',');
    
    LivrariMainPanel.locations = locations;
    LivrariMainPanel.sections = sections;
    // The flag is inverted: -controller defaults to "true", so controllerDisabled stays false
    // unless another value is given. Boolean.valueOf treats anything but a case-insensitive "true"
    // as false, so "-controller yes" also disables it.
    LivrariMainPanel.controllerDisabled = !Boolean.valueOf(AddressJson.getArgument("-controller", args, "true")).booleanValue();
    LivrariMainPanel.marcajOnly = Boolean.valueOf(AddressJson.getArgument("-marcajonly", args, "false")).booleanValue();
    LivrariMainPanel.livrariRefresh = Boolean.valueOf(AddressJson.getArgument("-livrarirefresh", args, "false")).booleanValue();
  }
}
