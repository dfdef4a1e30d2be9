package unnamed;

import javax.swing.JFrame;

/** The program's main window, set by the launcher. */
public class MainWindow {
    /**
     * Null until the launcher sets it; static, so one for the program.
     */
    public static JFrame frame;
}
