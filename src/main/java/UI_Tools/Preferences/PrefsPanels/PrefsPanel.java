/*
 * Panel that remembers one text field to focus when the panel is shown. Subclasses set the field;
 * saveDefaultFocusField replaces it with the current keyboard focus owner; focusDefaultField
 * requests focus within the window.
 */
package UI_Tools.Preferences.PrefsPanels;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * A panel with a default text field that takes the focus when the panel is shown.
 */
public class PrefsPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    protected JTextField defaultFocusedField = null;

    public JTextComponent getDefaultFocusField() {
        return defaultFocusedField;
    }

    public void focusDefaultField() {
        // With no default set, nothing is focused.
        if (defaultFocusedField != null) {
            defaultFocusedField.requestFocusInWindow();
        }
    }

    /**
     * The focused text field becomes the default when it lies inside this panel.
     */
    public void saveDefaultFocusField() {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // A focus owner that is outside this panel, or that is not a JTextField, leaves the
        // default unchanged. isDescendingFrom also accepts fields in nested containers.
        if (owner instanceof JTextField && SwingUtilities.isDescendingFrom(owner, this)) {
            defaultFocusedField = (JTextField) owner;
        }
    }
}
