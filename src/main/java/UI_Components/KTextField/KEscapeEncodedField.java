/*
 * Text field whose stored text is kept in escaped form: a newline is stored as backslash-n, a tab
 * as backslash-t, and a lone backslash as two backslashes. EscapeEncodingDocument runs encode on
 * every insertion, so typed, pasted and setText text all pass through it, while
 * setTextFromLineEditor decodes first so already-escaped input isn't escaped twice. verify checks
 * the escape syntax, and a single mouse click clears the failure background colour.
 */
package UI_Components.KTextField;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class KEscapeEncodedField extends KTextField {

    private static final long serialVersionUID = 1L;
    /**
     * Public and mutable; the click handler compares against its current value, so changing it
     * also changes which background gets cleared.
     */
    public static Color VERIFICATION_FAILURE_COLOR = Color.ORANGE;

    // Document that escape-encodes every inserted text
    static class EscapeEncodingDocument extends PlainDocument {

        private static final long serialVersionUID = 1L;

        @Override
        public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
            if (text == null) {
                return;
            }
            // Null is ignored; a single typed backslash is the last character of its own insert,
            // so encode stores it as is.
            super.insertString(offs, encode(text), attributes);
        }
    }

    public KEscapeEncodedField(String text, int width) {
        super(text, width);
        addSingleClick();
    }

    public KEscapeEncodedField(int width) {
        super(width);
        addSingleClick();
    }

    public KEscapeEncodedField() {
        addSingleClick();
    }

    public KEscapeEncodedField(String text) {
        super(text, 0);
        addSingleClick();
    }

    private void addSingleClick() {
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {

                if (e.getClickCount() == 1) {
                    if (getBackground().equals(VERIFICATION_FAILURE_COLOR)) {
                        setBackground(Color.white);
                    }
                }
            }
        });
    }

    @Override
    protected Document createDefaultModel() {
        return new EscapeEncodingDocument();
    }

    @Override
    public void setTextFromLineEditor(String text) {
        // Example: backslash, then t, between a and b decodes to a, tab, b, and setText then
        // re-encodes the tab back to backslash-t.
        setText(decode(text));
    }

    @Override
    public boolean verify(String encodedStr) {

        char nextChar = 0;

        boolean isVerified = true;

        // Returns false if any backslash is followed by something other than a backslash, n or t,
        // or ends the string; a valid pair is skipped whole, so in backslash-backslash-n the n is
        // plain text.
        for (int n = 0; n < encodedStr.length(); n++) {
            nextChar = (n + 1 < encodedStr.length()) ? encodedStr.charAt(n + 1) : 0;
            char currChar = encodedStr.charAt(n);
            if (currChar == '\\') {
                if (nextChar == '\\') {
                    n++;
                } else if (nextChar == 'n') {
                    n++;
                } else if (nextChar == 't') {
                    n++;
                } else {
                    isVerified = false;
                }
            }
        }
        return isVerified;
    }

    public static String decode(String text) {
        if (text == null) {
            return "";
        }

        StringBuffer out = new StringBuffer();
        char nextChar = 0;
        for (int n = 0; n < text.length(); n++) {
            nextChar = (n + 1 < text.length()) ? text.charAt(n + 1) : 0;
            char currChar = text.charAt(n);
            if (currChar == '\\') {
                if (nextChar == '\\') {
                    out.append('\\');
                    n++;
                } else if (nextChar == 'n') {
                    out.append("\n");
                    n++;
                } else if (nextChar == 't') {
                    out.append("\t");
                    n++;
                } else {
                    // An unknown escape beeps and drops only the backslash; the character after it
                    // is copied on the next pass.
                    Toolkit.getDefaultToolkit().beep();
                }
            }
            else {
                out.append(currChar);
            }
        }
        return out.toString();
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }

        StringBuffer out = new StringBuffer();
        char nextChar = 0;
        for (int n = 0; n < text.length(); n++) {
            nextChar = (n + 1 < text.length()) ? text.charAt(n + 1) : 0;
            char currChar = text.charAt(n);
            switch (currChar) {
                case '\n': {
                    out.append('\\').append('n');
                    break;
                }
                case '\t': {
                    out.append('\\').append('t');
                    break;
                }
                default:

                    // A backslash ending the text stays single, a doubled one passes through
                    // unchanged, and a lone one inside the text is doubled with a beep, so
                    // backslash-x becomes two backslashes then x.
                    if (currChar == '\\' && n == text.length() - 1) {
                        out.append('\\');
                    } else if (currChar == '\\' && nextChar == '\\') {
                        out.append('\\').append('\\');
                        n++;
                    } else if (currChar == '\\' && nextChar != '\\') {
                        out.append('\\').append('\\');
                        Toolkit.getDefaultToolkit().beep();
                    } else {
                        out.append(currChar);
                    }
            }
        }
        return out.toString();
    }
}
