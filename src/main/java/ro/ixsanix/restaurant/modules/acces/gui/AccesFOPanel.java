/*
 * Runs the access-control page: for every known location it builds an entry reader and an exit
 * reader, then either hands each pair to the Soyal controller or shows a location combo, a card
 * field and IN/OUT buttons that query them directly. The location vector, the reader vectors and
 * the combo all share one index order, so a selected index picks the matching readers. Granted
 * entries reach logEntry, which puts the newest row at the top of the table. onDestroy stops the
 * controller when one was started.
 */
package ro.ixsanix.restaurant.modules.acces.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.math.BigInteger;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import ro.ixsanix.acces.AccessAlertInterface;
import ro.ixsanix.acces.soyal.rules.InReader;
import ro.ixsanix.acces.soyal.rules.OutReader;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import unnamed.AccesLocation;
import unnamed.ConnectionPool;
import unnamed.ContractRegistry;
import unnamed.PanelInitializer;
import unnamed.SettingsStore;

/**
 * The Acces page: an entry and an exit reader for each location, fed by the Soyal controller ({@link #hardwareReader})
 * or by a typed card number with IN / OUT; it lists who came in.
 */
public class AccesFOPanel extends JPanel implements PanelInitializer, AccessAlertInterface {

    /**
     * Read once, in doStuff: true wires the readers to the controller and builds no typed-input
     * widgets, so locatie, card, in and out stay null.
     */
    public static boolean hardwareReader;
    /**
     * May hold null entries, which doStuff logs and skips, so indexes here do not match the reader
     * vectors.
     */
    public static Vector<AccesLocation> locations = new Vector<AccesLocation>();

    /**
     * Kept parallel with outReaders: both get one element per non-null location in the same loop
     * pass.
     */
    final Vector<InReader> inReaders = new Vector<InReader>();
    final Vector<OutReader> outReaders = new Vector<OutReader>();
    public JComboBox<AccesLocation> locatie;
    public JTextField card;
    public JButton in, out;
    public JLabel raspuns = new JLabel(" ");
    public final DefaultTableModel intrari = new DefaultTableModel(new Object[] { "Ora", "Cititor", "Persoana" }, 0);
    /**
     * Null in manual mode or when construction threw; onDestroy checks for that.
     */
    standin.SoyalController controller;

    public void doStuff() {
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The non-null locations in reader order, used both for controller registration and as the
        // combo's items.
        Vector<AccesLocation> shown = new Vector<AccesLocation>();
        boolean consumeSedinte = SettingsStore.getInstance().getBoolean("consumeSedinte");
        for (AccesLocation location : locations) {
            if (location == null) {
                Logger.logWarning(this, "Locatie necunoscuta in -acceslocations");
                continue;
            }
            InReader reader = new InReader(location.label, consumeSedinte);
            reader.setTipAbonamente(ContractRegistry.getInstance().getContractTypeNames(location.id));
            reader.setAlertInterface(this);
            inReaders.add(reader);
            outReaders.add(new OutReader());
            shown.add(location);
        }
        // Called after every contract-type lookup of the loop and before the controller is built.
        ConnectionPool.getInstance().release();
        if (hardwareReader) {
            try {
                controller = new standin.SoyalController(SettingsStore.getInstance().getInt("soyalControllerPort"));
                ConnectionPool.getInstance().release();
                // Index i is valid in all three vectors because the loop adds to each of them
                // together.
                for (int i = 0; i < shown.size(); i++) {
                    controller.register(shown.get(i).label, inReaders.get(i), outReaders.get(i));
                }
                controller.start();
                top.add(new JLabel("Controler Soyal: 127.0.0.1:" + controller.getPort()));
            } catch (java.io.IOException e) {
                Logger.logException(this, e);
                top.add(new JLabel("Controler Soyal indisponibil: " + e.getMessage()));
            }
        } else {
            // The combo gets the same order as the readers, so getSelectedIndex() maps straight
            // onto inReaders and outReaders.
            locatie = new JComboBox<AccesLocation>(shown);
            card = new JTextField(15);
            in = new JButton("IN");
            out = new JButton("OUT");
            in.addActionListener(e -> enter());
            card.addActionListener(e -> enter());
            out.addActionListener(e -> exit());
            top.add(new JLabel("Locatie"));
            top.add(locatie);
            top.add(new JLabel("Card"));
            top.add(card);
            top.add(in);
            top.add(out);
            top.add(raspuns);
        }
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(intrari)), BorderLayout.CENTER);
    }

    private void enter() {
        int i = locatie.getSelectedIndex();
        // -1 means nothing is selected, for example when no location was valid.
        if (i < 0) {
            return;
        }
        boolean open = inReaders.get(i).getResponse(card.getText(), new Date());
        answer(open ? "ACCES PERMIS" : "ACCES REFUZAT", open);
    }

    private void exit() {
        int i = locatie.getSelectedIndex();
        String number = card.getText().trim();
        if (i < 0) {
            return;
        }
        // Only digits (or nothing) pass, so BigInteger never sees a sign or throws; an empty field
        // gives an empty UID.
        if (!number.matches("[0-9]*")) {
            answer("Numar de card invalid", false);
            return;
        }
        // the card number back into the reader's UID bytes (Utils.getCardNumberOnline)
        byte[] bytes = number.isEmpty() ? new byte[0] : new BigInteger(number).toByteArray();
        // toByteArray adds a leading zero sign byte when the top bit is set: "255" gives {0x00,
        // 0xFF}, so skip is 1 and only 0xFF is kept.
        int skip = bytes.length > 1 && bytes[0] == 0 ? 1 : 0;
        // The UID is at least 4 bytes unless the field is empty: "256" gives bytes {0x01, 0x00}
        // and uid {0, 0, 1, 0}.
        short[] uid = new short[Math.max(bytes.length - skip, number.isEmpty() ? 0 : 4)];
        // Copies right-aligned from the last byte, so unfilled leading entries keep the array's
        // default 0.
        for (int b = bytes.length - 1, u = uid.length - 1; b >= skip; b--, u--) {
            uid[u] = (short) (bytes[b] & 0xFF);
        }
        boolean open = outReaders.get(i).getResponse(uid);
        answer(open ? "IESIRE INREGISTRATA" : "IESIRE REFUZATA", open);
    }

    private void answer(String text, boolean ok) {
        raspuns.setText(text);
        raspuns.setForeground(ok ? new Color(0, 128, 0) : Color.RED);
        card.selectAll();
        card.requestFocusInWindow();
    }

    public void logEntry(Object who, String readerName, Date date) {
        Runnable add = () -> intrari.insertRow(0,
                new Object[] { Formatters.TIME_FORMAT_SECS.format(date), readerName, String.valueOf(who) });
        // Runs the insert at once on the event thread; from any other thread it is queued there,
        // because the table model must change only on that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            add.run();
        } else {
            SwingUtilities.invokeLater(add);
        }
    }

    public void onDestroy() {
        if (controller != null) {
            controller.stop();
        }
    }
}
