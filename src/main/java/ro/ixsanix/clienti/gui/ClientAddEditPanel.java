package ro.ixsanix.clienti.gui;

import java.sql.SQLException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.AddressesPanelMultiLineReadOnly;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AddressRow;
import unnamed.AddressRowChangedFilter;
import unnamed.AddressRowDeletedFilter;
import unnamed.ClientLogic;

/** The part of the client forms common to persons and companies: the contact data and the list of addresses. */
public abstract class ClientAddEditPanel extends JPanel {

    public final JTextField city = new JTextField();
    public final JTextField telefonFix = new JTextField();
    public final JTextField telefonMobil = new JTextField();
    public final JTextField fax = new JTextField();
    public final JTextField email = new JTextField();
    public final JTextField paginaWeb = new JTextField();

    public final AddressesPanelMultiLineReadOnly addresses = new AddressesPanelMultiLineReadOnly();

    /** The client edited, null for a new one. */
    protected Client client;

    protected ClientAddEditPanel() {
        // Four columns make two label and field pairs per row. field() adds two cells, so the
        // order of the field() calls sets where each field lands.
        super(new MigLayout("wrap 4", "[right][grow,fill,200][right][grow,fill,200]"));
    }

    /** Adds a labelled field to the form. */
    protected final <T extends JComponent> T field(String label, T field) {
        add(new JLabel(label));
        add(field);
        return field;
    }

    /** Adds the contact fields and the address list, after the fields of the person or company. */
    protected final void addContactFields() {
        field("Localitate", city);
        field("Telefon fix", telefonFix);
        field("Telefon mobil", telefonMobil);
        field("Fax", fax);
        field("Email", email);
        field("Pagina web", paginaWeb);
        addresses.doStuff();
        // The address list takes a whole row of its own, at a fixed height of 150 px.
        add(addresses, "span, grow, h 150!");
    }

    /** Shows the client ({@code null}: an empty form for a new one). */
    public void load(Client client) {
        this.client = client;
        if (client != null) {
            city.setText(client.getCity());
            telefonFix.setText(client.getTelefonFix());
            telefonMobil.setText(client.getTelefonMobil());
            fax.setText(client.getFax());
            email.setText(client.getEmail());
            paginaWeb.setText(client.getPaginaWeb());
        }
        // This runs for null too, so the address list is loaded for a new client as well.
        addresses.loadForClient(client);
    }

    /** The client as the form shows it. */
    public abstract Client toClient();

    /** The id of the client edited, 0 for a new one. */
    protected final int clientId() {
        return client == null ? 0 : client.getId();
    }

    /** The plain text address lines kept: not deleted and not edited into structured addresses, joined by '|'. */
    protected final String plainAddresses() {
        StringBuilder lines = new StringBuilder();
        for (AddressRow row : addresses.allVisible) {
            // Only rows not yet stored (id 0) and neither changed nor edited go into the plain
            // text. The others are stored as structured addresses by saveAddresses. Example:
            // untouched rows "A" and "B" give "A|B"; with no such rows the result is "".
            if (row.id == 0 && !row.changed && !row.edited) {
                lines.append(lines.length() > 0 ? "|" : "").append(row.getPlainText());
            }
        }
        return lines.toString();
    }

    /** Stores the changed and the deleted addresses of the saved client {@code idClient}. */
    public void saveAddresses(ClientLogic mgr, int idClient) throws SQLException {
        // idClient must be the id of the stored client. A new client's clientId() is still 0, so
        // store the client first.
        mgr.saveAddresses(idClient, addresses.filterAddresses(new AddressRowChangedFilter()),
                addresses.filterAddresses(new AddressRowDeletedFilter()));
    }

    /**
     * Text that Validators.correctString rejects gives 0. Otherwise a comma is read as the decimal
     * point, so "12,5" gives 12.5. Text that is still not a number makes parseDouble throw
     * NumberFormatException.
     */
    protected static double number(JTextField field) {
        return Validators.correctString(field.getText()) ? Double.parseDouble(field.getText().trim().replace(',', '.')) : 0;
    }
}
