/*
 * Builds a GridBagConstraints in one call, taking ipadx and ipady before anchor, fill and insets.
 */
package UI_Components;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints made in one call, with the paddings before anchor and fill.
 */
public class GBC extends GridBagConstraints {

    private static final long serialVersionUID = 1L;

    public GBC(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
            int ipadx, int ipady, int anchor, int fill, Insets insets) {
        // The superclass constructor wants anchor, fill and insets before the paddings, so the
        // arguments are reordered here.
        super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
    }
}
