import java.util.Base64;

import javax.microedition.lcdui.Alert;

import app.render.Layer;

// The other phone of the Bluetooth tests, in its own JVM: "receive" waits for a project and
// prints what the canvas then holds; "send" chooses Send Image and prints the alert it gets
public class SecondPhone {

	public static void main(String[] args) throws Exception {
		DrawCanvas canvas = Phone.start();
		if (args[0].equals("receive")) {
			Phone.menu(14);
			Phone.await("Receive Project");
			// Printed once the receive screen shows, with the address the sending phone needs.
			System.out.println("WAITING " + javax.bluetooth.LocalDevice.getLocalDevice().getBluetoothAddress());
			// The canvas comes back only when waiting ends.
			while (Phone.current() != canvas)
				Thread.sleep(100);
			int[] background = canvas.getBackgroundColor();
			System.out.println("BACKGROUND " + background[0] + "," + background[1] + "," + background[2]);
			for (Object shape : canvas.getShapes())
				System.out.println("SHAPE " + ((Layer) shape).getType() + " " + Base64.getEncoder().encodeToString(((Layer) shape).toBytes()));
		} else {
			Phone.menu(12);
			Alert alert = (Alert) Phone.await(Alert.class);
			System.out.println("ALERT " + alert.getTitle() + ": " + alert.getString());
		}
		System.out.println("DONE");
		// Phone.stop is not called; exit ends the JVM after DONE.
		System.exit(0);
	}
}
