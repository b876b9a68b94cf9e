/*
 * Forwards a cancel command to its owning capture object: commandAction stops the capture only
 * when the activated command is the same instance given at construction, and ignores any other
 * command.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

// occurs when the cancel command is activated
final class CancelListener implements CommandListener {
    
    // the command
    private final Command command;
    
    // the parent
    private final CameraCapture owner;
    
    CancelListener(final CameraCapture owner, final Command command) {
        this.owner = owner;
        this.command = command;
    }

    public final void commandAction(final Command c, final Displayable s) {
        // Compared by reference, so a different Command with the same label does not stop the
        // capture.
        if (c == command) {
            owner.stopCapture();
        }
    }
}
