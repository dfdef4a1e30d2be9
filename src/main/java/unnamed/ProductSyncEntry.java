package unnamed;

import ro.ixsanix.nomenclatura.db.ProductSyncBean;
import ro.ixsanix.stocks.Stock;

/**
 * This will nest stock, action result and so on for completing
 * the logic of updating a product.
 */
public final class ProductSyncEntry
{
	/**
	 * All fields start null until the synchronization logic fills them.
	 */
	public Stock stock;
	public ProductSyncBean productBean;
	public RecommendationAction action;
	public String code;
}
