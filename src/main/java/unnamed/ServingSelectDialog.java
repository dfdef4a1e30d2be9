/*
 * A modal serving chooser that builds one button per Serving and then shows itself. A pressed
 * button records its serving's id and closes the dialog.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;

/** Modal: a button for each serving; {@link #idServire} is the one pressed (0 when closed without a choice). */
public class ServingSelectDialog extends JDialog {

    public int idServire;

    public ServingSelectDialog(Vector servings) {
        super(MainWindow.frame, "Alegeti servirea", true);
        getContentPane().setLayout(new GridLayout(0, 1));
        for (Object o : servings) {
            final Serving serving = (Serving) o;
            JButton button = new JButton(serving.label);
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Set before dispose, so the caller can read the choice once the constructor
                    // returns.
                    idServire = serving.id;
                    dispose();
                }
            });
            getContentPane().add(button);
        }
        pack();
        setLocationRelativeTo(MainWindow.frame);
        // A modal dialog blocks here until it is closed, so the constructor returns only after a
        // choice or a close.
        setVisible(true);
    }
}
