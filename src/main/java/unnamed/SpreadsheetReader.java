/*
 * Walks every sheet of a workbook in order and calls the handler as it goes: sheet start, then for
 * each row a row start, each cell and a commit, then sheet end.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/** Reads an XLS file (BIFF, jxl) and hands every cell to an {@link XlsRowHandler}. */
final class SpreadsheetReader {

    static void read(File file, XlsRowHandler handler) throws IOException, BiffException {
        Workbook workbook = Workbook.getWorkbook(file);
        try {
            for (Sheet sheet : workbook.getSheets()) {
                handler.onSheetStart(sheet.getName());
                for (int r = 0; r < sheet.getRows(); r++) {
                    handler.onRowStart();
                    Cell[] cells = sheet.getRow(r);
                    for (int c = 0; c < cells.length; c++) {
                        // getContents gives the cell's displayed text, so numbers and dates reach
                        // the handler as strings.
                        handler.setCell(r, c, cells[c].getContents());
                    }
                    handler.commitRow();
                }
                handler.onSheetEnd(sheet.getName());
            }
        } finally {
            // Closed in finally, so the workbook is released even when a handler throws.
            workbook.close();
        }
    }
}
