package unnamed;

/** Receives the cells of a spreadsheet read by {@link SpreadsheetReader}, sheet by sheet and row by row. */
interface XlsRowHandler {

    void onSheetStart(String sheet);

    void onRowStart();

    /**
     * A cell's position comes with it rather than being counted by the handler.
     */
    void setCell(int row, int column, String value);

    void commitRow();

    void onSheetEnd(String sheet);
}
