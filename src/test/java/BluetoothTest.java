import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.microedition.io.StreamConnection;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.render.Layer;
import com.intel.bluetooth.MicroeditionConnector;
import com.intel.bluetooth.emu.MonitoringService;
import com.intel.bluetooth.rmi.Client;

// Send Image, Send Project and Receive Project over BlueCove's emulated Bluetooth: this JVM is one
// phone; the emulator server, the OBEX receiver and the second phone run in JVMs of their own
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BluetoothTest {

	/**
	 * The emulator server's port, picked free before the server starts.
	 */
	static String port;
	static Process server;
	List<Process> others = new ArrayList<>();
	DrawCanvas canvas;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port; the socket is closed so the server can bind
		// that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = String.valueOf(free.getLocalPort());
		}
		File settings = new File("target/bluetooth.properties");
		try (FileWriter out = new FileWriter(settings)) {
			// A short inquiry with no random delay keeps each device search quick and its timing
			// steady.
			out.write("deviceInquiryDuration=1\ndeviceInquiryRandomDelay=false\n");
		}
		server = new ProcessBuilder(java(false, "-Dbluecove.emulator.properties=" + settings.getAbsolutePath(),
				"com.intel.bluetooth.emu.EmuServer", "--port", port)).inheritIO().start();
		// The phones can reach the server only once it accepts connections.
		Phone.until(() -> {
			try (Socket s = new Socket("127.0.0.1", Integer.parseInt(port))) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		// These make this JVM's Bluetooth stack the emulator, reached through the RMI registry on
		// the server's port.
		for (String[] setting : stack())
			System.setProperty(setting[0], setting[1]);
	}

	static String[][] stack() {
		return new String[][] {{"bluecove.stack", "emulator"}, {"bluecove.emu.rmiRegistryHost", "localhost"},
			{"bluecove.emu.rmiRegistryPort", port}, {"java.rmi.server.hostname", "127.0.0.1"}};
	}

	// the command line of a JVM on the tests' class path, with or without the Bluetooth stack
	static List<String> java(boolean bluetooth, String... args) {
		List<String> command = new ArrayList<>();
		command.add(System.getProperty("java.home") + "/bin/java");
		command.add("-cp");
		// Under Surefire the tests' class path is in surefire.test.class.path; outside it,
		// java.class.path.
		command.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
		command.add("-Djava.awt.headless=true");
		if (bluetooth)
			for (String[] setting : stack())
				command.add("-D" + setting[0] + "=" + setting[1]);
		for (String arg : args)
			command.add(arg);
		return command;
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@After
	public void stop() throws Exception {
		Phone.stop();
		for (Process other : others)
			other.destroy();
	}

	// starts another JVM, to be read from
	BufferedReader start(boolean bluetooth, String... args) throws Exception {
		List<String> command = java(bluetooth, args);
		// Right after the java executable: each JVM gets its own home, target/home-0,
		// target/home-1 and so on, so their stored data never mix.
		command.add(1, "-Duser.home=target/home-" + others.size());
		// Only standard output is piped, to be read; errors go to the test's own output.
		Process other = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		others.add(other);
		return new BufferedReader(new InputStreamReader(other.getInputStream()));
	}

	// the rest of the first line that starts with the word
	static String readUntil(BufferedReader out, String word) throws Exception {
		for (String line; (line = out.readLine()) != null;)
			if (line.startsWith(word))
				return line.substring(word.length()).trim();
		// The stream ended without the word: fail instead of returning null.
		throw new AssertionError("no " + word);
	}

	// the menu item, then Ok on the device with the address, once the search has listed it
	void sendTo(int item, String address) throws Exception {
		Phone.menu(item);
		DeviceSearchList list = devices();
		// An address that is not listed, such as "", leaves the selection as it is.
		int index = -1;
		for (int i = 0; i < list.devices.size(); i++)
			if (((RemoteDevice) list.devices.elementAt(i)).getBluetoothAddress().equals(address))
				index = i;
		if (index >= 0)
			list.setSelectedIndex(index, true);
		Phone.command("Ok");
	}

	// the list of devices, once the alert that counts them is dismissed
	static DeviceSearchList devices() {
		Phone.await("Devices found");
		Phone.dismiss();
		return (DeviceSearchList) Phone.await("Devices search");
	}

	// the alert, once the thread that sent has ended: it shows the alert before setting its listener
	static void alert(String title) {
		Phone.await(title);
		Phone.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().equals("ProjectSender") || f.getClassName().equals("ObexPushTask"))));
	}

	String receiver(File folder) throws Exception {
		String line = readUntil(start(true, "obex.ObexReceiver", folder.getPath()), "Receiving");
		// The receiver's address is the last word of its Receiving line.
		return line.substring(line.lastIndexOf(' ') + 1);
	}

	@Test
	public void errorPaths() throws Exception {
		canvas = Phone.start();
		// No other phone runs yet, so the search finds none.
		sendTo(12, "");
		Phone.await("No devices");
		Phone.dismiss();
		Phone.await("Devices search");
		Phone.command("Cancel");

		String obex = receiver(new File("target/obex-none"));
		// the radio switched off once the devices are listed: the search for the service can't start
		for (int item : new int[] {12, 13}) {
			Phone.menu(item);
			devices();
			radio(false);
			Phone.command("Ok");
			alert("Failed");
			radio(true);
			Phone.command("Ok");
			assertSame(canvas, Phone.current());
		}
		// The OBEX receiver doesn't take a project.
		sendTo(13, obex);
		alert("Device not ready");
		Phone.command("Ok");
		assertSame(canvas, Phone.current());

		// A phone waiting for a project doesn't take an image.
		sendTo(12, readUntil(start(true, "SecondPhone", "receive"), "WAITING"));
		alert("Not supported");
		Phone.command("Ok");
		assertSame(canvas, Phone.current());

		// Without the stack properties that JVM has no Bluetooth, so its alert asks to switch it
		// on.
		assertEquals("Error!: Bluetooth not swithed on! Please switch it on and try again.",
				readUntil(start(false, "SecondPhone", "send"), "ALERT"));
	}

	// switches this phone's radio on or off, as its user does
	static void radio(boolean on) throws Exception {
		((MonitoringService) Client.getService(MonitoringService.class, false, "localhost", port))
				.setDevicePower(Long.parseLong(LocalDevice.getLocalDevice().getBluetoothAddress(), 16), on);
		// The change reaches this JVM's stack through the server; wait until the stack sees it.
		Phone.until(() -> LocalDevice.isPowerOn() == on);
	}

	@Test
	public void receiveProjectThatEndsEarly() throws Exception {
		BufferedReader other = start(true, "SecondPhone", "receive");
		String address = readUntil(other, "WAITING");
		// a sender that stops after the screen's width; the receiver's one service is on the first channel
		StreamConnection sender = (StreamConnection) MicroeditionConnector.open("btspp://" + address + ":1");
		DataOutputStream out = new DataOutputStream(sender.openOutputStream());
		out.writeInt(176);
		out.close();
		sender.close();
		// the receiver no longer offers the service: a project sent now finds no one waiting
		canvas = Phone.start();
		sendTo(13, address);
		alert("Device not ready");
	}

	@Test
	public void sendImageToTheObexReceiver() throws Exception {
		File folder = new File("target/obex");
		// Any earlier file is removed, so the drawing is checked against what this run received.
		new File(folder, "Graffiti.png").delete();
		String obex = receiver(folder);
		canvas = Phone.start();
		Phone.menu(0);
		Phone.drag(20, 20);
		sendTo(12, obex);
		alert("Image sent");
		Phone.assertDrawing(new File(folder, "Graffiti.png"), canvas);
		Phone.command("Ok");
		assertSame(canvas, Phone.current());
	}

	@Test
	public void sendProjectToReceiveProject() throws Exception {
		BufferedReader other = start(true, "SecondPhone", "receive");
		String address = readUntil(other, "WAITING");
		canvas = Phone.start();
		Phone.drawAll(canvas);
		// Background: the first colour, red, which the receiver reports as 255,0,0.
		Phone.menu(9);
		Phone.keys(Phone.FIRE);
		sendTo(13, address);
		alert("Project sent");
		Phone.command("Ok");
		assertSame(canvas, Phone.current());

		assertEquals("255,0,0", readUntil(other, "BACKGROUND"));
		// One line per shape, in the canvas's order: its type, then toBytes in Base64.
		for (Object shape : canvas.getShapes())
			assertEquals(((Layer) shape).getType() + " " + Base64.getEncoder().encodeToString(((Layer) shape).toBytes()),
					readUntil(other, "SHAPE"));
		// The receiver must also reach its end.
		readUntil(other, "DONE");
	}
}
