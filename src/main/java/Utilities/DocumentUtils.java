/*
 * Reads a range of a document into a Segment.
 */
package Utilities;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public class DocumentUtils {

    /**
     * The text of the given range.
     */
    public static Segment getSegment(Document doc, int offset, int length) throws BadLocationException {
        Segment segment = new Segment();
        // Per the Document contract, the segment may refer to the document's own storage, so it
        // should be read before the document changes.
        doc.getText(offset, length, segment);
        return segment;
    }
}
