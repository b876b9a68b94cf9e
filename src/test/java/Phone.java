import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs Graffiti in MicroEmulator, in this JVM, and drives it as a user does: keys and commands
final class Phone {

	/**
	 * Negative codes are the arrow and select keys; POUND leaves the splash and opens the menu.
	 */
	static final int LEFT = -3, RIGHT = -4, UP = -1, DOWN = -2, FIRE = -5, POUND = Canvas.KEY_POUND;

	static MIDlet midlet;

	// the cursor, from the centre of the canvas
	static int x, y;

	// the menu keeps its item between openings
	static int selected;

	// starts Graffiti and goes from the splash to the drawing canvas
	static DrawCanvas start() {
		// With the system class loader, the MIDlet's classes are the ones this test casts to, such
		// as DrawCanvas.
		Headless.main(new String[] {"--usesystemclassloader", "--logCallLocation", "false", "Graffiti"});
		midlet = MIDletBridge.getCurrentMIDlet();
		// Each start is a fresh Graffiti, so the tracked cursor and menu item are reset to match
		// it.
		selected = 0;
		x = y = 0;
		keys(POUND);
		return (DrawCanvas) current();
	}

	static void stop() throws Exception {
		// Does nothing when no MIDlet was started or it has already ended.
		if (midlet != null && MIDletBridge.getMIDletContext(midlet) != null) {
			MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
			midlet = null;
		}
	}

	static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	// presses and releases each key, in order
	static void keys(int... codes) {
		for (int code : codes) {
			access().keyPressed(code);
			access().keyReleased(code);
			// Waits after every key, so the next key sees what this one did.
			sync();
		}
	}

	static void repeat(int code, int times) {
		for (int i = 0; i < times; i++) {
			keys(code);
		}
	}

	// FIRE here, move by (dx, dy) in steps of 2 pixels, FIRE again
	static void drag(int dx, int dy) {
		keys(FIRE);
		move(dx, dy);
		keys(FIRE);
	}

	static void to(int toX, int toY) {
		move(toX - x, toY - y);
	}

	static void move(int dx, int dy) {
		x += dx;
		y += dy;
		// Each key moves 2 pixels and odd remainders are dropped: move(5, 0) presses RIGHT twice,
		// moving 4, while x grows by 5.
		repeat(dx < 0 ? LEFT : RIGHT, Math.abs(dx) / 2);
		repeat(dy < 0 ? UP : DOWN, Math.abs(dy) / 2);
	}

	// a drawing with every kind of shape: the six shapes, a placed picture, a pasted copy and a cut
	static void drawAll(DrawCanvas canvas) throws Exception {
		menu(8);
		keys(RIGHT, RIGHT, FIRE); // blue shapes
		for (int tool = 0; tool < 5; tool++) {
			menu(tool);
			// The five tools start 24 pixels apart, at x -60, -36, -12, 12 and 36.
			to(-60 + tool * 24, -60);
			drag(20, 20);
		}
		menu(5);
		((javax.microedition.lcdui.TextField) ((javax.microedition.lcdui.Form) await("Insert Text")).get(0)).setString("Hi");
		command("Ok");
		to(-60, -20);
		keys(FIRE);
		// A 6 by 4 picture whose left 3 columns are green.
		Image picture = Image.createImage(6, 4);
		picture.getGraphics().setColor(0x00ff00);
		picture.getGraphics().fillRect(0, 0, 3, 4);
		canvas.setImage(picture);
		canvas.setMode((byte) 7);
		to(-20, -20);
		keys(FIRE);
		menu(6);
		to(-64, -64);
		drag(30, 30);
		to(-60, 20);
		keys('4');
		menu(7);
		to(-40, -64);
		drag(30, 30);
		to(0, 20);
		keys('5', '4');
	}

	// the menu item at the given index, chosen from the canvas
	static void menu(int item) {
		keys(POUND);
		// The menu has 23 items and wraps; adding 23 keeps the count non-negative: from item 20 to
		// item 2 is (2 - 20 + 23) % 23 = 5 presses.
		repeat(RIGHT, (item - selected + 23) % 23);
		selected = item;
		keys(FIRE);
	}

	// waits for what the display has queued
	static void sync() {
		final Object done = new Object();
		// The lock is taken before queuing, so the notify cannot come before the wait; after 5 s
		// it goes on silently.
		synchronized (done) {
			Display.getDisplay(midlet).callSerially(() -> { synchronized (done) { done.notify(); } });
			try {
				done.wait(5000);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static Displayable current() {
		sync();
		return access().getCurrent();
	}

	// waits until the shown screen has the given title, or is of the given class
	static Displayable await(Object titleOrClass) {
		// Each current() call syncs first.
		until(() -> titleOrClass.equals(current().getTitle()) || titleOrClass.equals(current().getClass()));
		return current();
	}

	// waits until the condition holds
	static void until(java.util.concurrent.Callable<Boolean> condition) {
		// Polls every 50 ms for up to 20 s.
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("not so after 20 s; shown: " + current().getTitle());
				Thread.sleep(50);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// the OK of an alert without commands
	static void dismiss() {
		// An alert without commands is closed by its DISMISS_COMMAND.
		access().commandAction(javax.microedition.lcdui.Alert.DISMISS_COMMAND, current());
		sync();
	}

	static Vector commands(Displayable d) throws Exception {
		// MIDP gives no public getter for a screen's commands, so the declared getCommands is
		// called by reflection.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		return (Vector) commands.invoke(d);
	}

	// the shown screen has a command with the label
	static boolean has(String label) throws Exception {
		for (Object c : commands(current()))
			if (((Command) c).getLabel().equals(label))
				return true;
		return false;
	}

	// fires the command with the given label on the shown screen
	static void command(String label) throws Exception {
		Displayable d = current();
		for (Object c : commands(d)) {
			if (((Command) c).getLabel().equals(label)) {
				access().commandAction((Command) c, d);
				sync();
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d.getTitle());
	}

	// the PNG file holds the drawing's pixels
	static void assertDrawing(File png, DrawCanvas canvas) throws Exception {
		BufferedImage decoded = ImageIO.read(png);
		Image drawing = canvas.getBuffer();
		assertEquals(drawing.getWidth(), decoded.getWidth());
		assertEquals(drawing.getHeight(), decoded.getHeight());
		// Sizes are checked first, so the loop stays inside both images.
		for (int x = 0; x < decoded.getWidth(); x++)
			for (int y = 0; y < decoded.getHeight(); y++)
				assertEquals(pixel(drawing, x, y), decoded.getRGB(x, y) & 0xffffff);
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}
}
