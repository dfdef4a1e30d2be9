/*
 * Lets an operator authorize an action by typing a user code. A modal confirm dialog collects the
 * code, and a join of useri with useri_drepturi checks that it belongs to a user who holds the
 * named right. A match becomes a CardUser; no match shows an error dialog and yields null.
 */
package unnamed;

import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/** Asks for the code of a user (useri.cod_autentificare1) who holds a right. */
public class AuthorizationManager {

    private static final AuthorizationManager INSTANCE = new AuthorizationManager();

    public static AuthorizationManager getInstance() {
        return INSTANCE;
    }

    /** The user whose code is typed, if he holds {@code right}; else (or cancelled) null. */
    public CardUser requestAuthorization(Frame owner, String right) {
        JPasswordField code = new JPasswordField(12);
        // Any choice other than OK, including closing the dialog, ends here with null and no error
        // message.
        if (JOptionPane.showConfirmDialog(owner, code, "Autorizare: cod utilizator", JOptionPane.OK_CANCEL_OPTION)
                != JOptionPane.OK_OPTION) {
            return null;
        }
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select useri.id, useri.nume_prenume from useri"
                + " inner join useri_drepturi on useri_drepturi.id_user = useri.id"
                + " where useri.cod_autentificare1 = ? and useri_drepturi.drept = ?")) {
            // The typed characters are compared as plain text against cod_autentificare1.
            ps.setString(1, new String(code.getPassword()));
            ps.setString(2, right);
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first matching row is used; if several users match, whichever row the
                // database returns first is taken.
                if (rs.next()) {
                    CardUser user = new CardUser();
                    user.id = rs.getInt(1);
                    user.name = rs.getString(2);
                    return user;
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        // Reached when no row matched, either for an unknown code or for a user without the right;
        // both cases show the same message.
        Dialogs.showError(owner, "Utilizator necunoscut sau fara drept pentru aceasta operatie", DialogType.nuPotContinua);
        return null;
    }
}
