/*
 * Stores and lists free-text comments per client in clients_comments through the shared
 * DbConnection. Adding a comment commits at once and handles its own failure. Reading turns a
 * database error into an IllegalStateException.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

/** The comments about the clients (table {@code clients_comments}). */
public class ClientCommentManager {

    private static final ClientCommentManager INSTANCE = new ClientCommentManager();

    public static ClientCommentManager getInstance() {
        return INSTANCE;
    }

    /** Stores the comment {@code text} about the client {@code idClient}. */
    public void addComment(String text, int idClient) {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "insert into clients_comments (id_client, comment) values (?, ?)")) {
            ps.setInt(1, idClient);
            ps.setString(2, text);
            ps.executeUpdate();
            // The comment is committed here, so callers do not commit after addComment.
            DbConnection.getInstance().commit();
        } catch (SQLException e) {
            // A failure is logged, shown to the operator and rolled back; the caller gets no
            // exception and no return value telling it the comment was not stored.
            Logger.logException(this, e);
            Dialogs.showError(MainWindow.frame, "Comentariul nu a fost salvat: " + e.getMessage(), DialogType.client);
            try {
                DbConnection.getInstance().rollback();
            } catch (SQLException e2) {
                // A failed rollback is only logged, so the message already shown stays the one
                // about the insert.
                Logger.logException(this, e2);
            }
        }
    }

    /** The comments about the client, oldest first. */
    public Vector<String> getComments(int idClient) {
        Vector<String> comments = new Vector<String>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select comment from clients_comments where id_client = ? order by id")) {
            ps.setInt(1, idClient);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    comments.add(rs.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return comments;
    }
}
