/*
 * Form for a company. Its fields are added by the field initializers, above the contact fields and
 * addresses that the constructor then adds, and the agent combo is filled from AgentRegistry when
 * the form is built. load fills the shared fields through the superclass and then the company
 * fields from a ClientPersJuridica, selecting the agent by id. toClient reads the combo, parses
 * the numeric fields with the superclass's number helper, and builds a new ClientPersJuridica that
 * keeps the company, country and county ids of the loaded client.
 */
package ro.ixsanix.clienti.gui;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import ro.ixsanix.utils.Utils;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

import unnamed.Agent;
import unnamed.AgentRegistry;

/** The form of a company (persoana juridica). */
public class PersJuridicaAddEditPanel extends ClientAddEditPanel {

    public final JTextField companyName = field("Denumire", new JTextField());
    public final JTextField alias = field("Alias", new JTextField());
    public final JTextField cui = field("CUI", new JTextField());
    public final JTextField j = field("Nr. Reg. Com.", new JTextField());
    public final JTextField bank = field("Banca", new JTextField());
    public final JTextField bankIban = field("IBAN", new JTextField());
    public final JTextField punctDeLucru = field("Punct de lucru", new JTextField());
    public final JTextField persoanaContact = field("Persoana contact", new JTextField());
    /**
     * The combo is raw and its items need not all be Agent objects, so load tests each with
     * instanceof and toClient casts only after anythingButAllSelected passes.
     */
    public final JComboBox agent = field("Agent", new JComboBox());
    public final JTextField nrZileScadenta = field("Zile scadenta", new JTextField());
    public final JTextField credit = field("Credit", new JTextField());
    public final JTextField garantie = field("Garantie", new JTextField());
    public final JTextField codFurnizor = field("Cod furnizor", new JTextField());
    public final JTextField codClient = field("Cod client", new JTextField());
    public final JTextField analiticFurnizor = field("Analitic furnizor", new JTextField());
    public final JTextField analiticClient = field("Analitic client", new JTextField());
    public final JTextField observatii = field("Observatii", new JTextField());

    public PersJuridicaAddEditPanel() {
        addContactFields();
        // The agent list is read once here, in the constructor.
        Utils.replaceItemsForCombo(agent, AgentRegistry.getInstance().getAgents(), true);
    }

    @Override
    public void load(Client client) {
        super.load(client);
        if (client != null) {
            // The cast means load takes only a ClientPersJuridica or null; any other Client
            // subclass throws ClassCastException.
            ClientPersJuridica pj = (ClientPersJuridica) client;
            companyName.setText(pj.getCompanyName());
            alias.setText(pj.getAlias());
            cui.setText(pj.getCui());
            j.setText(pj.getJ());
            bank.setText(pj.getBank());
            bankIban.setText(pj.getBankIban());
            punctDeLucru.setText(pj.getPunctDeLucru());
            persoanaContact.setText(pj.getPersoanaContact());
            // The search is linear and does not stop at a match, so the last item with the
            // client's agent id is the one selected. If no item matches, the combo keeps the
            // selection it already had.
            for (int i = 0; i < agent.getItemCount(); i++) {
                if (agent.getItemAt(i) instanceof Agent && ((Agent) agent.getItemAt(i)).id == pj.getIdAgent()) {
                    agent.setSelectedIndex(i);
                }
            }
            // The numbers are shown through String.valueOf, so a double such as 1500 appears as
            // "1500.0". toClient reads that text back through number, which changes any comma to a
            // dot first.
            nrZileScadenta.setText(String.valueOf(pj.getNrZileScadenta()));
            credit.setText(String.valueOf(pj.getCredit()));
            garantie.setText(String.valueOf(pj.getGarantie()));
            codFurnizor.setText(pj.getCodFurnizor());
            codClient.setText(pj.getCodClient());
            analiticFurnizor.setText(pj.getAnaliticFurnizor());
            analiticClient.setText(pj.getAnaliticClient());
            observatii.setText(pj.getObservatii());
        }
    }

    @Override
    public Client toClient() {
        // old is null for a new client, and the ids taken from it below become 0.
        ClientPersJuridica old = (ClientPersJuridica) client;
        // Without an agent selected, per anythingButAllSelected, the client is saved with agent id
        // 0.
        int idAgent = Utils.anythingButAllSelected(agent) ? ((Agent) agent.getSelectedItem()).id : 0;
        // the constructor hands its arguments to Client by position: address, city, country, phone, fax, mobile, email, web
        return new ClientPersJuridica(clientId(), old == null ? 0 : old.getIdPersJuridica(), companyName.getText(),
                cui.getText(), j.getText(), plainAddresses(), city.getText(), bank.getText(), bankIban.getText(),
                old == null ? 0 : old.getIdCountry(), punctDeLucru.getText(), telefonFix.getText(), fax.getText(),
                telefonMobil.getText(), email.getText(), paginaWeb.getText(), persoanaContact.getText(), number(garantie),
                idAgent, observatii.getText(), (int) number(nrZileScadenta), number(credit), codFurnizor.getText(),
                codClient.getText(), analiticFurnizor.getText(), analiticClient.getText(), alias.getText(), null,
                old == null ? 0 : old.getIdJudet());
    }
}
