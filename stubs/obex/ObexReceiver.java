/*
 * Stand-in for the other device of Send Image: a Bluetooth device with an OBEX Object Push
 * service, on BlueCove's OBEX server API (with its emulated stack, set by the bluecove.* system
 * properties). It registers the full Object Push UUID and saves each file pushed to it, under
 * the name it was sent with, into the folder given as its argument.
 * Run: java -cp <classes>:bluecove.jar:bluecove-emu.jar -Dbluecove.stack=emulator ... obex.ObexReceiver FOLDER
 */
package obex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

import com.intel.bluetooth.MicroeditionConnector;

public final class ObexReceiver extends ServerRequestHandler {

	private final File folder;

	private ObexReceiver(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args[0]);
		folder.mkdirs();
		LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
		SessionNotifier notifier = (SessionNotifier) MicroeditionConnector
				.open("btgoep://localhost:0000110500001000800000805F9B34FB;name=OBEX Object Push");
		System.out.println("Receiving into " + folder + " as " + LocalDevice.getLocalDevice().getBluetoothAddress());
		while (true) {
			notifier.acceptAndOpen(new ObexReceiver(folder));
		}
	}

	public int onConnect(HeaderSet request, HeaderSet reply) {
		return ResponseCodes.OBEX_HTTP_OK;
	}

	// saves the pushed object under its name
	public int onPut(Operation operation) {
		try {
			String name = new File((String) operation.getReceivedHeaders().getHeader(HeaderSet.NAME)).getName();
			InputStream in = operation.openInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			out.write(bytes.toByteArray());
			out.close();
			System.out.println("Saved " + name);
			return ResponseCodes.OBEX_HTTP_OK;
		} catch (IOException e) {
			e.printStackTrace();
			return ResponseCodes.OBEX_HTTP_INTERNAL_ERROR;
		}
	}
}
