/*
 * Base text field whose subclasses can override verify to refuse text and setTextFromLineEditor to
 * change text arriving from a line editor. Here both pass the text straight through.
 */
package UI_Components.KTextField;

import javax.swing.JTextField;

/**
 * A text field whose text a caller checks with verify before taking it.
 */
public class KTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    public KTextField() {
        super();
    }

    public KTextField(int columns) {
        super(columns);
    }

    public KTextField(String text, int columns) {
        super(text, columns);
    }

    public void setTextFromLineEditor(String text) {
        setText(text);
    }

    /**
     * A plain field takes any text.
     */
    public boolean verify(String text) {
        return true;
    }
}
