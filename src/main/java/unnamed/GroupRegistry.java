/*
 * Reads from the database the groups a client belongs to. It joins client_groups with the
 * client_groups_members membership table and sorts the result by group name. One shared instance
 * serves all callers through getInstance. Each call opens and closes its own statement on the
 * program's DbConnection, so nothing is kept between calls.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** The client groups. */
public class GroupRegistry {

    private static final GroupRegistry INSTANCE = new GroupRegistry();

    public static GroupRegistry getInstance() {
        return INSTANCE;
    }

    /** The groups of the client {@code idClient}. */
    public Vector<Group> getGroups(int idClient) {
        Vector<Group> groups = new Vector<Group>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select client_groups.id, client_groups.name"
                + " from client_groups inner join client_groups_members on client_groups.id = client_groups_members.id_group"
                + " where client_groups_members.id_client = ? order by client_groups.name")) {
            ps.setInt(1, idClient);
            try (ResultSet rs = ps.executeQuery()) {
                // A client in no group gives an empty vector, not null.
                while (rs.next()) {
                    Group group = new Group();
                    group.id = rs.getInt("id");
                    group.name = rs.getString("name");
                    groups.add(group);
                }
            }
        } catch (SQLException e) {
            // A database failure is rethrown as an unchecked exception, so callers never receive a
            // partial list.
            throw new IllegalStateException(e);
        }
        return groups;
    }
}
