import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Switches back to the owner's screen when the OK command is pressed.
 */
final class ErrorAlertListener implements CommandListener
{
  /** Parent form. */
  private final ReceiveForm owner;

  /** OK command to listen for. */
  private final Command okCommand;

  /**
   * Constructor.
   *
   * @param owner Reference to the owner.
   * @param okCommand OK command.
   */
  ErrorAlertListener(ReceiveForm owner, Command okCommand)
  {
    this.owner = owner;
    this.okCommand = okCommand;
  }

  /**
   * Wait for the press of a command.
   */
   public final void commandAction(Command c, Displayable d)
   {
     if (c == okCommand)
     {
        ReceiveForm.getDisplay(this.owner).setCurrent(ReceiveForm.getCanvas(this.owner));
        System.gc();
     }
  }
}
