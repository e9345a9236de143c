/*
 * Builds a small desktop on the event dispatch thread with two internal frames. The first holds
 * the custom text fields in tabs, with a number tab that is itself a tab pane nested inside the
 * outer tabs. The second holds the styled text pane with undo and redo buttons. Each tab panel
 * names the field that should take the focus. The fields frame is handed to a KTabGroup together
 * with its outer tab pane only after all tabs are added. Both frames sit on one desktop pane, in a
 * frame that ends the program when closed.
 */
import UI_Components.KTabbedPane.KTabGroup;
import UI_Components.KTabbedPane.KTabPanel;
import UI_Components.KTabbedPane.KTabbedPane;
import UI_Components.KTextField.KEscapeEncodedField;
import UI_Components.KTextField.KFloatTextField;
import UI_Components.KTextField.KIntTextField;
import UI_Components.KTextField.KLabelledNumberField;
import UI_Components.KTextField.KLabelledSerialTextField;
import UI_Desktop.Cutter;
import UI_Text.KTextPane.KDocument;
import UI_Text.KTextPane.KScrollPaneLayout;
import UI_Text.KTextPane.KTextPane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The library's one example: the text fields in nested tabs in one internal frame, the text pane
 * in another.
 */
public class Demo {

    /** a tab whose default focus field is the given one. */
    static class Tab extends KTabPanel {
        /**
         * Each part is added to the panel in order. The focus field need not be one of the parts:
         * the Remembered tab passes the field that sits inside its labelled part.
         */
        Tab(JTextField focus, JComponent... parts) {
            for (JComponent part : parts) {
                add(part);
            }
            defaultFocusedField = focus;
        }
    }

    public static void main(String[] args) {
        // Swing components are meant to be built on the event dispatch thread, so the whole layout
        // is queued there instead of running on the main thread.
        SwingUtilities.invokeLater(Demo::show);
    }

    static void show() {
        KEscapeEncodedField escape = new KEscapeEncodedField("one\ttwo", 20);
        KFloatTextField decimal = new KFloatTextField(8);
        KIntTextField whole = new KIntTextField(8);
        KLabelledNumberField memory = new KLabelledNumberField("Memory", 6, "512");
        JCheckBox enabled = new JCheckBox("Enabled", true);
        // Each toggle copies the checkbox's current selection into the number field's setEnabled,
        // so label, field and the rest of that part switch together.
        enabled.addActionListener(e -> memory.setEnabled(enabled.isSelected()));
        KLabelledSerialTextField remembered = new KLabelledSerialTextField("Remembered", 20, "type here", "demo.remembered");

        KTabbedPane nested = new KTabbedPane();
        nested.addTab("Float", new Tab(decimal, decimal));
        nested.addTab("Int and MB", new Tab(whole, whole, memory, enabled));
        KTabbedPane tabs = new KTabbedPane();
        tabs.addTab("Escape", new Tab(escape, escape));
        tabs.addTab("Numbers", nested);
        tabs.addTab("Remembered", new Tab(remembered.field, remembered));

        JInternalFrame fields = new JInternalFrame("Fields", true);
        fields.add(tabs);
        // Made after the tabs are added and the frame holds them. The object is not kept, so only
        // what its constructor sets up takes effect.
        new KTabGroup(fields, tabs);
        fields.pack();
        fields.setVisible(true);

        KTextPane pane = new KTextPane();
        // Each insert that holds tabs logs its start offset, the number of tabs and its end offset
        // to standard error through Cutter.
        pane.addTabsListener((start, inserted, end) -> Cutter.setLog("tabs added at " + start + ": " + inserted + ", up to " + end));
        JScrollPane scroll = new JScrollPane(pane);
        scroll.setLayout(new KScrollPaneLayout());
        scroll.setPreferredSize(new Dimension(360, 200));
        // The cast holds because KTextPane's constructor installs a KDocument.
        KDocument doc = (KDocument) pane.getDocument();
        // The buttons share the undo manager's actions, so their enabled state follows whether
        // there is anything to undo or redo.
        JButton undo = new JButton(doc.undoManager.getUndoAction());
        // setText after construction replaces the label the action supplied.
        undo.setText("Undo");
        JButton redo = new JButton(doc.undoManager.getRedoAction());
        redo.setText("Redo");
        JPanel buttons = new JPanel();
        buttons.add(undo);
        buttons.add(redo);

        JInternalFrame text = new JInternalFrame("Text", true);
        text.add(scroll);
        text.add(buttons, BorderLayout.SOUTH);
        text.pack();
        // Moved down so that the two frames do not both open at the desktop's origin.
        text.setLocation(0, 180);
        text.setVisible(true);

        JDesktopPane desktop = new JDesktopPane();
        desktop.add(fields);
        desktop.add(text);
        JFrame frame = new JFrame("Demo");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(desktop);
        frame.setSize(640, 520);
        frame.setVisible(true);
    }
}
