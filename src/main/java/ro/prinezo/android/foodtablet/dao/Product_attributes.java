package ro.prinezo.android.foodtablet.dao;

public class Product_attributes {
}
