package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Named counters (table {@code counters}), e.g. the number of the SAGA export files or the SAGA partner codes. */
public class SequenceCounter {

    private static final SequenceCounter INSTANCE = new SequenceCounter();

    public static SequenceCounter getInstance() {
        return INSTANCE;
    }

    /** The next value of the counter; {@code persist} keeps it as the counter's value, else it is only looked at. */
    public int fetch(String key, String name, boolean persist) {
        // A counter not yet stored starts at 1.
        int next = 1;
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select value from counters where key = ? and name = ?")) {
            ps.setString(1, key);
            ps.setString(2, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    // The stored value plus one: 41 stored gives 42.
                    next = rs.getInt(1) + 1;
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        // With persist the value is written back, so the next fetch gives one more.
        return persist ? store(key, name, true, next) : next;
    }

    /** Sets the counter to {@code value} ({@code persist}) and returns it. */
    public int store(String key, String name, boolean persist, int value) {
        // Without persist nothing is written and the value is only echoed.
        if (persist) {
            try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("insert into counters (key, name, value)"
                    + " values (?, ?, ?) on conflict (key, name) do update set value = excluded.value")) {
                ps.setString(1, key);
                ps.setString(2, name);
                ps.setInt(3, value);
                ps.executeUpdate();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return value;
    }
}
