package ro.ixsanix.contabilitate.export.saganew;

/** Coloanele fisierului de intrari (achizitii, pe liniile NIR) importat de SAGA (IN_*.DBF), in ordinea lor. */
public enum SAGA_INTRARI_FIELDS {

    /**
     * The constant order is the column order of the file. Reordering or inserting constants
     * changes the layout SAGA reads.
     */
    NR_NIR(16),
    NR_INTRARE(16),
    COD(8),
    /**
     * DATA and SCADENT use the no-argument constructor, so they are date fields.
     */
    DATA,
    SCADENT,
    TIP(1),
    TVAI((byte) 78, 1, 0),
    DEN_ART(60),
    UM(5),
    /**
     * Numeric, 14 wide with 3 decimals. VALOARE, TVA and PRET_VANZ are 15 wide with 2 decimals.
     */
    CANTITATE((byte) 78, 14, 3),
    DEN_TIP(36),
    /**
     * Two digits with no decimals, so the VAT rate must be a whole percent.
     */
    TVA_ART((byte) 78, 2, 0),
    VALOARE((byte) 78, 15, 2),
    TVA((byte) 78, 15, 2),
    CONT(20),
    PRET_VANZ((byte) 78, 15, 2),
    GRUPA(16);

    public int fieldLength;
    public int decimalsCount;
    public byte fieldType;

    // tipul campului e codul ASCII al tipului: 'D' (68) data
    private SAGA_INTRARI_FIELDS() {
        this((byte) 68, 0, 0);
    }

    // tipul campului e codul ASCII al tipului: 'C' (67) caractere
    private SAGA_INTRARI_FIELDS(final int length) {
        this((byte) 67, length, 0);
    }

    private SAGA_INTRARI_FIELDS(final byte type, final int length, final int decimalPrecision) {
        this.fieldLength = length;
        this.decimalsCount = decimalPrecision;
        this.fieldType = type;
    }

    public final int getFieldLength() {
        return fieldLength;
    }

    public final int getDecimalsCount() {
        return decimalsCount;
    }

    public final byte getFieldType() {
        return fieldType;
    }
}
