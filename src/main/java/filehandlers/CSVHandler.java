/*
 * Stores a CSV file as a grid of string rows addressed by an integer row index or by a row and
 * column pair. Each read or edit loads the whole file through opencsv into a list of string
 * arrays, changes that list in memory and writes every row back. The file is therefore the only
 * shared state, and nothing is cached between calls. Append is the exception: it opens the file in
 * append mode and writes one record without reading. The constructor creates the file when it is
 * missing but never empties an existing one.
 */
package filehandlers;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.opencsv.exceptions.CsvException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CSVHandler {
    private String fileName;
    private File file;

    public CSVHandler(String fileName) throws IOException {
        this.fileName = fileName;
        this.file = new File(fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    // Read all data from CSV file
    public Object readAll() throws IOException {
        // Returns opencsv's list with one String array per record, typed as Object. A CsvException
        // from parsing is rethrown as an IOException, so callers handle one exception type.
        try (FileReader fileReader = new FileReader(file);
             CSVReader csvReader = new CSVReader(fileReader)) {
            return csvReader.readAll();
        } catch (CsvException e) {
            throw new IOException("Error reading CSV file: " + e.getMessage(), e);
        }
    }

    // Read specific row or cell
    public Object readAt(Object location) throws IOException {
        List<String[]> allData = readAllData();
        
        // An Integer location returns a whole row as a String array. Any out-of-range index,
        // including a negative one, gives null instead of an exception.
        if (location instanceof Integer) {
            // Row index
            int rowIndex = (Integer) location;
            if (rowIndex >= 0 && rowIndex < allData.size()) {
                return allData.get(rowIndex);
            }
            return null;
        }
        
        // Parse "row,col" string or {"row": x, "col": y} map
        int[] coords = parseLocation(location);
        int row = coords[0];
        int col = coords[1];
        
        if (row >= 0 && row < allData.size()) {
            String[] rowData = allData.get(row);
            // A column past the end of a short row reads as null, the same as a missing row; for
            // example, "5,0" on a four-row file returns null.
            if (col >= 0 && col < rowData.length) {
                return rowData[col];
            }
        }
        return null;
    }

    // Write data at specific location
    public void writeAt(Object location, Object value) throws IOException {
        List<String[]> allData = readAllData();
        
        if (location instanceof Integer) {
            // Write entire row
            int rowIndex = (Integer) location;
            String[] newRow;
            if (value instanceof String[]) {
                newRow = (String[]) value;
            } else if (value instanceof List) {
                @SuppressWarnings("unchecked")
                List<Object> valueList = (List<Object>) value;
                // Each list element is converted with toString, so an Integer 25 becomes "25".
                newRow = valueList.stream().map(Object::toString).toArray(String[]::new);
            } else {
                newRow = new String[]{value.toString()};
            }
            
            // Extend list if necessary
            while (allData.size() <= rowIndex) {
                allData.add(new String[0]);
            }
            allData.set(rowIndex, newRow);
        } else {
            // Write specific cell
            int[] coords = parseLocation(location);
            int row = coords[0];
            int col = coords[1];
            
            // Extend rows if necessary
            while (allData.size() <= row) {
                allData.add(new String[0]);
            }
            
            String[] rowData = allData.get(row);
            // A short row is copied into a new array of length col + 1, and the slots between the
            // old end and col stay null. For example, writing "1,4" into a two-cell row grows it
            // to five cells, with cells 2 and 3 left null.
            if (col >= rowData.length) {
                // Extend row if necessary
                String[] newRowData = new String[col + 1];
                System.arraycopy(rowData, 0, newRowData, 0, rowData.length);
                rowData = newRowData;
                // The grown array must replace the old one in the list; otherwise the write below
                // would go into an array that is never saved.
                allData.set(row, rowData);
            }
            
            // The value is stored through toString, so a null value throws NullPointerException
            // before anything is written.
            rowData[col] = value.toString();
        }
        
        // Truncates the file and writes every row back, including any padding rows added above.
        writeAllData(allData);
    }

    // Append new row
    public void append(Object value) throws IOException {
        String[] newRow;
        if (value instanceof String[]) {
            newRow = (String[]) value;
        } else if (value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Object> valueList = (List<Object>) value;
            newRow = valueList.stream().map(Object::toString).toArray(String[]::new);
        } else {
            newRow = new String[]{value.toString()};
        }
        
        // The true flag opens the writer in append mode, so existing rows stay and the new record
        // goes after them. The existing rows are not read or counted.
        try (FileWriter fileWriter = new FileWriter(file, true);
             CSVWriter csvWriter = new CSVWriter(fileWriter)) {
            csvWriter.writeNext(newRow);
        }
    }

    // Delete row or clear cell
    public void deleteAt(Object location) throws IOException {
        List<String[]> allData = readAllData();
        
        if (location instanceof Integer) {
            // Delete row
            int rowIndex = (Integer) location;
            // Removing a row moves every later row up one index. An out-of-range index removes
            // nothing, but the file is still rewritten.
            if (rowIndex >= 0 && rowIndex < allData.size()) {
                allData.remove(rowIndex);
            }
        } else {
            // Clear cell
            int[] coords = parseLocation(location);
            int row = coords[0];
            int col = coords[1];
            
            if (row >= 0 && row < allData.size()) {
                String[] rowData = allData.get(row);
                if (col >= 0 && col < rowData.length) {
                    // Clearing sets an empty string and keeps the row length, so the column
                    // indexes after it do not move.
                    rowData[col] = "";
                }
            }
        }
        
        writeAllData(allData);
    }

    // Clear all data
    public void clear() throws IOException {
        // Opening a FileWriter without the append flag truncates the file to zero length; the
        // empty block only closes it.
        try (FileWriter fileWriter = new FileWriter(file)) {
            // File is now empty
        }
    }

    // Helper method to read all data
    private List<String[]> readAllData() throws IOException {
        try (FileReader fileReader = new FileReader(file);
             CSVReader csvReader = new CSVReader(fileReader)) {
            // Parses the same way as readAll but keeps the list type, so the editing methods can
            // change rows in place.
            return csvReader.readAll();
        } catch (CsvException e) {
            throw new IOException("Error reading CSV file: " + e.getMessage(), e);
        }
    }

    // Helper method to write all data
    private void writeAllData(List<String[]> data) throws IOException {
        try (FileWriter fileWriter = new FileWriter(file);
             CSVWriter csvWriter = new CSVWriter(fileWriter)) {
            csvWriter.writeAll(data);
        }
    }

    // Helper method to parse location (supports "row,col" string or {"row": x, "col": y} map)
    static int[] parseLocation(Object location) {
        if (location instanceof String) {
            // A string such as " 2 , 3 " splits into two parts that are trimmed and parsed, giving
            // {2, 3}. "2,3,4" fails the part count, and "a,3" throws NumberFormatException.
            String[] parts = ((String) location).split(",");
            if (parts.length != 2) {
                throw new IllegalArgumentException("Location string must be in format 'row,col'");
            }
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } else if (location instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> locMap = (Map<String, Object>) location;
            Object rowObj = locMap.get("row");
            Object colObj = locMap.get("col");
            if (rowObj != null && colObj != null) {
                // Map values are read as Numbers through intValue, so a Double of 2.9 becomes 2; a
                // non-numeric value throws ClassCastException.
                return new int[]{((Number) rowObj).intValue(), ((Number) colObj).intValue()};
            }
            throw new IllegalArgumentException("Location map must contain 'row' and 'col' keys");
        }
        throw new IllegalArgumentException("Location must be a String or Map");
    }
}
