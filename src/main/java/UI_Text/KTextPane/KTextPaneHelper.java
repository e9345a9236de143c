/*
 * Creates and holds the word completer for one KTextPane.
 */
package UI_Text.KTextPane;

/**
 * The helpers of a KTextPane: its word completer.
 */
public class KTextPaneHelper {

    public KCompleter completer;

    public KTextPaneHelper(KTextPane textpane) {
        completer = new KCompleter(textpane);
    }
}
