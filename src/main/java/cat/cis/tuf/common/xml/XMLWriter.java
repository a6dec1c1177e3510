/*
 * Serializes a DOM node through an identity JAXP transformer into the output set by a setOutput
 * method, which has to be called before write. Encoding and indentation are set on a new
 * transformer for each write.
 */
package cat.cis.tuf.common.xml;

import java.io.OutputStream;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;

/**
 * Writes a DOM node as an indented XML document, a document with the DOCTYPE it has.
 */
public class XMLWriter {

    private StreamResult output = null;
    /**
     * Kept by setOutput(Writer); there it only names the encoding in the XML declaration, since
     * the Writer itself encodes the characters.
     */
    private String encoding = "UTF-8";

    public void setOutput(Writer out) {

        output = new StreamResult(out);
    }

    public void setOutput(OutputStream out, String encoding) {

        output = new StreamResult(out);
        this.encoding = encoding;
    }

    public void write(Node node) throws XMLException {

        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, encoding);
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            DocumentType type = node instanceof Document ? ((Document) node).getDoctype() : null;
            // A DOCTYPE without a system identifier is not written.
            if (type != null && type.getSystemId() != null) {
                t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, type.getSystemId());
            }
            t.transform(new DOMSource(node), output);
        } catch (Exception e) {
            throw new XMLException(e);
        }
    }
}
