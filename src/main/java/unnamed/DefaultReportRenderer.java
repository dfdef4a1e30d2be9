package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Report cells as text; amounts with two decimals, right aligned. */
public class DefaultReportRenderer extends DefaultTableCellRenderer implements ReportRenderer {
    @Override
    protected void setValue(Object value) {
        // Only numbers are right aligned; null and every other value are left aligned.
        // ReportPrinter supplies the text, as it does in the exports.
        setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        setText(ReportPrinter.format(value));
    }
}
