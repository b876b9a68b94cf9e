import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Switch back to the main form after a dialog showing that
 * access is denied has been closed.
 */
final class NotAccessibleListener implements CommandListener
{
  /** Reference to the owning manager. */
  private final FileManager manager;

  /** OK command. */
  private final Command okCommand;

  /**
   * Creates a new instance of not accessible listener.
   *
   * @param manager Owning file manager.
   * @param okCommand Command that restores the file manager main form.
   */
  NotAccessibleListener(FileManager manager, Command okCommand)
  {
    this.manager = manager;
    this.okCommand = okCommand;
  }

   /**
    * Return to main screen.
    *
    * @param c Command pressed.
    * @param d Not used.
    */
   public final void commandAction(Command c, Displayable d)
   {
     if (c == okCommand)
     {
       FileManager.getDisplay(this.manager).setCurrent(FileManager.getFileList(this.manager));
       System.gc();
     }
   }
}
