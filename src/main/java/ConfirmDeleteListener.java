import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listener for the 'confirm delete'-alert.
 */
final class ConfirmDeleteListener implements CommandListener
{
  /** Owner of this dialog. */
  private final FileManager manager;

  /** Command that deletes the selected file/ folder. */
  private final Command deleteCommand;

  /** Cancel command. */
  private final Command cancelCommand;

  /**
   * Creates a new instance of confirm delete listener.
   *
   * @param manager Owning file manager.
   * @param deleteCommand Command that confirms the deletion.
   * @param cancelCommand Cancel command.
   */
  ConfirmDeleteListener(FileManager manager, Command deleteCommand, Command cancelCommand)
  {
    this.manager = manager;
    this.deleteCommand = deleteCommand;
    this.cancelCommand = cancelCommand;
  }

  /**
   * Delete on a separate thread, or return to the file list.
   *
   * @param c Command clicked.
   * @param d Not used.
   */
  public final void commandAction(Command c, Displayable d)
  {
    // Commands are matched by identity, so this listener must get the same instances that were
    // added to the alert.
    if (c == this.deleteCommand)
    {
      // The delete runs off the event thread so this handler returns at once; the task reaches the
      // manager again through getOwner.
      new Thread(new DeleteTask(this)).start();
    }
    else if (c == this.cancelCommand)
    {
      // Cancel goes back to the file list without deleting anything.
      FileManager.getDisplay(this.manager).setCurrent(FileManager.getFileList(this.manager));
      System.gc();
    }
  }

  /**
   * Get the owning manager.
   *
   * @param listener This shall be 'this'.
   * @return Reference to the file manager.
   */
  static FileManager getOwner(ConfirmDeleteListener listener)
  {
    return listener.manager;
  }
}
