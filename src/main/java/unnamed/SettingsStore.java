package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** The program's settings: a key/value table ({@code settings}), read and written on the thread's connection. */
public class SettingsStore {

    private static final SettingsStore INSTANCE = new SettingsStore();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    /** The value of {@code key}, or null when it is not set. */
    public String getString(String key) {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select value from settings where key = ?")) {
            ps.setString(1, key);
            try (ResultSet rs = ps.executeQuery()) {
                // null when the key has no row; on conflict (key) keeps keys unique.
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            // SQL failures reach the caller unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** The value of {@code key} as a number, 0 when it is not set. */
    public int getInt(String key) {
        String value = getString(key);
        // Trimmed before parsing, so " 5 " gives 5; a non-number throws NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, is true; a missing key or any other text gives false.
        return Boolean.parseBoolean(getString(key));
    }

    /** Sets {@code key}; the caller commits. */
    public void set(String key, String value) {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "insert into settings (key, value) values (?, ?) on conflict (key) do update set value = excluded.value")) {
            ps.setString(1, key);
            ps.setString(2, value);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
