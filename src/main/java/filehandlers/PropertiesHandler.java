/*
 * Keeps a Java properties file as the store for string key/value pairs. Every operation loads the
 * whole file into a fresh Properties object and reads or changes it; edits then store the whole
 * set back. No state is held between calls apart from the file itself. The constructor writes an
 * empty set when the file is missing, so later loads find a file to open. Because store rewrites
 * the file, only its generated header comment survives, and key order follows the Properties table
 * instead of the earlier file order.
 */
package filehandlers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesHandler {
    private String fileName;
    private File file;

    public PropertiesHandler(String fileName) throws IOException {
        this.fileName = fileName;
        this.file = new File(fileName);
        if (!file.exists()) {
            Properties props = new Properties();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                props.store(fos, "Auto-generated properties file");
            }
        }
    }

    // Read all properties
    public Object readAll() throws IOException {
        Properties properties = new Properties();
        try (FileInputStream fis = new FileInputStream(file)) {
            properties.load(fis);
        }
        
        // Copies the keys into a plain HashMap, so the caller gets a separate map of strings whose
        // iteration order is unspecified.
        Map<String, String> result = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            result.put(key, properties.getProperty(key));
        }
        return result;
    }

    // Read property by key
    public Object readAt(Object location) throws IOException {
        if (!(location instanceof String)) {
            throw new IllegalArgumentException("Location must be a String key for Properties files");
        }
        
        Properties properties = loadProperties();
        // A key that is not in the file returns null.
        return properties.getProperty((String) location);
    }

    // Write/update property
    public void writeAt(Object location, Object value) throws IOException {
        if (!(location instanceof String)) {
            throw new IllegalArgumentException("Location must be a String key for Properties files");
        }
        
        Properties properties = loadProperties();
        // The value is stored as its toString text, so 8080 becomes "8080"; a null value throws
        // NullPointerException before the file is rewritten.
        properties.setProperty((String) location, value.toString());
        saveProperties(properties);
    }

    // Append new properties
    public void append(Object value) throws IOException {
        Properties properties = loadProperties();
        
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> valueMap = (Map<Object, Object>) value;
            for (Map.Entry<Object, Object> entry : valueMap.entrySet()) {
                // Keys and values both go through toString, and all entries are written by the
                // single save at the end.
                properties.setProperty(entry.getKey().toString(), entry.getValue().toString());
            }
        } else if (value instanceof String) {
            // Parse "key=value" format
            String valueStr = (String) value;
            if (!valueStr.contains("=")) {
                throw new IllegalArgumentException("String value must be in format 'key=value'");
            }
            // The limit of 2 splits only at the first '=', so "url=a=b" gives the key "url" and
            // the value "a=b"; both sides are trimmed.
            String[] parts = valueStr.split("=", 2);
            String key = parts[0].trim();
            String val = parts.length > 1 ? parts[1].trim() : "";
            properties.setProperty(key, val);
        } else if (value instanceof Properties) {
            Properties valueProps = (Properties) value;
            for (String key : valueProps.stringPropertyNames()) {
                properties.setProperty(key, valueProps.getProperty(key));
            }
        } else {
            throw new IllegalArgumentException("Value must be a Map, Properties, or String in 'key=value' format");
        }
        
        saveProperties(properties);
    }

    // Delete property by key
    public void deleteAt(Object location) throws IOException {
        if (!(location instanceof String)) {
            throw new IllegalArgumentException("Location must be a String key for Properties files");
        }
        
        Properties properties = loadProperties();
        // Removing a key that is absent changes nothing, but the file is still rewritten.
        properties.remove(location);
        saveProperties(properties);
    }

    // Clear all properties
    public void clear() throws IOException {
        Properties properties = new Properties();
        // Storing an empty set leaves only the generated comment lines in the file.
        saveProperties(properties);
    }

    // Helper method to load properties from file
    private Properties loadProperties() throws IOException {
        Properties properties = new Properties();
        try (FileInputStream fis = new FileInputStream(file)) {
            properties.load(fis);
        }
        return properties;
    }

    // Helper method to save properties to file
    private void saveProperties(Properties properties) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Opening the stream truncates the file. The header comment includes the current date,
            // so the file text changes on every save even when no values change.
            properties.store(fos, "Updated on " + new Date());
        }
    }
}
