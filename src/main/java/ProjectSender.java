import app.render.Layer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

// sends the project to the device selected in the device list
final class ProjectSender implements Runnable {
    
    // the screen
    private final DeviceListScreen screen;

    // constructor
    ProjectSender(final DeviceListScreen screen) {
        this.screen = screen;
    }
    
    /**
     * Runs task of sending the project.
     */
    public final void run() {
        // The selected list index is used as the index into devices, so the list and the vector
        // must keep the same order.
        final RemoteDevice remoteDevice = (RemoteDevice)screen.devices.elementAt(screen.getSelectedIndex());
        // Only a service registered under this UUID on the remote device is matched.
        final UUID[] uuids = {new UUID("F1E4D0C8BBA051908370605148302614", false)};
        
        // the lock is held from the start, so that the end of the search can't come before the wait
        synchronized (screen.lock) {
            try {
                screen.discoveryAgent.searchServices(null, uuids, remoteDevice, screen);
            } 
            catch (final BluetoothStateException e) {
                e.printStackTrace();
                screen.showAlert("Failed", "Your work of art could not be been sent! :-(");
                return;
            }
            
            screen.progressGauge.setLabel("Searching for service ....");
            screen.display.setCurrent(screen.progressForm);
            
            try {
                // The wait ends only when lock is notified. An interrupt also ends it and falls
                // through to the serviceUrl check.
                screen.lock.wait();
            } 
            catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
		
		// if the service was not found 
		if (screen.serviceUrl == null) {
		    screen.showAlert("Device not ready", "The selected device is not ready to receive. 'Receive project' must be selected on the target device.");
		    return;
		}
		
	
		try {
		    screen.progressGauge.setLabel("Sending project ....");
		    screen.display.setCurrent(screen.progressForm);

		    final Vector shapes = screen.parent.getShapes();
		    final int[] colors = screen.parent.getBackgroundColor();
		    
		    // The layout is written big-endian through DataOutputStream: width, height, red,
		    // green, blue and the shape count as ints, then for each shape a type byte and its
		    // data.
		    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    final DataOutputStream dos = new DataOutputStream(bos);
		    
		    // write header
		    dos.writeInt(screen.parent.getWidth());   // write the width of the screen
            dos.writeInt(screen.parent.getHeight());  // write the height of the screen
           
			
			dos.writeInt(colors[0]); // write red of background color
			dos.writeInt(colors[1]); // write green of background color
			dos.writeInt(colors[2]); // write blue of background color
			
			dos.writeInt(shapes.size()); // write number of shapes
			
			// write the shapes
			byte[] temp = null;
			byte shape = 0;
			final int size = shapes.size();

			for (int j = 0; j < size; j++) {
			    // write the shape type
			    shape = ((Layer)shapes.elementAt(j)).getType();
			    dos.writeByte(shape);
			    
			    // write the shape data
			    temp = ((Layer)shapes.elementAt(j)).toBytes();
			    
			    // types 7 and 8 carry raw binary data
			    if (shape == 7 || shape == 8) {
			        // write length
			        dos.writeInt(temp.length);
			        dos.write(temp);
			        System.gc();
			    }
			    else {
			        // writeUTF prefixes a two-byte length, so a shape's text may encode to at most
			        // 65535 bytes. Beyond that the IOException ends in the Failed alert.
			        dos.writeUTF(new String(temp));
			    }
			}
			
			// The whole project is encoded in memory first, so the connection is opened only after
			// encoding succeeds.
			temp = bos.toByteArray();

			// open a connection
			final StreamConnection conn = (StreamConnection)Connector.open(screen.serviceUrl);
			try {
				final OutputStream os = conn.openOutputStream();
				try {
					os.write(temp);
					os.flush();
				} finally {
					os.close();
				}
			} finally {
				conn.close();
			}

			// These references are dropped after a send so the collector can reclaim them.
			screen.progressForm    = null;
			screen.progressGauge   = null;
			screen.discoveryAgent  = null;
			
			System.gc();
			
			
			screen.showAlert("Project sent", "Your work of art has been sent! ;-)");
			
		}
	    catch (final IOException e) {
	        screen.showAlert("Failed", "Your work of art could not be been sent! :-(");
	    }
	    catch (SecurityException se) {
	        screen.showAlert("Failed", "Your work of art could not be been sent! :-(");
	        return;
	    }
        
    }
}
