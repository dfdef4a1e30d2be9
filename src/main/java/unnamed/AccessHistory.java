package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import ro.prinezo.utils.noarch.Logger;

/**
 * Who came in and went out ({@code access_history}, direction 1 = in, 2 = out): staff ({@code id_user}, the time clock)
 * and clients ({@code id_client}). The record methods commit; a client's check-in is written in the caller's work.
 */
public class AccessHistory {

    private static final AccessHistory INSTANCE = new AccessHistory();

    public static AccessHistory getInstance() {
        return INSTANCE;
    }

    private void insert(Integer idUser, Integer idClient, int direction, String message) throws SQLException {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "insert into access_history (id_user, id_client, direction, message) values (?, ?, ?, ?)")) {
            ps.setObject(1, idUser);
            ps.setObject(2, idClient);
            ps.setInt(3, direction);
            ps.setString(4, message);
            ps.executeUpdate();
        }
    }

    /** A staff member came in. */
    public void recordAccess(int userId, String message) throws SQLException {
        insert(userId, null, 1, message);
        DbConnection.getInstance().commit();
    }

    /** A staff member went out. */
    public void recordPresence(int userId) {
        try {
            insert(userId, null, 2, null);
            DbConnection.getInstance().commit();
        } catch (SQLException e) {
            Logger.logException(this, e);
        }
    }

    /** A client went out. */
    public void recordExit(int clientId) {
        try {
            insert(null, clientId, 2, null);
            DbConnection.getInstance().commit();
        } catch (SQLException e) {
            Logger.logException(this, e);
        }
    }

    /** A client came in on a new entry of a contract. */
    public void recordCheckin(int clientId, String message) throws SQLException {
        insert(null, clientId, 1, message);
    }

    /** The client's last check-in, or null. */
    public Timestamp lastCheckin(int clientId) throws SQLException {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select max(created) from access_history where id_client = ? and direction = 1")) {
            ps.setInt(1, clientId);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getTimestamp(1);
            }
        }
    }
}
