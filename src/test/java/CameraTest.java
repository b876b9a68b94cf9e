/*
 * Writes a 12 by 8 picture to target/camera.png and sets the graffiti.camera property to it before
 * each phone start. It then drives menu item 11: Capture returns to the canvas with the picture
 * ready to place, and Cancel leaves nothing to place.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Snap Shot with the stand-in camera, which sees a picture file
public class CameraTest {

	DrawCanvas canvas;
	BufferedImage picture = new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB);

	@Before
	public void start() throws Exception {
		// The left third is pure red and the rest is blue that grows by row: 0x0000ff * (y + 1) /
		// 8 gives 31 at y = 0, 127 at y = 3 and 255 at y = 7, so any mirror or shift changes
		// pixels.
		for (int x = 0; x < 12; x++)
			for (int y = 0; y < 8; y++)
				picture.setRGB(x, y, x < 4 ? 0xff0000 : 0x0000ff * (y + 1) / 8);
		File file = new File("target/camera.png");
		ImageIO.write(picture, "png", file);
		System.setProperty("graffiti.camera", file.getPath());
		canvas = Phone.start();
	}

	@After
	public void stop() throws Exception {
		Phone.stop();
	}

	@Test
	public void captureThenPlaceAndFlip() throws Exception {
		Phone.menu(11);
		Phone.await(VideoCaptureCanvas.class);
		Phone.command("Capture");
		Phone.until(() -> Phone.current() == canvas);
		int cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;
		Phone.keys(Phone.FIRE);
		Phone.move(0, 20);
		Phone.keys('5', Phone.FIRE);
		for (int x = 0; x < 12; x++)
			for (int y = 0; y < 8; y++) {
				// The mask drops the alpha that getRGB returns. The copy placed after '5', 20
				// pixels lower, holds column 11 - x: a left-right mirror.
				assertEquals(picture.getRGB(x, y) & 0xffffff, Phone.pixel(canvas.getBuffer(), cx + x, cy + y));
				assertEquals(picture.getRGB(11 - x, y) & 0xffffff, Phone.pixel(canvas.getBuffer(), cx + x, cy + 20 + y));
			}
	}

	@Test
	public void cancelPlacesNothing() throws Exception {
		Phone.menu(11);
		Phone.await(VideoCaptureCanvas.class);
		Phone.command("Cancel");
		assertSame(canvas, Phone.current());
		Phone.keys(Phone.FIRE);
		assertTrue(canvas.getShapes().isEmpty());
	}
}
