/*
 * Builds the order screen. doStuff stacks three parts: the location, table and waiter bar, the
 * client panel and the order panel. Choosing a location reloads its tables, and choosing a table
 * loads that table's current order from RestLogic and lists its lines. Products picked by group go
 * into the preorder model with a tariff and a keypad quantity. Marcaj hands those lines to
 * RestLogic for the table and then reloads the order. The listeners share the fields table,
 * waiter, order, idCalendar and deleteAllPlateau, and after each change the totals and the enabled
 * state of the buttons are recomputed.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.Utils;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Validators;

/**
 * The order screen of one table of a location, for one waiter (chosen at its top): the order's client and agent, with
 * the client's contact data and comments; the products by group with their tariff, the tariff calendar, the lines
 * being ordered (the preorder, sent to the kitchen by "Marcaj"), the order's lines and the bill. Each part is built by
 * its own create...Panel method.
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

        /**
         * Combo boxes show the label, while listeners read the id.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Choosing a location refills mese with that location's tables.
     */
    final JComboBox<Choice> locations = new JComboBox<Choice>();
    final JComboBox<Choice> mese = new JComboBox<Choice>();
    final JComboBox<Choice> waiters = new JComboBox<Choice>();

    /** The table (masa) chosen, or null. */
    Choice table;

    /** The waiter chosen, or null. */
    Choice waiter;

    final ClientCombo clienti = new ClientCombo(false);
    final ClientCombo agentii = new ClientCombo(true);
    /**
     * Filled only by showClientInfo and made read-only in createClientPanel.
     */
    final JTextArea clientInfo = new JTextArea(8, 40);

    /**
     * Only the layout is set here; the parts are added by doStuff, so the panel stays empty until
     * doStuff runs.
     */
    public OrderPanel() {
        super(new MigLayout("fill, wrap 1", "[grow,fill]", "[][grow,fill]"));
    }

    @Override
    public void doStuff() {
        // The parts are added top to bottom in this order, one per row of the single column.
        add(createTablePanel());
        add(createClientPanel(), "grow");
        add(createOrderPanel(), "grow");
    }

    @Override
    public void onDestroy() {
    }

    /** The location, its table and the waiter. */
    JPanel createTablePanel() {
        // Label and combo pairs; only the three combo columns grow.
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
                // With no location selected the query gets -1 as its parameter.
                Utils.replaceItemsForCombo(mese,
                        choices("select id, label from mese where id_location = ? order by label", location == null ? -1 : location.id), false);
            }
        });
        mese.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The chosen table is stored before loadTable, and the current waiter field goes
                // along with it.
                table = (Choice) mese.getSelectedItem();
                loadTable(table, waiter);
            }
        });
        waiters.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only stored here; it takes effect at the next loadTable.
                waiter = (Choice) waiters.getSelectedItem();
            }
        });
        // These queries have no '?', so choices ignores the 0 parameter.
        Utils.replaceItemsForCombo(waiters, choices("select id, nume_prenume from useri order by nume_prenume", 0), false);
        Utils.replaceItemsForCombo(locations, choices("select id, label from locations order by label", 0), false);
        return p;
    }

    /** The client and the agent, each with new / edit buttons, the client's data, comment and history. */
    JPanel createClientPanel() {
        JPanel p = new JPanel(new MigLayout("fill", "[][grow,fill][][]", "[][][grow,fill][]"));
        // One provider is shared by all four new and edit listeners.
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
        // Both combos are filled before the change listener is added, so this first load does not
        // run ClientComboChangeListener.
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
        // A negative id skips the lookup; a client not found also clears the area.
        Client client = clientId < 0 ? null : ClientLogic.getInstance().getClient(clientId);
        if (client == null) {
            clientInfo.setText("");
            return;
        }
        // The contact data follows the client's own text, with its parts separated by newlines.
        StringBuilder info = new StringBuilder(client.toString()).append(client.getDateContact("\n"));
        Vector<String> comments = ClientCommentManager.getInstance().getComments(clientId);
        // The heading appears only when there is at least one comment, and each comment then gets
        // its own line.
        if (!comments.isEmpty()) {
            info.append("\n\nComentarii:");
            for (String comment : comments) {
                info.append('\n').append(comment);
            }
        }
        clientInfo.setText(info.toString());
        // Puts the caret back at the start so the area shows the top instead of scrolling to the
        // end.
        clientInfo.setCaretPosition(0);
    }

    /** The rows (id, label) of {@code sql}, whose one parameter, if any, is {@code param}. */
    static Vector<Choice> choices(String sql, int param) {
        Vector<Choice> rows = new Vector<Choice>();
        // The statement and its result set are closed by try-with-resources, even when the query
        // fails.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql)) {
            // The parameter is bound only when the SQL has a placeholder. For example, the tables
            // query binds the location id, while the waiters query ignores 0.
            if (sql.contains("?")) {
                ps.setInt(1, param);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    rows.add(new Choice(rs.getInt(1), rs.getString(2)));
                }
            }
        } catch (SQLException e) {
            // Wrapped as unchecked, so the error reaches whichever listener or builder called
            // choices.
            throw new IllegalStateException(e);
        }
        return rows;
    }

    // --- products, tariff, calendar, preorder and order lines, the bill

    final RestLogic logic = RestLogic.getInstance();
    /**
     * The order settings are read from the settings store once, when this panel is created.
     */
    final OrderConfig config = new OrderConfig();
    /** The tariff may be typed for a line (setting tarifFieldsEnabled, default true). */
    boolean tarifFieldsEnabled = !"false".equals(SettingsStore.getInstance().getString("tarifFieldsEnabled"));
    /** The tariff calendar chosen, 0 for none. */
    int idCalendar;
    /** The table's current order, or null. */
    Order order;
    /** A storno of a platter's line takes the whole platter. */
    boolean deleteAllPlateau;
    /** The order component that had the focus last. */
    Component focusedOrderComponent;

    /**
     * Left untyped because the selected item may be something other than a ProductGroup; the group
     * listener maps that case to -1.
     */
    final JComboBox grup = new JComboBox();
    final JComboBox<Product> produse = new JComboBox<Product>();
    /**
     * Shows the catalogue tariff of the selected product. When tarifFieldsEnabled is set, a value
     * typed here overrides that tariff in addToPreorder.
     */
    final JTextField tarifActual = new JTextField(8);
    final JComboBox<Choice> calendare = new JComboBox<Choice>();
    final Keypad kp = new Keypad();
    /**
     * Both models start from getServings(-1). The order model is built with false and the preorder
     * model with true.
     */
    final OrderTableModel orderTm = new OrderTableModel(false, logic.getServings(-1));
    final OrderTableModel preorderTm = new OrderTableModel(true, logic.getServings(-1));
    final JTable orderTable = new JTable(orderTm);
    final JTable preorderTable = new JTable(preorderTm);
    /**
     * Enabled only while the preorder has lines (updatePreorderButtons).
     */
    final JButton marcaj = new JButton("Marcaj");
    final JButton nota = new JButton("Nota de plata");
    final JLabel preorderTotal = new JLabel();
    final JLabel orderInfo = new JLabel();

    /** Groups and products with the tariff, the calendar, the preorder, the keypad, the order and its actions. */
    JPanel createOrderPanel() {
        // Rows three and five grow; they hold the preorder table and the order table.
        JPanel p = new JPanel(new MigLayout("fill", "[][grow,fill][][][]", "[][][grow,fill][][grow,fill][]"));
        p.add(new JLabel("Grup"));
        p.add(grup);
        p.add(button("Reincarca", new GroupComboRefreshListener(this)));
        p.add(button(Utils.ALL_ENTRY, new GroupComboResetListener(this)), "wrap");
        p.add(new JLabel("Produs"));
        p.add(produse);
        p.add(tarifActual);
        p.add(button("Adauga", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addToPreorder();
            }
        }));
        // The box is only mirrored into deleteAllPlateau, which the storno handling reads.
        final JCheckBox platou = new JCheckBox("Tot platoul");
        platou.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteAllPlateau = platou.isSelected();
            }
        });
        p.add(platou, "wrap");
        p.add(new JScrollPane(preorderTable), "span 4, grow");
        // The keypad takes the fifth column beside the preorder rows.
        p.add(kp, "spany 3, grow, wrap");
        p.add(preorderTotal, "span 2");
        p.add(marcaj, "span 2, wrap");
        p.add(new JScrollPane(orderTable), "span 4, grow, wrap");
        p.add(new JLabel("Calendar"));
        p.add(calendare);
        p.add(button("Aplica calendar", new CalendarApplyListener(this)));
        p.add(nota);
        p.add(orderInfo);
        grup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Object group = grup.getSelectedItem();
                // Any selection that is not a ProductGroup, including none, asks for group -1.
                Utils.replaceItemsForCombo(produse, SectionRegistry.getInstance().getProducts(-1,
                        group instanceof ProductGroup ? ((ProductGroup) group).id : -1), false);
            }
        });
        produse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Product product = (Product) produse.getSelectedItem();
                // Clearing the product empties the field; otherwise it shows the catalogue tariff
                // formatted by AddressJson.
                tarifActual.setText(product == null ? "" : AddressJson.formatNumber(logic.getTariff(product.getId())));
            }
        });
        calendare.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Choice calendar = (Choice) calendare.getSelectedItem();
                // No calendar selected gives 0, the value for none.
                idCalendar = calendar == null ? 0 : calendar.id;
            }
        });
        marcaj.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                sendPreorder();
            }
        });
        // When the setting is false the field is disabled, and addToPreorder then uses only the
        // catalogue tariff.
        tarifActual.setEnabled(tarifFieldsEnabled);
        produse.addFocusListener(new TariffFocusLostListener(this, p));
        orderTable.addMouseListener(new OrderTableMouseListener(this, this));
        preorderTable.addMouseListener(new PreorderTableMouseListener(this));
        orderTable.addFocusListener(new ComponentFocusListener(this, orderTable));
        preorderTable.addFocusListener(new ComponentFocusListener(this, preorderTable));
        kp.addFocusListener(new ComponentFocusListener(this, kp));
        nota.addActionListener(new OrderActionListener(this));
        Utils.replaceItemsForCombo(grup, CatalogManager.getInstance().getGroups(), true);
        Utils.replaceItemsForCombo(calendare, choices("select id, label from calendare order by label", 0), false);
        // Clears the selection so that no calendar is chosen when the screen opens.
        calendare.setSelectedIndex(-1);
        // Starting state: the preorder is empty, so the total is 0 and Marcaj is off; there is no
        // order, so Nota de plata is off.
        recalculatePreorderTotal();
        updatePreorderButtons();
        updateOrderButtons();
        return p;
    }

    /** The selected product, at the tariff typed (or the catalogue's) and the keypad's quantity (or 1), to the preorder. */
    void addToPreorder() {
        Product product = (Product) produse.getSelectedItem();
        // With no product selected, nothing is added.
        if (product == null) {
            return;
        }
        OrderElement e = new OrderElement();
        e.productId = product.getId();
        e.name = product.getName();
        // A positive keypad value is used as it is; otherwise the quantity is 1. For example, a
        // value of 0 gives 1 and 2.5 gives 2.5.
        e.preorderQuantity = kp.value > 0 ? kp.value : 1;
        // Price and unit price get the same value. Typed text such as "12.50" gives 12.5 only if
        // the field is enabled and correctDouble accepts the text; otherwise the catalogue tariff
        // from getTariff is used.
        e.price = e.unitPrice = tarifFieldsEnabled && Validators.correctDouble(tarifActual.getText())
                ? Double.parseDouble(tarifActual.getText()) : logic.getTariff(product.getId());
        // The keypad is cleared so that the next product defaults to 1 again.
        kp.clear();
        // The line keeps id 0, which marks a preorder line that has not been sent.
        preorderTm.elements.add(e);
        refreshPreorderTable();
        updatePreorderButtons();
        recalculatePreorderTotal();
    }

    /** Marcaj: the preorder's lines go to the table's order (sent to the kitchen), with the client chosen. */
    void sendPreorder() {
        // Nothing is sent without a table or when the preorder is empty.
        if (table == null || preorderTm.elements.isEmpty()) {
            return;
        }
        Client client = (Client) clienti.getSelectedItem();
        // With no client selected, a null id is passed.
        logic.addElements(table.id, preorderTm.elements, client == null ? null : client.getId());
        // A fresh vector replaces the preorder instead of clearing it, so the list handed to
        // addElements is left as it was.
        preorderTm.setElements(new Vector<OrderElement>());
        updatePreorderButtons();
        recalculatePreorderTotal();
        // The order is reloaded before it is shown, so the lines just sent appear, and the buttons
        // then follow the reloaded order.
        reloadOrders();
        showOrder(order);
        updateOrderButtons();
    }

    /** The table's current order and its lines, at the catalogue's (possibly new) tariffs. */
    void loadTable(Choice table, Choice waiter) {
        this.table = table;
        this.waiter = waiter;
        // Selecting null and then the same product again changes the selection twice, so the
        // product listener runs and refreshes tarifActual with the catalogue's current tariff.
        Object product = produse.getSelectedItem();
        produse.setSelectedItem(null);
        produse.setSelectedItem(product);
        // The old table's lines are removed before the new order is looked up.
        clearOrderTable();
        reloadOrders();
        showOrder(order);
        updateOrderButtons();
    }

    void reloadOrders() {
        // Without a table there is no order.
        order = table == null ? null : logic.getCurrentOrder(table.id);
    }

    void clearOrderTable() {
        orderTm.setElements(new Vector<OrderElement>());
    }

    /** The order's lines, by details and name. */
    void showOrder(Order order) {
        // Without an order the list is empty, so the table is cleared and orderInfo goes blank.
        Vector<OrderElement> lines = order == null ? new Vector<OrderElement>() : logic.getOrderElements(order.getId());
        Collections.sort(lines, new ByNameComparator());
        orderTm.setElements(lines);
        orderSelectionChanged();
    }

    void updateOrderButtons() {
        // Enabled only when an order exists and isLaPlata is false.
        nota.setEnabled(order != null && !order.isLaPlata());
    }

    void orderFocusGained(Component component) {
        focusedOrderComponent = component;
    }

    /** Takes {@code quantity} off each line of the element's platter. */
    void applyDiscountToPlateau(double quantity, Component parent, OrderElement element) {
        // Every line of the model with the element's plateauId is reduced, the element itself
        // included.
        for (OrderElement e : orderTm.elements) {
            if (e.plateauId == element.plateauId) {
                // Each line loses at most its own quantity, so none goes below 0. For example,
                // taking 3 leaves a line of 2 at 0 and a line of 5 at 2. Each line is saved at
                // once.
                e.quantity -= Math.min(quantity, e.quantity);
                logic.saveElement(e);
            }
        }
        orderTm.fireTableDataChanged();
        orderSelectionChanged();
    }

    /** Takes {@code quantity} off the line. */
    void applyDiscountToSingleProduct(double quantity, Component parent, OrderElement element, int row) {
        // Only this line is changed and saved, and only its row is repainted.
        element.quantity -= quantity;
        logic.saveElement(element);
        orderTm.fireTableRowsUpdated(row, row);
        orderSelectionChanged();
    }

    /** Shows the order's number, state, total and the total of the lines selected. */
    void orderSelectionChanged() {
        // Each line counts quantity times price. For example, a line of 2 × 7.5 adds 15 to the
        // total, and also to the selected total if it is selected.
        double total = 0;
        double selected = 0;
        for (OrderElement e : orderTm.elements) {
            total += e.quantity * e.price;
            selected += e.selected ? e.quantity * e.price : 0;
        }
        // With no order the label is blank, whatever the lines add up to.
        orderInfo.setText(order == null ? "" : "Comanda " + order.getId() + (order.isLaPlata() ? " (la plata)" : "")
                + ": total " + AddressJson.formatNumber(total) + ", selectat " + AddressJson.formatNumber(selected));
    }

    void refreshPreorderTable() {
        preorderTm.fireTableDataChanged();
    }

    void updatePreorderButtons() {
        // Marcaj works only with a non-empty preorder, which matches the check in sendPreorder.
        marcaj.setEnabled(!preorderTm.elements.isEmpty());
    }

    void recalculatePreorderTotal() {
        double total = 0;
        for (OrderElement e : preorderTm.elements) {
            // Preorder lines are counted by preorderQuantity, not quantity. For example, 3 × 4.0
            // gives 12.
            total += e.preorderQuantity * e.price;
        }
        preorderTotal.setText(DialogType.total + ": " + AddressJson.formatNumber(total));
    }
}
