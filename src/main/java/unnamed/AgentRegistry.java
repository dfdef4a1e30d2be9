package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** The sales agents. */
public class AgentRegistry {

    private static final AgentRegistry INSTANCE = new AgentRegistry();

    public static AgentRegistry getInstance() {
        return INSTANCE;
    }

    /** The agent {@code id}, or null. */
    public Agent findAgent(int id) {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select id, name from agents where id = ?")) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Agent agent = new Agent();
                agent.id = rs.getInt("id");
                agent.name = rs.getString("name");
                return agent;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
