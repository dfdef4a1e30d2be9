package unnamed;

import com.linuxense.javadbf.DBFField;

/** A column of a {@link DbfTable}; the type is the ASCII code of the dBase type ('C', 'N', 'D'). */
public class DbfColumn extends DBFField {

    /**
     * The dBase code as a byte, for example (byte) 'C' for character.
     */
    public void setType(byte type) {
        setDataType(type);
    }

    public void setLength(int length) {
        setFieldLength(length);
    }
}
