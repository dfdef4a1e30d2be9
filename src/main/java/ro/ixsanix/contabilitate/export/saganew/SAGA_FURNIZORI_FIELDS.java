package ro.ixsanix.contabilitate.export.saganew;

/** Coloanele fisierului de furnizori importat de SAGA (Furnizori_*.DBF), in ordinea lor. */
public enum SAGA_FURNIZORI_FIELDS {

    /**
     * The constant order is the column order of the file. Reordering or inserting constants
     * changes the layout SAGA reads.
     */
    COD(8),
    DENUMIRE(48),
    COD_FISCAL(13),
    ANALITIC(16),
    TARA(2),
    /**
     * 78 is ASCII 'N', a numeric field: 1 digit, no decimals.
     */
    IS_TVA((byte) 78, 1, 0);

    public int fieldLength;
    public int decimalsCount;
    public byte fieldType;

    // tipul campului e codul ASCII al tipului: 'D' (68) data
    private SAGA_FURNIZORI_FIELDS() {
        this((byte) 68, 0, 0);
    }

    // tipul campului e codul ASCII al tipului: 'C' (67) caractere
    private SAGA_FURNIZORI_FIELDS(final int length) {
        this((byte) 67, length, 0);
    }

    private SAGA_FURNIZORI_FIELDS(final byte type, final int length, final int decimalPrecision) {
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
