package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.AddressEditPanelHeader;
import ro.ixsanix.utils.address.StructuredAddress;

/** The addresses of the clients: the rows of a client's address list and the dialog that edits one address. */
public final class AddressUtils {

    /** How an address is written as text (Aleph: each key is the field's name without '_'). */
    public static final String ADDRESS_FORMAT = "#{STREETTYPE} #{STREETNAME} #{BUILDINGNO}, #{CITY}, #{COUNTY}";

    static {
        // Set only when no format is there yet, so a formatter set before this class loads is
        // kept.
        if (StructuredAddress.defaultFormatter == null) {
            StructuredAddress.defaultFormatter = ADDRESS_FORMAT;
        }
    }

    /** The layout of the address editor, from the resource {@code address-editor.json}. */
    static AddressEditPanelHeader loadHeader() {
        // Read again for every dialog. A missing resource or unreadable JSON becomes an
        // IllegalStateException.
        try (Reader in = new InputStreamReader(AddressUtils.class.getResourceAsStream("/address-editor.json"),
                StandardCharsets.UTF_8)) {
            return AddressJson.gson.fromJson(in, AddressEditPanelHeader.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client's stored structured addresses, then its plain text address lines. */
    public static Vector<AddressRow> findRowsForClient(Client client) {
        Vector<AddressRow> rows = new Vector<AddressRow>();
        // Stored addresses first, in id order, then the plain text lines.
        for (ClientAddress address : ClientLogic.getInstance().getAddresses(client).values()) {
            rows.add(new AddressRow(address.id, address.structuredAddress, address.label));
        }
        for (String line : client.getAdrese()) {
            // The line is both the address text and the label. These rows keep id 0.
            rows.add(new AddressRow(line, line));
        }
        return rows;
    }

    /**
     * Edits {@code address} in place in a modal dialog titled {@code label}; OK is enabled only while the mandatory
     * fields are filled. True when the operator pressed OK.
     */
    public static boolean editAddress(String label, StructuredAddress address) {
        final AddressEditPanel panel = new AddressEditPanel(address, ADDRESS_FORMAT, loadHeader());
        final JDialog dialog = new JDialog(MainWindow.frame, label, true);
        final JButton ok = new JButton("OK");
        final JButton cancel = new JButton("Renunta");
        // An array so the listener can set it. It stays false on cancel and on closing the window.
        final boolean[] accepted = new boolean[1];
        // Disabled until the panel reports that the mandatory fields are filled.
        ok.setEnabled(false);
        panel.mandatoryFieldsEventGenerator.addObjectListener(new ObjectListener() {
            @Override
            public void objectChanged(int eventType, Object allFilled) {
                // Anything but Boolean.TRUE, null included, disables OK.
                ok.setEnabled(Boolean.TRUE.equals(allFilled));
            }
        }, 1);
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                accepted[0] = true;
                dialog.dispose();
            }
        });
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(MainWindow.frame);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The dialog is modal, so this blocks until it is disposed, and only then is accepted
        // read.
        dialog.setVisible(true);
        return accepted[0];
    }
}
