/*
 * A string drawn with its top-left corner at (x, y) in a font given by face, style and size, moved
 * but not resized when scaled, and stored with type 6 as numbers followed by the raw text.
 */
package app.render;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A text written in a font, its top left corner at (x, y)
public final class TextLayer extends Layer
{
	private String text = "";
	private int face = Font.FACE_SYSTEM;
	private int style = Font.STYLE_PLAIN;
	private int size = Font.SIZE_MEDIUM;

	public final void set(final int x, final int y, final String text, final Font font,
						  final int red, final int green, final int blue)
	{
		this.x = x;
		this.y = y;
		this.text = text;
		// The font is kept as its three attributes, the form toBytes writes and draw rebuilds it
		// from.
		this.face = font.getFace();
		this.style = font.getStyle();
		this.size = font.getSize();
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public final void draw(final Graphics graphics)
	{
		graphics.setColor(this.red, this.green, this.blue);
		graphics.setFont(Font.getFont(this.face, this.style, this.size));
		graphics.drawString(this.text, this.x, this.y, Graphics.TOP | Graphics.LEFT);
	}

	public final void resize(final double hFactor, final double vFactor)
	{
		// Only the position scales; the font size stays as chosen.
		this.x = (int)(this.x * hFactor);
		this.y = (int)(this.y * vFactor);
	}

	public final byte getType()
	{
		return 6;
	}

	// The numbers, then the text, whose length is the last number
	public final byte[] toBytes()
	{
		return (encode(new int[] {this.x, this.y, this.face, this.style, this.size,
								  this.red, this.green, this.blue, this.text.length()}) + this.text).getBytes();
	}

	public final void fromBytes(final byte[] data)
	{
		// The text may hold commas, so only the nine numbers are decoded and the text is taken as
		// the last v[8] characters, e.g. "Hi" stored with length 2 is the final two characters.
		final int[] v = decode(data, 9);
		final String all = new String(data);
		set(v[0], v[1], all.substring(all.length() - v[8]), Font.getFont(v[2], v[3], v[4]), v[5], v[6], v[7]);
	}
}
