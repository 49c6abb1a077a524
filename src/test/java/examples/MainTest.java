/*
 * Runs the example program's main method in this process with all console output captured, then
 * checks the captured text. One test looks for the lines each handler should read back; the other
 * uses a corrupt input file to see that a failure is reported as one.
 */
package examples;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Surefire runs this in target/demo-run, where the demo leaves its files
class MainTest {

    @Test
    void demoPrintsWhatEveryHandlerReadBack() {
        String text = runDemo();
        for (String line : List.of("Reading cell (2,0): Jane Smith", "Product at row 2: Mouse",
                "Reading row 1: [001, Alice Johnson, Engineering, 75000]", "Reading cell (2,1): Bob Smith",
                "[ID, Name, Department, Salary]", "User city: New York", "App name: MyApplication",
                "Database driver: mysql", "Document title: My Document", "<title>Java Programming</title>")) {
            assertTrue(text.contains(line), line + " missing from:\n" + text);
        }
        // The demo reports errors as printed text, so passing also depends on that text being
        // absent.
        assertFalse(text.contains("Error during demonstration"), text);
    }

    @Test
    void demoThatFailsDoesNotReportSuccess() throws IOException {
        Path json = Path.of("demo.json");
        // A malformed demo.json in the working directory, where the demo keeps its files, must
        // make the demo fail. The finally block deletes it so later runs are not affected.
        Files.writeString(json, "{broken");
        try {
            String text = runDemo();
            assertTrue(text.contains("Error during demonstration"), text);
            assertFalse(text.contains("completed successfully"), text);
        } finally {
            Files.delete(json);
        }
    }

    private static String runDemo() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        PrintStream err = System.err;
        // Both streams go to one buffer with autoflush, and they are restored in finally even if
        // main throws.
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(printed, true));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }
}
