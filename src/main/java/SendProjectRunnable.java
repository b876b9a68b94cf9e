/*
 * Builds a DeviceListScreen from the menu canvas's display and owner screen; if that constructor
 * throws anything, the error is logged and an alert asks the user to switch Bluetooth on and try
 * again.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

final class SendProjectRunnable implements Runnable {
    private final MainMenuCanvas owner;

    SendProjectRunnable(MainMenuCanvas mainMenuCanvas) {
        this.owner = mainMenuCanvas;
    }

    public final void run() {
        try {
            new DeviceListScreen(MainMenuCanvas.getDisplay(this.owner), MainMenuCanvas.getOwner(this.owner));
        } catch (Exception e) {
            e.printStackTrace();
            MainMenuCanvas.getDisplay(this.owner).setCurrent(new Alert("Error!", "Bluetooth not swithed on! Please switch it on and try again.", null, AlertType.ERROR));
        }
    }
}
