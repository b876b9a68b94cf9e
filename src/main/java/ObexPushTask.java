import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.obex.ClientSession;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;

final class ObexPushTask implements Runnable {
	private final DeviceList owner;

	ObexPushTask(DeviceList owner) {
		this.owner = owner;
	} //end of constructor

	public final void run() {
		int responseCode = 0;
		//obtain the RemoteDevice object
		RemoteDevice device = (RemoteDevice) owner.devices.elementAt(owner.getSelectedIndex());
		//set the search criteria (OBEX Object Push service class)
		UUID[] ids = new UUID[1];
		ids[0] = new UUID(0x1105L);

		//attempts to start a search for services of a particular type on the specified remote device
		//the lock is held from the start, so that the end of the search can't come before the wait
		synchronized (owner.lock) {
			try {
				// The owner receives the search callbacks, and the wait below ends only when
				// something notifies owner.lock.
				owner.discoveryAgent.searchServices(null, ids, device, owner);
			} catch (BluetoothStateException bse) {
				bse.printStackTrace();
				owner.showAlert("Failed", "Sending failed! Please try again. :-(");
				return;
			}

			//search has started, please be patient
			owner.progressGauge.setLabel("Searching for OBEX Push Profile service ....");
			owner.display.setCurrent(owner.progressForm);

			//wait for search to complete
			try {
				// An interrupt just ends the wait, and the serviceUrl check below decides what
				// happens next.
				owner.lock.wait();
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}

		//service not found?
		if (owner.serviceUrl == null) {
			owner.showAlert("Not supported", "OBEX Push Profile is not supported by the selected device. :-(");
			return;
		}
		//service was found
		ClientSession session = null;
		try {
			session = (ClientSession) Connector.open(owner.serviceUrl);

			// No headers are sent with CONNECT, and any reply other than OK abandons the send.
			HeaderSet hs = session.connect(null);
			responseCode = hs.getResponseCode();

			//the OBEX connection was successfully established?
			if (responseCode != ResponseCodes.OBEX_HTTP_OK) {
				session.close();
				owner.showAlert("Failed", "Sending failed! Please try again. :-(");
				owner.display.setCurrent(owner.parent);
				return;
			} else {
				//connection OK! Proceed to sending the file
				owner.progressGauge.setLabel("Sending image ....");
				owner.display.setCurrent(owner.progressForm);

				//obtain the bytes of the png image
				byte[] fileAsBytes = PngEncoder.toPngBytes(owner.parent.getBuffer());

				hs = session.createHeaderSet();

				//set name and length attributes
				hs.setHeader(HeaderSet.NAME, "Graffiti.png");
				// The OBEX LENGTH header takes a Long, not an int.
				hs.setHeader(HeaderSet.LENGTH, new Long(fileAsBytes.length));

				//put the image data
				Operation o = session.put(hs);

				OutputStream out = o.openOutputStream();
				ByteArrayInputStream bais = new ByteArrayInputStream(fileAsBytes);
				DataInputStream dis = new DataInputStream(bais);

				// The image goes out in 512-byte chunks, with the label updated after each one.
				// Integer division rounds down, so 1500 bytes shows "1kb of 1kb" and anything
				// under 1024 bytes shows 0kb.
				byte[] chunk = new byte[512];
				int data = 0;
				int totalBytes = fileAsBytes.length;
				int bytesSent = 0;
				try {
					while((data = dis.read(chunk)) != -1) {
						out.write(chunk, 0, data);
						bytesSent += data;
						owner.progressGauge.setLabel("Sending file. " + bytesSent/1024 + "kb of " + totalBytes/1024 + "kb sent");
					}
					dis.close();
				} finally {
					//close the stream and end the file send transaction
					out.close();
					o.close();
				}

				//close session
				session.disconnect(null);
				session.close();
				
				// Cleared so the catch below never closes a session that is already closed.
				session = null;
				
				//collect garbage
				owner.progressForm = null;
				owner.progressGauge = null;
				System.gc();
				
				//notify the user
				owner.showAlert("Image sent", "Your work of art has been sent! ;-)");
			}
		} catch (Exception ioe) {
			//close the connection
			if(session != null) {
				try {
					session.close();
				} catch (IOException ioe2) {
				}
			}
			
			//notify the user
			owner.showAlert("Failed", "Sending failed! Please try again. :-(");
		}
	}//end of method
}
