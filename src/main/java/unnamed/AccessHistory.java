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
    public void recordStaffExit(int userId) {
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

    /**
     * The staff time clock of {@code day}: {name, in, out, hours} for each entry and the exit after it, by name and
     * time; an entry without exit has no out and no hours, an exit without entry no in.
     */
    public java.util.Vector<Object[]> getPontaj(java.util.Date day) throws SQLException {
        java.util.Vector<Object[]> rows = new java.util.Vector<Object[]>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select id_user, nume_prenume, direction, created"
                + " from access_history inner join useri on useri.id = id_user"
                + " where created >= ? and created < cast(? as timestamp) + interval '1 day' order by nume_prenume, id_user, created")) {
            Timestamp start = new Timestamp(day.getTime());
            ps.setTimestamp(1, start);
            ps.setTimestamp(2, start);
            try (ResultSet rs = ps.executeQuery()) {
                Object[] open = null;
                int openUser = 0;
                while (rs.next()) {
                    int user = rs.getInt(1);
                    Timestamp time = rs.getTimestamp(4);
                    if (rs.getInt(3) == 2 && open != null && openUser == user) {
                        open[2] = time;
                        open[3] = (time.getTime() - ((Timestamp) open[1]).getTime()) / 3600000.0;
                        open = null;
                    } else {
                        Object[] row = new Object[] { rs.getString(2), null, null, null };
                        row[rs.getInt(3) == 1 ? 1 : 2] = time;
                        open = rs.getInt(3) == 1 ? row : null;
                        openUser = user;
                        rows.add(row);
                    }
                }
            }
            DbConnection.getInstance().commit();
        }
        return rows;
    }
}
