/*
 * Checks XMLHandler on a temporary file. Paths are written through writeAt and entries added
 * through append, then a fresh handler reads, overwrites and deletes them. It also covers the
 * errors for a bad XPath, a non-Map value and unreadable XML.
 */
package filehandlers;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class XMLHandlerTest {
    @TempDir
    Path dir;

    @Test
    void elementsRoundTrip() throws IOException {
        Path path = dir.resolve("t.xml");
        XMLHandler xml = new XMLHandler(path.toString());
        xml.writeAt("/root/meta/title", "Doc");
        xml.append(Map.of("book", Map.of("title", "A")));
        xml.append(Map.of("book", Map.of("title", "B")));

        XMLHandler reopened = new XMLHandler(path.toString());
        // Writing an existing path overwrites the text of the first matching element instead of
        // adding a second one.
        reopened.writeAt("/root/meta/title", "Doc 2");
        assertEquals("Doc 2", reopened.readAt("/root/meta/title"));
        assertEquals("B", reopened.readAt("/root/book[2]/title"));
        // An element with child elements reads back as indented XML, compared line by line with
        // the indentation trimmed.
        assertEquals(List.of("<book>", "<title>A</title>", "</book>"),
                ((String) reopened.readAt("/root/book[1]")).lines().map(String::trim).toList());
        assertNull(reopened.readAt("/root/missing"));
        reopened.deleteAt("/root/book");
        assertNull(reopened.readAt("/root/book"));
        // No blank line may appear in the file after several load and save cycles.
        assertFalse(Files.readString(path).matches("(?s).*\\n\\s*\\n.*"), Files.readString(path));
    }

    @Test
    void badXPathValueOrFileIsRejected() throws IOException {
        Path path = dir.resolve("t.xml");
        XMLHandler xml = new XMLHandler(path.toString());
        assertThrows(IllegalArgumentException.class, () -> xml.readAt("/root["));
        assertThrows(IllegalArgumentException.class, () -> xml.append("text"));
        // An unclosed root element makes parsing fail, which is reported as IOException.
        Files.writeString(path, "<root>");
        assertThrows(IOException.class, xml::readAll);
    }
}
