package UI_Text.KTextPane;

import java.awt.Container;

import javax.swing.ScrollPaneLayout;

/**
 * bare bones scroll pane layout to allow layout to be suspended.
 */
public class KScrollPaneLayout extends ScrollPaneLayout
    {
    /** false to suspend layout */
    private boolean 
    doLayout    = true;

    /** suspend scroll pane call to layoutContainer() */
    public void suspend()
        {
        System.out.println("KScrollPaneLayout.suspend()");
        doLayout = false;
        }

    /** resume scroll pane call to layoutContainer() */
    public void resume()
        {
        doLayout = true;
        }

    /**
     * While suspended, every layout request is dropped. Resuming does not replay it, so a fresh
     * layout is needed after resume().
     */
    public void layoutContainer(Container parent)
        {
        System.out.println("KScrollPaneLayout.layoutContainer() "+doLayout);
        if (doLayout) { super.layoutContainer(parent); }
        }
    }
