/*
 * Every public method starts from a fresh Document from loadDocument. Reads return text from toXml
 * or a node's text content, and changes end in saveDocument, which writes the toXml text of the
 * whole document. find is the single place a location is evaluated, both for caller XPaths and for
 * the element names writeAt steps through. remove serves both deleteAt and the whitespace clean-up
 * on load. No parsed state survives between calls, so the file alone carries every change.
 */
package filehandlers;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Map;

/**
 * Keeps an XML document through the JDK's DOM, XPath and Transformer. Locations are XPaths such as
 * "/root/book[1]". Every change loads the whole file, edits it and saves it again, indented.
 */
public class XMLHandler {
    private File file;

    /**
     * The file is not touched until the first call, and a missing file then reads as an empty
     * document.
     */
    public XMLHandler(String fileName) {
        this.file = new File(fileName);
    }

    // Read the whole document as indented XML text
    public Object readAll() throws IOException {
        return toXml(loadDocument());
    }

    // Read the first node the XPath matches
    public Object readAt(Object location) throws IOException {
        // An XPath that matches nothing gives null; when it matches several nodes, only the first
        // is used.
        NodeList nodes = find(loadDocument(), location);
        if (nodes.getLength() == 0) {
            return null;
        }
        Node node = nodes.item(0);
        // An element with child elements is shown as XML, anything else as its text
        if (node instanceof Element && ((Element) node).getElementsByTagName("*").getLength() > 0) {
            return toXml(node);
        }
        // For an element without child elements this is its text; for an attribute it is the
        // attribute's value.
        return node.getTextContent();
    }

    // Write text at a path of element names, creating the elements missing along it
    public void writeAt(Object location, Object value) throws IOException {
        Document document = loadDocument();
        Node node = document;
        // Splitting "/root/meta/title" on "/" gives an empty first part, which is skipped, then
        // root, meta and title. Each name is evaluated as a relative XPath from the current node
        // and the first match is followed; otherwise a new element of that name is appended. When
        // a root element exists, the first name must match it, since a Document takes only one
        // root.
        for (String name : location.toString().split("/")) {
            if (!name.isEmpty()) {
                NodeList matches = find(node, name);
                node = matches.getLength() > 0 ? matches.item(0) : node.appendChild(document.createElement(name));
            }
        }
        // setTextContent replaces every child of the last element, including nested elements, with
        // the text.
        node.setTextContent(value.toString());
        saveDocument(document);
    }

    // Append each map entry as a new child element of the root element
    public void append(Object value) throws IOException {
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Value must be a Map of element names to values");
        }
        Document document = loadDocument();
        // In an empty document the entry becomes the root element
        Node root = document.getDocumentElement() != null ? document.getDocumentElement() : document;
        // Map values nest: Map.of("book", Map.of("title", "A")) gives the root a new
        // <book><title>A</title></book>.
        appendElements(document, root, (Map<?, ?>) value);
        saveDocument(document);
    }

    // Delete every node the XPath matches
    public void deleteAt(Object location) throws IOException {
        Document document = loadDocument();
        // Each match is removed with its whole subtree; an XPath that matches nothing still
        // rewrites the file.
        remove(find(document, location));
        saveDocument(document);
    }

    // Helper method to remove each node from its parent
    private void remove(NodeList nodes) {
        for (int i = 0; i < nodes.getLength(); i++) {
            nodes.item(i).getParentNode().removeChild(nodes.item(i));
        }
    }

    // Helper method to add an element for each entry: a Map value nests elements, anything else is text
    private void appendElements(Document document, Node parent, Map<?, ?> entries) {
        for (Map.Entry<?, ?> entry : entries.entrySet()) {
            Element element = document.createElement(entry.getKey().toString());
            if (entry.getValue() instanceof Map) {
                appendElements(document, element, (Map<?, ?>) entry.getValue());
            } else {
                // Any non-Map value is stored through toString, so lists and numbers become plain
                // text.
                element.setTextContent(entry.getValue().toString());
            }
            parent.appendChild(element);
        }
    }

    // Helper method to find the nodes an XPath matches from a node
    private NodeList find(Node node, Object location) {
        // A non-String location is refused before evaluation, and an XPath that does not compile
        // is reported as IllegalArgumentException rather than XPath's own exception.
        if (!(location instanceof String)) {
            throw new IllegalArgumentException("Location must be a String XPath");
        }
        try {
            return (NodeList) XPathFactory.newInstance().newXPath()
                    .evaluate((String) location, node, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException("Invalid XPath: " + location, e);
        }
    }

    // Helper method to load the document from file; a missing file gives an empty document
    private Document loadDocument() throws IOException {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            if (!file.exists()) {
                // No file means a Document without a root element, which append or writeAt then
                // fill.
                return builder.newDocument();
            }
            Document document = builder.parse(file);
            // Drop the saved indentation, so that indenting again on save adds no blank lines
            remove(find(document, "//text()[normalize-space()='']"));
            return document;
        } catch (ParserConfigurationException | SAXException e) {
            // Parser set-up failures and malformed XML both reach callers as IOException, the same
            // as a failed read.
            throw new IOException("Error reading XML file: " + e.getMessage(), e);
        }
    }

    // Helper method to save the document to file, indented
    private void saveDocument(Document document) throws IOException {
        // Files.writeString writes UTF-8 and replaces any earlier content.
        Files.writeString(file.toPath(), toXml(document));
    }

    // Helper method to write a node as indented XML text, without a declaration, so UTF-8
    private String toXml(Node node) throws IOException {
        try {
            // An identity Transformer copies the node to text unchanged; only the output
            // properties below shape the result.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            throw new IOException("Error writing XML: " + e.getMessage(), e);
        }
    }
}
