/*
 * Extends JTabbedPane so that focus reaches the default field of the visible preferences panel,
 * even when that panel sits inside nested tabbed panes. Each lookup flattens the tab tree into the
 * shared listOfTabs with getTabs, clearing it first, then picks PrefsPanel entries whose isVisible
 * is true. Selection changes and mouse releases both trigger focusing, and bringToFront selects a
 * given panel together with every nested pane leading to it.
 */
package UI_Components.KTabbedPane;

import UI_Tools.Preferences.PrefsPanels.PrefsPanel;

import Utilities.ComponentUtils;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * resposnible for setting the focus to the default focus field for a hidden tab
 * panels
 */
public class KTabbedPane extends JTabbedPane {

    /**
     * Scratch list cleared and refilled by each caller, so its contents are only meaningful right
     * after a getTabs call.
     */
    private Vector<Component> listOfTabs = new Vector<Component>();

    public KTabbedPane() {

        super();

        // On a selection change every visible PrefsPanel found in the tab tree is asked to focus
        // its default field, not only the first one.
        addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {

                listOfTabs.removeAllElements();
                getTabs(KTabbedPane.this);
                for (int n = 0; n < listOfTabs.size(); n++) {

                    Component c = listOfTabs.elementAt(n);
                    if (c instanceof PrefsPanel && c.isVisible()) {
                        ((PrefsPanel) c).focusDefaultField();
                    }
                }
            }
        });


        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {

                // If a visible PrefsPanel exists, its default field is refocused only when it
                // doesn't already own focus; otherwise the first component ComponentUtils returns
                // for the KTabPanel class name is focused, provided it is a KTabPanel.
                PrefsPanel pp = getVisiblePrefsPanel();
                if (pp != null) {

                    JTextComponent jt = pp.getDefaultFocusField();
                    if (jt != null && !jt.isFocusOwner()) {
                        pp.focusDefaultField();
                    }

                } else {

                    ComponentUtils utils = new ComponentUtils(KTabbedPane.this, "UI_Components.KTabbedPane.KTabPanel");

                    Component[] panels = utils.getAll();
                    if (panels != null && panels.length > 0 && panels[0] instanceof KTabPanel) {
                        ((KTabPanel) panels[0]).focusDefaultField();
                    }
                }
            }
        });
    }

    /**
     * Asks each visible PrefsPanel in the flattened tab tree to save its default focus field.
     */
    public void saveDefaultFocusField() {

        listOfTabs.removeAllElements();
        getTabs(this);
        for (int n = 0; n < listOfTabs.size(); n++) {

            Component c = listOfTabs.elementAt(n);
            if (c instanceof PrefsPanel && c.isVisible()) {
                ((PrefsPanel) c).saveDefaultFocusField();
            }
        }
    }

    public PrefsPanel getVisiblePrefsPanel() {

        listOfTabs.removeAllElements();
        getTabs(this);
        for (int n = 0; n < listOfTabs.size(); n++) {

            Component c = listOfTabs.elementAt(n);
            if (c instanceof PrefsPanel && c.isVisible()) {
                return (PrefsPanel) c;
            }
        }
        return null;
    }

    /**
     * collects the tabs of the main pane as well as of all nested panes, in
     * order of appearance, into listOfTabs.
     */
    private void getTabs(JTabbedPane tabbedPane) {

        // Depth-first: a nested JTabbedPane is descended into in place, so leaves keep their
        // visual order; e.g. tabs [A, inner[B, C], D] give A, B, C, D.
        for (int n = 0; n < tabbedPane.getTabCount(); n++) {

            Component c = tabbedPane.getComponentAt(n);
            if (c instanceof JTabbedPane) {

                getTabs((JTabbedPane) c);

            } else {

                listOfTabs.addElement(c);
            }
        }
    }

    /**
     * Searches depth-first for target by identity and returns true once found; on the way back
     * each enclosing pane selects the nested pane that led to it, so the whole path becomes
     * visible. Returns false and selects nothing if target is absent.
     */
    public boolean bringToFront(JTabbedPane tabbedPane, JPanel target) {

        for (int n = 0; n < tabbedPane.getTabCount(); n++) {

            Component c = tabbedPane.getComponentAt(n);
            if (c instanceof JTabbedPane) {

                if (bringToFront((JTabbedPane) c, target)) {
                    tabbedPane.setSelectedComponent(c);
                    return true;
                }

            } else if (c instanceof JPanel && c == target) {

                tabbedPane.setSelectedComponent(c);
                return true;
            }
        }
        return false;
    }
}
