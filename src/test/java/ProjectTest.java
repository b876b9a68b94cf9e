/*
 * Each test starts a fresh phone with no record stores, works it through menus, keys and commands,
 * and checks which screen comes up and what the canvas holds. save and open wrap the menu steps
 * that several tests share. pixels flattens the canvas buffer, so a drawing captured before saving
 * can be compared whole with the one shown after opening. The failing paths check the screens that
 * come up for an empty name, an oversized shape and an empty project list.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.render.StrokeLayer;

// Save Project, Open Project and Delete in the phone's record stores
public class ProjectTest {

	DrawCanvas canvas;

	@Before
	public void start() throws Exception {
		canvas = Phone.start();
		// Clears every record store so no project saved by an earlier test shows in the list; MIDP
		// returns null rather than an empty array when none exist.
		for (String store : RecordStore.listRecordStores() == null ? new String[0] : RecordStore.listRecordStores())
			RecordStore.deleteRecordStore(store);
	}

	@After
	public void stop() throws Exception {
		Phone.stop();
	}

	static int[] pixels(Image image) {
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		// Scan length equals the width, so the array holds the rows back to back.
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return rgb;
	}

	void save(String name) throws Exception {
		Phone.menu(16);
		((TextField) ((Form) Phone.await("Save Project")).get(0)).setString(name);
		Phone.command("Ok");
		Phone.await("Project saved");
		Phone.command("Ok");
		// After the confirmation, the phone must be back on the canvas.
		assertSame(canvas, Phone.current());
	}

	List open() throws Exception {
		Phone.menu(17);
		return (List) Phone.await("Projects");
	}

	@Test
	public void saveThenOpenEveryShapeType() throws Exception {
		Phone.drawAll(canvas);
		Phone.menu(9);
		Phone.keys(Phone.LEFT, Phone.FIRE); // yellow-green background
		// Captured before saving, to be compared with the buffer after Open.
		int[] drawn = pixels(canvas.getBuffer());
		assertEquals(9, canvas.getShapes().size());
		save("all");

		Phone.keys('7');
		Phone.menu(9);
		Phone.keys(Phone.FIRE);
		open();
		Phone.command("Open");
		assertSame(canvas, Phone.current());
		assertEquals(9, canvas.getShapes().size());
		assertTrue(Arrays.equals(drawn, pixels(canvas.getBuffer())));
	}

	@Test
	public void deleteLeavesTheOthers() throws Exception {
		Phone.menu(0);
		Phone.drag(20, 20);
		save("first");
		Phone.drag(-40, -40);
		int[] second = pixels(canvas.getBuffer());
		save("second");

		List list = open();
		// The list order is not assumed, so this looks up which index holds "first".
		list.setSelectedIndex(list.getString(0).equals("first") ? 0 : 1, true);
		Phone.command("Delete");
		// Delete removes the entry from the shown list itself.
		assertEquals(1, list.size());
		assertEquals("second", list.getString(0));
		Phone.keys('7');
		Phone.command("Open");
		assertTrue(Arrays.equals(second, pixels(canvas.getBuffer())));
	}

	@Test
	public void emptyNameAndNothingSaved() throws Exception {
		Phone.menu(16);
		Phone.await("Save Project");
		Phone.command("Ok");
		Phone.await("No filename entered");
		Phone.dismiss();
		Phone.await("Save Project");
		Phone.command("Cancel");
		assertSame(canvas, Phone.current());

		// a long scribble: too long for the text a shape is saved as
		StrokeLayer stroke = new StrokeLayer();
		stroke.set(new int[40000], 20000, 0, 0, 0);
		canvas.getShapes().addElement(stroke);
		Phone.menu(16);
		((TextField) ((Form) Phone.await("Save Project")).get(0)).setString("long");
		Phone.command("Ok");
		Phone.await("Error!");
		Phone.dismiss();
		Phone.await("Save Project");
		Phone.command("Cancel");

		List list = open();
		Phone.command("Open");
		Phone.await("No Projects Saved");
		// Puts the list back so Delete is also checked with nothing saved.
		Phone.access().setCurrent(list);
		Phone.command("Delete");
		Phone.await("No Projects Saved");
	}
}
