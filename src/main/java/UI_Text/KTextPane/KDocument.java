/*
 * Records the text, offset and length of the latest insertion and the text, offset and
 * double-quote count of the latest removal, then hands each change to the styled-document
 * superclass. Recording happens first, so the KTextUndoManager it owns reads current values while
 * handling the resulting undoable edit event. A flag tracks whether that manager is registered, so
 * suspend and resume never add it twice. Listener sets can be saved and partly restored, and undo
 * and redo calls are passed to the manager.
 */
package UI_Text.KTextPane;

import UI_Desktop.Cutter;

import Utilities.DocumentUtils;

import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Segment;
import javax.swing.text.StyleContext;

public class KDocument extends DefaultStyledDocument 
  {
  public KTextUndoManager undoManager = null;
  
  private KTextPane textpane;
  private int  n;
  /**
   * Each of these fields holds only the latest change and is overwritten on every insert or
   * remove.
   */
  public int quotesRemoved    = 0;
  public String stringRemoved = "";
  public int stringRemovedAt  = 0;
  public int stringInsertedLen  = 0;
  public int stringInsertedAt   = 0;
  public String stringInserted  = "";
  /**
   * Mirrors whether undoManager is currently registered as an undoable edit listener.
   */
  private boolean undoManagerIsListening = true;
  private static Vector freelist = new Vector();

  public KTextUndoManager addNewUndoManager(KTextPane textpane)
    {
    // The old manager is detached first, so only the new one receives later edits.
    removeUndoableEditListener(undoManager);
    undoManager = new KTextUndoManager(textpane);
    undoManager.setDocument(this);
    addUndoableEditListener(undoManager);
    undoManagerIsListening = true;
    return undoManager;
    }

  public void undoManagerResumeListening()
    {
    if (undoManagerIsListening == false) 
      {
      addUndoableEditListener(undoManager);
      }
    undoManagerIsListening = true;
    }

  public void undoManagerSuspendListening()
    {
    if (undoManagerIsListening == true)
      {
      removeUndoableEditListener(undoManager);
      }
    undoManagerIsListening = false;
    }

  public KDocument(StyleContext styles, KTextPane textpane)
    {
    super(styles);
    this.textpane = textpane;
    undoManager = new KTextUndoManager(textpane);
    undoManager.setDocument(this);
    addUndoableEditListener(undoManager);
    }

  public void remove(int offset, int len)
      throws BadLocationException {
    quotesRemoved = 0;
    // The removed text is read before super.remove, because afterwards it is gone from the
    // document.
    Segment s = DocumentUtils.getSegment(this, offset, len);
    stringRemoved = s.toString();
    stringRemovedAt = offset;
    for (n = 0; n < s.count; n++)
      {
      // The segment's characters start at s.offset in its array; removing a"b" counts 2 quotes.
      if (s.array[n + s.offset] == '"') 
        {
        quotesRemoved++;
        }
      }
    super.remove(offset, len);
  }

  public void insertString(int offset, String str,
                           AttributeSet a)
      throws BadLocationException {

    // Set before super.insertString because that call fires the undoable edit event, and
    // KTextUndoManager reads stringInserted while handling it.
    stringInsertedLen = str.length();
    stringInsertedAt = offset;
    stringInserted  = str;
    super.insertString(offset, str, a);
  }

  /**
   * Attribute changes are not recorded for undo: the undo manager is detached for the duration of
   * the call, and listens again afterwards only if it listened before.
   */
  public void setCharacterAttributes(int offset, int length, AttributeSet s, boolean replace)
    {
    // If listening was already suspended, e.g. during an undo replay, it stays suspended
    // afterwards.
    boolean wasListening = undoManagerIsListening;
    undoManagerSuspendListening();
    super.setCharacterAttributes(offset, length, s, replace);
    if (wasListening) undoManagerResumeListening();
    }

  public void removeAllListeners() {
    EventListener el[] = null;
    el = getListeners(DocumentListener.class);
    if (el != null) {
      for (int n = 0; n < el.length; n++) {
        removeDocumentListener((DocumentListener) el[n]);
      }
    }
    el = getListeners(UndoableEditListener.class);
    if (el != null) {
      for (int n = 0; n < el.length; n++) {
        removeUndoableEditListener((UndoableEditListener) el[n]);
      }
    }
    // The undo manager was removed with the rest, so the flag lets undoManagerResumeListening
    // re-add it.
    undoManagerIsListening = false;
  }

  public EventListener[] getAllListeners() {
    // Document listeners come first, then undoable edit listeners, in an array sized to hold both.
    EventListener[] evl = getListeners(DocumentListener.class);
    EventListener[] uedl = getListeners(UndoableEditListener.class);
    int num = evl == null ? 0 : evl.length;
    num += uedl == null ? 0 : uedl.length;
    EventListener[] out = new EventListener[num];
    int j = 0;
    if (evl != null && evl.length > 0) {
      for (int n = 0; n < evl.length; n++) {
        out[j++] = evl[n];
      }
    }
    if (uedl != null && uedl.length > 0) {
      for (int n = 0; n < uedl.length; n++) {
        out[j++] = uedl[n];
      }
    }
    return out;
  }

  public void addListeners(EventListener[] items) {
    if (items == null || items.length == 0) return;
    for (int n = 0; n < items.length; n++) {
      EventListener item = items[n];
      // Only DocumentListener items are registered; others are logged and skipped, so the undo
      // manager returns through undoManagerResumeListening.
      if (item instanceof DocumentListener) 
        {
        addDocumentListener((DocumentListener) item);
        }
      else 
        {
        Cutter.setLog("    Error:KTextPane.KDocument.addListeners");
        Cutter.setLog("Cannot add EventListener of class " + item.getClass().getName());
        }
      }
    }
  
  // remember - these are wrappers - 
  // it is KCompoundEdits on the stack, not UndoableEdits, 
  // so we should be able to simply talk to the document rather than anything else
  public void redo() throws Exception                 
    {
    if (undoManager != null) {undoManager.redo(); }
    }
  public void undo() throws Exception {
    if (undoManager != null) {undoManager.undo();}
    }
  public boolean canUndo() throws Exception {
    return ( (undoManager == null) ? false : undoManager.canUndo());
    }
  public boolean canRedo() throws Exception { 
    return ( (undoManager == null) ? false : undoManager.canRedo());
    }
  public String getPresentationName() throws Exception {
    return undoManager.getPresentationName();
  }
  public String getUndoPresentationName() throws Exception {
    return undoManager.getUndoPresentationName();
  }
  public String getRedoPresentationName() throws Exception {
    return undoManager.getRedoPresentationName();
  }
  }
