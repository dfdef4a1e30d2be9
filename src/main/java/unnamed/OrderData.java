package unnamed;

import java.util.List;
import java.util.Map;

/** Produs de meniu (OrderTypeAdapter): numele si descrierile pe limbi, atributele pe rol, filtre, gramaj, calorii, imagine. */
final class OrderData {
	int orderId;
	int quantity;
	Map<Region, String> attributes;
	Map<Region, String> options;
	Map<String, Map<Modifier, String>> lines;
	List<String> tags;
	String note;
	double total;
	String status;
}
