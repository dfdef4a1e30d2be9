package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** The staff ({@code useri}), found by the code of their badge. */
public class UserRegistry {

    /**
     * Created once when the class loads; it holds no state of its own.
     */
    private static final UserRegistry INSTANCE = new UserRegistry();

    public static UserRegistry getInstance() {
        return INSTANCE;
    }

    /** The staff member whose badge is {@code card}, or null. */
    public CardUser findByCard(String card) {
        // Only cod_autentificare1 is matched; if several rows share a code, the first one returned
        // wins.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id, nume_prenume from useri where cod_autentificare1 = ?")) {
            ps.setString(1, card);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                CardUser cu = new CardUser();
                cu.id = rs.getInt(1);
                cu.name = rs.getString(2);
                return cu;
            }
        } catch (SQLException e) {
            // Database failures surface unchecked, never as a null user.
            throw new IllegalStateException(e);
        }
    }
}
