import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

// occurs when the back command is activated
// in a form
final class BackListener implements CommandListener {

    // the command
    private final Command command;
    
    // the parent
    private final FileManager owner;

    BackListener(final FileManager owner, final Command command) {
        this.owner = owner;
        this.command = command;
    }

    public final void commandAction(final Command c, final Displayable s) {
        if (c == command) {
            FileManager.getDisplay(owner).setCurrent(FileManager.getFileList(owner));
            System.gc();
        }
    }
}
