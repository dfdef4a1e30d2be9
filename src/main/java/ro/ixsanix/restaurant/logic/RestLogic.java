package ro.ixsanix.restaurant.logic;

/** The program's logic singleton. */
public class RestLogic {

    private static final RestLogic INSTANCE = new RestLogic();

    public static RestLogic getInstance() {
        return INSTANCE;
    }

    /** The location named {@code label}, or null. */
    public unnamed.AccesLocation getLocation(String label) {
        java.util.Vector<unnamed.AccesLocation> found = selectLocations("label = ?", label);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The locations of {@code type}. */
    public java.util.Vector<unnamed.AccesLocation> getLocations(int type) {
        return selectLocations("type = ?", type);
    }

    private java.util.Vector<unnamed.AccesLocation> selectLocations(String where, Object value) {
        java.util.Vector<unnamed.AccesLocation> locations = new java.util.Vector<unnamed.AccesLocation>();
        try (java.sql.PreparedStatement ps = unnamed.DbConnection.getInstance().prepareStatement(
                "select id, label, type from locations where " + where + " order by id")) {
            ps.setObject(1, value);
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    unnamed.AccesLocation location = new unnamed.AccesLocation();
                    location.id = rs.getInt(1);
                    location.label = rs.getString(2);
                    location.type = rs.getInt(3);
                    locations.add(location);
                }
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
        return locations;
    }

    /**
     * The channel messages not yet expired, newest first: {created, channel, type, text} of their
     * {@code s=type;t=text;u=client} lines ({@link unnamed.StringSplitter#join}).
     */
    public java.util.Vector<Object[]> getAlerts() {
        java.util.Vector<Object[]> alerts = new java.util.Vector<Object[]>();
        try (java.sql.PreparedStatement ps = unnamed.DbConnection.getInstance().prepareStatement(
                "select created, channel, message from channel_messages where expires > ? order by created desc, id desc")) {
            ps.setLong(1, unnamed.TimeUtils.now());
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    java.util.Hashtable<String, String> values = new java.util.Hashtable<String, String>();
                    for (String pair : unnamed.StringSplitter.split(rs.getString(3), ';')) {
                        int eq = pair.indexOf('=');
                        values.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
                    }
                    alerts.add(new Object[] { rs.getTimestamp(1), rs.getString(2), values.get("s"), values.get("t") });
                }
            }
            unnamed.DbConnection.getInstance().commit();
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
        return alerts;
    }
}
