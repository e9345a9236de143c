/*
 * Styled text pane built on its own KDocument, with a helper that attaches a word completer. A
 * document listener counts the tab characters in each insert. It tells every registered tabs
 * listener the insert's start offset, the tab count and the end offset.
 */
package UI_Text.KTextPane;

import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.StyleContext;

/**
 * Styled text pane on a KDocument, whose undo groups typing into word runs.
 */
public class KTextPane extends JTextPane {

    private static final long serialVersionUID = 1L;
    public KTextPaneHelper helper;
    /**
     * Listeners are told in the order they were added; a listener added twice is told twice.
     */
    private Vector<KTabsListener> tabsListeners = new Vector<KTabsListener>();

    public KTextPane() {
        setStyledDocument(new KDocument(new StyleContext(), this));
        // Made after the document is set, because the completer registers itself on the pane's
        // document.
        helper = new KTextPaneHelper(this);
        getDocument().addDocumentListener(new DocumentListener() {

            /** tells the tabs listeners of each insert that holds tabs. */
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Counts tabs in the KDocument's stringInserted. For example, inserting "\tb\t" at
                // offset 1 gives 2 tabs and end 4.
                long tabs = ((KDocument) e.getDocument()).stringInserted.chars().filter(c -> c == '\t').count();
                if (tabs > 0) {
                    for (KTabsListener listener : tabsListeners) {
                        listener.tabsAddedAt(e.getOffset(), (int) tabs, e.getOffset() + e.getLength());
                    }
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    public void addTabsListener(KTabsListener listener) {
        tabsListeners.add(listener);
    }
}
