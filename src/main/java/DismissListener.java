import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Switch back to the file list after the 'deletion failed'-alert.
 */
final class DismissListener implements CommandListener
{
  /** The delete task that failed. */
  private final DeleteTask task;

  /** OK command. */
  private final Command okCommand;

  /**
   * Constructor.
   *
   * @param task The delete task that failed.
   * @param okCommand Command that restores the file list.
   */
  DismissListener(DeleteTask task, Command okCommand)
  {
    this.task = task;
    this.okCommand = okCommand;
  }

  /**
   * Return to the file list.
   *
   * @param c Command pressed.
   * @param d Not used.
   */
  public final void commandAction(Command c, Displayable d)
  {
    if (c == okCommand)
    {
      // This listener holds no manager, so it reaches the manager through the failed task and that
      // task's confirm-delete listener.
      final FileManager manager = ConfirmDeleteListener.getOwner(DeleteTask.getListener(this.task));
      FileManager.getDisplay(manager).setCurrent(FileManager.getFileList(manager));
      System.gc();
    }
  }
}
