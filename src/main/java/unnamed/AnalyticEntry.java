package unnamed;

/**
 * This entity (short lived) will be used during import in order
 * to link codes to analytics.
 */
public final class AnalyticEntry
{
	/**
	 * analytic holds only the text after the first dot of the imported value, e.g. "27" for
	 * "4111.27".
	 */
	String code;
	String analytic;
}
