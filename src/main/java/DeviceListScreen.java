/*
 * Bluetooth device list used for sending projects. Device discovery and list handling come from
 * the DeviceSearchList superclass. When OK is chosen with at least one device listed, the transfer
 * starts on a separate thread; with none, an error alert is shown.
 */
import javax.bluetooth.BluetoothStateException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

// class for sending projects
public final class DeviceListScreen extends DeviceSearchList {
    
    public DeviceListScreen(final Display display, final DrawCanvas parent) throws BluetoothStateException {
        super(display, parent);
    }

    public final void commandAction(final Command c, final Displayable d) {
        // The superclass handles the command first; OK is then acted on here as well.
        super.commandAction(c, d);
        if (c == okCommand) {
            if (this.size() > 0) {
                // ProjectSender runs off the UI event thread, so the screen stays responsive
                // during the transfer.
                new Thread(new ProjectSender(this)).start();
            }
            // if there is no devices alert the
            // user and return.
            else {
                // The list stays unchanged, and only an alert is shown.
                display.setCurrent(new Alert("No devices", "There are no devices to select.", null, AlertType.ERROR));
            }
        }
    }
}
