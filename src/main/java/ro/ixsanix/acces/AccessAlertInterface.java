package ro.ixsanix.acces;

import java.util.Date;

/** Told by a reader who came in (a staff member or a client) through which reader. */
public interface AccessAlertInterface {
    /**
     * who is an Object because it may be a staff member or a client, so a handler has to test its
     * type.
     */
    void logEntry(Object who, String readerName, Date date);
}
