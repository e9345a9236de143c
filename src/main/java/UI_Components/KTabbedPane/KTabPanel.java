/*
 * A PrefsPanel whose getName always returns the fixed text "no name", whatever name was set.
 */
package UI_Components.KTabbedPane;

import UI_Tools.Preferences.PrefsPanels.PrefsPanel;

public class KTabPanel extends PrefsPanel {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "no name";
    }
}
