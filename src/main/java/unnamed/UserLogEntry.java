package unnamed;

import java.util.Date;

/** A row of the users' log ({@code user_logs}). */
public class UserLogEntry {
    public int id;
    /**
     * nume_prenume of the user; null when no user row matches the log's id_user.
     */
    public String user;
    public Date created;
    public String operation;
}
