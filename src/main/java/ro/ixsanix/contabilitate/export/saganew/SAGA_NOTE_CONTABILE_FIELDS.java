package ro.ixsanix.contabilitate.export.saganew;

/**
 * Column layout of the accounting-note export: each constant carries a type code, a length and a
 * decimal count.
 */
public enum SAGA_NOTE_CONTABILE_FIELDS {

    /**
     * Numarul documentului.
     */
    NDP(16),
    /**
     * Contul debitor.
     */
    CONT_D(20),
    /**
     * Contul creditor.
     */
    CONT_C(20),
    /**
     * Valoarea.
     */
    SUMA((byte) 78, 15, 2),
    /**
     * Codul de valuta.
     */
    COD_VALUTA(3),
    /**
     * Cursul valutar.
     */
    CURS((byte) 78, 15, 4),
    /**
     * Valoarea in valuta.
     */
    SUMA_VAL((byte) 78, 14, 2),
    /**
     * Data documentului.
     */
    DATA,
    /**
     * Explicatia.
     */
    EXPLICATIE(70),
    GRUPA(16),
    PLAN(1),
    SECTOR(1),
    SURSA(1),
    CAPITOL(1),
    ARTICOL(1);

    public int fieldLength;
    public int decimalsCount;
    public byte fieldType;

    // tipul campului e codul ASCII al tipului: 'D' (68) data
    private SAGA_NOTE_CONTABILE_FIELDS() {
        this((byte) 68, 0, 0);
    }

    // tipul campului e codul ASCII al tipului: 'C' (67) caractere
    private SAGA_NOTE_CONTABILE_FIELDS(final int length) {
        this((byte) 67, length, 0);
    }

    /**
     * All constructors end here. The type is an ASCII code, as above; 78 is 'N', the numeric type,
     * used only by SUMA, CURS and SUMA_VAL, the only fields with decimals.
     */
    private SAGA_NOTE_CONTABILE_FIELDS(final byte type, final int length,
                                       final int decimalPrecision) {
        this.fieldLength = length;
        this.decimalsCount = decimalPrecision;
        this.fieldType = type;
    }

    /**
     * @return lungimea campului.
     */
    public final int getFieldLength() {
        return fieldLength;
    }

    /**
     * @return numarul de zecimale.
     */
    public final int getDecimalsCount() {
        return decimalsCount;
    }

    /**
     * @return tipul campului.
     */
    public final byte getFieldType() {
        return fieldType;
    }
}
