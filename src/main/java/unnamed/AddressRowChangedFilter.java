package unnamed;

/**
 * Filtru pentru randuri de adresa 
 *     - modificate
 *     - editate de operator
 *
 */
public final class AddressRowChangedFilter implements AddressRowFilter {

	public AddressRowChangedFilter() {
		super();
	}

	/**
	 * A row matches when either the changed or the edited flag is set.
	 */
	@Override
	public final boolean matches(final AddressRow addressRow) {
		// Modificata sau editata
		if (addressRow.changed || addressRow.edited) {
			return true;
		}
		else {
			return false;
		}
	}

}
