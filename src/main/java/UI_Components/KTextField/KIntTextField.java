/*
 * Text field that accepts an edit only if the resulting text parses with Integer.parseInt; getInt
 * returns that value, or null when the text is empty or invalid.
 */
package UI_Components.KTextField;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class KIntTextField extends JTextField {

    public KIntTextField(int columns) {
        super(columns);
    }

    public KIntTextField(String text, int columns) {
        super(text, columns);
    }

    public Integer getInt() {
        try {
            return Integer.parseInt(getText());
        } catch (Exception e) {
            return null; // isn't a valid integer.
        }
    }

    @Override
    protected Document createDefaultModel() {
        return new NumberDocument();
    }

    static class NumberDocument extends PlainDocument {

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

            if (str == null) {
                return;
            }

            // The insert is rejected silently unless the resulting text parses; since a lone "-"
            // and values beyond int range fail, a minus sign sticks only when inserted together
            // with digits, as in pasting "-5".
            String allText = getText(0, getLength());
            // validate the text as it will be after inserting at offs
            String newText = (offs >= 0 && offs <= allText.length())
                    ? allText.substring(0, offs) + str + allText.substring(offs)
                    : allText + str;

            try {

                Integer.parseInt(newText);

            } catch (Exception e) {
                return;
            }

            super.insertString(offs, str, a);
        }
    }
}
