package ro.prinezo.android.foodtablet.dao;

public class Mod_preparare_mapping {
}
