/*
 * Command handler that, on the menu canvas's OK command, switches the display to that canvas's
 * owner screen and requests garbage collection; any other command is ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class BackToCanvasListener implements CommandListener {
    private final MainMenuCanvas owner;

    BackToCanvasListener(MainMenuCanvas mainMenuCanvas) {
        this.owner = mainMenuCanvas;
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == MainMenuCanvas.getOkCommand(this.owner)) {
			MainMenuCanvas.getDisplay(this.owner).setCurrent(MainMenuCanvas.getOwner(this.owner));
            System.gc();
        }
    }
}
