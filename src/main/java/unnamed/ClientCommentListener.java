/*
 * Prompts for a comment about the client selected in the clienti combo and stores it, prefixed
 * with the current date and time, through ClientCommentManager. The parent's client info is then
 * redrawn so the new comment appears.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

final class ClientCommentListener implements ActionListener {

    private OrderPanel parent;

    ClientCommentListener(OrderPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        final String comment;
        // showInputDialog returns null when the prompt is cancelled. Nothing is saved unless
        // Validators.correctString accepts the returned text.
        if (Validators.correctString(comment = JOptionPane.showInputDialog(MainWindow.frame, "Comentariu despre client", ""))) {
            final Client client = (Client) this.parent.clienti.getSelectedItem();
            final String dateTime = Formatters.DATE_AND_TIME_FORMAT.format(new Date());
            // The stored text has the form "<date and time>: <comment>", with the date and time
            // formatted by Formatters.DATE_AND_TIME_FORMAT.
            ClientCommentManager.getInstance().addComment(dateTime
                    + ": "
                    + comment, client.getId());
            this.parent.showClientInfo(client.getId());
        }
    }

}
