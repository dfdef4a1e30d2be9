/*
 * Reads and writes rows of the agents table through the shared DbConnection, using one instance
 * for the whole process. The two lookups wrap SQL failures in IllegalStateException. saveAgent
 * instead lets SQLException reach its caller, which also owns the commit. Each Agent is filled
 * from the id and name columns only.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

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
                // A missing id gives null rather than an exception.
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

    /** All the agents, by name. */
    public Vector<Agent> getAgents() {
        Vector<Agent> agents = new Vector<Agent>();
        // Statement and result set are both closed by try-with-resources; an empty table yields an
        // empty vector.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select id, name from agents order by name");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Agent agent = new Agent();
                agent.id = rs.getInt("id");
                agent.name = rs.getString("name");
                agents.add(agent);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return agents;
    }

    /** Registers the client {@code idClient} as an agent named {@code name}, or renames it; the caller commits. */
    public void saveAgent(int idClient, String name) throws SQLException {
        // Tries an update keyed on id_client first; when it touches at least one row, the agent
        // already exists and nothing is inserted.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("update agents set name = ? where id_client = ?")) {
            ps.setString(1, name);
            ps.setInt(2, idClient);
            if (ps.executeUpdate() > 0) {
                return;
            }
        }
        // Reached only when the update matched no row, so the client becomes a new agent with this
        // name.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("insert into agents (name, id_client) values (?, ?)")) {
            ps.setString(1, name);
            ps.setInt(2, idClient);
            ps.executeUpdate();
        }
    }
}
