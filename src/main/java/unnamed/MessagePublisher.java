package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/** Messages on named channels ({@code channel_messages}), kept until their retention time; the caller commits. */
public class MessagePublisher {

    private static final MessagePublisher INSTANCE = new MessagePublisher();

    public static MessagePublisher getInstance() {
        return INSTANCE;
    }

    /** {@code retentionTime}: when the message expires, in minutes since 1970 ({@link TimeUtils#now()}). */
    public void publish(String channel, String message, long retentionTime) throws SQLException {
        // retentionTime is an instant, not a duration: TimeUtils.now() + 60 keeps the message an
        // hour.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "insert into channel_messages (channel, message, expires) values (?, ?, ?)")) {
            ps.setString(1, channel);
            ps.setString(2, message);
            ps.setLong(3, retentionTime);
            ps.executeUpdate();
        }
    }
}
