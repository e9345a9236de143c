package UI_Components.KTabbedPane;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * basically it is used to assure good UI resizing of tabbed panes<br> also it
 * is used to allow assigning focus to a text field in each tab, despite of the
 * fact whether the whole children of the component being added to a Jframe or
 * not<br> Note that each tabbed pane can set one and only one focusedfield for
 * it so this is child dependent
 */
public class KTabGroup implements ChangeListener {

    /**
     * Holds a panel, its pane and its tab index; the index is read once here and not updated when
     * tabs change.
     */
    public class TabPane {

        public KTabbedPane parentKTabbedPane;
        public JPanel panel;
        public int index;

        public TabPane(KTabbedPane parentKTabbedPane, JPanel panel) {
            this.parentKTabbedPane = parentKTabbedPane;
            this.panel = panel;
            index = parentKTabbedPane.indexOfComponent(panel);
        }
    }
    private Vector<TabPane> listOfTabPanes = new Vector<TabPane>();
    private JInternalFrame frame;
    private KTabbedPane parent;
    private boolean simpleResizing = true;

    public KTabGroup(JInternalFrame frame, KTabbedPane parent) {
        this.frame = frame;
        this.parent = parent;
        listenTo(parent);
    }
    /**
     * Counts every KTabbedPane reached, the top one included, so one nested pane already makes it
     * 2.
     */
    int nestedDepth = 0; // If this is >= 2, a multiple resizing is needed

    /**
     * JPanels become TabPanes; each KTabbedPane gets this listener and its tabs are visited.
     */
    private void listenTo(Component comp) {

        if (comp == null) {
            return;
        }

        if (comp instanceof JPanel) {
            // Assumes the panel's parent is a KTabbedPane; otherwise this cast throws.
            KTabbedPane tab = (KTabbedPane) comp.getParent();
            TabPane tabpane = new TabPane(tab, (JPanel) comp);
            listOfTabPanes.addElement(tabpane);
            return;
        }

        if (comp instanceof KTabbedPane) {
            nestedDepth++;
            if (nestedDepth >= 2) {
                simpleResizing = false;
            }
            ((KTabbedPane) comp).addChangeListener(this);
            for (int i = 0; i < ((KTabbedPane) comp).getTabCount(); i++) {
                Component c = ((KTabbedPane) comp).getComponentAt(i);
                listenTo(c);
            }
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {

        KTabbedPane tab = (KTabbedPane) e.getSource();

        if (tab == null) {
            return;
        }

        int index = tab.getSelectedIndex();
        if (index < 0) {
            return;
        }

        if (tab.getComponentAt(index) instanceof KTabbedPane) {
            // the selected tab is itself a tabbed pane, so adjust the inner one
            tab = (KTabbedPane) tab.getComponentAt(tab.getSelectedIndex());
        }
        adjustUI(tab);
    }

    /**
     * Swapping all panels for empty proxies stops hidden tabs adding to the preferred size; only
     * the given pane's panels come back before packing.
     */
    public void adjustUI(KTabbedPane parent) {

        int selectedIndex = parent.getSelectedIndex();

        // first replace every tab with an empty proxy panel
        for (int n = 0; n < listOfTabPanes.size(); n++) {
            TabPane tabpane = listOfTabPanes.elementAt(n);
            // Saved while the panel is still in its pane.
            tabpane.parentKTabbedPane.saveDefaultFocusField();
            JPanel proxy = new JPanel();
            proxy.setName("proxy");
            tabpane.parentKTabbedPane.setComponentAt(tabpane.index, proxy);
        }

        // second utilization depending on simpleResizing.
        for (int n = 0; n < listOfTabPanes.size(); n++) {
            TabPane tabpane = listOfTabPanes.elementAt(n);
            // Panels of other panes keep their proxy.
            if (tabpane.parentKTabbedPane == parent) {
                if (simpleResizing) { // one level
                    if (tabpane.index == selectedIndex) {
                        tabpane.parentKTabbedPane.setComponentAt(tabpane.index,
                                tabpane.panel);
                    }
                } else {
                    tabpane.parentKTabbedPane.setComponentAt(tabpane.index,
                            tabpane.panel);
                    // that is necessary to re-add all the tab, otherwise, there
                    // is inner tab removed
                }
            }
        }
        parent.validate();
        // Sizes the frame to what the restored panels need.
        frame.pack();
    }
}
