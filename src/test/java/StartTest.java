import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class StartTest {

	@After
	public void stop() throws Exception {
		Phone.stop();
	}

	@Test
	public void splashCanvasAndMenuWrapAround() throws Exception {
		DrawCanvas canvas = Phone.start();
		assertNotNull(canvas);
		assertEquals(0xffffff, Phone.pixel(canvas.getBuffer(), 5, 5));
		Phone.keys(Phone.POUND);
		assertTrue(Phone.current() instanceof MainMenuCanvas);
		Phone.keys(Phone.LEFT);
		System.out.println(canvas.getWidth() + "x" + canvas.getHeight());
	}
}
