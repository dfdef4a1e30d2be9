/*
 * Marks a product's type; MARFA is its only constant.
 */
package ro.ixsanix.restaurant.modules.onlineshopproductsimport;

public enum ProductTypeIndication {
    MARFA
}
