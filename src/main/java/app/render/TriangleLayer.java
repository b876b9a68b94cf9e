/*
 * A triangle given by three corners, outlined as three lines or filled, scaled per axis and stored
 * as ten comma-terminated numbers with type 3.
 */
package app.render;

import javax.microedition.lcdui.Graphics;

// A triangle: (x, y) is its point, the other two corners its base
public final class TriangleLayer extends Layer
{
	/**
	 * The canvas puts these base corners at the left and right of one box edge, with the point
	 * centred on the opposite edge.
	 */
	private int x2 = 0;
	private int y2 = 0;
	private int x3 = 0;
	private int y3 = 0;
	private boolean filled = false;

	public final void set(final int x, final int y, final int x2, final int y2, final int x3, final int y3,
						  final int red, final int green, final int blue, final boolean filled)
	{
		this.x = x;
		this.y = y;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.filled = filled;
	}

	public final void draw(final Graphics graphics)
	{
		graphics.setColor(this.red, this.green, this.blue);
		if (this.filled)
		{
			graphics.fillTriangle(this.x, this.y, this.x2, this.y2, this.x3, this.y3);
		}
		else
		{
			// The outline is three separate lines, the last closing back at (x, y).
			graphics.drawLine(this.x, this.y, this.x2, this.y2);
			graphics.drawLine(this.x2, this.y2, this.x3, this.y3);
			graphics.drawLine(this.x3, this.y3, this.x, this.y);
		}
	}

	public final void resize(final double hFactor, final double vFactor)
	{
		// Each corner scales alone, so the point stays centred over the base: (50, 10) with base
		// (40, 30) and (60, 30) at 0.5 gives (25, 5), (20, 15) and (30, 15).
		this.x = (int)(this.x * hFactor);
		this.y = (int)(this.y * vFactor);
		this.x2 = (int)(this.x2 * hFactor);
		this.y2 = (int)(this.y2 * vFactor);
		this.x3 = (int)(this.x3 * hFactor);
		this.y3 = (int)(this.y3 * vFactor);
	}

	public final byte getType()
	{
		return 3;
	}

	public final byte[] toBytes()
	{
		return encode(new int[] {this.x, this.y, this.x2, this.y2, this.x3, this.y3,
								 this.red, this.green, this.blue, this.filled ? 1 : 0}).getBytes();
	}

	public final void fromBytes(final byte[] data)
	{
		// Same order as toBytes: three corners, colour, then 1 for filled.
		final int[] v = decode(data, 10);
		set(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9] == 1);
	}
}
