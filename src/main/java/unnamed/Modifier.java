package unnamed;

/** Atributele unui produs de meniu pentru un rol. */
enum Modifier {
	/**
	 * The keys of a role's attribute map in OrderData, read through OrderMapToken.
	 */
	PRICES, AVAILABLE_IN_THIS_ROLE, WEIGHT_MODIFIER
}
