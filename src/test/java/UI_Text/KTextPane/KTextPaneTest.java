/*
 * JUnit tests for the text pane: its KDocument undo history, its listener handling, the completion
 * popup, the tabs listeners and the scroll pane layout. Panes are built and edited through
 * OnEdt.run. Typing goes through replaceSelection one character at a time, and backspace through
 * the editor kit's delete-previous action, so edits reach the document the way keyboard input
 * does. Windows are closed after each test.
 */
package UI_Text.KTextPane;

import static Utilities.OnEdt.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.HashSet;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuSelectionManager;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import Utilities.OnEdt;

import org.junit.After;
import org.junit.Test;

public class KTextPaneTest {

    private KTextPane pane;
    private KDocument doc;

    private void newPane() throws Throwable {
        run(() -> {
            pane = new KTextPane();
            // Read back right after construction, relying on KTextPane installing a KDocument.
            doc = (KDocument) pane.getDocument();
        });
    }

    /** types each key as the keyboard does: a one character replaceSelection. */
    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            pane.replaceSelection(String.valueOf(key));
        }
    }

    private void backspace(int times) {
        for (int n = 0; n < times; n++) {
            // Uses the pane's own action so the deletion takes the same path as the Backspace key,
            // with the caret deciding what is removed.
            pane.getActionMap().get(DefaultEditorKit.deletePrevCharAction).actionPerformed(new ActionEvent(pane, 0, null));
        }
    }

    @After
    public void tearDown() throws Throwable {
        OnEdt.closeWindows();
    }

    @Test
    public void typingIsUndoneAndRedoneAWordRunAtATime() throws Throwable {
        newPane();
        run(() -> {
            KTextUndoManager manager = doc.undoManager;
            assertFalse(manager.getUndoAction().isEnabled());
            // The space splits the runs, so the first undo removes " two" and the second removes
            // "one".
            type("one two");
            assertTrue(manager.getUndoAction().isEnabled());
            manager.getUndoAction().actionPerformed(null);
            assertEquals("one", pane.getText());
            manager.getUndoAction().actionPerformed(null);
            assertEquals("", pane.getText());
            assertFalse(manager.getUndoAction().isEnabled());
            assertTrue(manager.getRedoAction().isEnabled());
            manager.getRedoAction().actionPerformed(null);
            assertEquals("one", pane.getText());
            // After one redo, both directions are open, and KDocument reports the same history as
            // its manager's actions.
            assertTrue(doc.canUndo());
            assertTrue(doc.canRedo());
        });
    }

    @Test
    public void backspacesGroupAndTypingAfterThemStartsANewRun() throws Throwable {
        newPane();
        run(() -> {
            // Makes three runs: typed abc, two backspaces removing bc, then typed x. Undo removes
            // them in reverse: ax becomes a, then abc, then empty.
            type("abc");
            backspace(2);
            type("x");
            assertEquals("ax", pane.getText());
            doc.undo();
            assertEquals("a", pane.getText());
            doc.undo();
            assertEquals("abc", pane.getText());
            doc.undo();
            assertEquals("", pane.getText());
            assertFalse(doc.canUndo());
        });
    }

    @Test
    public void presentationNamesLeaveTheStacksAndTypingAfterUndoStartsANewRun() throws Throwable {
        newPane();
        run(() -> {
            type("ab");
            // Asking for a presentation name is expected to leave the undo and redo stacks as they
            // were.
            doc.getUndoPresentationName();
            assertTrue(doc.canUndo());
            assertFalse(doc.canRedo());
            doc.undo();
            doc.getRedoPresentationName();
            assertTrue(doc.canRedo());

            // Typing after an undo clears the redo stack and starts a new run, so one undo removes
            // only x.
            type("x");
            assertTrue(doc.canUndo());
            assertFalse(doc.canRedo());
            doc.undo();
            assertEquals("", pane.getText());
            doc.redo();
            assertEquals("x", pane.getText());
        });
    }

    @Test
    public void attributesSuspendedEditsAndANewUndoManagerAreNotInTheHistory() throws Throwable {
        newPane();
        run(() -> {
            type("ab");
            SimpleAttributeSet bold = new SimpleAttributeSet();
            StyleConstants.setBold(bold, true);
            // A bold change over ab is expected to stay out of the history.
            doc.setCharacterAttributes(0, 2, bold, false);
            // Edits made while listening is suspended are not recorded, so the single undo removes
            // ab and leaves cd.
            doc.undoManagerSuspendListening();
            type("cd");
            doc.undoManagerResumeListening();
            doc.undo();
            assertEquals("cd", pane.getText());
            assertFalse(doc.canUndo());

            type("e");
            // A new undo manager starts with an empty history, so afterwards only f can be undone.
            doc.addNewUndoManager(pane);
            assertFalse(doc.canUndo());
            type("f");
            doc.undo();
            assertEquals("cde", pane.getText());
        });
    }

    @Test
    public void listenersComeBackButUndoableEditListenersAreLoggedAndSkipped() throws Throwable {
        newPane();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        run(() -> {
            EventListener[] all = doc.getAllListeners();
            // The undo manager is expected to be the last of the listeners.
            assertEquals(doc.undoManager, all[all.length - 1]);
            doc.removeAllListeners();
            assertEquals(0, doc.getAllListeners().length);
            // Standard error is captured only around addListeners and restored in finally, so
            // later output is unaffected.
            System.setErr(new PrintStream(log, true));
            try {
                doc.addListeners(all);
            } finally {
                System.setErr(err);
            }
            // Every listener except the undo manager comes back. They are compared as sets because
            // the order is not checked.
            assertEquals(new HashSet<EventListener>(Arrays.asList(all).subList(0, all.length - 1)),
                    new HashSet<EventListener>(Arrays.asList(doc.getAllListeners())));
        });
        // The skipped undo manager is expected to be reported on standard error by its class name.
        assertTrue(log.toString().contains("Cannot add EventListener of class UI_Text.KTextPane.KTextUndoManager"));
    }

    private static JPopupMenu shownPopup() {
        // The first element of the menu selection path is taken as the shown popup; an empty path
        // means no popup is shown.
        return MenuSelectionManager.defaultManager().getSelectedPath().length == 0 ? null
                : (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    }

    @Test
    public void completionOffersThePanesWordsAndPausesDuringUndo() throws Throwable {
        newPane();
        JPopupMenu[] popup = new JPopupMenu[1];
        run(() -> {
            JFrame frame = new JFrame();
            frame.add(pane);
            frame.setSize(300, 200);
            frame.setVisible(true);
            // Typing happens in one run call and reading in the next, so the offer queued by the
            // last key has run before the popup is read.
            type("hello help he");
        });
        run(() -> {
            popup[0] = shownPopup();
            List<String> words = new ArrayList<String>();
            for (Component item : popup[0].getComponents()) {
                words.add(((JMenuItem) item).getText());
            }
            // The popup lists the words starting with he, other than he itself, in sorted order.
            assertEquals(Arrays.asList("hello", "help"), words);
            ((JMenuItem) popup[0].getComponent(1)).doClick();
            assertEquals("hello help help", pane.getText());
            assertFalse(popup[0].isVisible());

            type(" he");
            backspace(1);
            // The undo puts back a single e, which would otherwise queue an offer. The next run
            // checks that no popup appeared, so completion is expected to pause during undo.
            doc.undo();
            assertEquals("hello help help he", pane.getText());
        });
        run(() -> assertFalse(popup[0].isVisible()));
    }

    @Test
    public void tabsListenersAreToldOfInsertedTabs() throws Throwable {
        newPane();
        List<int[]> told = new ArrayList<int[]>();
        run(() -> {
            pane.addTabsListener((start, inserted, end) -> told.add(new int[] {start, inserted, end}));
            type("a");
            // One insert with two tabs at offset 1 is reported once as start 1, two tabs, end 4.
            // The plain keys before and after are not reported.
            pane.replaceSelection("\tb\t");
            type("c");
        });
        assertEquals(1, told.size());
        assertArrayEquals(new int[] {1, 2, 4}, told.get(0));
    }

    @Test
    public void suspendedScrollPaneLayoutDropsLayoutUntilResumed() throws Throwable {
        run(() -> {
            JScrollPane scroll = new JScrollPane(new JPanel());
            KScrollPaneLayout layout = new KScrollPaneLayout();
            scroll.setLayout(layout);
            scroll.setSize(200, 100);
            // While the layout is suspended, a layout pass leaves the viewport at zero width;
            // after resume, the same pass sizes it.
            layout.suspend();
            scroll.doLayout();
            assertEquals(0, scroll.getViewport().getWidth());
            layout.resume();
            scroll.doLayout();
            assertTrue(scroll.getViewport().getWidth() > 0);
        });
    }
}
