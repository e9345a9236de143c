/*
 * JUnit tests for the tabbed pane, tab panels and tab group. Panes are built and changed through
 * OnEdt.run. Focus results are checked with waitFor, because focus moves arrive later through the
 * event queue. Helpers build a KTabPanel with a given default field, show content in a packed
 * frame, send a mouse release to a pane, and place a pane in an internal frame on a desktop with a
 * KTabGroup. Windows are closed after each test.
 */
package UI_Components.KTabbedPane;

import static Utilities.OnEdt.run;
import static Utilities.OnEdt.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import Utilities.OnEdt;

import org.junit.After;
import org.junit.Test;

public class KTabbedPaneTest {

    /**
     * The anonymous subclass sets the protected defaultFocusedField directly, the same way Demo's
     * Tab does.
     */
    private static KTabPanel tab(JTextField field) {
        return new KTabPanel() {
            {
                add(field);
                defaultFocusedField = field;
            }
        };
    }

    private static JFrame show(Component content) {
        JFrame frame = new JFrame();
        frame.add(content);
        frame.pack();
        frame.setVisible(true);
        return frame;
    }

    private static void release(KTabbedPane pane) {
        // A button-one release at 5,5 with a click count of one. dispatchEvent hands it to the
        // pane directly, with no real mouse involved.
        pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    @After
    public void tearDown() throws Throwable {
        OnEdt.closeWindows();
    }

    @Test
    public void tabChangeFocusesTheShownDefaultFieldNestedPanesIncluded() throws Throwable {
        // a and a2 share the first panel, so saving the focus can switch that panel's default from
        // a to a2.
        JTextField a = new JTextField(5), a2 = new JTextField(5), b = new JTextField(5), c = new JTextField(5);
        KTabbedPane outer = new KTabbedPane(), nested = new KTabbedPane();
        KTabPanel first = tab(a);
        run(() -> {
            first.add(a2);
            nested.addTab("b", tab(b));
            nested.addTab("c", tab(c));
            outer.addTab("a", first);
            outer.addTab("nested", nested);
            show(outer);
        });
        // Selecting the nested pane is expected to focus b, the default of its shown tab. The next
        // steps switch inside the nested pane and then back out, checking each level.
        run(() -> outer.setSelectedIndex(1));
        waitFor("nested default field", b::isFocusOwner);
        run(() -> nested.setSelectedIndex(1));
        waitFor("second nested default field", c::isFocusOwner);
        run(() -> outer.setSelectedIndex(0));
        waitFor("first default field", a::isFocusOwner);

        // the focused field of the shown panel becomes its default
        run(() -> a2.requestFocusInWindow());
        waitFor("a2 focused", a2::isFocusOwner);
        run(() -> {
            assertSame(first, outer.getVisiblePrefsPanel());
            // Called on the outer pane while a2 has the focus. The later switch back is expected
            // to focus a2 instead of a, so the shown panel must have stored a2.
            outer.saveDefaultFocusField();
            outer.setSelectedIndex(1);
        });
        // The nested pane kept tab c selected, so c's field takes the focus on the way back.
        waitFor("back in nested pane", c::isFocusOwner);
        run(() -> outer.setSelectedIndex(0));
        waitFor("saved default field", a2::isFocusOwner);
    }

    @Test
    public void mouseReleaseGivesFocusBackFallingBackOnTheFirstKTabPanel() throws Throwable {
        JTextField a = new JTextField(5), deep = new JTextField(5), other = new JTextField(5);
        KTabbedPane pane = new KTabbedPane(), plain = new KTabbedPane();
        run(() -> {
            pane.addTab("a", tab(a));
            JPanel holder = new JPanel();
            holder.add(tab(deep));
            plain.addTab("holder", holder);
            JPanel content = new JPanel();
            content.add(pane);
            content.add(plain);
            content.add(other);
            show(content);
            // other starts with the focus, so the release has to move the focus away from it.
            other.requestFocusInWindow();
        });
        waitFor("other focused", other::isFocusOwner);
        // Releasing the mouse on the pane is expected to focus a, the default field of the shown
        // tab.
        run(() -> release(pane));
        waitFor("shown default field", a::isFocusOwner);

        // no PrefsPanel is a tab of plain: the KTabPanel inside its tab is found instead
        run(() -> {
            assertEquals(null, plain.getVisiblePrefsPanel());
            release(plain);
        });
        // deep sits in a KTabPanel one container below plain's tab, and the release still reaches
        // it.
        waitFor("KTabPanel's default field", deep::isFocusOwner);
    }

    @Test
    public void bringToFrontSelectsThroughNestedPanes() throws Throwable {
        // Runs without showing any window. bringToFront is expected to select each enclosing tab
        // on the way down and return true, and to return false for a component that is in no tab.
        KTabPanel a = tab(new JTextField()), b = tab(new JTextField()), c = tab(new JTextField());
        KTabbedPane outer = new KTabbedPane(), nested = new KTabbedPane();
        run(() -> {
            nested.addTab("b", b);
            nested.addTab("c", c);
            outer.addTab("a", a);
            outer.addTab("nested", nested);

            assertTrue(outer.bringToFront(outer, c));
            assertSame(nested, outer.getSelectedComponent());
            assertSame(c, nested.getSelectedComponent());
            assertTrue(outer.bringToFront(outer, a));
            assertSame(a, outer.getSelectedComponent());
            assertFalse(outer.bringToFront(outer, new JPanel()));
        });
    }

    private static KTabPanel sized(int width, int height) {
        KTabPanel panel = tab(new JTextField());
        panel.setPreferredSize(new Dimension(width, height));
        return panel;
    }

    /**
     * The KTabGroup is attached only after the frame is packed, shown and placed on a desktop.
     */
    private static JInternalFrame frameOf(KTabbedPane pane) {
        JInternalFrame frame = new JInternalFrame();
        frame.add(pane);
        frame.pack();
        frame.setVisible(true);
        JDesktopPane desktop = new JDesktopPane();
        desktop.setPreferredSize(new Dimension(800, 600));
        desktop.add(frame);
        show(desktop);
        new KTabGroup(frame, pane);
        return frame;
    }

    @Test
    public void tabGroupPacksTheFrameToTheShownTab() throws Throwable {
        KTabPanel large = sized(400, 300), small = sized(100, 50);
        KTabbedPane pane = new KTabbedPane();
        run(() -> {
            pane.addTab("large", large);
            pane.addTab("small", small);
            JInternalFrame frame = frameOf(pane);
            // After the small tab is selected, the test expects the large tab to be swapped for a
            // component named proxy. Selecting the large tab again brings it back, and the frame
            // grows by more than 200 pixels, between the heights of 50 and 300.
            pane.setSelectedIndex(1);
            Dimension smallSize = frame.getSize();
            assertEquals("proxy", pane.getComponentAt(0).getName());
            pane.setSelectedIndex(0);
            assertSame(large, pane.getComponentAt(0));
            assertTrue(frame.getHeight() > smallSize.height + 200);
        });
    }

    @Test
    public void tabGroupBringsBackEveryTabOfTheShownNestedPane() throws Throwable {
        KTabPanel large = sized(400, 300), b = sized(100, 50), c = sized(150, 60);
        KTabbedPane outer = new KTabbedPane(), nested = new KTabbedPane();
        run(() -> {
            nested.addTab("b", b);
            nested.addTab("c", c);
            outer.addTab("large", large);
            outer.addTab("nested", nested);
            JInternalFrame frame = frameOf(outer);
            // Showing the nested pane must leave both of its tabs in place while the large outer
            // tab is swapped out. The frame then drops below the large tab's 300 height.
            outer.setSelectedIndex(1);
            assertSame(b, nested.getComponentAt(0));
            assertSame(c, nested.getComponentAt(1));
            assertNotSame(large, outer.getComponentAt(0));
            assertTrue(frame.getHeight() < 300);
        });
    }
}
