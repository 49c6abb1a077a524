/*
 * Cells are addressed by zero-based row and column, given as a "row,col" String or a Map with row
 * and col entries, which CSVHandler.parseLocation turns into a two-element array. The constructor
 * loads the workbook once. Reads work on that in-memory copy, while every write edits the copy and
 * rewrites the whole file through saveWorkbook. getSheet supplies the first sheet to every method,
 * and setCellValue and cellValue decide how values map to cells.
 */
package filehandlers;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the first sheet of an Excel 97-2003 (.xls) workbook through Apache POI. The
 * workbook is kept in memory and the whole file is saved after every change.
 */
public class XLSHandler {
    private File file;
    /**
     * Loaded or created once in the constructor and shared by every later call.
     */
    private Workbook workbook;

    public XLSHandler(String fileName) throws IOException {
        this.file = new File(fileName);
        if (file.exists()) {
            // WorkbookFactory opens either format, whatever the file's name
            try (FileInputStream fis = new FileInputStream(file)) {
                workbook = WorkbookFactory.create(fis);
            }
        } else {
            // createWorkbook is called from this constructor, so an override runs before the
            // subclass's own fields are set and must not rely on them.
            workbook = createWorkbook();
        }
    }

    // Create an empty workbook of this handler's format
    protected Workbook createWorkbook() {
        // HSSF writes the binary .xls format; XLSXHandler overrides this.
        return new HSSFWorkbook();
    }

    // Read all rows as lists of cell values
    public Object readAll() throws IOException {
        List<List<Object>> result = new ArrayList<>();
        // The sheet's iterator yields only rows that exist, so a missing row adds no empty list
        // and later rows move up in the result.
        for (Row row : getSheet()) {
            List<Object> cells = new ArrayList<>();
            // getLastCellNum is one past the last cell index, or -1 for a row with no cells. Cells
            // at columns 0 and 2 therefore give three values with null in the middle, and an empty
            // row gives an empty list.
            for (int col = 0; col < row.getLastCellNum(); col++) {
                cells.add(cellValue(row.getCell(col)));
            }
            result.add(cells);
        }
        return result;
    }

    // Read specific cell
    public Object readAt(Object location) throws IOException {
        // Parse "row,col" string or {"row": x, "col": y} map
        int[] coords = CSVHandler.parseLocation(location);
        Row row = getSheet().getRow(coords[0]);
        // An absent row or cell gives null, not an exception.
        return row == null ? null : cellValue(row.getCell(coords[1]));
    }

    // Write value to specific cell
    public void writeAt(Object location, Object value) throws IOException {
        int[] coords = CSVHandler.parseLocation(location);
        Sheet sheet = getSheet();
        Row row = sheet.getRow(coords[0]);
        if (row == null) {
            row = sheet.createRow(coords[0]);
        }
        // CREATE_NULL_AS_BLANK returns the existing cell or makes a new blank one, so an old value
        // is overwritten in place.
        setCellValue(row.getCell(coords[1], Row.MissingCellPolicy.CREATE_NULL_AS_BLANK), value);
        saveWorkbook();
    }

    // Append new row after the last one
    public void append(Object value) throws IOException {
        // A single value becomes a one-cell row.
        List<?> values = value instanceof List ? (List<?>) value : Collections.singletonList(value);
        Sheet sheet = getSheet();
        // An empty sheet starts at row 0; otherwise the new row goes one past the highest row
        // index, even when rows before it are missing.
        Row row = sheet.createRow(sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1);
        for (int col = 0; col < values.size(); col++) {
            setCellValue(row.createCell(col), values.get(col));
        }
        saveWorkbook();
    }

    // Delete specific cell
    public void deleteAt(Object location) throws IOException {
        int[] coords = CSVHandler.parseLocation(location);
        Row row = getSheet().getRow(coords[0]);
        if (row != null && row.getCell(coords[1]) != null) {
            row.removeCell(row.getCell(coords[1]));
        }
        // The file is rewritten even when there was nothing to remove.
        saveWorkbook();
    }

    // Helper method to get the first sheet, created when the workbook has none
    private Sheet getSheet() {
        // A sheet created here reaches the file only with the next write.
        return workbook.getNumberOfSheets() == 0 ? workbook.createSheet() : workbook.getSheetAt(0);
    }

    // Helper method to store numbers as numeric cells and anything else as text
    private void setCellValue(Cell cell, Object value) {
        if (value instanceof Number) {
            // Every Number is stored as a double, so 30 reads back as 30.0.
            cell.setCellValue(((Number) value).doubleValue());
        } else {
            cell.setCellValue(value.toString());
        }
    }

    // Helper method to read a cell: a number as a Double, anything else as text, null when absent
    private Object cellValue(Cell cell) {
        if (cell == null) {
            return null;
        }
        // A string cell gives its text, and other non-numeric types give POI's text form of the
        // cell.
        return cell.getCellType() == CellType.NUMERIC ? cell.getNumericCellValue() : cell.toString();
    }

    // Helper method to save the workbook to file
    private void saveWorkbook() throws IOException {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            workbook.write(fos);
        }
    }
}
