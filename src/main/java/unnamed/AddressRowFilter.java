package unnamed;

/**
 * Filtru generic pentru randuri de adresa 
 *
 */
public interface AddressRowFilter {

	/**
	 * Returns true when the row belongs to this filter's set.
	 */
	boolean matches(final AddressRow addressRow);
}
