/*
 * JUnit tests for the text field family, run without showing a window. Typing is imitated by
 * inserting each key at the end of the document, and clicks by mouse events sent straight to a
 * field. Each test drives one field type's filtering, reading or saving through these helpers.
 */
package UI_Components.KTextField;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.Test;

public class KTextFieldsTest {

    /** types each character at the caret, which stays at the end. */
    private static void type(JTextField field, String keys) throws BadLocationException {
        Document doc = field.getDocument();
        for (char key : keys.toCharArray()) {
            // Inserting at the current length keeps each key after the previous one, as a caret at
            // the end would.
            doc.insertString(doc.getLength(), String.valueOf(key), null);
        }
    }

    private static void click(JTextField field, int id, int count) {
        field.dispatchEvent(new MouseEvent(field, id, 0, 0, 2, 2, count, false, MouseEvent.BUTTON1));
    }

    @Test
    public void escapeFieldKeepsTypedAndGivenTextEscaped() throws Exception {
        KEscapeEncodedField field = new KEscapeEncodedField("a\tb", 10);
        // A given tab character is expected to show as a backslash followed by t.
        assertEquals("a\\tb", field.getText());
        // The keys are a backslash, n, a real newline and a backslash. The typed pair stays as
        // typed, the newline shows in encoded form, and a lone trailing backslash is kept while
        // typing.
        type(field, "\\n\n\\");
        assertEquals("a\\tb\\n\\n\\", field.getText());
        assertEquals("p\\nq", new KEscapeEncodedField("p\nq").getText());

        field.setBackground(KEscapeEncodedField.VERIFICATION_FAILURE_COLOR);
        // A mouse release is expected to turn the failure colour back to white.
        click(field, MouseEvent.MOUSE_RELEASED, 1);
        assertEquals(Color.white, field.getBackground());
    }

    @Test
    public void escapeEncodingRoundTripsAndVerifyRefusesLoneEscapes() {
        String plain = "a\nb\tc\\d";
        assertEquals("a\\nb\\tc\\\\d", KEscapeEncodedField.encode(plain));
        // Two backslashes in a row are left as they are, while the single backslash above is
        // doubled.
        assertEquals("a\\\\b", KEscapeEncodedField.encode("a\\\\b"));
        assertEquals(plain, KEscapeEncodedField.decode(KEscapeEncodedField.encode(plain)));

        KEscapeEncodedField field = new KEscapeEncodedField(10);
        // Text from the line editor is expected unchanged, since it already arrives in escaped
        // form.
        field.setTextFromLineEditor("x\\ty");
        assertEquals("x\\ty", field.getText());
        assertTrue(field.verify("a\\\\b\\n\\t"));
        // A backslash before an unknown letter, or at the very end, is expected to fail verify.
        assertFalse(field.verify("a\\qb"));
        assertFalse(field.verify("ab\\"));
    }

    @Test
    public void floatFieldTakesOnlyFloatsAndSelectsAllOnDoubleClick() throws Exception {
        KFloatTextField field = new KFloatTextField(8);
        // A lone minus sign is accepted as the start of input but has no float value yet.
        type(field, "-");
        assertNull(field.getFloat());
        // The x is refused while .5 is kept, leaving -.5.
        type(field, ".5x");
        assertEquals("-.5", field.getText());
        assertEquals(-0.5f, field.getFloat(), 0f);

        // A double click is expected to select the whole text.
        click(field, MouseEvent.MOUSE_CLICKED, 2);
        assertEquals("-.5", field.getSelectedText());
    }

    @Test
    public void floatFieldRestoresItsTextAfterABadInsert() throws Exception {
        KFloatTextField field = new KFloatTextField("12", 8);
        // A letter inserted in the middle is refused, and the earlier text 12 is kept.
        field.getDocument().insertString(1, "a", null);
        assertEquals("12", field.getText());
        assertEquals(12f, field.getFloat(), 0f);
    }

    @Test
    public void intFieldTakesOnlyIntsWithinRange() throws Exception {
        KIntTextField field = new KIntTextField(8);
        // Only the x is dropped, giving 42.
        type(field, "4x2");
        assertEquals(Integer.valueOf(42), field.getInt());

        field.setText("2147483647");
        // Appending a digit to the largest int would overflow, so the insert is expected to be
        // refused and the value to stay at Integer.MAX_VALUE.
        type(field, "0");
        assertEquals(Integer.valueOf(Integer.MAX_VALUE), field.getInt());
    }

    @Test
    public void labelledNumberFieldEnablesAllThreeParts() throws Exception {
        KLabelledNumberField number = new KLabelledNumberField("Memory", 6, "512");
        // The inner number field refuses letters.
        type(number.field, "a");
        assertEquals("512", number.field.getText());
        number.setEnabled(false);
        assertFalse(number.label.isEnabled());
        assertFalse(number.field.isEnabled());
        // The component at index 2 is expected to follow the enabled state along with the label
        // and the field.
        assertFalse(number.getComponent(2).isEnabled());
    }

    @Test
    public void serialFieldTextComesBackUnderItsSerialName() throws Exception {
        String serial = "KTextFieldsTest.serial";
        try {
            KLabelledSerialTextField first = new KLabelledSerialTextField("Name", 10, "start", serial);
            // With nothing saved under serial, the given start text is shown.
            assertEquals("start", first.field.getText());
            type(first.field, "ed");
            // A second field with the same serial name shows the saved text instead of its own
            // default.
            KLabelledSerialTextField again = new KLabelledSerialTextField("Name", 10, "other", serial);
            assertEquals("started", again.field.getText());
        } finally {
            // The saved key is removed so that the next run starts from the default again.
            Preferences.userNodeForPackage(KSerialTextField.class).remove(serial);
        }
    }
}
