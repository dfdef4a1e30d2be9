package unnamed;

/**
 * Filtru pentru randuri de adresa
 *     - sterse
 *
 */
public final class AddressRowDeletedFilter implements AddressRowFilter {

	public AddressRowDeletedFilter() {
		super();
	}

	/**
	 * Matches only rows flagged as deleted.
	 */
	@Override
	public final boolean matches(final AddressRow addressRow) {
		return addressRow.deleted;
	}

}
