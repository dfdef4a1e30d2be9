package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

/** Makes the forms of {@link ClientEditDialog}: a natural person's and a company's. */
public interface ClientPanelProvider {
    /**
     * Each call returns the form for a natural person, which the dialog shows.
     */
    PersFizicaAddEditPanel createPersFizicaPanel();

    PersJuridicaAddEditPanel createPersJuridicaPanel();
}
