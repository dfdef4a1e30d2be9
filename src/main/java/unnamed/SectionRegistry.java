package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;

/** The catalogue: sections, categories and products. Fires section events. */
public class SectionRegistry extends ListenerNotifier {

    private static final SectionRegistry INSTANCE = new SectionRegistry();

    public static SectionRegistry getInstance() {
        return INSTANCE;
    }

    /** The sections of {@code type}: a new Vector each call (callers change it). */
    public Vector<Section> getSections(int type) {
        // The type is bound as an int; the null label selects that branch in sections().
        return sections("select id, label, type from categories where type = ? order by id", type, null);
    }

    /** The section named {@code label}, or null. */
    public Section getSection(String label) {
        // The type 0 is not bound here because the label is non-null; with a shared label the
        // lowest id wins.
        Vector<Section> found = sections("select id, label, type from categories where label = ? order by id", 0, label);
        return found.isEmpty() ? null : found.get(0);
    }

    private Vector<Section> sections(String sql, int type, String label) {
        Vector<Section> sections = new Vector<Section>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql)) {
            // Both queries take exactly one parameter: the label when there is one, else the type.
            if (label != null) {
                ps.setString(1, label);
            } else {
                ps.setInt(1, type);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Section section = new Section();
                    section.id = rs.getInt("id");
                    section.label = rs.getString("label");
                    section.type = rs.getInt("type");
                    sections.add(section);
                }
            }
        } catch (SQLException e) {
            // SQL failures reach the caller unchecked.
            throw new IllegalStateException(e);
        }
        return sections;
    }

    /** The active products of section {@code sectionId} and category {@code categoryId}; -1 = any. */
    public Vector<Product> getProducts(int sectionId, int categoryId) {
        Vector<Product> products = new Vector<Product>();
        // Each id is bound twice, once for the -1 test and once for the match, so -1 drops that
        // filter; only products with status 1 are returned. Example: (3, -1) gives every active
        // product of any category of section 3.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select products.id, products.label from products"
                        + " inner join subcategories on products.id_subcategory = subcategories.id"
                        + " where products.status = 1 and (? = -1 or subcategories.id_category = ?)"
                        + " and (? = -1 or subcategories.id = ?) order by products.id")) {
            ps.setInt(1, sectionId);
            ps.setInt(2, sectionId);
            ps.setInt(3, categoryId);
            ps.setInt(4, categoryId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    products.add(new Product(rs.getInt("id"), rs.getString("label")));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return products;
    }

    // --- the catalogue as the product imports write it: sections (categories), categories (subcategories),
    // product types, units, VAT rates, products with their barcodes and sale price (stocks); the caller commits

    /** The id of the section labelled {@code label}; a new section (2 fired once committed) if {@code create}, else -1. */
    public int findOrCreateSection(String label, boolean create) throws java.sql.SQLException {
        int id = queryId("select id from categories where label = ?", label);
        if (id == -1 && create) {
            id = queryId("insert into categories (label) values (?) returning id", label);
            // The new section is read back so listeners get a Section; the event waits for the
            // caller's commit.
            notifyAfterCommit(2, getSection(label));
        }
        return id;
    }

    /** The id of the category labelled {@code label} in the section; a new one when {@code create} allows it, else -1. */
    public int findOrCreateCategory(String label, int idSection, boolean create) throws java.sql.SQLException {
        // A label is looked up only within its section; the same label under another section is a
        // different category.
        int id = queryId("select id from subcategories where label = ? and id_category = ?", label, idSection);
        if (id == -1 && create) {
            id = queryId("insert into subcategories (label, id_category) values (?, ?) returning id", label, idSection);
        }
        return id;
    }

    /** Sets the VAT rate of a category (the cash register takes it from there). */
    public void setCategoryTva(int idCategory, int idTva) throws java.sql.SQLException {
        // "is distinct from" skips the write when the rate is already set and still counts a null
        // id_tva as different.
        update("update subcategories set id_tva = ? where id = ? and id_tva is distinct from ?", idTva, idCategory, idTva);
    }

    /** The id of the product type with the code {@code cod} (new when missing), labelled {@code label}. */
    public int findOrCreateProductType(String cod, String label) throws java.sql.SQLException {
        int id = queryId("select id from product_types where cod = ?", cod);
        if (id == -1) {
            // A new type takes the label; an existing one only has its label refreshed.
            return queryId("insert into product_types (cod, label) values (?, ?) returning id", cod, label);
        }
        update("update product_types set label = ? where id = ? and label is distinct from ?", label, id, label);
        return id;
    }

    /** The id of the unit with the code {@code cod} (new when missing); its name is the message of language 1. */
    public int findOrCreateUnit(String cod, String label) throws java.sql.SQLException {
        int id = queryId("select id from units where cod = ?", cod);
        if (id == -1) {
            // The key comes first: the message and the unit both refer to its id.
            int idKey = queryId("insert into keys default values returning id");
            update("insert into messages (id_key, id_lang, label) values (?, 1, ?)", idKey, label);
            return queryId("insert into units (id_key, cod) values (?, ?) returning id", idKey, cod);
        }
        // Renames the unit through its key's language-1 message; an unchanged label writes
        // nothing.
        update("update messages set label = ? where id_lang = 1 and label is distinct from ?"
                + " and id_key = (select id_key from units where id = ?)", label, label, id);
        return id;
    }

    /** The id of the VAT rate of {@code cota} percent (new when missing). */
    public int findOrCreateTva(double cota) throws java.sql.SQLException {
        // The rate is matched exactly as a double, so 19.0 finds a stored 19.
        int id = queryId("select id from tva where cota = ?", cota);
        if (id == -1) {
            id = queryId("insert into tva (label, cota) values (?, ?) returning id",
                    java.math.BigDecimal.valueOf(cota).stripTrailingZeros().toPlainString() + "%", cota);
        }
        return id;
    }

    /** The id of the product that has one of the barcodes, else the one with the sync code, else -1. */
    public int findProduct(java.util.List<String> barcodes, String codSync) throws java.sql.SQLException {
        if (barcodes != null) {
            for (String barcode : barcodes) {
                // A barcode matches the main cod_bare or any extra barcode; barcodes are tried in
                // list order, and the lowest product id wins.
                int id = queryId("select id from products where cod_bare = ? union"
                        + " select id_product from products_barcodes where barcode = ? order by 1", barcode, barcode);
                if (id != -1) {
                    return id;
                }
            }
        }
        // The sync code is tried only when no barcode matched.
        return codSync == null ? -1 : queryId("select id from products where cod_sync = ? order by id", codSync);
    }

    /**
     * Creates (idProduct -1) or updates a product: label, sync code, category, type, its barcodes (those missing are
     * added) and its stock's sale price and unit (null: kept). Returns the product's id.
     */
    public int saveProduct(int idProduct, String label, String codSync, int idCategory, int idProductType,
            java.util.List<String> barcodes, Integer idUnit, Double sellPrice) throws java.sql.SQLException {
        // The first barcode becomes the main one; no barcodes leave it null.
        String codBare = barcodes == null || barcodes.isEmpty() ? null : barcodes.get(0);
        if (idProduct == -1) {
            // New products start active (status 1), so getProducts lists them.
            idProduct = queryId("insert into products (label, cod_sync, id_subcategory, id_product_type, cod_bare, status)"
                    + " values (?, ?, ?, ?, ?, 1) returning id", label, codSync, idCategory, idProductType, codBare);
        } else {
            // Label, category and type are always overwritten; a null codSync keeps the old one,
            // and cod_bare is only filled when empty.
            update("update products set label = ?, cod_sync = coalesce(?, cod_sync), id_subcategory = ?,"
                    + " id_product_type = ?, cod_bare = coalesce(cod_bare, ?) where id = ?",
                    label, codSync, idCategory, idProductType, codBare, idProduct);
        }
        if (barcodes != null) {
            for (String barcode : barcodes) {
                // Barcodes already linked are skipped and none are removed; the first one is
                // linked too, besides being cod_bare.
                if (queryId("select id_product from products_barcodes where id_product = ? and barcode = ?",
                        idProduct, barcode) == -1) {
                    update("insert into products_barcodes (id_product, barcode) values (?, ?)", idProduct, barcode);
                }
            }
        }
        // With several finished-product rows the lowest stock id is updated; with none, a stock is
        // created.
        int idStock = queryId("select id_stock from produse_finite where id_product = ? order by id_stock", idProduct);
        if (idStock == -1) {
            ro.ixsanix.stocks.StockLogic.getInstance().createStock(idProduct, label, sellPrice, idUnit);
        } else {
            ro.ixsanix.stocks.StockLogic.getInstance().updateStock(idStock, sellPrice, idUnit);
        }
        return idProduct;
    }

    private static java.sql.PreparedStatement statement(String sql, Object... params) throws java.sql.SQLException {
        java.sql.PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // Nulls get an explicit SQL type, since setObject has no type to infer from null.
            if (params[i] == null) {
                ps.setNull(i + 1, java.sql.Types.NULL);
            } else {
                ps.setObject(i + 1, params[i]);
            }
        }
        return ps;
    }

    /** The first column of the first row as an id, -1 when there is no row. */
    private static int queryId(String sql, Object... params) throws java.sql.SQLException {
        // Only the first row is read, so the callers' "order by" decides which id comes back.
        try (java.sql.PreparedStatement ps = statement(sql, params); java.sql.ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getInt(1) : -1;
        }
    }

    private static void update(String sql, Object... params) throws java.sql.SQLException {
        try (java.sql.PreparedStatement ps = statement(sql, params)) {
            ps.executeUpdate();
        }
    }

    /** The master product of each product (products.id_master, the product itself when it has none). */
    public java.util.Map<Integer, Integer> getMasterProducts(Integer[] productIds) {
        java.util.Map<Integer, Integer> masters = new java.util.HashMap<Integer, Integer>();
        try (java.sql.PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id, coalesce(id_master, id) from products where id = any (?)")) {
            // All ids go as one SQL integer array; ids not in products get no entry in the map.
            ps.setArray(1, ps.getConnection().createArrayOf("integer", productIds));
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    masters.put(rs.getInt(1), rs.getInt(2));
                }
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
        return masters;
    }

    /**
     * The VAT rates as TaxCategory, each named by its label, ordered by id.
     */
    public Vector<TaxCategory> getCategories() {
        Vector<TaxCategory> categories = new Vector<TaxCategory>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select id, label from tva order by id");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                TaxCategory category = new TaxCategory();
                category.id = rs.getInt("id");
                category.categoryName = rs.getString("label");
                categories.add(category);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return categories;
    }
}
