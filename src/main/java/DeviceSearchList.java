import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;

/**
* This class lists all Bluetooth devices present in the vicinity of the handset.
*/
public class DeviceSearchList extends List implements DiscoveryListener,    CommandListener {
 // a synchronization lock is required since searching for devices may take a long time
 protected Object lock = new Object();
 // Vector object is used to store discovered remote devices
 protected Vector devices = new Vector();
 // a string object representing the URL address of a service
 protected String serviceUrl = null;
 // a reference to the local device
 protected LocalDevice localDevice = null;
 // instance of the discovery agent
 protected DiscoveryAgent discoveryAgent = null;
 // the display instance
 protected Display display = null;
 // the screen to return to
 protected DrawCanvas parent = null;
 // Cancel command
 private Command cancelCommand = null;
 // the Ok command for this list
 protected Command okCommand = null;
 // the progress Form to display when searching for devices
 protected Form progressForm = null;
 // the Gauge to show progress of search
 protected Gauge progressGauge = null;

 /**
  * The constructor does not return until a discovery callback notifies lock. If the inquiry cannot
  * be started, it returns at once with an empty list.
  */
 public DeviceSearchList(Display d, DrawCanvas parent) throws BluetoothStateException {
  super("Devices search", List.IMPLICIT);
  localDevice = LocalDevice.getLocalDevice();
  // obtain the discovery agent
  discoveryAgent = localDevice.getDiscoveryAgent();
  display = d;
  this.parent = parent;
  // initialize the progress Form
  progressForm = new Form(null);
  // The gauge is indefinite and continuously running because the number of devices found is not
  // known in advance.
  progressGauge = new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
  Command progresscancelCommand = new Command("Cancel", Command.CANCEL, 1);
  progressForm.addCommand(progresscancelCommand);
  progressForm.append(progressGauge);
  // a second listener which handles cancellation of a search
  InquiryCancelListener iccl = new InquiryCancelListener(this, progresscancelCommand, d, parent);
  progressForm.setCommandListener(iccl);
  cancelCommand = new Command("Cancel", Command.CANCEL, 1);
  okCommand = new Command("Ok", Command.OK, 1);
  addCommand(okCommand);
  addCommand(cancelCommand);
  setCommandListener(this);
  // search for devices
  try {
   // startInquiry() runs while lock is held, so a callback cannot notify until wait() releases
   // lock. This keeps an early inquiryCompleted from being missed.
   synchronized(lock) {
    // GIAC asks for all discoverable devices. A false return means no inquiry is running, and
    // nothing is displayed.
    boolean started = discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);

    // continue only if the inquiry could be started
    if (started == true) {
     devices.removeAllElements();
     progressGauge.setLabel("Searching for devices ....");
     // display the search progress Form and wait for the search
     display.setCurrent(progressForm);
     // complete or Cancel
     lock.wait();
     // remove the progress Form and show the list of
     // devices which were found, after the alert
     display.setCurrent(new Alert("Devices found", devices.size() + " devices were found.",
                          null, AlertType.INFO), this);
    }
   }
  } catch (java.lang.InterruptedException inte) {
  }
 }
 // displays any alerts on the screen
 public final void showAlert(String title, String description) {
  Alert alert = new Alert(title, description, null, AlertType.INFO);
  // a temporary Ok command
  Command cc = new Command("Ok", Command.OK, 1);
  alert.addCommand(cc);
  display.setCurrent(alert);
  // ResetListener handles the temporary Ok command of this alert.
  ResetListener r = new ResetListener(this, cc);
  // a listener for the Ok command of the Alert instance
  alert.setCommandListener(r);
  display.setCurrent(alert);
 }
 // methods of DiscoveryListener
 // various inquiry status/progress indicators
 public void deviceDiscovered(RemoteDevice remoteDevice, DeviceClass cod) {
  // Devices are stored in the order they are discovered, and the list text is appended as each one
  // arrives.
  devices.addElement(remoteDevice);

  try  {
   // With false, getFriendlyName() asks the remote device only when its name is not already known.
   append(remoteDevice.getFriendlyName(false), null);
  } catch (IOException ioex) {
   display.setCurrent(new Alert("Error", "The device a name could not be retrieved.",
                    null, AlertType.ERROR));
  }
 }
 // called when services are found
 public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
  // retrieve the address of the service
  if ((servRecord != null) && (servRecord.length > 0)) {
   // Only the first record is used. It gets a URL with no authentication or encryption (0) and no
   // master role required.
   serviceUrl = servRecord[0].getConnectionURL(0,false);
  }
  // Any service result wakes the waiting thread, even if more records may follow.
  synchronized(lock){
   // wake up the thread waiting on the object 'lock'
   lock.notify();
  }
 }

 public void serviceSearchCompleted(int transID, int respCode) {
  // wake up the thread waiting on the object 'lock'
  synchronized(lock) {
   lock.notify();
  }
 }
 /**
  * This is called when the inquiry completes, is terminated or fails, so the waiting constructor
  * is always released.
  */
 public void inquiryCompleted(int disType) {
  // wake up the thread waiting on the object 'lock'
  synchronized(lock) {
   lock.notify();
  }
 }
 // call when some user command has to be executed
 public void commandAction(Command c, Displayable d) {
  // If Cancel is selected return to the parent screen
  if (c == cancelCommand) {
   // free all allocated resources
   lock = null;
   // After Cancel, lock and devices are null, so this list cannot run another search or accept
   // further callbacks.
   devices = null;
   serviceUrl = null;
   localDevice = null;
   discoveryAgent = null;
   okCommand = null;
   progressForm = null;
   progressGauge = null;
   // free the memory blocks used by objects deleted above
   System.gc();
   display.setCurrent(parent);
  }
 }
}
