package UI_Text.KTextPane;

import UI_Desktop.Cutter;

import java.awt.event.ActionEvent;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Undo manager that groups consecutive single-character edits into
 * KCompoundEdits, kept on its own undo and redo stacks, and replays them
 * directly against the document.
 */

public class KTextUndoManager extends UndoManager implements UndoableEditListener
    {

    /** Edit types for compound edits              */
    private final int
    KEdit_INSERT  = 1,                            	/*. stringInserted attribute has our data. */
    KEdit_REMOVE = -1,                         	/*. stringRemoved attribute has our data. */
    KEdit_STYLE   = 0,
    KEdit_UNKNOWN = 0;

    /**
     * Set to this by setDocument; the undo and redo actions go through it, so setDocument must run
     * before either action fires.
     */
    private UndoManager 
    undoManager;

    /**
     * The run currently being extended; null means the next edit starts a new run.
     */
    private KCompoundEdit
    compoundEdit;

    private KTextPane
    textpane;
    
    private UndoAction
    undoAction;

    private RedoAction
    redoAction;

    /** local class - start offset, type and accumulated text of a run of edits. */
    class KCompoundEdit extends CompoundEdit
      {
      public int startOffset = -1;  /*. -1 is not set.*/
      public int type        = KEdit_UNKNOWN;
      public StringBuffer
      buf                    = new StringBuffer();

      public boolean isDead  = false;

      /**
       * The new edit is pushed onto the undo stack as soon as it is built, before any text is
       * added to it; the edits left to redo no longer fit the text and are dropped.
       */
      public KCompoundEdit(int typeOfEdit)
        {
        startOffset = document.stringInsertedAt;  /*. this is corrected for remove in _addEdit.*/
        type = typeOfEdit;
        stack.addToUndo(this);
        stack.redoStack.clear();
        }

        /** appends the document's last inserted or removed text to this edit. */
       public boolean _addEdit(UndoableEdit edit, int typeOfEdit) 
         {
         // A type mismatch is only logged; the text is still added according to this edit's own
         // type.
         if (type != typeOfEdit) 
           {
           Cutter.setLog("KCompoundEdit._addEdit() - different typeOfEdit.");
           Cutter.setLog("was " + type + " _addEdit() is " + typeOfEdit);
           }

         // Inserted text is appended, but removed text is prepended and startOffset moves left.
         // Example: backspacing "c" at 2 and then "b" at 1 gives buf "bc" with startOffset 1.
         if (type == KEdit_INSERT) buf.append(document.stringInserted);

         if (type == KEdit_REMOVE) 
           {
           buf.insert(0,document.stringRemoved);
           startOffset = document.stringRemovedAt;
           }

         return super.addEdit(edit);
         }

      public void applyAsRedo()
        {
        // Listening is suspended so the replay is not recorded as a new edit. It resumes even
        // after a BadLocationException, because the catch does not rethrow.
        document.undoManagerSuspendListening();
        try{
          if (type == KEdit_INSERT) 
            {
            String text = (buf.length() == 0) ? "woops" : buf.toString();
            document.insertString(startOffset, text, null);
            // The caret is placed just after the re-inserted text.
            textpane.setCaretPosition(startOffset + buf.length());
            }

          if (type == KEdit_REMOVE)
            {
            document.remove(startOffset, buf.length());
            }
           }catch(BadLocationException ex) {Cutter.setLog("    Exception:KTextUndoManager.applyAsRedo() - " + ex.toString());}

        document.undoManagerResumeListening();
        }

      public void applyAsUndo()
        {
        /*. stop listening so the replayed change is not recorded as a new edit. */
        document.undoManagerSuspendListening();
        try {
        
          if (type == KEdit_REMOVE)
            {
            String text = (buf.length() == 0) ? "woops" : buf.toString();
            document.insertString(startOffset, text, null);
            textpane.setCaretPosition(startOffset + buf.length());
            }

          if (type == KEdit_INSERT)
            {
            document.remove(startOffset, buf.length());
            }

          } catch(BadLocationException ex) {Cutter.setLog("    Exception:KTextUndoManager.applyAsUndo() - "+ex.toString());}

        document.undoManagerResumeListening();
        }
      
      public String toString()
        {
        return "start: "+startOffset +" type: "+ type +" isDead: "+ isDead +" bufLen: "+buf.length();
        }

      public void die()
        {
        isDead = true;
        super.die();
        }

      /**
       * This edit always reports itself as finished, so UndoManager never treats it as still
       * collecting edits.
       */
      public boolean isInProgress()
        {
        return false;
        }

      public void undo() throws CannotUndoException
        {
        if (compoundEdit != null) compoundEdit.end();
        super.undo();
        compoundEdit = null;
        }

      }

    private class StackOps
      {
      private Stack<KCompoundEdit> undoStack = new Stack<KCompoundEdit>();
      private Stack<KCompoundEdit> redoStack = new Stack<KCompoundEdit>();
    
      public void addToUndo(KCompoundEdit edit)
        {
        undoStack.add(edit);
        }
    
      public void addToRedo(KCompoundEdit edit)
        {
        redoStack.add(edit);
        }
    
      /**
       * Undoing moves the edit onto the redo stack, and redoing moves it back. pop throws
       * EmptyStackException on an empty stack, so check canUndo or canRedo first.
       */
      public KCompoundEdit editToBeUndone()
        {
        KCompoundEdit edit = undoStack.pop();
        addToRedo(edit);
        return edit;
        }
    
      public KCompoundEdit editToBeRedone()
        {
        KCompoundEdit edit = redoStack.pop();
        addToUndo(edit);
        return edit;
        }

      public boolean canUndo()
        {
        return !undoStack.empty();
        }

      public boolean canRedo()
        {
        return !redoStack.empty();
        }

      }

    private StackOps stack = new StackOps();

    private int lastOffset;

    private int lastLength;

    private KDocument document;
    
    public KTextUndoManager(KTextPane textpane)
    	{
      this.textpane = textpane;
      undoAction = new UndoAction();
      redoAction = new RedoAction();
    	}

    /**
     * Must be called before any edit arrives, because KCompoundEdit and undoableEditHappened read
     * document.
     */
    public void setDocument(KDocument doc)
      {
      document = doc;
      undoManager = this;
      }

    public boolean canUndo()
      {
      return stack.canUndo();
      }

    public boolean canRedo()
      {
      return stack.canRedo();
      }

    /** the next edit to undo, left on its stack: UndoManager asks it for presentation names. */
    public KCompoundEdit editToBeUndone()
      {
      return stack.undoStack.peek();
      }

    public KCompoundEdit editToBeRedone()
      {
      return stack.redoStack.peek();
      }

    public void undo()
      {
      // Completion is switched off during the replay so the replayed text does not trigger it,
      // then switched back on.
      if ((textpane.helper != null) && (textpane.helper.completer != null))
        {
        textpane.helper.completer.completionDeActivate();
        textpane.helper.completer.hidePopup();
        }

      KCompoundEdit edit = stack.editToBeUndone();
      
      edit.applyAsUndo();
      // the next edit starts a new run, as in KCompoundEdit.undo
      if (compoundEdit != null) compoundEdit.end();
      compoundEdit = null;

      if ((textpane.helper != null) && (textpane.helper.completer != null))
        {
        textpane.helper.completer.completionActivate();
        }
      }

    public void redo()
      {
      KCompoundEdit edit = stack.editToBeRedone();

      if ((textpane.helper != null) && (textpane.helper.completer != null))
        {
        textpane.helper.completer.completionDeActivate();
        }

      edit.applyAsRedo();
      // the next edit starts a new run, as in KCompoundEdit.undo
      if (compoundEdit != null) compoundEdit.end();
      compoundEdit = null;

      if ((textpane.helper != null) && (textpane.helper.completer != null))
        {
        textpane.helper.completer.completionActivate();
        }
      }

    public void undoableEditHappened(UndoableEditEvent e) 
    {
    int editType = KEdit_UNKNOWN;
    AbstractDocument.DefaultDocumentEvent event = null;
    
    try {
    // Only document events are grouped; any other edit is logged and ignored.
    event = (AbstractDocument.DefaultDocumentEvent) e.getEdit();
    } catch(Exception ex) 
      {
      Cutter.setLog("   Exception:KTextUndoManager.undoableEditHappened - "+ex.toString()); 
      return;
      }
    
    if (event.getType().equals(DocumentEvent.EventType.INSERT))  editType = KEdit_INSERT;
    if (event.getType().equals(DocumentEvent.EventType.REMOVE))  editType = KEdit_REMOVE;
    if (event.getType().equals(DocumentEvent.EventType.CHANGE))  /*. editType remains KEdit_UNKNOWN */ return;
    
    // Compares caret and length movement since the last recorded edit. Typing one character gives
    // +1/+1 and a backspace gives -1/-1. Pasting "abc" gives +3/+3 and starts a new run.
    int offsetChange = textpane.getCaretPosition() - lastOffset;
    int lengthChange = textpane.getDocument().getLength() - lastLength;
    
    if (event.getType().equals(DocumentEvent.EventType.CHANGE)) return;  /*. never do anything with this presently.*/
    
    if (compoundEdit == null)
      {
      compoundEdit = startCompoundEdit(e.getEdit(), editType);
      return;
      }
  
    // A newline, tab or space starts a new run that begins with that character. Characters typed
    // after it can still extend that run.
    if (editType == KEdit_INSERT && 
    (document.stringInserted.equals("\n") || document.stringInserted.equals("\t") || document.stringInserted.equals(" "))
    ) {
      // we want to keep each specific undo as a single event, accumulated at most until a carriage return or tab is entered
      // even a space we want to ensure is not included in any concatenated string
      compoundEdit.end();
      compoundEdit = startCompoundEdit(e.getEdit(), editType);
      return;
      }

    /*. only a single-character step that moves the caret with the text extends the current edit. */
    if (offsetChange != lengthChange || Math.abs(offsetChange) != 1) 
      {
      compoundEdit.end();
      compoundEdit = startCompoundEdit(e.getEdit(), editType);
      return;
      }
    
    // Switching between inserting and removing always starts a new run.
    if (editType != compoundEdit.type) {
        compoundEdit.end();
        compoundEdit = startCompoundEdit(e.getEdit(), editType);
        return;
    }

    compoundEdit._addEdit(e.getEdit(), editType);
    // The baseline is updated only when a run is started or extended.
    lastOffset = textpane.getCaretPosition();
    lastLength = textpane.getDocument().getLength();
  }

  /**
   * Also stores the new run in compoundEdit and registers it with UndoManager. Button states are
   * refreshed only here, not when a run is extended.
   */
  private KCompoundEdit startCompoundEdit(UndoableEdit anEdit, int editType) 
    {
    lastOffset = textpane.getCaretPosition();
    lastLength = textpane.getDocument().getLength(); 
    compoundEdit = new KCompoundEdit(editType);

    compoundEdit._addEdit(anEdit, editType);

    addEdit(compoundEdit); /*. this method implemented in superclass UndoManager */
    undoAction.updateUndoState();
    redoAction.updateRedoState();
    return compoundEdit;
  }

  /** Undo action for undo button */
  public Action getUndoAction()
      {
      return undoAction;
      }
  /** Redo action for redo button */
  public Action getRedoAction()
      {
      return redoAction;
      }

  public void insertUpdate(DocumentEvent e)
      {
      // Moves the caret to the end of the inserted text, clamped to the document length.
      int offset = e.getOffset() + e.getLength();
      offset = Math.min(offset, textpane.getDocument().getLength());
      textpane.setCaretPosition(offset);
      }

  public void removeUpdate(DocumentEvent e)
      {
      textpane.setCaretPosition(e.getOffset());
      }

  public void changedUpdate(DocumentEvent e)
      {
      }


  /*****************************************************************************
  Undo related stuff - undo and redo actions.
  ******************************************************************************/

  class UndoAction extends AbstractAction
      {
      public UndoAction()
          {
          super();
          setEnabled(false);
          }

      /**
       * A CannotUndoException is ignored; the button states are refreshed either way.
       */
      public void actionPerformed(ActionEvent e)
          {
          try
            {
            KTextUndoManager.this.undoManager.undo();
            textpane.requestFocusInWindow();
            }
          catch(CannotUndoException e1)
            {
            }
          KTextUndoManager.this.undoAction.updateUndoState();
          KTextUndoManager.this.redoAction.updateRedoState();
          }

      private void updateUndoState()
          {
          setEnabled(KTextUndoManager.this.undoManager.canUndo());
          }
      }

  class RedoAction extends AbstractAction
      {
      public RedoAction()
          {
          super();
          setEnabled(false);
          }

      public void actionPerformed(ActionEvent e)
          {
          try
            {
            KTextUndoManager.this.undoManager.redo();
            textpane.requestFocusInWindow();
            }
          catch(CannotRedoException e1)
            {
            }
          KTextUndoManager.this.redoAction.updateRedoState();
          KTextUndoManager.this.undoAction.updateUndoState();
          }

          protected void updateRedoState()
              {
              setEnabled(KTextUndoManager.this.undoManager.canRedo());
              }
          }

      }
