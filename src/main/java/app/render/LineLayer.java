/*
 * A straight segment between two end points in one colour, scaled per axis and stored as seven
 * comma-terminated numbers with type 4; the canvas also uses it as the default shape.
 */
package app.render;

import javax.microedition.lcdui.Graphics;

// A line from (x, y) to (x2, y2)
public final class LineLayer extends Layer
{
	private int x2 = 0;
	private int y2 = 0;

	public final void set(final int x, final int y, final int x2, final int y2, final int red, final int green, final int blue)
	{
		this.x = x;
		this.y = y;
		this.x2 = x2;
		this.y2 = y2;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public final void draw(final Graphics graphics)
	{
		graphics.setColor(this.red, this.green, this.blue);
		graphics.drawLine(this.x, this.y, this.x2, this.y2);
	}

	public final void resize(final double hFactor, final double vFactor)
	{
		// Both ends scale by the same factors, e.g. (100, 50) at 0.5 and 2 becomes (50, 100).
		this.x = (int)(this.x * hFactor);
		this.y = (int)(this.y * vFactor);
		this.x2 = (int)(this.x2 * hFactor);
		this.y2 = (int)(this.y2 * vFactor);
	}

	public final byte getType()
	{
		return 4;
	}

	public final byte[] toBytes()
	{
		return encode(new int[] {this.x, this.y, this.x2, this.y2, this.red, this.green, this.blue}).getBytes();
	}

	public final void fromBytes(final byte[] data)
	{
		// Reads exactly the seven values toBytes wrote, in the same order.
		final int[] v = decode(data, 7);
		set(v[0], v[1], v[2], v[3], v[4], v[5], v[6]);
	}
}
