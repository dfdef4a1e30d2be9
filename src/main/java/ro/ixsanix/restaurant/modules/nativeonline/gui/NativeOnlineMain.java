/*
 * Builds the NativeOnline panel: a large message text area above two buttons, one to reload
 * products and one to restart communication. Setup happens in doStuff, which also prefixes the
 * main window title with the static titlePrefix and registers a listener for message events on the
 * NativeOnlineService singleton. The listeners receive this panel and reach the text area through
 * the static getMessages accessor.
 */
package ro.ixsanix.restaurant.modules.nativeonline.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import unnamed.NativeOnlineService;
import unnamed.ReloadButtonListener;
import unnamed.RestartButtonListener;
import unnamed.NativeOnlineListener;
import unnamed.PanelInitializer;
import unnamed.BasePanel;
import unnamed.MainWindow;

public class NativeOnlineMain extends BasePanel implements PanelInitializer {

    private JTextArea messages;

    /**
     * Assigned from the module's start; with the default empty value the title reads " = "
     * followed by the old title.
     */
    public static String titlePrefix = "";

    @Override
    public void doStuff() {
        final String title = MainWindow.frame.getTitle();
        // The prefix is prepended to the current title, so calling doStuff twice repeats it.
        MainWindow.frame.setTitle(titlePrefix + " = " + title);
        NativeOnlineService.getInstance().addObjectListener(new NativeOnlineListener(this), NativeOnlineService.MESSAGE_EVENT);
        setLayout(new GridBagLayout());
        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        // The text area spans both columns of row 0 and takes all extra width and height.
        constraints.gridwidth = 2;

        this.messages = new JTextArea(20, 120);
        final JScrollPane messagesScrollPane = new JScrollPane(this.messages);
        add(messagesScrollPane, constraints);

        // Buttons sit on row 1, one column each, with weighty 0 so they keep their height while
        // the text area grows.
        constraints.weighty = 0;
        constraints.gridwidth = 1;
        constraints.gridy ++;
        constraints.gridx = 0;
        reloadProduse = new JButton("Reincarca produse");
        reloadProduse.addActionListener(new ReloadButtonListener(this));
        add(reloadProduse, constraints);

        constraints.gridx ++;
        restartCom = new JButton("Restart com");
        restartCom.addActionListener(new RestartButtonListener(this));
        add(restartCom, constraints);
    }

    @Override
    public final void onDestroy() {
    }

    private JButton reloadProduse;
    private JButton restartCom;

    /**
     * Static accessor taking the panel as argument, giving listeners access to the private text
     * area.
     */
    public static JTextArea getMessages(NativeOnlineMain self) {
        return self.messages;
    }
}
