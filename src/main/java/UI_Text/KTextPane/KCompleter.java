/*
 * Listens to a text pane's document and offers word completions. After a one-character insert it
 * waits for the event queue, then takes the run of two or more letters or digits that ends at the
 * caret. It lists every longer word in the pane's text that starts with that run. The change
 * counter ties each deferred offer to the insert that queued it, and every insert or removal hides
 * the popup first. Choosing an entry moves the caret to the end of the prefix and inserts the rest
 * of the word.
 */
package UI_Text.KTextPane;

import java.awt.Rectangle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * While active, typing a word character that makes a word of two or more characters shows a popup
 * at the caret with the other words of the pane's text that start with it; choosing one inserts
 * the rest of the word. Any other change of the text hides the popup.
 */
public class KCompleter implements DocumentListener {

    /**
     * Letters and decimal digits of any script; underscores and punctuation end a word.
     */
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{Nd}]+");
    /**
     * Anchored at the end of the text before the caret, so a prefix is found only when the caret
     * follows at least two word characters.
     */
    private static final Pattern WORD_AT_END = Pattern.compile("[\\p{L}\\p{Nd}]{2,}$");

    private KTextPane textpane;
    private JPopupMenu popup = new JPopupMenu();
    private boolean active = true;
    /** counts the changes of the text, so an offer made before the last change is dropped. */
    private int changes = 0;

    public KCompleter(KTextPane textpane) {
        this.textpane = textpane;
        // the focus stays in the pane, so typing goes on while the popup is shown
        popup.setFocusable(false);
        textpane.getDocument().addDocumentListener(this);
    }

    public void completionActivate() {
        active = true;
    }

    public void completionDeActivate() {
        active = false;
    }

    public void hidePopup() {
        popup.setVisible(false);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // The queued task compares this number with changes. When several keys arrive before the
        // queue runs, only the last insert's offer can be shown.
        int change = ++changes;
        hidePopup();
        // Only single-character inserts make an offer; pasting several characters just leaves the
        // popup hidden.
        if (active && e.getLength() == 1) {
            // shown once the pane's views and caret have taken the insert
            SwingUtilities.invokeLater(() -> {
                if (change == changes) {
                    offer(e.getOffset() + 1);
                }
            });
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        // A removal also moves the counter on, so a backspace right after a key cancels the offer
        // that key queued.
        changes++;
        hidePopup();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    private void offer(int end) {
        try {
            String text = textpane.getText(0, textpane.getDocument().getLength());
            // Only the text up to and including the inserted character is matched. For example,
            // with text "hello help he" and end 13, the prefix is "he".
            Matcher typed = WORD_AT_END.matcher(text.substring(0, end));
            if (!typed.find() || !textpane.isShowing()) {
                return;
            }
            String prefix = typed.group();
            Set<String> words = new TreeSet<String>();
            for (Matcher word = WORD.matcher(text); word.find();) {
                // The prefix itself is left out, so a fully typed word offers only its longer
                // extensions. The TreeSet drops repeats and keeps the entries in sorted order.
                if (word.group().startsWith(prefix) && !word.group().equals(prefix)) {
                    words.add(word.group());
                }
            }
            if (words.isEmpty()) {
                return;
            }
            popup.removeAll();
            for (String word : words) {
                JMenuItem item = new JMenuItem(word);
                item.addActionListener(a -> {
                    // Any text change hides the popup, so while an item can still be chosen, end
                    // still marks the end of the prefix.
                    textpane.setCaretPosition(end);
                    // Only the tail is inserted, so the typed prefix stays. For prefix "he" and
                    // word "help", this inserts "lp".
                    textpane.replaceSelection(word.substring(prefix.length()));
                });
                popup.add(item);
            }
            // The popup is placed just below the caret's line box.
            Rectangle at = textpane.modelToView2D(end).getBounds();
            popup.show(textpane, at.x, at.y + at.height);
        } catch (BadLocationException e) {
            // not met: the text is unchanged since the insert, so end lies in it
        }
    }
}
