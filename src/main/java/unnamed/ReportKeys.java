package unnamed;

/** The criteria keys of the reports; also the labels of the printed criteria. */
public class ReportKeys {
    /**
     * These values are also printed as criteria labels, so changing a label changes the key.
     */
    public static final String FROM_DATE = "De la";
    public static final String TO_DATE = "Pana la";
    public static final String END_DATE = "Data raport";
    public static final String WAITER = "Operator";
    public static final String OPERATION_TYPE = "Tip operatie";
}
