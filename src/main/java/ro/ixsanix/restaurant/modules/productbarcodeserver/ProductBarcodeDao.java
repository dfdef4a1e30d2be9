/*
 * Looks up products by barcode with one prepared statement, built when the DAO is created on its
 * DbConnection, and maps each result row to a ProductBarcodeBean. findByBarcode is synchronized
 * because every call rebinds and executes that single shared statement.
 */
package ro.ixsanix.restaurant.modules.productbarcodeserver;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DaoInterface;
import unnamed.DbConnection;

public class ProductBarcodeDao implements DaoInterface {
	private PreparedStatement findByBarcodePreparedStatement;
	private DbConnection conn;

	@Override
	public void buildPreparedStatements() {
// Inner joins require a barcode match, a subcategory and a category; the left joins let a product
// with no linked stock still return a row, with unit 'BUC', stock id -1 and price -1 from
// coalesce. A product linked to several stocks yields one row, and so one bean, per stock.
String sql = ""+
	" select products.label as nume_produs, short_label,    "+
" sectie_label, subcategories.label as nume_categorie,    "+
" categories.label as nume_sectie,    "+
" products_barcodes.barcode as cod_bare,    "+
" coalesce(messages.label, 'BUC') as unitate_masura,    "+
" coalesce(stocks.id, -1) as unique_stock_id,    "+
" coalesce(stocks.sell_price, -1) as pret_vanzare    "+
" from     "+	
" products    "+
" inner join products_barcodes on (products.id = products_barcodes.id_product and products_barcodes.barcode = ?)    "+
" inner join subcategories on products.id_subcategory = subcategories.id    "+
" inner join categories on subcategories.id_category = categories.id    "+
" left outer join produse_finite on products.id = produse_finite.id_product    "+
" left outer join stocks on produse_finite.id_stock = stocks.id    "+
" left outer join units on stocks.id_unit = units.id    "+
" left outer join keys on units.id_key = keys.id    "+
" left outer join messages on (keys.id = messages.id_key and id_lang = ?)    "+
" where products_barcodes.barcode = ? "+
" and products.status = 1 ";
		findByBarcodePreparedStatement = conn.prepareStatement(sql);
	}
	
	public ProductBarcodeDao(DbConnection conn) {
		this.conn = conn;
		// Statements are prepared here, so the connection must be usable at construction time.
		buildPreparedStatements();
	}
	
	public final synchronized List<ProductBarcodeBean> findByBarcode(String barcode, boolean productReferenceOnly) throws SQLException {
		List<ProductBarcodeBean> products = new ArrayList<ProductBarcodeBean>();
		// The barcode is bound twice, once for the join condition and once for the where clause.
		findByBarcodePreparedStatement.setString(1, barcode);
		findByBarcodePreparedStatement.setInt(2, 1); // language id
		findByBarcodePreparedStatement.setString(3, barcode);
		ResultSet rset = findByBarcodePreparedStatement.executeQuery();
		while (rset.next()) {
			ProductBarcodeBean bean = new ProductBarcodeBean();
			bean.setBarcode(rset.getString("cod_bare"));
			// Labels cross over here: sectie takes the category label aliased nume_sectie, while
			// numeSectie takes the sectie_label column.
			bean.setSectie(rset.getString("nume_sectie"));
			bean.setCategorie(rset.getString("nume_categorie"));
			bean.setNumeProdus(rset.getString("nume_produs"));
			bean.setNumeSectie(rset.getString("sectie_label"));
			bean.setNumeCasa(rset.getString("short_label"));
			bean.setUnitateMasura(rset.getString("unitate_masura"));
			bean.setLanguage("Romana");
			// In reference-only mode price and stock id stay null; otherwise a product without
			// stock gets pret -1.0 and idStock "-1".
			if (!productReferenceOnly) {
				bean.setPret(rset.getDouble("pret_vanzare"));
				bean.setIdStock(""+rset.getInt("unique_stock_id"));
			}
			products.add(bean);
		}
		rset.close();
		return products;
	}
}
