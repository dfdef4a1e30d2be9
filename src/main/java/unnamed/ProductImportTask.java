/*
 * Runs as a TimerTask and pulls changed products page by page from the shop's HTTP endpoint. Each
 * request carries the reference stored in settings and a page index. Each bean is matched, or
 * created when configured, together with a section and category that fall back to the configured
 * defaults. Work is committed after every page. The highest update reference seen is saved only
 * once the final page is reached. Any failure rolls back the current page, and the shared
 * connection is always released.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.TimerTask;

import ro.ixsanix.restaurant.modules.onlineshopproductsimport.OnlineShopProductImportBean;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.OnlineShopProductImportPage;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.OnlineShopProductsImportConfiguration;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.ProductTypeIndication;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * One run of the online shop's product import: asks {@code importUrl}, page by page, for the products changed after
 * the last imported reference, creates or updates them with their categories and sections (one transaction a page),
 * then remembers the highest reference. An HTTP or JSON error is logged; the next run asks again.
 */
public class ProductImportTask extends TimerTask {

    /**
     * Supplies the URL, settings key, fallback names, auto-create flags and rounding for every
     * run.
     */
    private final OnlineShopProductsImportConfiguration config;
    private final Gson gson;

    public ProductImportTask(OnlineShopProductsImportConfiguration config) {
        this.config = config;
        // Dates in the pages are parsed with the configured format.
        this.gson = new GsonBuilder().setDateFormat(config.dateFormat).create();
    }

    @Override
    public void run() {
        final DbConnection connection = DbConnection.getInstance();
        try {
            final SettingsStore settings = SettingsStore.getInstance();
            final String stored = settings.getString(config.productImportLastImportedReferenceKEY);
            // With no stored value, the first run asks for updateReference=-1. A non-numeric value
            // throws and ends the run in the catch below.
            final long lastReference = stored == null ? -1 : Long.parseLong(stored.trim());
            // Starts at the stored reference so it can only grow.
            long highest = lastReference;
            OnlineShopProductImportPage page;
            int index = 0;
            do {
                // Every page is asked with the same lastReference, not the running highest, so the
                // page sequence stays consistent within one run.
                page = fetchPage(lastReference, index);
                // A null product list counts as an empty page.
                if (page.getProducts() != null) {
                    for (OnlineShopProductImportBean bean : page.getProducts()) {
                        RecommendationAction action = importProduct(bean);
                        Logger.logDebugVerbose(this, action + " " + bean);
                        // E.g. last 30, beans 40, 57, 52 give 57. Skipped (NO_OP) beans still
                        // count.
                        highest = Math.max(highest, bean.getUpdateReference());
                    }
                }
                // Saved only on the last page and only if it grew. If a later page fails, the
                // pages already committed are fetched and saved again on the next run.
                if (page.index >= page.totalIndex && highest > lastReference) {
                    settings.set(config.productImportLastImportedReferenceKEY, String.valueOf(highest));
                }
                connection.commit();
                // The next index comes from the page itself. With totalIndex 2, indexes 0, 1 and 2
                // are fetched, and the loop stops once page.index reaches totalIndex.
                index = page.index + 1;
            } while (page.index < page.totalIndex);
        } catch (Exception e) {
            Logger.logError(this, "Importul produselor din magazinul online a esuat, se reia la urmatoarea rulare");
            Logger.logException(this, e);
            try {
                // Undoes only the failing page; earlier pages are already committed.
                connection.rollback();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        } finally {
            connection.release();
        }
    }

    private OnlineShopProductImportPage fetchPage(long lastReference, int index) throws IOException {
        // Appends with "&" when the URL already has a query string and with "?" otherwise, then
        // adds updateReference and index.
        final URL url = new URL(config.importUrl + (config.importUrl.contains("?") ? "&" : "?")
                + "updateReference=" + lastReference + "&index=" + index);
        final HttpURLConnection http = (HttpURLConnection) url.openConnection();
        // Any status other than 200 aborts the run without reading the body.
        if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + http.getResponseCode() + " de la " + url);
        }
        try (Reader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            final OnlineShopProductImportPage page = gson.fromJson(in, OnlineShopProductImportPage.class);
            // Gson returns null for an empty body, which is reported as a JSON error.
            if (page == null) {
                throw new JsonParseException("Raspuns gol de la " + url);
            }
            return page;
        }
    }

    /** Creates or updates the product of {@code bean} with its category and section. */
    private RecommendationAction importProduct(OnlineShopProductImportBean bean) throws SQLException {
        final SectionRegistry catalogue = SectionRegistry.getInstance();
        final int idProduct = catalogue.findProduct(bean.getCodes(), bean.getCodSync());
        // An unknown product is skipped unless automatic adding is on.
        if (idProduct == -1 && !config.addProductAutomatically) {
            return RecommendationAction.NO_OP;
        }
        int idSection = catalogue.findOrCreateSection(
                orElse(bean.getGrandparentCategory(), config.fallbackGrandparentCategory), config.addSectieAutomatically);
        // -1 means no section was found or created; the fallback section is then created if
        // needed, so the category always has a section.
        if (idSection == -1) {
            idSection = catalogue.findOrCreateSection(config.fallbackGrandparentCategory, true);
        }
        int idCategory = catalogue.findOrCreateCategory(
                orElse(bean.getParentCategory(), config.fallbackParentCategory), idSection, config.addCategoryAutomatically);
        // Same fallback for the category, created under the section chosen above.
        if (idCategory == -1) {
            idCategory = catalogue.findOrCreateCategory(config.fallbackParentCategory, idSection, true);
        }
        final ProductTypeIndication type =
                bean.getTypeIndication() != null ? bean.getTypeIndication() : config.fallbackTypeIndication;
        // The type's name serves as both arguments of findOrCreateProductType, and the price is
        // rounded to roundDecimals decimals.
        catalogue.saveProduct(idProduct, bean.getTitle(), bean.getCodSync(), idCategory,
                catalogue.findOrCreateProductType(type.name(), type.name()), bean.getCodes(), null,
                DecimalRounding.round(bean.getPretVzCuTva(), config.roundDecimals));
        // Reported only in the debug log above.
        return idProduct == -1 ? RecommendationAction.ADD_FROM_SCRATCH : RecommendationAction.PERSIST;
    }

    private static String orElse(String value, String fallback) {
        // The value is kept when Validators.correctString accepts it; otherwise the fallback is
        // used.
        return Validators.correctString(value) ? value : fallback;
    }
}
