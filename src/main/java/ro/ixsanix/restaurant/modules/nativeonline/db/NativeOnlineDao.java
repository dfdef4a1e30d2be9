/*
 * Loads active products (status 1) joined with their subcategory and VAT rows and maps each row to
 * a Product for the NativeOnline module. Both prepared statements are built once, from the
 * constructor, over the connection passed in, and are reused by every query.
 */
package ro.ixsanix.restaurant.modules.nativeonline.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import unnamed.DbConnection;
import unnamed.DaoInterface;
import unnamed.StringSplitter;
import unnamed.Product;

public class NativeOnlineDao implements DaoInterface {
    
    private DbConnection connection;
    
    private PreparedStatement productsByIdStatement;
    public PreparedStatement productByCodeStatement;

    public NativeOnlineDao(DbConnection connection) {
        this.connection = connection;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        String sqlByCommon = "select products.id as id_product, cod_bare, " +
                "products.label as product_name, " +
                "subcategories.cod_departament, " +
                "subcategories.id as grupa, "+
		"tva.casa_marcat as cod_tva "+
		"from products inner join subcategories on products.id_subcategory = subcategories.id inner join tva on subcategories.id_tva = tva.id where products.status = 1";

        // The "? = -1" branch lets one statement serve both cases: binding 5 to both slots matches
        // only product 5, while binding -1 matches every active product.
        String productsByIdSql = sqlByCommon + " and (products.id = ? or ? = -1)";
        productsByIdStatement = connection.prepareStatement(productsByIdSql);

        String productByCodeSql = sqlByCommon + " and products.cod_bare = ?";
        // Filters by exact barcode; the single parameter is the code.
        productByCodeStatement = connection.prepareStatement(productByCodeSql);
    }


    /**
     * Builds a Product from the current row without moving the cursor; the name is upper-cased and
     * passed to StringSplitter.fit with width 18 and a space character, and the fixed values "-1",
     * "3000" and 3000 fill the remaining constructor slots. An SQL null product_name fails at
     * toUpperCase.
     */
    public static Product toProduct(ResultSet rs) throws SQLException {
        final String productName = rs.getString("product_name").toUpperCase();
        final String spacedProdName  = StringSplitter.fit(18, productName ,' ',false);
        final Product p = new Product(rs.getString("cod_bare"), spacedProdName, "-1", "3000", rs.getString("cod_departament"), rs.getString("grupa"), rs.getString("cod_tva"), 3000);
        p.id = rs.getInt("id_product");
        return p;
    }

    /**
     * Cauta produsele din baza de date cu indicele specificat (id_product), sau toate daca indexul este -1
     * @param productId
     */
    public final Vector findProducts(
            int productId) throws SQLException {

        final Vector productList = new Vector();

        final PreparedStatement statement = productsByIdStatement;
        // Both placeholders take the same id, as the "(id = ? or ? = -1)" clause needs.
        statement.setInt(1, productId);
        statement.setInt(2, productId);
        // try-with-resources closes the result set even if mapping a row throws, while the
        // statement stays open for reuse; no rows gives an empty vector, not null.
        try (final ResultSet rs = statement.executeQuery()) {
            while (rs.next()) {
                final Product product = toProduct(rs);
                productList.add(product);
            }
        }
        return productList;
    }    
}
