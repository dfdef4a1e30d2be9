package unnamed;

// action to take for a product during synchronization
public enum RecommendationAction {
	/**
	 * Constants are listed in this order; reordering changes their ordinals.
	 */
	NO_OP,
	REVIEW_RECOMMENDATION_BY_BARCODE,
	ADD_FROM_SCRATCH,
	PERSIST;
}
