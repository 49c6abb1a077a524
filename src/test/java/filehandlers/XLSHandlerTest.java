/*
 * Runs the same cell operations against XLSHandler and XLSXHandler and reopens the file with a new
 * handler to read what was saved. It also confirms that each handler wrote its own workbook
 * format.
 */
package filehandlers;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class XLSHandlerTest {
    @TempDir
    Path dir;

    @ParameterizedTest
    @ValueSource(strings = {"t.xls", "t.xlsx"})
    void cellsRoundTripInTheirFormat(String name) throws IOException {
        String path = dir.resolve(name).toString();
        boolean xlsx = name.endsWith("x");
        XLSHandler handler = xlsx ? new XLSXHandler(path) : new XLSHandler(path);
        handler.writeAt("0,0", "Name");
        handler.writeAt(Map.of("row", 0, "col", 1), "Age");
        handler.append(Arrays.asList("Ann", 30));
        handler.append(Arrays.asList("Bo", 40));

        XLSHandler reopened = xlsx ? new XLSXHandler(path) : new XLSHandler(path);
        // Numbers come back as Doubles, so the ages appended as 30 and 40 read as 30.0 and 40.0.
        assertEquals(List.of(List.of("Name", "Age"), List.of("Ann", 30.0), List.of("Bo", 40.0)), reopened.readAll());
        assertEquals("Ann", reopened.readAt("1,0"));
        assertEquals(40.0, reopened.readAt(Map.of("row", 2, "col", 1)));
        assertNull(reopened.readAt("5,0"));
        reopened.deleteAt("1,1");
        // A plain XLSHandler reads the .xlsx file too, because the workbook is opened by its
        // content, not by its file name.
        assertNull(new XLSHandler(path).readAt("1,1"));
        assertThrows(IllegalArgumentException.class, () -> reopened.readAt("1"));
        // Opening the raw file through POI gives an XSSFWorkbook exactly when the .xlsx handler
        // created it.
        try (Workbook workbook = WorkbookFactory.create(new FileInputStream(path))) {
            assertEquals(xlsx, workbook instanceof XSSFWorkbook);
        }
    }
}
