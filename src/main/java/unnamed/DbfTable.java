package unnamed;

import com.linuxense.javadbf.DBFException;
import com.linuxense.javadbf.DBFWriter;

/** A dBase III table written for SAGA (javadbf's writer): the columns, then the records, then {@code write}. */
public class DbfTable extends DBFWriter {

    public void setColumns(DbfColumn[] columns) {
        try {
            // A checked DBFException becomes the unchecked DbfWriteException.
            setFields(columns);
        } catch (DBFException e) {
            throw new DbfWriteException(e);
        }
    }

    @Override
    public void addRecord(Object[] values) {
        try {
            // Turned unchecked, so callers need no throws clause.
            super.addRecord(values);
        } catch (DBFException e) {
            throw new DbfWriteException(e);
        }
    }
}
