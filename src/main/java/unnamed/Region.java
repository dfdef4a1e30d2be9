package unnamed;

/** Limbile textelor din meniu. */
enum Region {
	EN, CN, RO
}
