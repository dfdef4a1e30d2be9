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
        return sections("select id, label, type from categories where type = ? order by id", type, null);
    }

    /** The section named {@code label}, or null. */
    public Section getSection(String label) {
        Vector<Section> found = sections("select id, label, type from categories where label = ? order by id", 0, label);
        return found.isEmpty() ? null : found.get(0);
    }

    private Vector<Section> sections(String sql, int type, String label) {
        Vector<Section> sections = new Vector<Section>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql)) {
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
            throw new IllegalStateException(e);
        }
        return sections;
    }

    /** The active products of section {@code sectionId} and category {@code categoryId}; -1 = any. */
    public Vector<Product> getProducts(int sectionId, int categoryId) {
        Vector<Product> products = new Vector<Product>();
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
}
