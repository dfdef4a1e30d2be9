/*
 * Holds one imported product record from the online shop: its codes, title, two category levels,
 * sync code, type indication, price with VAT and an update reference. It is a plain mutable bean
 * with a getter and setter for each field and a toString for logging.
 */
package ro.ixsanix.restaurant.modules.onlineshopproductsimport;

import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class OnlineShopProductImportBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Fields are package-private, so classes in this package can set them directly and
     * reflection-based mappers such as Gson can fill them.
     */
    List<String> codes;
    String title;
    String parentCategory;
    String grandparentCategory;
    String codSync;
    ProductTypeIndication typeIndication;
    /**
     * Kept as a double; no rounding is applied here.
     */
    double pretVzCuTva;
    /**
     * Starts at -1, so a bean built through the no-argument constructor whose source gives no
     * reference keeps -1 rather than 0.
     */
    long updateReference = -1;

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public String getGrandparentCategory() {
        return grandparentCategory;
    }

    public void setGrandparentCategory(String grandparentCategory) {
        this.grandparentCategory = grandparentCategory;
    }

    public ProductTypeIndication getTypeIndication() {
        return typeIndication;
    }

    public void setTypeIndication(ProductTypeIndication typeIndication) {
        this.typeIndication = typeIndication;
    }

    public double getPretVzCuTva() {
        return pretVzCuTva;
    }

    public void setPretVzCuTva(double pretVzCuTva) {
        this.pretVzCuTva = pretVzCuTva;
    }

    /**
     * codSync and updateReference are not part of this text.
     */
    @Override
    public String toString() {
        return "OnlineShopProductImportBean{" +
                "codes=" + codes +
                ", title='" + title + '\'' +
                ", parentCategory='" + parentCategory + '\'' +
                ", grandparentCategory='" + grandparentCategory + '\'' +
                ", typeIndication=" + typeIndication +
                ", pretVzCuTva=" + pretVzCuTva +
                '}';
    }

    public long getUpdateReference() {
        return updateReference;
    }

    public void setUpdateReference(long updateReference) {
        this.updateReference = updateReference;
    }

    public String getCodSync() {
        return codSync;
    }

    public void setCodSync(String codSync) {
        this.codSync = codSync;
    }
}
