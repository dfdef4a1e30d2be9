/*
 * Deletes the user-log rows selected in a UserLogReport after the user confirms their count, then
 * reloads the report; a failed delete is logged and shown as an error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.ixsanix.users.gui.UserLogReport;

/** "Sterge" of the user log: after a confirmation, deletes the selected log rows and shows the report again. */
public class DeleteButtonListener implements ActionListener {
    private final UserLogReport report;

    public DeleteButtonListener(UserLogReport outer, UserLogReport report) {
        this.report = report;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Vector selected = report.getSelectedRows();
        // An empty selection returns before any dialog appears; answering no leaves the rows
        // untouched.
        if (selected.isEmpty() || !Dialogs.confirm(report, "Stergeti " + selected.size() + " inregistrari ?",
                DialogType.confirmare)) {
            return;
        }
        try {
            UserService.getInstance().deleteUserLogs(selected);
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            Dialogs.showError(report, ex.getMessage(), DialogType.sterge);
        }
        // Runs after a failed delete too, so the table shows what the database still holds.
        report.refresh();
    }
}
