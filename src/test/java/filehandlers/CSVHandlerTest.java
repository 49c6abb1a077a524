/*
 * Checks CSVHandler on a temporary file. Whole rows are addressed by an int and single cells by a
 * "row,col" String or a row/col Map; out-of-range reads give null, and locations of any other form
 * are rejected.
 */
package filehandlers;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CSVHandlerTest {
    @TempDir
    Path dir;

    @Test
    void rowsAndCellsRoundTrip() throws IOException {
        CSVHandler csv = new CSVHandler(dir.resolve("t.csv").toString());
        csv.writeAt(0, new String[]{"id", "name"});
        csv.append(Arrays.asList("1", "Ann"));
        csv.append(Arrays.asList("2", "Bo"));
        assertArrayEquals(new String[]{"1", "Ann"}, (String[]) csv.readAt(1));
        csv.writeAt("2,1", "Bob");
        assertEquals("Bob", csv.readAt(Map.of("row", 2, "col", 1)));
        // Row 9 and column 9 lie past the data, so both give null rather than an exception.
        assertNull(csv.readAt(9));
        assertNull(csv.readAt("0,9"));
        // Deleting row 1 moves later rows up, so the former row 2 is read at position 1.
        csv.deleteAt(1);
        assertArrayEquals(new String[]{"2", "Bob"}, (Object[]) ((List<?>) csv.readAll()).get(1));
        csv.clear();
        assertTrue(((List<?>) csv.readAll()).isEmpty());
    }

    @Test
    void locationOfWrongFormIsRejected() throws IOException {
        CSVHandler csv = new CSVHandler(dir.resolve("t.csv").toString());
        // A String without a comma, a Map without col, and a non-integer number are all refused.
        assertThrows(IllegalArgumentException.class, () -> csv.readAt("1"));
        assertThrows(IllegalArgumentException.class, () -> csv.readAt(Map.of("row", 1)));
        assertThrows(IllegalArgumentException.class, () -> csv.readAt(1.5));
    }
}
