package ro.ixsanix.acces;

import java.util.Vector;

/** A reader of the Soyal controller: the controller hands it the card UID and opens the gate on true. */
public abstract class AccesInterface {

    /**
     * True opens the gate for the card whose UID is given.
     */
    public abstract boolean getResponse(short[] uid);

    /** The names of the contract types that this reader accepts. */
    public abstract void setTipAbonamente(Vector<String> tipAbonamente);
}
