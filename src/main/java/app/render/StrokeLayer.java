/*
 * A freehand polyline kept as a flat x, y array with a point count, drawn as joined segments,
 * scaled in place and stored with type 5.
 */
package app.render;

import javax.microedition.lcdui.Graphics;

// A pencil stroke: the points the cursor passed, as x, y pairs
public final class StrokeLayer extends Layer
{
	private int[] points = new int[0];
	/**
	 * count is the number of points; the array can be longer, since the canvas grows it by
	 * doubling, and only the first count * 2 entries are used.
	 */
	private int count = 0;

	public final void set(final int[] points, final int count, final int red, final int green, final int blue)
	{
		// Kept by reference, so the canvas can keep appending to the same array and calling set
		// again while the pencil is down.
		this.points = points;
		this.count = count;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public final void draw(final Graphics graphics)
	{
		graphics.setColor(this.red, this.green, this.blue);
		for (int i = 2; i < this.count * 2; i += 2)
			graphics.drawLine(this.points[i - 2], this.points[i - 1], this.points[i], this.points[i + 1]);
		// One point has no segment, so it is drawn as a zero-length line to mark a pixel.
		if (this.count == 1)
			graphics.drawLine(this.points[0], this.points[1], this.points[0], this.points[1]);
	}

	public final void resize(final double hFactor, final double vFactor)
	{
		for (int i = 0; i < this.count * 2; i += 2)
		{
			this.points[i] = (int)(this.points[i] * hFactor);
			this.points[i + 1] = (int)(this.points[i + 1] * vFactor);
		}
	}

	public final byte getType()
	{
		return 5;
	}

	public final byte[] toBytes()
	{
		// Layout is colour, count, then count x, y pairs; two points give 4 + 4 = 8 numbers.
		final int[] values = new int[4 + this.count * 2];
		values[0] = this.red;
		values[1] = this.green;
		values[2] = this.blue;
		values[3] = this.count;
		System.arraycopy(this.points, 0, values, 4, this.count * 2);
		return encode(values).getBytes();
	}

	public final void fromBytes(final byte[] data)
	{
		// The first decode reads only the four-number header to learn count, which sets how many
		// numbers the full decode reads; count 3 needs 4 + 6 = 10.
		final int[] values = decode(data, 4 + decode(data, 4)[3] * 2);
		final int[] stroke = new int[values.length - 4];
		System.arraycopy(values, 4, stroke, 0, stroke.length);
		set(stroke, values[3], values[0], values[1], values[2]);
	}
}
