/*
 * Panel placing a label and a KSerialTextField, built from serialName, text and width, side by
 * side in one GridBag row.
 */
package UI_Components.KTextField;

import UI_Components.GBC;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class KLabelledSerialTextField extends JPanel {

    public JLabel label = new JLabel();
    public KSerialTextField field;

    public KLabelledSerialTextField(String labelText, int width, String text, String serialName) {

        field = new KSerialTextField(serialName, text, width);
        label.setText(labelText);

        setLayout(new GridBagLayout());
        add(label, new GBC(0, 0, 1, 1, 0.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 10)));
        // weightx 1.0 with HORIZONTAL fill lets the field stretch over any extra width while the
        // label keeps its preferred size.
        add(field, new GBC(1, 0, 1, 1, 1.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 2)));
    }
}
