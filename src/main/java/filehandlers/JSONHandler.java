/*
 * Every public operation turns a dot path into String keys and Integer positions with parsePath,
 * loads the document through loadData, walks to the parent of the last key with parentOf, and
 * reads or changes that last step with child or put. Changes then go back through saveData.
 * loadData and saveData are the only file access, so a subclass that overrides both keeps all the
 * path logic for another format. Nothing is kept between calls except the file itself.
 */
package filehandlers;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a JSON document whose top level is an object, as nested Maps and Lists, through Jackson.
 * Locations are dot paths such as "user.address.city", with [n] for list position n counted from
 * zero, as in "user.hobbies[0]". Every change loads the whole file, edits it and saves it again.
 */
public class JSONHandler {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Protected so that a subclass's loadData and saveData reach the same file.
     */
    protected File file;

    public JSONHandler(String fileName) throws IOException {
        this.file = new File(fileName);
        // A new file starts as an empty top-level object
        if (!file.exists()) {
            // saveData is dispatched to a subclass override even during construction, so a
            // YAMLHandler's new file is written as YAML. An existing file is not read here, so a
            // malformed one fails only at the first call.
            saveData(new LinkedHashMap<>());
        }
    }

    // Read the whole document
    public Object readAll() throws IOException {
        return loadData();
    }

    // Read value at path
    public Object readAt(Object location) throws IOException {
        // A one-key path makes parentOf return the top-level object itself; a path starting with a
        // position, such as "[0]", looks up an Integer key in that object and so gives null.
        List<Object> keys = parsePath(location);
        // Returns null when any part of the path is absent
        return child(parentOf(loadData(), keys, false), keys.get(keys.size() - 1));
    }

    // Write value at path, creating the objects missing along it
    public void writeAt(Object location, Object value) throws IOException {
        List<Object> keys = parsePath(location);
        Map<String, Object> data = loadData();
        // With create set, parentOf builds missing containers: "grid[1].x" on an empty document
        // gives the top object grid = [null, {}] before x is set to 1 in that map. A step into an
        // existing value of the wrong kind makes put throw IllegalArgumentException, and nothing
        // is saved.
        put(parentOf(data, keys, true), keys.get(keys.size() - 1), value);
        saveData(data);
    }

    // Append a map's entries to the top-level object
    public void append(Object value) throws IOException {
        // Only a Map is accepted because its entries become top-level keys; each key is turned
        // into a String.
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Value must be a Map of top-level entries");
        }
        Map<String, Object> data = loadData();
        // An existing key is overwritten
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            data.put(entry.getKey().toString(), entry.getValue());
        }
        saveData(data);
    }

    // Delete entry at path
    public void deleteAt(Object location) throws IOException {
        List<Object> keys = parsePath(location);
        Map<String, Object> data = loadData();
        // Missing containers are not created here; when the path leads nowhere, parent is null,
        // neither branch runs, and the unchanged document is still saved.
        Object parent = parentOf(data, keys, false);
        Object last = keys.get(keys.size() - 1);
        // A Map parent drops the key, doing nothing if it is absent; a List parent needs an
        // Integer position below its size; any other pairing leaves the data as it was.
        if (parent instanceof Map) {
            ((Map<?, ?>) parent).remove(last);
        } else if (parent instanceof List && last instanceof Integer && (Integer) last < ((List<?>) parent).size()) {
            // Removing a list item shifts every later item down by one position
            ((List<?>) parent).remove((int) (Integer) last);
        }
        saveData(data);
    }

    // Helper method to load the document from file
    protected Map<String, Object> loadData() throws IOException {
        // Jackson fills the Map with LinkedHashMaps and ArrayLists, so keys keep their file order
        // and put can grow lists in place; a file whose top level is not an object fails here with
        // an IOException.
        return MAPPER.readValue(file, new TypeReference<Map<String, Object>>() { });
    }

    // Helper method to save the document to file as indented JSON
    protected void saveData(Map<String, Object> data) throws IOException {
        MAPPER.writerWithDefaultPrettyPrinter().writeValue(file, data);
    }

    // Helper method to split a path into String keys and Integer list positions:
    // "user.hobbies[0]" gives ["user", "hobbies", 0]
    private static List<Object> parsePath(Object location) {
        if (!(location instanceof String)) {
            throw new IllegalArgumentException("Location must be a String path");
        }
        List<Object> keys = new ArrayList<>();
        // Each "[" gets a dot before it so positions split off as parts of their own:
        // "user.hobbies[0]" becomes "user.hobbies.[0]", then "user", "hobbies", "[0]". Empty parts
        // from doubled, leading or trailing dots are skipped.
        for (String part : ((String) location).replace("[", ".[").split("\\.")) {
            if (part.startsWith("[") && part.endsWith("]")) {
                // A non-numeric position such as "[x]" makes parseInt throw NumberFormatException,
                // itself an IllegalArgumentException.
                keys.add(Integer.parseInt(part.substring(1, part.length() - 1)));
            } else if (!part.isEmpty()) {
                keys.add(part);
            }
        }
        // A path such as "" or "." leaves no key, and every caller needs a last key.
        if (keys.isEmpty()) {
            throw new IllegalArgumentException("Location path must name at least one key");
        }
        return keys;
    }

    // Helper method to follow all but the last key, creating missing Maps and Lists when asked
    private static Object parentOf(Object node, List<Object> keys, boolean create) {
        // The loop stops early once a step is absent and create is false, so the result is null,
        // which callers treat as not found.
        for (int i = 0; i < keys.size() - 1 && node != null; i++) {
            Object next = child(node, keys.get(i));
            if (next == null && create) {
                // The kind of container comes from the key after it: an Integer position needs a
                // List, a name needs a Map.
                next = keys.get(i + 1) instanceof Integer ? new ArrayList<>() : new LinkedHashMap<>();
                put(node, keys.get(i), next);
            }
            node = next;
        }
        return node;
    }

    // Helper method to get a Map entry or a List item, null when absent
    private static Object child(Object node, Object key) {
        if (node instanceof Map) {
            return ((Map<?, ?>) node).get(key);
        }
        if (node instanceof List && key instanceof Integer) {
            List<?> list = (List<?>) node;
            int index = (Integer) key;
            // A negative or too-large position gives null instead of throwing, as does a name used
            // on a List.
            return index >= 0 && index < list.size() ? list.get(index) : null;
        }
        return null;
    }

    // Helper method to set a Map entry, or a List item with the list extended by nulls as needed
    @SuppressWarnings("unchecked")
    private static void put(Object node, Object key, Object value) {
        if (node instanceof Map && key instanceof String) {
            ((Map<String, Object>) node).put((String) key, value);
        } else if (node instanceof List && key instanceof Integer) {
            List<Object> list = (List<Object>) node;
            // Setting position 3 in an empty list first adds four nulls, then replaces the last
            // one; a lower position overwrites in place.
            while (list.size() <= (Integer) key) {
                list.add(null);
            }
            list.set((Integer) key, value);
        } else {
            // Reached when a name meets a List, a position meets a Map, or the previous step
            // reached a plain value.
            throw new IllegalArgumentException("Path does not fit the document at " + key);
        }
    }
}
