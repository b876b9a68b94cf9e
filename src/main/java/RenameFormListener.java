import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Listener for a 'rename file/ folder'-form.
 */
final class RenameFormListener implements CommandListener
{
  /** Text field to read in the new name from the user. */
  private final TextField nameField;

  /** Reference to the parent form. */
  private final Form form;

  /** Owner of this dialog. */
  private final FileManager manager;

  /** Command used to rename. */
  private final Command okCommand;

  /** Cancel command. */
  private final Command cancelCommand;

  /**
   * Creates a new instance of rename form listener.
   * 
   * @param manager Owning file manager.
   * @param okCommand Command used to rename (the "OK" button).
   * @param nameField New name of the file/ folder.
   * @param form Parent form.
   * @param cancelCommand Cancel command.
   */
  RenameFormListener(FileManager manager, Command okCommand,
  	TextField nameField, Form form, Command cancelCommand)
  {
    this.manager = manager;
    this.okCommand = okCommand;
    this.nameField = nameField;
    this.form = form;
    this.cancelCommand = cancelCommand;
  }

  /**
   * Wait for the user to enter a string and press the 'OK'-Button.
   *
   * @param c Command clicked.
   * @param d Not used.
   */
  public final void commandAction(Command c, Displayable d)
  {
    // Commands are matched by identity, so the listener needs the same instances that were added
    // to the form.
    if (c == this.okCommand)
    {
      // Rename on a separate thread.
      new Thread(new RenameTask(this)).start();
    }
    else if (c == this.cancelCommand)
    {
      // Cancel returns to the file list and leaves the name unchanged.
      FileManager.getDisplay(this.manager).setCurrent(FileManager.getFileList(this.manager));
      System.gc();
    }
  }

  /**
   * Returns the name field.
   *
   * @param listener This should be 'this'.
   */
  static TextField getNameField(RenameFormListener listener)
  {
    // The field itself is returned, so its text is read when the rename runs, not when this
    // listener was built.
    return listener.nameField;
  }

  /**
   * Get the owning manager.
   *
   * @param listener This shall be 'this'.
   * @return Reference to the file manager.
   */
  static FileManager getOwner(RenameFormListener listener)
  {
    // Static accessors let code that holds only this listener reach the manager and the form.
    return listener.manager;
  }

  /**
   * Get the parent form.
   *
   * @param listener This should be 'this'.
   * @return Parent form.
   */
  static Form getForm(RenameFormListener listener)
  {
    return listener.form;
  }
}
