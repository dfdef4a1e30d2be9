package unnamed;

import java.awt.Component;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Asks the user for a file. */
public class FileChooser {

    /** The absolute path of the file chosen (of the given extension), or null when cancelled. */
    public static String chooseFile(Component parent, String title, String extension) {
        JFileChooser chooser = new JFileChooser(ro.prinezo.utils.noarch.FileUtils.getCurrentDir());
        chooser.setDialogTitle(title);
        // The filter only preselects: the chooser's "All files" option stays, so the chosen file
        // may have any extension.
        chooser.setFileFilter(new FileNameExtensionFilter("*." + extension, extension));
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            // null also when the dialog is closed or fails.
            return null;
        }
        return chooser.getSelectedFile().getAbsolutePath();
    }
}
