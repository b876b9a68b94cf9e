import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// the jobs of the drawing canvas and its menu, driven through keys and commands
public class CanvasTest {

	/**
	 * Colours as Phone.pixel returns them, 0xRRGGBB.
	 */
	static final int WHITE = 0xffffff, RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff;

	DrawCanvas canvas;
	int cx, cy;

	@Before
	public void start() {
		canvas = Phone.start();
		// The cursor starts at the centre, and the tests measure from it.
		cx = canvas.getWidth() / 2;
		cy = canvas.getHeight() / 2;
		Phone.menu(8); // Shape Colour: the first colour is red
		Phone.keys(Phone.FIRE);
	}

	@After
	public void stop() throws Exception {
		Phone.stop();
	}

	int at(int x, int y) {
		// Reads the drawing buffer, not the shown screen.
		return Phone.pixel(canvas.getBuffer(), x, y);
	}

	@Test
	public void splashCanvasAndMenuWrapAround() throws Exception {
		assertEquals(WHITE, at(5, 5));
		Phone.keys(Phone.POUND);
		assertTrue(Phone.current() instanceof MainMenuCanvas);
		assertEquals(RED, Phone.pixel(screen(), 2, Phone.current().getHeight() / 2)); // the left arrow, beside the centred name
		Phone.keys(Phone.POUND);
		assertSame(canvas, Phone.current());
		// from Shape Colour, 23 to the right is Shape Colour again, and the picker shows
		Phone.keys(Phone.POUND);
		// Items run from 0 to 22, Exit being 22, so 23 steps bring the menu round to where it
		// started.
		Phone.repeat(Phone.RIGHT, 23);
		Phone.keys(Phone.FIRE);
		assertTrue(Phone.current() instanceof ColorPickerCanvas);
	}

	@Test
	public void shapesInTheShapeColourUndoAndClear() throws Exception {
		Phone.menu(0); // rectangle, hollow
		Phone.drag(20, 20);
		// A hollow shape: red on its left edge, white inside.
		assertEquals(RED, at(cx, cy + 10));
		assertEquals(WHITE, at(cx + 10, cy + 10));
		Phone.keys('3'); // solid
		Phone.to(-20, 20);
		Phone.drag(-20, 20);
		// The middle of the solid square from (cx - 20, cy + 20) to (cx - 40, cy + 40).
		assertEquals(RED, at(cx - 30, cy + 30));
		Phone.keys('1'); // undo
		// Undo takes away only the last shape.
		assertEquals(WHITE, at(cx - 30, cy + 30));
		assertEquals(RED, at(cx, cy + 10));

		Phone.keys('7', '3'); // clear, hollow again
		assertEquals(WHITE, at(cx, cy + 10));
		Phone.menu(1); // circle in (cx, cy)-(cx + 20, cy + 20)
		box();
		assertEquals(RED, at(cx, cy + 10));
		assertEquals(RED, at(cx + 10, cy + 20));
		Phone.keys('1', '6'); // an arc: the upper half
		box();
		assertEquals(RED, at(cx + 10, cy));
		assertEquals(WHITE, at(cx + 10, cy + 20));
		Phone.keys('1', '9'); // turned: the left half
		box();
		assertEquals(RED, at(cx, cy + 10));
		assertEquals(WHITE, at(cx + 20, cy + 10));

		Phone.keys('7');
		Phone.menu(2); // triangle, point at the top
		box();
		assertEquals(RED, at(cx + 10, cy));
		assertEquals(RED, at(cx + 10, cy + 20));
		assertEquals(WHITE, at(cx, cy));
		Phone.keys('7', '2'); // point inwards: at the bottom
		box();
		assertEquals(RED, at(cx, cy));
		assertEquals(WHITE, at(cx, cy + 20));

		Phone.keys('7');
		Phone.menu(3); // line
		box();
		assertEquals(RED, at(cx + 10, cy + 10));
		// The diagonal passes (cx + 10, cy + 10) but not 4 pixels below it.
		assertEquals(WHITE, at(cx + 10, cy + 14));

		Phone.keys('7');
		Phone.menu(4); // pencil: down, right 10, down 10, up
		Phone.to(0, 0);
		Phone.drag(10, 10);
		assertEquals(RED, at(cx + 6, cy));
		assertEquals(RED, at(cx + 10, cy + 6));
		Phone.move(10, 0); // lifted: no line
		assertEquals(WHITE, at(cx + 16, cy + 10));
	}

	// draws the shape from (cx, cy) to (cx + 20, cy + 20)
	void box() {
		Phone.to(0, 0);
		Phone.drag(20, 20);
	}

	@Test
	public void insertText() throws Exception {
		Phone.menu(5);
		Form form = (Form) Phone.await("Insert Text");
		Phone.command("Ok");
		// Ok with the field empty shows an alert instead of going back to the canvas.
		assertEquals("Nothing entered", Phone.current().getTitle());
		((TextField) form.get(0)).setString("WWW");
		Phone.access().setCurrent(form);
		Phone.command("Ok");
		assertSame(canvas, Phone.current());
		Phone.keys(Phone.FIRE);
		assertTrue(written(cx, cy, 30, canvas.getFont().getHeight()) > 10);
	}

	// pixels of the region that are red or nearly so
	int written(int x, int y, int width, int height) {
		Image image = canvas.getBuffer();
		int n = 0;
		for (int i = x; i < x + width; i++)
			for (int j = y; j < y + height; j++)
				if ((Phone.pixel(image, i, j) & 0xffff) < 0x8080)
					n++;
		return n;
	}

	@Test
	public void copyCutPasteAndFlip() throws Exception {
		// a solid square, red at its left edge only: a hollow one inside turned blue
		Phone.menu(0);
		Phone.keys('3');
		Phone.drag(10, 10);
		Phone.menu(6); // copy the region (cx, cy + 10)-(cx + 10, cy + 20) holding the right half
		Phone.move(-10, 0);
		Phone.drag(10, 10);
		Image before = canvas.getBuffer();
		Phone.move(-50, 10);
		Phone.keys('4'); // paste at (cx - 40, cy + 30)
		for (int i = 0; i < 10; i++)
			assertEquals(Phone.pixel(before, cx + i, cy + 10), at(cx - 40 + i, cy + 30));
		Phone.move(0, 20);
		Phone.keys('5', '4'); // flipped, at (cx - 40, cy + 50)
		assertEquals(Phone.pixel(before, cx + 9, cy + 10), at(cx - 40, cy + 50));
		// Flipped: column 0 of the paste shows column 9 of the copy, and column 9 (cx - 31) shows
		// column 0.
		assertEquals(Phone.pixel(before, cx, cy + 10), at(cx - 31, cy + 50));

		Phone.menu(7); // cut the square's region, paste at the right
		Phone.move(40, -50);
		Phone.drag(12, 12);
		Phone.move(30, 0);
		Phone.keys('5', '4');
		// The cut leaves the background where the square was.
		assertEquals(WHITE, at(cx + 5, cy + 5));
		assertEquals(RED, at(cx + 45, cy + 15));
	}

	// the shown canvas, as the phone draws it
	Image screen() {
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		((javax.microedition.lcdui.game.GameCanvas) Phone.current()).paint(image.getGraphics());
		return image;
	}

	// pixels of the colour between the picker's arrows: its name
	int named(int rgb) {
		Image image = screen();
		int n = 0;
		// 10 pixels at each side are left out, where the arrows are.
		for (int x = 10; x < image.getWidth() - 10; x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (Phone.pixel(image, x, y) == rgb)
					n++;
		return n;
	}

	@Test
	public void coloursAndCancel() throws Exception {
		Phone.menu(8);
		assertTrue(named(RED) > 10); // "1. Red", in red, as soon as it is shown
		Phone.keys(Phone.RIGHT);
		assertTrue(named(GREEN) > 10);
		Phone.keys(Phone.FIRE); // green
		Phone.menu(9);
		Phone.keys(Phone.RIGHT, Phone.RIGHT, Phone.FIRE); // blue background
		assertEquals(BLUE, at(0, 0));
		Phone.menu(3);
		Phone.drag(10, 0);
		assertEquals(GREEN, at(cx + 4, cy));
		Phone.menu(9);
		Phone.keys(Phone.LEFT);
		Phone.command("Cancel");
		assertSame(canvas, Phone.current());
		// Cancel keeps the background chosen before, even after moving to another colour.
		assertEquals(BLUE, at(0, 0));
	}

	@Test
	public void fontFaceSizeAndStyles() throws Exception {
		Phone.menu(10);
		List list = (List) Phone.await("Font face");
		list.setSelectedIndex(1, true);
		Phone.command("Ok");
		list = (List) Phone.await("Font size");
		list.setSelectedIndex(2, true);
		Phone.command("Ok");
		list = (List) Phone.await("Font style 1");
		list.setSelectedIndex(1, true);
		Phone.command("Ok");
		list = (List) Phone.await("Font style 2");
		list.setSelectedIndex(0, true);
		// A multiple choice list: both entries stay selected.
		list.setSelectedIndex(1, true);
		Phone.command("Ok");
		assertSame(canvas, Phone.current());
		Font font = canvas.getFont();
		assertEquals(Font.FACE_MONOSPACE, font.getFace());
		assertEquals(Font.SIZE_LARGE, font.getSize());
		assertEquals(Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, font.getStyle());

		Phone.menu(10);
		Phone.await("Font face");
		Phone.command("Cancel");
		assertSame(canvas, Phone.current());
	}

	@Test
	public void keyMapsHelpAboutAndExit() throws Exception {
		Phone.menu(19);
		Phone.await("Kep Maps");
		Phone.command("Ok");
		assertTrue(Phone.current() instanceof MainMenuCanvas);
		Phone.keys(Phone.POUND);
		Phone.menu(20);
		Form help = (Form) Phone.await("Help");
		assertTrue(((StringItem) help.get(0)).getText().startsWith("Graffiti lets you draw"));
		Phone.command("OK");
		assertSame(canvas, Phone.current());
		Phone.menu(21);
		Phone.await("About");
		Phone.command("OK");
		assertTrue(Phone.current() instanceof MainMenuCanvas);
		Phone.keys(Phone.POUND);
		Phone.menu(22);
		// Exit destroys the MIDlet, so no context is left for it.
		assertNull(org.microemu.MIDletBridge.getMIDletContext(Phone.midlet));
	}
}
