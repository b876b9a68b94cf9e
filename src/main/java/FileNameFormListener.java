import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Listens for the press of a command like 'Ok' or 'Cancel' while
 * a dialog to choose a filename is shown.
 */
final class FileNameFormListener implements CommandListener
{
  /** Text field to read in the file name from the user. */
  private final TextField nameField;

  /** Owner of this dialog. */
  private final FileManager manager;

  /** Command used to confirm the file name. */
  private final Command okCommand;

  /** Cancel command. */
  private final Command cancelCommand;

  /**
   * Creates a new instance of file name form listener.
   *
   * @param manager Owning file manager.
   * @param okCommand Command used to confirm the file name (the "OK" button).
   * @param nameField Name of the file to save.
   * @param cancelCommand Cancel command.
   */
  FileNameFormListener(FileManager manager, Command okCommand,
  	TextField nameField, Command cancelCommand)
  {
    this.manager = manager;
    this.okCommand = okCommand;
    this.nameField = nameField;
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
    if (c == this.okCommand)
    {
      // Save on a separate thread.
      new Thread(new SaveImageRunnable(this)).start();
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
  static TextField getNameField(FileNameFormListener listener)
  {
    return listener.nameField;
  }

  /**
   * Get the owning manager.
   *
   * @param listener This shall be 'this'.
   * @return Reference to the file manager.
   */
   static FileManager getManager(FileNameFormListener listener)
   {
      return listener.manager;
   }
}
