package app.render;

import javax.microedition.lcdui.Graphics;

// Something drawn on the canvas: a shape, a picture or a cut, kept in drawing order
public abstract class Layer
{
	protected int x = 0;
	protected int y = 0;
	protected int red = 0;
	protected int green = 0;
	protected int blue = 0;

	public abstract void draw(final Graphics graphics);

	// Scales the layer by the given factors, as when it is moved to another screen size
	public abstract void resize(final double hFactor, final double vFactor);

	// The canvas mode that makes this kind of layer
	public abstract byte getType();

	public abstract byte[] toBytes();

	public abstract void fromBytes(final byte[] data);

	// Writes the numbers as plain characters, each one followed by a comma
	protected static String encode(final int[] values)
	{
		final StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < values.length; ++i)
			buffer.append(values[i]).append(',');
		return buffer.toString();
	}

	// Reads back the first count numbers written by encode
	protected static int[] decode(final byte[] data, final int count)
	{
		final String text = new String(data);
		final int[] values = new int[count];
		int start = 0;
		for (int i = 0; i < count; ++i)
		{
			final int end = text.indexOf(',', start);
			values[i] = Integer.parseInt(text.substring(start, end));
			start = end + 1;
		}
		return values;
	}
}
