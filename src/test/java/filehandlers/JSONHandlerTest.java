/*
 * Runs the same path operations against JSONHandler and YAMLHandler and reopens the file with a
 * new handler, so every value read must have come from disk. It also checks how missing and
 * mismatched paths behave.
 */
package filehandlers;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JSONHandlerTest {
    @TempDir
    Path dir;

    /**
     * Each case pairs a file name with a line that only that format's writer produces: Jackson's
     * pretty printer puts spaces around the colon, while YAML block style indents city under user
     * and address.
     */
    @ParameterizedTest
    @CsvSource({"t.json, '\"city\" : \"Oslo\"'", "t.yaml, '    city: Oslo'"})
    void pathsRoundTripInTheirFormat(String name, String savedLine) throws IOException {
        Path path = dir.resolve(name);
        boolean yaml = name.endsWith("yaml");
        JSONHandler handler = yaml ? new YAMLHandler(path.toString()) : new JSONHandler(path.toString());
        handler.writeAt("user.name", "Ann");
        handler.writeAt("user.tags", Arrays.asList("a", "b"));
        handler.writeAt("user.address", Map.of("city", "Oslo"));
        handler.append(Map.of("company", "Acme"));

        JSONHandler reopened = yaml ? new YAMLHandler(path.toString()) : new JSONHandler(path.toString());
        // Top-level keys keep the order in which they were first written, so user comes before
        // company.
        assertEquals(List.of("user", "company"), new ArrayList<>(((Map<?, ?>) reopened.readAll()).keySet()));
        assertEquals("Ann", reopened.readAt("user.name"));
        assertEquals("Oslo", reopened.readAt("user.address.city"));
        assertEquals("b", reopened.readAt("user.tags[1]"));
        assertTrue(Files.readString(path).contains(savedLine), Files.readString(path));
        reopened.deleteAt("user.name");
        // After user.tags[0] is removed, the former item 1, "b", is the only one left.
        reopened.deleteAt("user.tags[0]");
        assertNull(reopened.readAt("user.name"));
        assertEquals(List.of("b"), reopened.readAt("user.tags"));
    }

    @Test
    void pathsThatLeadNowhereOrDoNotFit() throws IOException {
        JSONHandler handler = new JSONHandler(dir.resolve("t.json").toString());
        handler.writeAt("grid[1].x", 1);
        // Writing grid[1].x builds a list whose position 0 holds null and whose position 1 holds a
        // new map.
        assertEquals(Arrays.asList(null, Map.of("x", 1)), handler.readAt("grid"));
        assertNull(handler.readAt("missing.key"));
        assertNull(handler.readAt("grid[5]"));
        // grid is now a list, so a name step into it does not fit and is refused.
        assertThrows(IllegalArgumentException.class, () -> handler.writeAt("grid.key", "x"));
        assertThrows(IllegalArgumentException.class, () -> handler.append(List.of("x")));
    }
}
