/*
 * Implements ActionListener with an empty actionPerformed, so any event passed to it has no
 * effect.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * no operation action listener
 */
final class NoOpActionListener implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent evt) {
    }

}
