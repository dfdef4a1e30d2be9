package unnamed;

/** Keys of the filter Hashtables of the logic queries. */
public class FilterKeys {
    public static final String DATE_FROM = "dateFrom";
    public static final String DATE_TO = "dateTo";
}
