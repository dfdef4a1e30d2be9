package unnamed;

import java.util.List;
import java.util.Map;

/** Categorie de meniu (SettingsTypeAdapter): numele si descrierile pe limbi, imaginea si produsele ei. */
final class SettingsData {
	int version;
	int revision;
	String label;
	Map<Region, String> entries;
	Map<Region, String> extras;
	List<OrderData> items;
}
