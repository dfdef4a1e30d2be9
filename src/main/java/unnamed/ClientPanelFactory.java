/*
 * Implements ClientPanelProvider by returning a newly constructed PersFizicaAddEditPanel or
 * PersJuridicaAddEditPanel on each call.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

final class ClientPanelFactory implements ClientPanelProvider {

    @Override
    public final PersFizicaAddEditPanel createPersFizicaPanel() {
        return new PersFizicaAddEditPanel();
    }

    @Override
    public final PersJuridicaAddEditPanel createPersJuridicaPanel() {
        return new PersJuridicaAddEditPanel();
    }

}
