/*
 * Text field that only keeps text Float.parseFloat accepts, apart from the partial entries "-",
 * "." and "-." needed while typing a number. Double-clicking selects all text, and getFloat
 * returns the parsed value or null.
 */
package UI_Components.KTextField;

import UI_Desktop.Cutter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class KFloatTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    public KFloatTextField(int columns) {

        super(columns);

        // Both mouseClicked and mouseReleased select all on a double click; the second constructor
        // installs the same listener.
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {

                if (e.getClickCount() == 2) {
                    selectAll();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {

                if (e.getClickCount() == 2) {
                    selectAll();
                }
            }
        });
    }

    public KFloatTextField(String text, int columns) {

        super(text, columns);

        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {

                if (e.getClickCount() == 2) {
                    selectAll();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {

                if (e.getClickCount() == 2) {
                    selectAll();
                }
            }
        });
    }

    public Float getFloat() {

        try {

            // Empty text also yields null, since parseFloat rejects it.
            return Float.parseFloat(getText());

        } catch (Exception e) {
            return null; // isn't a valid float.
        }
    }

    @Override
    protected Document createDefaultModel() {
        return new NumberDocument();
    }

    static class NumberDocument extends PlainDocument {

        @Override
        public void insertString(
                int offs, String str, AttributeSet a) throws BadLocationException {

            if (str == null) {
                return;
            }

            // This document inserts first and checks afterwards, so the prior text is saved here
            // to roll back to.
            String currText = getText(0, getLength());

            super.insertString(offs, str, a);

            // handling negative numbers.

            if (currText.length() == 0 && (str.trim().equals(".") || str.trim().equals("-"))) {
                return;
            }
            // Example: "-" typed into an empty field is kept, "." after it gives "-." which is
            // kept too, and "5" then gives "-.5", which parses. Typing "a" after "-" gives "-a",
            // which fails and restores "-".
            if (currText.length() == 1 && currText.equals("-") && str.trim().equals(".")) {
                return;
            }

            String newText = getText(0, getLength());

            try {

                Float.parseFloat(newText);

            } catch (Exception e) {

                // The old text is put back through PlainDocument, not through this insertString, so
                // it is not checked again: "-." alone would not parse.
                try {

                    // restore the previous text (which is good).
                    super.remove(0, getLength());
                    super.insertString(0, currText, a);

                } catch (BadLocationException ex) {

                    // A failed rollback is only logged through Cutter with the old and inserted
                    // text; the document stays in whatever state the rollback reached.
                    Cutter.setLog("    Exception:KFloatTextField.insertString()");
                    Cutter.setLog("      before insertion text was >" + currText + "<");
                    Cutter.setLog("      text inserted was >" + str + "<");
                    Cutter.setLog("      " + ex.toString() + "\n");
                }
            }
        }
    }
}
