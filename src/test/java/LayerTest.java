/*
 * Round-trips each kind of layer through its comma-separated byte form and scales it by 2 across
 * and 0.5 down. For example, the rectangle "10,20,30,40" becomes "20,10,60,20", while colours
 * 1,2,3 and the trailing option stay.
 */
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.render.CircleLayer;
import app.render.Layer;
import app.render.LineLayer;
import app.render.RectangleLayer;
import app.render.StrokeLayer;
import app.render.TextLayer;
import app.render.TriangleLayer;

// the shapes' bytes, as projects are saved and sent, and their scaling to another screen
public class LayerTest {

	@BeforeClass
	public static void start() {
		Phone.start(); // fonts need the phone
	}

	@AfterClass
	public static void stop() throws Exception {
		Phone.stop();
	}

	static String scaled(Layer shape, String bytes) {
		// The assertion below checks that fromBytes followed by toBytes gives back the same text
		// before any scaling.
		shape.fromBytes(bytes.getBytes());
		assertEquals(bytes, new String(shape.toBytes()));
		shape.resize(2, 0.5);
		return new String(shape.toBytes());
	}

	@Test
	public void positionsAndSizesScaleColoursAndOptionsStay() {
		assertEquals("20,10,60,20,1,2,3,1,", scaled(new RectangleLayer(), "10,20,30,40,1,2,3,1,"));
		assertEquals("20,10,60,20,90,180,1,2,3,0,", scaled(new CircleLayer(), "10,20,30,40,90,180,1,2,3,0,"));
		assertEquals("20,10,0,20,40,20,1,2,3,1,", scaled(new TriangleLayer(), "10,20,0,40,20,40,1,2,3,1,"));
		assertEquals("20,10,60,20,1,2,3,", scaled(new LineLayer(), "10,20,30,40,1,2,3,"));
		// The first four values stay. Each later pair scales as x,y: (1,4) becomes (2,2), (2,8)
		// becomes (4,4) and (4,6) becomes (8,3).
		assertEquals("1,2,3,3,2,2,4,4,8,3,", scaled(new StrokeLayer(), "1,2,3,3,1,4,2,8,4,6,"));
		// Only the first two values scale. The text after the ninth comma stays whole, commas and
		// spaces included.
		assertEquals("20,10,0,1,16,1,2,3,9,2,3 and 4", scaled(new TextLayer(), "10,20,0,1,16,1,2,3,9,2,3 and 4"));
	}
}
