/*
 * Overriding createWorkbook makes a new file be written as .xlsx; an existing file is opened by
 * the shared constructor in whatever format it holds.
 */
package filehandlers;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.IOException;

/**
 * Reads and writes the first sheet of an Excel (.xlsx) workbook. Only the creation of a new
 * workbook differs from XLSHandler.
 */
public class XLSXHandler extends XLSHandler {

    public XLSXHandler(String fileName) throws IOException {
        super(fileName);
    }

    // Create an empty .xlsx workbook
    @Override
    protected Workbook createWorkbook() {
        return new XSSFWorkbook();
    }
}
