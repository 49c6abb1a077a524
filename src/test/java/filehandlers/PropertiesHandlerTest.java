/*
 * Checks PropertiesHandler on a temporary file. Single keys are written, read and deleted, and
 * append accepts a Map, a "key=value" String or a Properties object.
 */
package filehandlers;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class PropertiesHandlerTest {
    @TempDir
    Path dir;

    @Test
    void keysRoundTrip() throws IOException {
        PropertiesHandler props = new PropertiesHandler(dir.resolve("t.properties").toString());
        props.writeAt("a", "1");
        props.append(Map.of("b", 2));
        props.append(" c = x=y ");
        Properties more = new Properties();
        more.setProperty("d", "4");
        props.append(more);
        // Map values come back as Strings. The String form is trimmed and split at its first "=",
        // so " c = x=y " gives key c with value x=y.
        assertEquals(Map.of("a", "1", "b", "2", "c", "x=y", "d", "4"), props.readAll());
        props.deleteAt("a");
        assertNull(props.readAt("a"));
        props.clear();
        assertEquals(Map.of(), props.readAll());
    }

    @Test
    void wrongKeyOrValueIsRejected() throws IOException {
        PropertiesHandler props = new PropertiesHandler(dir.resolve("t.properties").toString());
        // Keys must be Strings for reading, writing and deleting; append refuses a String without
        // "=" and a value of any other type.
        assertThrows(IllegalArgumentException.class, () -> props.readAt(1));
        assertThrows(IllegalArgumentException.class, () -> props.writeAt(1, "x"));
        assertThrows(IllegalArgumentException.class, () -> props.deleteAt(1));
        assertThrows(IllegalArgumentException.class, () -> props.append("no separator"));
        assertThrows(IllegalArgumentException.class, () -> props.append(42));
    }
}
