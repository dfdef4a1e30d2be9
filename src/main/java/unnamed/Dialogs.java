/*
 * Wraps JOptionPane for error, warning and yes/no dialogs, and builds modal dialogs scaled from
 * their packed size.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** The program's message dialogs. */
public class Dialogs {

    public static void showError(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarning(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
    }

    /** True when the user answers yes. */
    public static boolean confirm(Component parent, String message, String title) {
        // Closing the dialog and answering no both give false.
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /** A modal dialog holding {@code content}, {@code sizeFactor} times its preferred size, over {@code owner}. */
    public static JDialog createDialog(Component content, Frame owner, String title, double sizeFactor) {
        // The dialog is modal, so the caller's setVisible(true) blocks until it closes; this
        // method does not show it.
        JDialog dialog = new JDialog(owner, title, true);
        dialog.getContentPane().add(content, BorderLayout.CENTER);
        // pack must come first: before it the dialog's size is zero, and scaling it would give an
        // empty window.
        dialog.pack();
        Dimension size = dialog.getSize();
        // A packed dialog of 400 by 300 with factor 1.5 becomes 600 by 450; the int cast drops
        // fractions.
        dialog.setSize((int) (size.width * sizeFactor), (int) (size.height * sizeFactor));
        dialog.setLocationRelativeTo(owner);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        return dialog;
    }
}
