package unnamed;

import java.util.List;
import java.util.Map;

/** Produs de meniu (OrderTypeAdapter): numele si descrierile pe limbi, atributele pe rol, filtre, gramaj, calorii, imagine. */
final class OrderData {
	int idProduct;
	int idCategory;
	Map<Region, String> names;
	Map<Region, String> stories;
	/**
	 * Keyed by role name, then by Modifier. Gson reads this map through OrderMapToken.
	 */
	Map<String, Map<Modifier, String>> attributesPerProductRole;
	List<String> filterValues;
	String weight;
	double calories;
	String imageUrl;
}
