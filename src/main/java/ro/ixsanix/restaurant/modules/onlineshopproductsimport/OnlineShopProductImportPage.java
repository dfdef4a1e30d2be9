/*
 * One page of a paged product import: the position fields index, totalCount and totalIndex, a
 * createdAfter date and the list of product beans that page carries.
 */
package ro.ixsanix.restaurant.modules.onlineshopproductsimport;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class OnlineShopProductImportPage implements Serializable, ProguardKeepMethods, ProguardKeepNames{

    public int index;
    public int totalCount;
    public int totalIndex;
    Date createdAfter;

    List<OnlineShopProductImportBean> products;

    public List<OnlineShopProductImportBean> getProducts() {
        return products;
    }

    public void setProducts(List<OnlineShopProductImportBean> products) {
        this.products = products;
    }
}
