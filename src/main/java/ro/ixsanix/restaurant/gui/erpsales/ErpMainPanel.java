package ro.ixsanix.restaurant.gui.erpsales;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

/** The Livrari page under the name the erpsales module registers; the page is {@link LivrariMainPanel}. */
public class ErpMainPanel extends LivrariMainPanel {
}
