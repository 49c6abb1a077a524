/*
 * The parent constructor calls saveData, so even a brand-new file is created through the YAML
 * writer here. All path handling is inherited, so the YAML file holds the same nested Maps and
 * Lists a JSON file would.
 */
package filehandlers;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

/**
 * Keeps a YAML document through SnakeYAML, with the same dot paths as JSONHandler. Only loading
 * and saving differ.
 */
public class YAMLHandler extends JSONHandler {

    public YAMLHandler(String fileName) throws IOException {
        super(fileName);
    }

    // Helper method to load the document from file
    @Override
    protected Map<String, Object> loadData() throws IOException {
        try (FileReader reader = new FileReader(file)) {
            // SnakeYAML loads mappings as LinkedHashMaps, which keeps key order; an empty file
            // loads as null.
            return new Yaml().load(reader);
        }
    }

    // Helper method to save the document to file as block-style YAML
    @Override
    protected void saveData(Map<String, Object> data) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (FileWriter writer = new FileWriter(file)) {
            new Yaml(options).dump(data, writer);
        }
    }
}
