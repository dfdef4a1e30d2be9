package unnamed;

import java.nio.charset.Charset;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.nativeonline.db.NativeOnlineDao;
import ro.prinezo.utils.noarch.Logger;

/**
 * The link to the fiscal cash register on a serial port ({@code parameters} = port=baud=operator number=operator
 * name=mode). Lines of tab-separated fields ending in CR LF:
 * to the register {@code OPERATOR nr name} and {@code PLU barcode name price quantity department group vat n};
 * from it {@code OK ...} / {@code ERR ...} replies and {@code LOOKUP barcode}, answered by the PLU of that barcode
 * or {@code NONE barcode}. Mode {@code eager} sends every product at start and when sections or stocks change;
 * otherwise the register asks for the products it needs. Each message goes to the listeners of event 501.
 */
public class NativeOnlineService extends ListenerNotifier {

    public static final int MESSAGE_EVENT = 501;
    /**
     * The register's code page, used both for the lines sent and for the bytes read. Characters it
     * lacks become '?' when a line is sent.
     */
    private static final Charset CHARSET = Charset.forName("windows-1250");
    private static NativeOnlineService instance;

    public RestLogic restLogic;
    public DbConnection dbConnection;
    public String parameters;

    private String portName;
    private int baudRate;
    private String operatorNumber;
    private String operatorName;
    private boolean eager;
    private NativeOnlineDao dao;
    private PreparedStatement productsOfStockStatement;
    private SerialPort port;
    private final List<String> messages = new ArrayList<String>();
    /**
     * One daemon thread sends the products in order. Reloads and stock changes queue behind each
     * other and never interleave on the port.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "nativeonline-sender");
        t.setDaemon(true);
        return t;
    });

    /**
     * Lazily created. The method is synchronized so that concurrent callers share one instance.
     */
    public static synchronized NativeOnlineService getInstance() {
        if (instance == null) {
            instance = new NativeOnlineService();
        }
        return instance;
    }

    /** Reads the parameters and builds the statements on {@code dbConnection}. */
    public void init() {
        // Expects five fields: port=baud=operator number=operator name=mode. Fewer fields throw on
        // get, and a non-numeric baud throws NumberFormatException.
        Vector<String> p = StringSplitter.split(parameters, '=');
        portName = p.get(0);
        baudRate = Integer.parseInt(p.get(1));
        operatorNumber = p.get(2);
        operatorName = p.get(3);
        // Any mode other than exactly "eager" means on demand: the register asks for products with
        // LOOKUP.
        eager = "eager".equals(p.get(4));
        dao = new NativeOnlineDao(dbConnection);
        productsOfStockStatement = dbConnection.prepareStatement(
                "select id_product from produse_finite where id_stock = ?");
    }

    /** Opens the serial port, logs the operator in and, in eager mode, sends every product. */
    public synchronized void start() {
        // Closes any open port first, so a restart reopens the port instead of holding two
        // handles.
        stop();
        SerialPort p = openPort();
        if (p == null) {
            message("Nu pot deschide portul " + portName);
            return;
        }
        port = p;
        message("Port " + portName + " deschis, " + baudRate + " baud");
        // The reader keeps its own p, so it ends with this port and never reads from a later one.
        Thread reader = new Thread(() -> read(p), "nativeonline-reader");
        reader.setDaemon(true);
        reader.start();
        // The operator line goes out before any PLU line.
        send(p, "OPERATOR\t" + operatorNumber + "\t" + operatorName);
        if (eager) {
            reloadProducts();
        }
    }

    private SerialPort openPort() {
        try {
            SerialPort p = SerialPort.getCommPort(portName);
            p.setComPortParameters(baudRate, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
            // Semi-blocking: readBytes returns after 500 ms even when nothing has arrived, so the
            // reader loop rechecks isOpen.
            p.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 500, 0);
            return p.openPort() ? p : null;
        } catch (SerialPortInvalidPortException e) {
            return null;
        }
    }

    /** "Restart com". */
    public void restart() {
        start();
    }

    /** "Reincarca produse": every product to the register. */
    public void reloadProducts() {
        // A stock id of -1 means every product.
        sender.execute(() -> sendProducts(-1));
    }

    /** A section (-1: every product) or a stock changed: in eager mode its products go to the register again. */
    public void productsChanged(int stockId) {
        if (eager) {
            sender.execute(() -> sendProducts(stockId));
        }
    }

    private synchronized void stop() {
        if (port != null) {
            port.closePort();
            port = null;
            message("Port " + portName + " inchis");
        }
    }

    private void sendProducts(int stockId) {
        try {
            Vector products = new Vector();
            // The dao's statements are shared with the reader thread's LOOKUP answers. Locking on
            // dao keeps their parameters and result sets apart.
            synchronized (dao) {
                if (stockId == -1) {
                    products = dao.findProducts(-1);
                } else {
                    productsOfStockStatement.setInt(1, stockId);
                    ResultSet rs = productsOfStockStatement.executeQuery();
                    while (rs.next()) {
                        products.addAll(dao.findProducts(rs.getInt(1)));
                    }
                    rs.close();
                }
                // Ends the read transaction before the slow serial writes begin.
                dbConnection.commit();
            }
            message("Trimit " + products.size() + " produse");
            // Read once. If the port is stopped meanwhile, writes to the closed port fail and the
            // loop ends.
            SerialPort p = port;
            for (Object o : products) {
                Product product = (Product) o;
                // Stops at the first failed write; the remaining products are not sent.
                if (p == null || !send(p, pluLine(product))) {
                    message("Produsul " + product.barcode + " nu a fost trimis");
                    return;
                }
                message("Trimis " + product.barcode + " " + product.name);
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            message("Eroare la citirea produselor: " + e.getMessage());
        }
    }

    private static String pluLine(Product p) {
        // The field order follows the PLU line the register expects: barcode, name, price,
        // quantity, department, group, vat, n.
        return String.join("\t", "PLU", p.barcode, p.name, p.price, p.quantity, p.department, p.group, p.vatCode,
                String.valueOf(p.maxQuantity));
    }

    private boolean send(SerialPort p, String line) {
        // CR LF ends every line sent to the register.
        byte[] bytes = (line + "\r\n").getBytes(CHARSET);
        // Locking the port keeps a LOOKUP answer from the reader and a PLU line from the sender
        // from mixing their bytes.
        synchronized (p) {
            return p.writeBytes(bytes, bytes.length) == bytes.length;
        }
    }

    /** Reads the register's lines until the port closes. */
    private void read(SerialPort p) {
        StringBuilder line = new StringBuilder();
        byte[] buffer = new byte[256];
        int n;
        // readBytes returns 0 on a timeout and a negative number on an error. The loop ends on an
        // error or once the port is closed.
        while ((n = p.readBytes(buffer, buffer.length)) >= 0 && p.isOpen()) {
            // A line split across two reads is joined in line. trim removes the CR before the LF.
            for (char c : new String(buffer, 0, n, CHARSET).toCharArray()) {
                if (c == '\n') {
                    received(p, line.toString().trim());
                    line.setLength(0);
                } else {
                    line.append(c);
                }
            }
        }
    }

    private void received(SerialPort p, String line) {
        if (!line.startsWith("LOOKUP\t")) {
            message("Casa: " + line.replace('\t', ' '));
            return;
        }
        // The barcode is everything after the tab.
        String barcode = line.substring("LOOKUP\t".length());
        try {
            Product product = null;
            synchronized (dao) {
                dao.productByCodeStatement.setString(1, barcode);
                ResultSet rs = dao.productByCodeStatement.executeQuery();
                if (rs.next()) {
                    product = NativeOnlineDao.toProduct(rs);
                }
                rs.close();
                dbConnection.commit();
            }
            // The answer goes back on the same port the LOOKUP came in on. An unknown barcode gets
            // NONE followed by that barcode.
            send(p, product == null ? "NONE\t" + barcode : pluLine(product));
            message("Cautare " + barcode + ": " + (product == null ? "negasit" : product.name));
        } catch (SQLException e) {
            Logger.logException(this, e);
            message("Eroare la cautarea " + barcode + ": " + e.getMessage());
        }
    }

    private synchronized void message(String text) {
        Logger.logDebug(this, text);
        messages.add(text);
        // Keeps only the last 1000 messages for pages opened later, dropping the oldest first.
        if (messages.size() > 1000) {
            messages.remove(0);
        }
        notifyObjectListeners(MESSAGE_EVENT, text);
    }

    /** A page opened after the link started gets the messages so far too. */
    @Override
    public synchronized void addObjectListener(ObjectListener listener, int eventType) {
        // Synchronized like message. A message sent around registration is therefore either
        // replayed here or notified, never missed or doubled.
        super.addObjectListener(listener, eventType);
        if (eventType == MESSAGE_EVENT) {
            for (String text : messages) {
                listener.objectChanged(eventType, text);
            }
        }
    }
}
