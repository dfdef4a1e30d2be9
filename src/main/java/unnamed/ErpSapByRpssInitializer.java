/*
 * Imports every .json file of the sap_import folder under the launcher's base directory, in name
 * order, reading each as UTF-8 and parsing it with Gson into a batch. importBatch resolves the
 * batch's section, fills code-to-id maps for units, categories and product types, then saves each
 * product against those maps. Each file ends with a commit on DbConnection, or with a rollback
 * when anything throws, and the loop goes on with the next file. Files stay in the folder after
 * they are imported.
 */
package unnamed;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.ixsanix.restaurant.modules.erpsapbyrpss.import2.ErpSapByRpssBatch;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.import2.ErpSapByRpssCategory;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.import2.ErpSapByRpssEanCode;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.import2.ErpSapByRpssProduct;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.import2.ErpSapByRpssProductType;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.import2.ErpSapByRpssUnit;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Imports SAP's product batches: each {@code *.json} file of the folder {@code sap_import} beside the launcher XML
 * (one transaction a file). The batch's storage location is the section of its categories; units, categories,
 * product types and products (with their EAN codes, VAT rate and first price) are created or updated.
 */
public class ErpSapByRpssInitializer {

    public static final String DROP_FOLDER = "sap_import";

    public static void initialize() {
        final File folder = new File(XmlLauncher.baseDirectory, DROP_FOLDER);
        // The filter ignores case, so .JSON also matches; listFiles gives null when the folder is
        // missing or is not a directory.
        final File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".json"));
        if (files == null) {
            Logger.logWarning(ErpSapByRpssInitializer.class.getName(), "Folderul " + folder + " lipseste");
            return;
        }
        // Sorting fixes the order: when two files carry the same product, the values of the file
        // whose name sorts later are saved last.
        Arrays.sort(files);
        final DbConnection connection = DbConnection.getInstance();
        for (File file : files) {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                importBatch(AddressJson.gson.fromJson(in, ErpSapByRpssBatch.class));
                connection.commit();
                Logger.logDebug(ErpSapByRpssInitializer.class.getName(), "Importat " + file);
            } catch (Exception e) {
                Logger.logError(ErpSapByRpssInitializer.class.getName(), "Fisierul " + file + " nu a putut fi importat");
                Logger.logException(ErpSapByRpssInitializer.class.getName(), e);
                try {
                    connection.rollback();
                } catch (SQLException ex) {
                    Logger.logException(ErpSapByRpssInitializer.class.getName(), ex);
                }
            }
        }
    }

    private static void importBatch(ErpSapByRpssBatch batch) throws SQLException {
        final SectionRegistry catalogue = SectionRegistry.getInstance();
        // Every category of this batch is found or created under this one section.
        final int idSection = catalogue.findOrCreateSection(batch.getLOC_DEPOZITARE(), true);
        final Map<String, Integer> units = new HashMap<String, Integer>();
        final Map<String, Integer> categories = new HashMap<String, Integer>();
        final Map<String, Integer> types = new HashMap<String, Integer>();
        for (ErpSapByRpssUnit unit : orEmpty(batch.getPRODUCT_UNITS())) {
            // A unit whose name fails Validators.correctString is named by its code; a code listed
            // twice keeps the id of its last entry.
            units.put(unit.getUNIT(), catalogue.findOrCreateUnit(unit.getUNIT(),
                    Validators.correctString(unit.getUNIT_NAME()) ? unit.getUNIT_NAME() : unit.getUNIT()));
        }
        for (ErpSapByRpssCategory category : orEmpty(batch.getPRODUCT_CATS())) {
            // Categories are keyed by code but found or created by name, so products refer to them
            // by code.
            categories.put(category.getCATEGORY_CODE(),
                    catalogue.findOrCreateCategory(category.getCATEGORY_NAME(), idSection, true));
        }
        for (ErpSapByRpssProductType type : orEmpty(batch.getPROUDUCT_TYPES())) {
            types.put(type.getPRODUCT_TYPE(),
                    catalogue.findOrCreateProductType(type.getPRODUCT_TYPE(), type.getPRODUCT_TYPE_NAME()));
        }
        for (ErpSapByRpssProduct product : orEmpty(batch.getPRODUCTS())) {
            // a unit, category or type the batch does not list is taken by its code
            final Integer idUnit = units.containsKey(product.getMAIN_UNIT()) ? units.get(product.getMAIN_UNIT())
                    : catalogue.findOrCreateUnit(product.getMAIN_UNIT(), product.getMAIN_UNIT());
            final int idCategory = categories.containsKey(product.getCATEGORY_CODE())
                    ? categories.get(product.getCATEGORY_CODE())
                    : catalogue.findOrCreateCategory(product.getCATEGORY_CODE(), idSection, true);
            final int idType = types.containsKey(product.getPRODUCT_TYPE()) ? types.get(product.getPRODUCT_TYPE())
                    : catalogue.findOrCreateProductType(product.getPRODUCT_TYPE(), product.getPRODUCT_TYPE());
            final List<String> barcodes = new ArrayList<String>();
            for (ErpSapByRpssEanCode ean : orEmpty(product.getEAN13())) {
                barcodes.add(ean.getBAR_CODE_EAN13());
            }
            // Only the first price counts, rounded half-up, so 12.345 becomes 12.35; a product
            // with no prices gets null.
            final Double price = orEmpty(product.getPRICES()).isEmpty() ? null
                    : DecimalRounding.round(product.getPRICES().get(0).getVALOARE_PRET(), 2);
            // The result of findProduct, matched on the barcodes and the product code, goes to
            // saveProduct together with the batch's values.
            catalogue.saveProduct(catalogue.findProduct(barcodes, product.getPRODUCT_CODE()), product.getPRODUCT_NAME(),
                    product.getPRODUCT_CODE(), idCategory, idType, barcodes, idUnit, price);
            // The rate is set on the category, so when products of one category carry different
            // rates, the last product's rate is the one kept.
            if (product.getCOTA_TVA() != null) {
                catalogue.setCategoryTva(idCategory, catalogue.findOrCreateTva(product.getCOTA_TVA()));
            }
        }
    }

    private static <T> List<T> orEmpty(List<T> list) {
        // A null list yields a fresh empty one, so the loops above run zero times; a non-null list
        // comes back as it is.
        return list == null ? new ArrayList<T>() : list;
    }
}
