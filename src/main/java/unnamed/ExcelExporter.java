/*
 * Writes a report to an XLS workbook through jxl: one sheet named after the title, filled from the
 * top with a row counter, then written and closed.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/** A report as an XLS sheet: the title, the criteria, the column names, then a row per report row. */
public class ExcelExporter {

    public static void export(File file, Vector data, ReportInterface ri, Hashtable criteria)
            throws WriteException, IOException {
        WritableWorkbook workbook = Workbook.createWorkbook(file);
        try {
            WritableSheet sheet = workbook.createSheet(ri.getTitle(), 0);
            int r = 0;
            // With two criteria, the title is row 0, the criteria take rows 1 and 2, the column
            // names row 3 and the first data row 4.
            sheet.addCell(new Label(0, r++, ri.getTitle()));
            for (Object o : criteria.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                sheet.addCell(new Label(0, r, String.valueOf(e.getKey())));
                sheet.addCell(new Label(1, r++, ReportPrinter.format(e.getValue())));
            }
            String[] columns = ri.getColumnNames();
            for (int c = 0; c < columns.length; c++) {
                sheet.addCell(new Label(c, r, columns[c]));
            }
            for (Object row : data) {
                // r still points at the column-name row, so it advances before each data row is
                // written.
                r++;
                for (int c = 0; c < columns.length; c++) {
                    Object value = ri.getValueAt(row, c);
                    if (value instanceof Number) {
                        // Numbers become numeric cells so the spreadsheet can compute with them;
                        // any other value goes through ReportPrinter.format.
                        sheet.addCell(new jxl.write.Number(c, r, ((Number) value).doubleValue()));
                    } else {
                        sheet.addCell(new Label(c, r, ReportPrinter.format(value)));
                    }
                }
            }
            workbook.write();
        } finally {
            // Closes the workbook even when adding a cell throws; write runs only once every cell
            // has been added.
            workbook.close();
        }
    }
}
