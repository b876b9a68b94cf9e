import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Listener for a 'create folder'-form.
 */
final class FolderNameFormListener implements CommandListener
{
  /** Text field to read in the folder name from the user. */
  private final TextField nameField;

  /** Reference to the parent form. */
  private final Form form;

  /** Owner of this dialog. */
  private final FileManager manager;

  /** Command used to create a new folder. */
  private final Command createCommand;

  /** Cancel command. */
  private final Command cancelCommand;

  /**
   * Creates a new instance of folder name form listener.
   * 
   * @param manager Owning file manager.
   * @param createCommand Command used to create a new folder (the "Create" button).
   * @param nameField Name of folder to created.
   * @param form Parent form.
   * @param cancelCommand Cancel command.
   */
  FolderNameFormListener(FileManager manager, Command createCommand,
  	TextField nameField, Form form, Command cancelCommand)
  {
    this.manager = manager;
    this.createCommand = createCommand;
    this.nameField = nameField;
    this.form = form;
    this.cancelCommand = cancelCommand;
  }

  /**
   * Wait for the user to enter a string and press the 'Create'-Button.
   *
   * @param c Command clicked.
   * @param d Not used.
   */
  public final void commandAction(Command c, Displayable d)
  {
    if (c == this.createCommand)
    {
      // Create the folder on a separate thread.
      new Thread(new CreateFolderTask(this)).start();
    }
    else if (c == this.cancelCommand)
    {
      FileManager.getDisplay(this.manager).setCurrent(FileManager.getFileList(this.manager));
      System.gc();
    }
  }

  /**
   * Returns the name field.
   *
   * @param listener This should be 'this'.
   */
  static TextField getNameField(FolderNameFormListener listener)
  {
    return listener.nameField;
  }

  /**
   * Get the owning manager.
   *
   * @param listener This shall be 'this'.
   * @return Reference to the file manager.
   */
   static FileManager getManager(FolderNameFormListener listener)
   {
      return listener.manager;
   }

   /**
    * Get the parent form.
    *
    * @param listener This sholud be 'this'.
    * @return Parent form.
    */
    static Form getForm(FolderNameFormListener listener)
    {
      return listener.form;
    }
}
