package unnamed;

import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.livrariordersimport.Order;
import ro.ixsanix.restaurant.modules.livrariordersimport.OrderList;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * The delivery-orders import (livrariordersimport module): a timer polls the delivery platform's {@code url} for
 * the orders retrieved after the newest one imported for the location ({@code ?since=retrieved_at}) and stores each
 * order not yet known (by its platform id) with its items and payments as a local order of the location; the
 * Livrari page shows them. Its settings are in {@link #CONFIG_FILE} beside the launcher XML.
 */
public class ModuleStarter {

    public static final String CONFIG_FILE = "livrari_import_config.json";

    private static final String LOG = ModuleStarter.class.getName();

    /** The settings of the import. */
    public static class Configuration {
        /** The platform's orders URL. */
        public String url;
        /** The label of the local location (locations) the orders are taken in. */
        public String location;
        /**
         * Milliseconds before the first poll; 0 polls at once. A negative value makes
         * Timer.schedule throw IllegalArgumentException.
         */
        public long delayedStartMillis;
        /**
         * Sixty seconds between polls. The value stays when the JSON leaves the field out. It must
         * be positive, because Timer.schedule rejects a period of 0 or less.
         */
        public long millisBetweenRequests = 60000;
    }

    public static void start() {
        final String path = XmlLauncher.baseDirectory + File.separator + CONFIG_FILE;
        try (Reader in = new FileReader(path, StandardCharsets.UTF_8)) {
            final Configuration config = AddressJson.gson.fromJson(in, Configuration.class);
            // Gson returns null for an empty file. Without a url there is nothing to poll, so no
            // timer is started.
            if (config == null || !Validators.correctString(config.url)) {
                Logger.logError(LOG, "URL-ul platformei de livrari lipseste in " + path
                        + " : importul comenzilor nu porneste");
                return;
            }
            // A daemon timer, so the polls do not keep the JVM alive on exit. One Timer thread
            // runs the polls one after another, so they never overlap.
            new Timer(true).schedule(new TimerTask() {
                @Override
                public void run() {
                    importOrders(config);
                }
            }, config.delayedStartMillis, config.millisBetweenRequests);
        } catch (IOException | JsonParseException e) {
            Logger.logError(LOG, "Fisierul " + path + " lipseste sau e gresit : importul comenzilor nu porneste");
            Logger.logException(LOG, e);
        }
    }

    /**
     * One poll: the orders not yet known are stored (all in one transaction); returns how many. An HTTP, JSON or
     * database error is logged and nothing is stored; the next poll asks again.
     */
    public static int importOrders(Configuration config) {
        final DbConnection connection = DbConnection.getInstance();
        int added = 0;
        try {
            final LivrariDao dao = new LivrariDao(connection);
            // Without a location setting, the orders are stored with a null location.
            final AccesLocation location = config.location == null ? null
                    : RestLogic.getInstance().getLocation(config.location);
            if (config.location != null && location == null) {
                Logger.logWarning(LOG, "Locatia " + config.location + " nu exista: comenzile raman fara locatie");
            }
            final Integer idLocation = location == null ? null : location.id;
            // Asks only for the orders after the newest retrieved_at already stored for this
            // location.
            final OrderList list = fetch(config.url, dao.lastRetrievedAt(idLocation));
            if (list.getOrders() != null) {
                for (Order order : list.getOrders()) {
                    // The platform id keeps an order returned again by the platform from being
                    // stored twice.
                    if (!dao.isKnown(order.getId())) {
                        dao.insert(order, idLocation);
                        added++;
                    }
                }
            }
            // One commit for the whole poll. A failure on any order rolls back the orders already
            // inserted in this poll.
            connection.commit();
            if (added > 0) {
                Logger.logDebug(LOG, added + " comenzi noi de la platforma de livrari");
            }
        } catch (Exception e) {
            // Reported as 0 because the rollback discards this poll's inserts.
            added = 0;
            Logger.logError(LOG, "Importul comenzilor de livrare a esuat, se reia la urmatoarea interogare");
            Logger.logException(LOG, e);
            try {
                connection.rollback();
            } catch (SQLException ex) {
                Logger.logException(LOG, ex);
            }
        } finally {
            // The connection is released on success and on failure alike.
            connection.release();
        }
        return added;
    }

    private static OrderList fetch(String url, String since) throws IOException {
        // Appends since with & when the URL already has a query. For example, x?a=1 becomes
        // x?a=1&since=…, and x becomes x?since=….
        final URL request = new URL(url + (url.contains("?") ? "&" : "?") + "since="
                + URLEncoder.encode(since, StandardCharsets.UTF_8));
        final HttpURLConnection http = (HttpURLConnection) request.openConnection();
        // Each read waits at most 30 s. A stalled response throws an IOException, and the next
        // poll retries.
        http.setReadTimeout(30000);
        // Any status other than 200 fails the poll without reading the body.
        if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + http.getResponseCode() + " de la " + request);
        }
        try (Reader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            final OrderList list = AddressJson.gson.fromJson(in, OrderList.class);
            // An empty body parses to null, which is treated as a parse error.
            if (list == null) {
                throw new JsonParseException("Raspuns gol de la " + request);
            }
            return list;
        }
    }
}
