/*
 * Reads the staff from useri and their logged actions from user_logs, and deletes chosen log rows.
 * One shared instance serves every caller, and each method prepares its own statement on the
 * DbConnection singleton. The reads wrap any SQLException in an IllegalStateException. The delete
 * instead commits on success, and on failure rolls back and rethrows the SQLException.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/** The staff ({@code useri}) and the log of their actions ({@code user_logs}). */
public class UserService {

    private static final UserService INSTANCE = new UserService();

    public static UserService getInstance() {
        return INSTANCE;
    }

    /** Every user, by name. */
    public Vector<CardUser> getUsers() {
        Vector<CardUser> users = new Vector<CardUser>();
        // Ordering by name and then by id gives a stable order when two users share a name.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id, nume_prenume from useri order by nume_prenume, id"); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                CardUser user = new CardUser();
                user.id = rs.getInt("id");
                user.name = rs.getString("nume_prenume");
                users.add(user);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return users;
    }

    /**
     * The log rows in [FROM_DATE, TO_DATE), of the user WAITER when given, whose operation starts with OPERATION_TYPE
     * when given; oldest first.
     */
    public Vector<UserLogEntry> getUserLogs(Hashtable criteria) {
        CardUser user = (CardUser) criteria.get(ReportKeys.WAITER);
        String type = (String) criteria.get(ReportKeys.OPERATION_TYPE);
        Vector<UserLogEntry> logs = new Vector<UserLogEntry>();
        // The left outer join keeps log rows with no matching user, and their name is then null.
        // The date range includes its start and excludes its end. The two guarded filters let one
        // statement serve with or without a user and with or without an operation prefix.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select user_logs.id, nume_prenume, created, operatie from user_logs"
                        + " left outer join useri on useri.id = id_user where created >= ? and created < ?"
                        + " and (? = -1 or id_user = ?) and (? is null or starts_with(operatie, ?))"
                        + " order by created, user_logs.id")) {
            // FROM_DATE and TO_DATE must both be in the criteria: a missing one makes getTime()
            // throw a NullPointerException.
            ps.setTimestamp(1, new Timestamp(((Date) criteria.get(ReportKeys.FROM_DATE)).getTime()));
            ps.setTimestamp(2, new Timestamp(((Date) criteria.get(ReportKeys.TO_DATE)).getTime()));
            // With no user, both parameters are -1, so "-1 = -1" turns the user filter off. With
            // user 5, the filter reads "5 = -1 or id_user = 5" and keeps only that user's rows.
            ps.setInt(3, user == null ? -1 : user.id);
            ps.setInt(4, user == null ? -1 : user.id);
            // A null type makes "? is null" true, so every operation passes. Otherwise only
            // operations that begin with the type are kept.
            ps.setString(5, type);
            ps.setString(6, type);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    UserLogEntry entry = new UserLogEntry();
                    entry.id = rs.getInt("id");
                    entry.user = rs.getString("nume_prenume");
                    entry.created = rs.getTimestamp("created");
                    entry.operation = rs.getString("operatie");
                    logs.add(entry);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return logs;
    }

    /** Deletes the log rows {@code entries} and commits. */
    public void deleteUserLogs(Vector<UserLogEntry> entries) throws SQLException {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("delete from user_logs where id = ?")) {
            // All deletes run in one transaction. An id with no row deletes nothing, and an empty
            // vector only commits.
            for (UserLogEntry entry : entries) {
                ps.setInt(1, entry.id);
                ps.executeUpdate();
            }
            // Committing only after the last delete makes the batch all or nothing.
            DbConnection.getInstance().commit();
        } catch (SQLException e) {
            // The rollback undoes any rows this batch already deleted, and the caller still gets
            // the original error.
            DbConnection.getInstance().rollback();
            throw e;
        }
    }
}
