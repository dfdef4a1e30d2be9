package unnamed;

import java.util.List;
import java.util.Map;

/** Radacina meniului (GroupTypeAdapter): numele pe limbi si departamentele. */
final class GroupData {
	/**
	 * One name per Region key; a Region cannot repeat.
	 */
	Map<Region, String> names;
	List<CatalogData> items;
}
