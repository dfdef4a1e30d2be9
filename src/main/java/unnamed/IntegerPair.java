package unnamed;

/** Pereche departament - produs (IntegerPairTypeAdapter). */
final class IntegerPair {
	/**
	 * Boxed, so either side can hold null.
	 */
	Integer first;
	Integer second;
}
