package unnamed;

import javax.swing.JPanel;

/** A page of the main window (a tab); it is built by its {@code doStuff()}. */
public class BasePanel extends JPanel {
}
