/*
 * Callback interface with one method taking start, inserted and end values.
 */
package UI_Text.KTextPane;

public interface KTabsListener 
    {
    public void tabsAddedAt(int start, int inserted, int end);
    }
