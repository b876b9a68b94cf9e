/*
 * An ellipse or arc inside a bounding box, drawn outlined or filled, scaled per axis and stored as
 * ten comma-terminated numbers with type 2.
 */
package app.render;

import javax.microedition.lcdui.Graphics;

// A circle, or an arc of one
public final class CircleLayer extends Layer
{
	private int width = 0;
	private int height = 0;
	/**
	 * Angles are in degrees as Graphics.drawArc takes them, counter-clockwise from three o'clock;
	 * 360 gives the whole ellipse and the canvas uses 180 for a half.
	 */
	private int startAngle = 0;
	private int arcAngle = 360;
	private boolean filled = false;

	public final void set(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle,
						  final int red, final int green, final int blue, final boolean filled)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.startAngle = startAngle;
		this.arcAngle = arcAngle;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.filled = filled;
	}

	public final void draw(final Graphics graphics)
	{
		graphics.setColor(this.red, this.green, this.blue);
		if (this.filled)
			graphics.fillArc(this.x, this.y, this.width, this.height, this.startAngle, this.arcAngle);
		else
			graphics.drawArc(this.x, this.y, this.width, this.height, this.startAngle, this.arcAngle);
	}

	/**
	 * Box position and size scale but angles do not; truncation can shrink a small box, e.g. width
	 * 3 at 0.5 becomes 1.
	 */
	public final void resize(final double hFactor, final double vFactor)
	{
		this.x = (int)(this.x * hFactor);
		this.y = (int)(this.y * vFactor);
		this.width = (int)(this.width * hFactor);
		this.height = (int)(this.height * vFactor);
	}

	public final byte getType()
	{
		return 2;
	}

	public final byte[] toBytes()
	{
		// The order must match fromBytes: box, angles, colour, then 1 or 0 for filled.
		return encode(new int[] {this.x, this.y, this.width, this.height, this.startAngle, this.arcAngle,
								 this.red, this.green, this.blue, this.filled ? 1 : 0}).getBytes();
	}

	public final void fromBytes(final byte[] data)
	{
		// Any value but 1 reads back as not filled.
		final int[] v = decode(data, 10);
		set(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9] == 1);
	}
}
