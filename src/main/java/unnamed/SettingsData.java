package unnamed;

import java.util.List;
import java.util.Map;

/** Categorie de meniu (SettingsTypeAdapter): numele si descrierile pe limbi, imaginea si produsele ei. */
final class SettingsData {
	int idCategory;
	int idDepartment;
	String imageUrl;
	/**
	 * Names and descriptions are keyed by region, one text per region.
	 */
	Map<Region, String> names;
	Map<Region, String> stories;
	List<OrderData> enclosedProducts;
}
