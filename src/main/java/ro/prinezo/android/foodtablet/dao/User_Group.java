package ro.prinezo.android.foodtablet.dao;

public class User_Group {
}
