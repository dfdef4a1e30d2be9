package unnamed;

import java.util.List;
import java.util.Map;

/** Departament de meniu (CatalogTypeAdapter): numele pe limbi si categoriile lui. */
final class CatalogData {
	int id;
	/**
	 * One name for each Region key.
	 */
	Map<Region, String> names;
	List<SettingsData> categories;
}
