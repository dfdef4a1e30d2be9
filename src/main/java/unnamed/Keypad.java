/*
 * A Swing keypad panel with twelve buttons in a three-column grid, placed below a read-only
 * display. Each press appends the button's label to the typed text and parses it again; C clears
 * the text. setValue keeps valueS, its double value and the display in step, so external code
 * should set the number through setValue rather than through the fields.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The order screen's keypad: the number typed ({@link #valueS}, {@link #value}; 0 when none). */
public class Keypad extends JPanel implements ActionListener {

    public double value;
    public String valueS = "";
    final JTextField display = new JTextField();

    public Keypad() {
        super(new BorderLayout());
        display.setEditable(false);
        add(display, BorderLayout.NORTH);
        JPanel keys = new JPanel(new GridLayout(0, 3));
        add(keys, BorderLayout.CENTER);
        for (String key : new String[] {"7", "8", "9", "4", "5", "6", "1", "2", "3", "0", ".", "C"}) {
            JButton button = new JButton(key);
            button.addActionListener(this);
            keys.add(button);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String key = e.getActionCommand();
        if ("C".equals(key)) {
            clear();
        } else {
            setValue(valueS + key);
        }
    }

    /** Shows {@code text} as the value typed. */
    public void setValue(String text) {
        valueS = text;
        try {
            // Text that does not parse, such as "", "." or "1.2.", sets value to 0 while valueS
            // and the display keep the text.
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            value = 0;
        }
        display.setText(text);
    }

    public void clear() {
        setValue("");
    }
}
