package UI_Components.KTabbedPane;

import UI_Tools.Preferences.PrefsPanels.PrefsPanel;

import javax.swing.JTextField;

public class KTabPanel extends PrefsPanel {

    private static final long serialVersionUID = 1L;
    protected JTextField defaultFocusedField = null;

    /**
     * Always returns the same fixed text, whatever setName was given.
     */
    @Override
    public String getName() {
        return "no name";
    }
}
