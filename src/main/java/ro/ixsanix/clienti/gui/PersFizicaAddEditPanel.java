/*
 * Form for a natural person. The six personal fields are added by the field initializers, which
 * run after the superclass constructor has set the layout and before this constructor's body, so
 * they sit above the contact fields and addresses that addContactFields adds next. load fills the
 * shared fields through the superclass and then the personal ones from a ClientPersFizica.
 * toClient parses the birth date and builds a new ClientPersFizica, copying from the loaded client
 * the ids the form does not show.
 */
package ro.ixsanix.clienti.gui;

import java.text.ParseException;
import java.util.Date;

import javax.swing.JTextField;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

/** The form of a natural person (persoana fizica). */
public class PersFizicaAddEditPanel extends ClientAddEditPanel {

    /**
     * field adds the label and then the field, and returns the field, so declaration order is
     * screen order: with "wrap 4" each row holds two label and field pairs.
     */
    public final JTextField lastname = field("Nume", new JTextField());
    public final JTextField firstname = field("Prenume", new JTextField());
    public final JTextField dataNasterii = field("Data nasterii (zz.ll.aaaa)", new JTextField());
    public final JTextField loculNasterii = field("Locul nasterii", new JTextField());
    public final JTextField cetatenie = field("Cetatenie", new JTextField());
    public final JTextField nationalitate = field("Nationalitate", new JTextField());

    public PersFizicaAddEditPanel() {
        addContactFields();
    }

    @Override
    public void load(Client client) {
        super.load(client);
        if (client != null) {
            // The cast means load takes only a ClientPersFizica or null; any other Client subclass
            // throws ClassCastException.
            ClientPersFizica pf = (ClientPersFizica) client;
            lastname.setText(pf.getLastname());
            firstname.setText(pf.getFirstname());
            // The text comes from the same formatter that toClient parses with, so a loaded date
            // survives a save unchanged; a null date shows as an empty field.
            dataNasterii.setText(pf.getDataNasterii() == null ? "" : Formatters.DOTTED_DATE_FORMAT_RO.format(pf.getDataNasterii()));
            loculNasterii.setText(pf.getLoculNasterii());
            cetatenie.setText(pf.getCetatenie());
            nationalitate.setText(pf.getNationalitate());
        }
    }

    @Override
    public Client toClient() {
        Date born;
        try {
            // Text that Validators.correctString rejects gives no birth date. Any other text must
            // parse, or the ParseException becomes an IllegalArgumentException whose message
            // quotes the text.
            born = Validators.correctString(dataNasterii.getText())
                    ? Formatters.DOTTED_DATE_FORMAT_RO.parse(dataNasterii.getText().trim()) : null;
        } catch (ParseException e) {
            throw new IllegalArgumentException("Data nasterii: " + dataNasterii.getText());
        }
        // For a new client old is null, and the person id, country and company ids passed below
        // are all 0.
        ClientPersFizica old = (ClientPersFizica) client;
        // the constructor hands its arguments to Client by position: city, address, country, phone, fax, mobile, email, web
        ClientPersFizica pf = new ClientPersFizica(clientId(), old == null ? 0 : old.getIdPersFizica(), 0, 0, firstname.getText(),
                lastname.getText(), city.getText(), plainAddresses(), old == null ? 0 : old.getIdCountry(),
                old == null ? 0 : old.getIdPersJuridica(), telefonFix.getText(), fax.getText(), telefonMobil.getText(),
                email.getText(), paginaWeb.getText(), loculNasterii.getText(), cetatenie.getText(), nationalitate.getText(),
                born, null);
        // The county id is not a constructor argument, so it is copied from the loaded client
        // afterwards; a new client keeps whatever the constructor sets.
        if (old != null) {
            pf.setIdJudet(old.getIdJudet());
        }
        return pf;
    }
}
