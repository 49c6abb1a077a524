/*
 * Runs a console demonstration of seven file handlers, one after another, each working on its own
 * fixed file name in the working directory. Every demo method builds a handler, writes values at
 * locations and appends records. It then reads everything and single locations back, deletes one
 * location and reads it again to show the effect. Locations take each handler's own form:
 * "row,col" strings, maps with "row" and "col" keys, whole-row integers, dotted keys, bracket
 * indexes and slash paths. The demos share no state in memory, but the calls inside each demo must
 * run in order, because later reads expect the earlier writes.
 */
package examples;

import filehandlers.CSVHandler;
import filehandlers.JSONHandler;
import filehandlers.PropertiesHandler;
import filehandlers.XLSHandler;
import filehandlers.XLSXHandler;
import filehandlers.XMLHandler;
import filehandlers.YAMLHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main {
    /**
     * Runs the seven demos in a fixed order and prints a blank line after each one except the
     * last, so their output stays visually separated.
     */
    public static void main(String[] args) {
        System.out.println("=== File Handlers CRUD Operations Demo ===\n");

        // Only IOException is caught, so the first demo that throws one skips every later demo and
        // the closing line.
        // Any other exception ends main before the closing line.
        try {
            // Demonstrate XLS Handler
            demonstrateXLSHandler();
            System.out.println();

            // Demonstrate XLSX Handler
            demonstrateXLSXHandler();
            System.out.println();

            // Demonstrate CSV Handler
            demonstrateCSVHandler();
            System.out.println();

            // Demonstrate JSON Handler
            demonstrateJSONHandler();
            System.out.println();

            // Demonstrate Properties Handler
            demonstratePropertiesHandler();
            System.out.println();

            // Demonstrate YAML Handler
            demonstrateYAMLHandler();
            System.out.println();

            // Demonstrate XML Handler
            demonstrateXMLHandler();

            // Reached only when all seven demo methods have returned without throwing.
            System.out.println("\n=== All demonstrations completed successfully! ===");
        } catch (IOException e) {
            System.err.println("Error during demonstration: " + e.getMessage());
            // Prints the full trace to standard error after the one-line message, so the failing
            // handler call can be located.
            e.printStackTrace();
        }
    }

    private static void demonstrateXLSHandler() throws IOException {
        System.out.println("=== XLS Handler Demo ===");
        // The file name is relative, so the file is resolved against the process working
        // directory.
        XLSHandler xlsHandler = new XLSHandler("demo.xls");

        // Write data
        System.out.println("Writing data to XLS...");
        // Header cells of row 0 are written one call at a time with "row,col" string locations,
        // then the first data row follows in row 1.
        xlsHandler.writeAt("0,0", "Name");
        xlsHandler.writeAt("0,1", "Age");
        xlsHandler.writeAt("0,2", "City");
        xlsHandler.writeAt("1,0", "John Doe");
        // The age goes in as an Integer, not as text; writeAt accepts any Object.
        xlsHandler.writeAt("1,1", 30);
        xlsHandler.writeAt("1,2", "New York");

        // Append more data
        List<Object> row1 = Arrays.asList("Jane Smith", 25, "Los Angeles");
        List<Object> row2 = Arrays.asList("Bob Johnson", 35, "Chicago");
        xlsHandler.append(row1);
        xlsHandler.append(row2);

        // Read all data
        System.out.println("Reading all XLS data:");
        // readAll is typed as Object, so this line prints whatever that object's toString
        // produces.
        Object allData = xlsHandler.readAll();
        System.out.println(allData);

        // Read specific cells
        System.out.println("Reading cell (1,1): " + xlsHandler.readAt("1,1"));

        // Using Map for location
        Map<String, Integer> location = new HashMap<>();
        location.put("row", 2);
        location.put("col", 0);
        System.out.println("Reading cell (2,0): " + xlsHandler.readAt(location));

        // Delete a cell
        xlsHandler.deleteAt("1,2");
        System.out.println("After deleting cell (1,2):");
        // Reading the deleted cell right after deleteAt shows what the handler reports for a
        // removed cell.
        System.out.println("Cell (1,2) now contains: " + xlsHandler.readAt("1,2"));
    }

    private static void demonstrateXLSXHandler() throws IOException {
        System.out.println("=== XLSX Handler Demo ===");
        XLSXHandler xlsxHandler = new XLSXHandler("demo.xlsx");

        // Write data
        System.out.println("Writing data to XLSX...");
        xlsxHandler.writeAt("0,0", "Product");
        xlsxHandler.writeAt("0,1", "Price");
        xlsxHandler.writeAt("0,2", "Stock");
        xlsxHandler.writeAt("1,0", "Laptop");
        // The price is autoboxed to a Double and the stock to an Integer, so this row mixes three
        // value types.
        xlsxHandler.writeAt("1,1", 999.99);
        xlsxHandler.writeAt("1,2", 50);

        // Append data
        List<Object> product1 = Arrays.asList("Mouse", 25.50, 100);
        List<Object> product2 = Arrays.asList("Keyboard", 75.00, 75);
        xlsxHandler.append(product1);
        xlsxHandler.append(product2);

        // Read all data
        System.out.println("Reading all XLSX data:");
        Object allData = xlsxHandler.readAll();
        System.out.println(allData);

        // Read specific values
        System.out.println("Product at row 2: " + xlsxHandler.readAt("2,0"));
        System.out.println("Price at row 2: " + xlsxHandler.readAt("2,1"));
    }

    private static void demonstrateCSVHandler() throws IOException {
        System.out.println("=== CSV Handler Demo ===");
        // CSVHandler creates demo.csv only when it is missing and never empties it. On a second
        // run, the earlier rows remain, and the appended records land after them, which shifts the
        // rows that indexes 2 and 3 point at.
        CSVHandler csvHandler = new CSVHandler("demo.csv");

        // Write data
        System.out.println("Writing data to CSV...");
        String[] headers = {"ID", "Name", "Department", "Salary"};
        // An Integer location replaces a whole row. On an empty file, the handler first pads the
        // list with one empty row and then puts the headers at index 0.
        csvHandler.writeAt(0, headers);

        // Append rows
        csvHandler.append(Arrays.asList("001", "Alice Johnson", "Engineering", "75000"));
        csvHandler.append(Arrays.asList("002", "Bob Smith", "Marketing", "65000"));
        csvHandler.append(Arrays.asList("003", "Carol Davis", "HR", "60000"));

        // Read all data
        System.out.println("Reading all CSV data:");
        Object allData = csvHandler.readAll();
        // readAll returns a List of String arrays typed as Object. Converting it to an array and
        // using deepToString prints the cell contents instead of array identity strings.
        System.out.println(Arrays.deepToString(((List<?>) allData).toArray()));

        // Read specific row and cell
        System.out.println("Reading row 1: " + Arrays.toString((String[]) csvHandler.readAt(1)));
        // On a fresh file, row 2 is the second appended record and column 1 is its name field.
        System.out.println("Reading cell (2,1): " + csvHandler.readAt("2,1"));

        // Update specific cell
        csvHandler.writeAt("2,3", "62000");
        System.out.println("After updating salary: " + csvHandler.readAt("2,3"));

        // Delete a row
        csvHandler.deleteAt(3);
        System.out.println("After deleting row 3:");
        System.out.println(Arrays.deepToString(((List<?>) csvHandler.readAll()).toArray()));
    }

    private static void demonstrateJSONHandler() throws IOException {
        System.out.println("=== JSON Handler Demo ===");
        // The JSON demo addresses values by dot-separated paths such as "user.name", plus bracket
        // indexes for list elements.
        JSONHandler jsonHandler = new JSONHandler("demo.json");

        // Write data using dot notation
        System.out.println("Writing data to JSON...");
        jsonHandler.writeAt("user.name", "John Doe");
        jsonHandler.writeAt("user.age", 30);
        jsonHandler.writeAt("user.email", "john.doe@example.com");

        List<String> hobbies = Arrays.asList("reading", "swimming", "coding");
        // A List value goes in under one path, followed by a nested Map under another.
        jsonHandler.writeAt("user.hobbies", hobbies);

        Map<String, Object> address = new HashMap<>();
        address.put("street", "123 Main St");
        address.put("city", "New York");
        address.put("zipcode", "10001");
        jsonHandler.writeAt("user.address", address);

        // Append new data
        Map<String, Object> newData = new HashMap<>();
        newData.put("company", "Tech Corp");
        newData.put("position", "Developer");
        // Appends a map of two new fields instead of addressing a path.
        jsonHandler.append(newData);

        // Read all data
        System.out.println("Reading all JSON data:");
        Object allData = jsonHandler.readAll();
        System.out.println(allData);

        // Read specific values
        System.out.println("User name: " + jsonHandler.readAt("user.name"));
        System.out.println("User city: " + jsonHandler.readAt("user.address.city"));
        // Combines a dot path with a bracket index; this demo labels index 0 as the first hobby.
        System.out.println("First hobby: " + jsonHandler.readAt("user.hobbies[0]"));

        // Delete a field
        jsonHandler.deleteAt("user.age");
        System.out.println("After deleting age:");
        // Reads the deleted path again to show what the handler returns once the field is gone.
        System.out.println("User age: " + jsonHandler.readAt("user.age"));
    }

    private static void demonstratePropertiesHandler() throws IOException {
        System.out.println("=== Properties Handler Demo ===");
        // PropertiesHandler keeps an existing demo.properties, so keys from earlier runs remain
        // beside the ones written here.
        PropertiesHandler propsHandler = new PropertiesHandler("demo.properties");

        // Write data
        System.out.println("Writing data to Properties...");
        // Each writeAt loads the whole file and saves it again, so these four calls rewrite the
        // file four times.
        propsHandler.writeAt("app.name", "MyApplication");
        propsHandler.writeAt("app.version", "1.0.0");
        propsHandler.writeAt("database.url", "jdbc:mysql://localhost:3306/mydb");
        propsHandler.writeAt("database.username", "admin");

        // Append new properties
        Map<String, String> newProps = new HashMap<>();
        newProps.put("server.port", "8080");
        newProps.put("debug.enabled", "true");
        // Both map entries are stored by a single save; the HashMap's iteration order does not
        // matter because the properties set is unordered.
        propsHandler.append(newProps);

        // Append single property
        propsHandler.append("logging.level=INFO");

        // Read all data
        System.out.println("Reading all Properties:");
        Object allData = propsHandler.readAll();
        // Prints a HashMap copy of the keys, so the order shown need not match the order in the
        // file.
        System.out.println(allData);

        // Read specific values
        System.out.println("App name: " + propsHandler.readAt("app.name"));
        // "server.port" came in through the map append and comes back as the String "8080".
        System.out.println("Server port: " + propsHandler.readAt("server.port"));

        // Delete a property
        propsHandler.deleteAt("debug.enabled");
        System.out.println("After deleting debug.enabled:");
        // After the key is removed, readAt returns null, so this prints "Debug enabled: null".
        System.out.println("Debug enabled: " + propsHandler.readAt("debug.enabled"));
    }

    private static void demonstrateYAMLHandler() throws IOException {
        System.out.println("=== YAML Handler Demo ===");
        YAMLHandler yamlHandler = new YAMLHandler("demo.yaml");

        // Write data
        System.out.println("Writing data to YAML...");
        yamlHandler.writeAt("server.host", "localhost");
        // The port is passed as an Integer, not as text.
        yamlHandler.writeAt("server.port", 8080);

        List<String> environments = Arrays.asList("development", "staging", "production");
        yamlHandler.writeAt("environments", environments);

        Map<String, Object> database = new HashMap<>();
        database.put("driver", "mysql");
        database.put("host", "localhost");
        database.put("port", 3306);
        yamlHandler.writeAt("database", database);

        // Append data
        Map<String, Object> logging = new HashMap<>();
        logging.put("level", "INFO");
        logging.put("file", "app.log");
        // singletonMap wraps the logging map under the top-level key "logging", so append receives
        // a one-entry map.
        yamlHandler.append(Collections.singletonMap("logging", logging));

        // Read all data
        System.out.println("Reading all YAML data:");
        Object allData = yamlHandler.readAll();
        System.out.println(allData);

        // Read specific values
        System.out.println("Server host: " + yamlHandler.readAt("server.host"));
        System.out.println("Database driver: " + yamlHandler.readAt("database.driver"));
        // A bracket index on a top-level list path; the demo labels index 0 as the first
        // environment.
        System.out.println("First environment: " + yamlHandler.readAt("environments[0]"));

        // Delete a value
        yamlHandler.deleteAt("server.port");
        System.out.println("After deleting server.port:");
        System.out.println("Server port: " + yamlHandler.readAt("server.port"));
    }

    private static void demonstrateXMLHandler() throws IOException {
        System.out.println("=== XML Handler Demo ===");
        // The XML demo addresses elements with slash paths that begin at "/root".
        XMLHandler xmlHandler = new XMLHandler("demo.xml");

        // Write data
        System.out.println("Writing data to XML...");
        xmlHandler.writeAt("/root/title", "My Document");
        xmlHandler.writeAt("/root/author", "John Doe");

        // Create a book element
        Map<String, Object> book1 = new HashMap<>();
        book1.put("title", "Java Programming");
        book1.put("author", "James Gosling");
        book1.put("year", 1995);

        Map<String, Object> book2 = new HashMap<>();
        book2.put("title", "Design Patterns");
        book2.put("author", "Gang of Four");
        book2.put("year", 1994);

        // Append data
        xmlHandler.append(Collections.singletonMap("book", book1));
        xmlHandler.append(Collections.singletonMap("book", book2));

        // Read all data
        System.out.println("Reading all XML data:");
        Object allData = xmlHandler.readAll();
        System.out.println(allData);

        // Read specific values
        System.out.println("Document title: " + xmlHandler.readAt("/root/title"));
        // Unlike the JSON and YAML demos, which use [0] for a first element, this demo uses [1]
        // for the first book.
        System.out.println("First book: " + xmlHandler.readAt("/root/book[1]"));

        // Delete a value
        xmlHandler.deleteAt("/root/author");
        System.out.println("After deleting author:");
        System.out.println("Author: " + xmlHandler.readAt("/root/author"));
    }
}
