package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.utils.Client;

/**
 * The order screen of one table of a location, for one waiter (chosen at its top): the order's client and agent, with
 * the client's contact data and comments. Each part is built by its own create...Panel method.
 */
public class OrderPanel extends JPanel implements PanelInitializer {

    /** A row of a lookup table: its id and label. */
    static final class Choice {
        final int id;
        final String label;

        Choice(int id, String label) {
            this.id = id;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    final JComboBox<Choice> locations = new JComboBox<Choice>();
    final JComboBox<Choice> mese = new JComboBox<Choice>();
    final JComboBox<Choice> waiters = new JComboBox<Choice>();

    /** The table (masa) chosen, or null. */
    Choice table;

    /** The waiter chosen, or null. */
    Choice waiter;

    final ClientCombo clienti = new ClientCombo(false);
    final ClientCombo agentii = new ClientCombo(true);
    final JTextArea clientInfo = new JTextArea(8, 40);

    public OrderPanel() {
        super(new MigLayout("fill, wrap 1", "[grow,fill]", "[][grow,fill]"));
    }

    @Override
    public void doStuff() {
        add(createTablePanel());
        add(createClientPanel(), "grow");
    }

    @Override
    public void onDestroy() {
    }

    /** The location, its table and the waiter. */
    JPanel createTablePanel() {
        JPanel p = new JPanel(new MigLayout("", "[][grow,fill][][grow,fill][][grow,fill]"));
        p.add(new JLabel("Locatie"));
        p.add(locations);
        p.add(new JLabel("Masa"));
        p.add(mese);
        p.add(new JLabel("Ospatar"));
        p.add(waiters);
        locations.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Choice location = (Choice) locations.getSelectedItem();
                LoggerFactory$1.replaceItemsForCombo(mese,
                        choices("select id, label from mese where id_location = ? order by label", location == null ? -1 : location.id), false);
            }
        });
        mese.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                table = (Choice) mese.getSelectedItem();
            }
        });
        waiters.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                waiter = (Choice) waiters.getSelectedItem();
            }
        });
        LoggerFactory$1.replaceItemsForCombo(waiters, choices("select id, nume_prenume from useri order by nume_prenume", 0), false);
        LoggerFactory$1.replaceItemsForCombo(locations, choices("select id, label from locations order by label", 0), false);
        return p;
    }

    /** The client and the agent, each with new / edit buttons, the client's data, comment and history. */
    JPanel createClientPanel() {
        JPanel p = new JPanel(new MigLayout("fill", "[][grow,fill][][]", "[][][grow,fill][]"));
        ClientPanelProvider provider = new ClientPanelFactory();
        p.add(new JLabel(DialogType.client));
        p.add(clienti);
        p.add(button("Client nou", new ClientComboNewListener(this, provider)));
        p.add(button("Modifica client", new ClientComboEditListener(this, provider)), "wrap");
        p.add(new JLabel("Agent"));
        p.add(agentii);
        p.add(button("Agent nou", new AgentComboNewListener(this, provider)));
        p.add(button("Modifica agent", new AgentComboEditListener(this, provider)), "wrap");
        clientInfo.setEditable(false);
        p.add(new JScrollPane(clientInfo), "span, grow, wrap");
        p.add(button("Comentariu", new ClientCommentListener(this)), "span, split 2");
        p.add(button("Istoric", new ClientHistoryListener(this, this)));
        clienti.refreshItems();
        agentii.refreshItems();
        clienti.addActionListener(new ClientComboChangeListener(this));
        clienti.addFocusListener(new ClientComboFocusListener(this));
        agentii.addFocusListener(new AgentComboFocusListener(this));
        return p;
    }

    private static JButton button(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    /** Shows the client's contact data and the comments about it; -1 clears the area. */
    void showClientInfo(int clientId) {
        Client client = clientId < 0 ? null : ClientLogic.getInstance().getClient(clientId);
        if (client == null) {
            clientInfo.setText("");
            return;
        }
        StringBuilder info = new StringBuilder(client.toString()).append(client.getDateContact("\n"));
        Vector<String> comments = ClientCommentManager.getInstance().getComments(clientId);
        if (!comments.isEmpty()) {
            info.append("\n\nComentarii:");
            for (String comment : comments) {
                info.append('\n').append(comment);
            }
        }
        clientInfo.setText(info.toString());
        clientInfo.setCaretPosition(0);
    }

    /** The rows (id, label) of {@code sql}, whose one parameter, if any, is {@code param}. */
    static Vector<Choice> choices(String sql, int param) {
        Vector<Choice> rows = new Vector<Choice>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql)) {
            if (sql.contains("?")) {
                ps.setInt(1, param);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    rows.add(new Choice(rs.getInt(1), rs.getString(2)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
