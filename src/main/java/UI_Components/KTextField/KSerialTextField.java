/*
 * A text field whose text is saved in this package's user preferences under a serial name. The
 * constructor shows the saved value, or the given text when none is saved yet. A document listener
 * then writes the full text back after every insert or removal.
 */
package UI_Components.KTextField;

import java.util.prefs.Preferences;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field whose text is kept under its serial name from one run to the next.
 */
public class KSerialTextField extends KTextField {

    private static final long serialVersionUID = 1L;
    /**
     * One node is shared by all instances, so two fields with the same serial name overwrite each
     * other's saved text.
     */
    private static final Preferences prefs = Preferences.userNodeForPackage(KSerialTextField.class);

    /**
     * Starts with the kept text, or with text when nothing is kept yet; every change is kept.
     */
    public KSerialTextField(String serialName, String text, int width) {
        super(prefs.get(serialName, text), width);
        getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                prefs.put(serialName, getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                prefs.put(serialName, getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }
}
