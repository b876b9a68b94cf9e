/*
 * An axis-aligned rectangle with its top-left corner at (x, y), outlined or filled, scaled per
 * axis and stored as eight comma-terminated numbers with type 1.
 */
package app.render;

import javax.microedition.lcdui.Graphics;

// A rectangle
public final class RectangleLayer extends Layer
{
	private int width = 0;
	private int height = 0;
	private boolean filled = false;

	public final void set(final int x, final int y, final int width, final int height,
						  final int red, final int green, final int blue, final boolean filled)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.filled = filled;
	}

	public final void draw(final Graphics graphics)
	{
		graphics.setColor(this.red, this.green, this.blue);
		// drawRect covers width + 1 by height + 1 pixels while fillRect covers width by height, so
		// an outline reaches one pixel further right and down.
		if (this.filled)
			graphics.fillRect(this.x, this.y, this.width, this.height);
		else
			graphics.drawRect(this.x, this.y, this.width, this.height);
	}

	public final void resize(final double hFactor, final double vFactor)
	{
		// Corner and size scale separately, each truncated, e.g. x 10 and width 15 at 1.5 become
		// 15 and 22.
		this.x = (int)(this.x * hFactor);
		this.y = (int)(this.y * vFactor);
		this.width = (int)(this.width * hFactor);
		this.height = (int)(this.height * vFactor);
	}

	public final byte getType()
	{
		return 1;
	}

	public final byte[] toBytes()
	{
		// filled is saved as 1 or 0, and fromBytes treats only 1 as filled.
		return encode(new int[] {this.x, this.y, this.width, this.height, this.red, this.green, this.blue, this.filled ? 1 : 0}).getBytes();
	}

	public final void fromBytes(final byte[] data)
	{
		final int[] v = decode(data, 8);
		set(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7] == 1);
	}
}
