/*
 * Panel showing a label, a numeric text field and a fixed "MB" label in one GridBag row. The
 * field's document accepts an insert only when the whole resulting text parses with
 * Float.parseFloat, and setEnabled switches all three parts together.
 */
package UI_Components.KTextField;

import UI_Components.GBC;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class KLabelledNumberField extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Inner, not static, class, so it can only be created through an enclosing
     * KLabelledNumberField instance, as the constructor does.
     */
    public class NumberTextField extends KTextField {

        private static final long serialVersionUID = 1L;

        public NumberTextField(String text, int columns) {
            super(text, columns);
        }

        @Override
        protected Document createDefaultModel() {
            return new NumberDocument();
        }

        class NumberDocument extends PlainDocument {

            private static final long serialVersionUID = 1L;

            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

                if (str == null) {
                    return;
                }

                // The prospective text must parse on its own, so a lone "-" or "." typed into an
                // empty field is refused, while "-1" or ".5" inserted in one go is accepted.
                String allText = getText(0, getLength());
                // validate the text as it will be after inserting at offs
                String newText = (offs >= 0 && offs <= allText.length())
                        ? allText.substring(0, offs) + str + allText.substring(offs)
                        : allText + str;

                try {

                    Float.parseFloat(newText);

                } catch (Exception e) {
                    return;
                }

                super.insertString(offs, str, a);
            }
        }
    }
    public JLabel label = new JLabel();
    public NumberTextField field;
    private JLabel mb = new JLabel("MB");

    public KLabelledNumberField(String labelText, int width, String text) {

        label.setText(labelText);
        field = new NumberTextField(text, width);

        setLayout(new GridBagLayout());
        add(label, new GBC(0, 0, 1, 1, 0.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 10)));
        add(field, new GBC(1, 0, 1, 1, 0.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5)));
        // Only the MB column has weightx 1.0, so spare width goes there and the label and field
        // stay at preferred size on the left.
        add(mb, new GBC(2, 0, 1, 1, 1.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 10)));
    }

    @Override
    public void setEnabled(boolean flag) {
        // Only the three children are switched; super.setEnabled isn't called, so the panel's own
        // enabled flag stays unchanged.
        label.setEnabled(flag);
        field.setEnabled(flag);
        this.mb.setEnabled(flag);
    }
}
