/*
 * Fills a solid rectangle in the layer's red, green and blue, then paints an image sprite over it,
 * and supports rescaling and byte-array round trips like SpriteLayer with the fill bounds and
 * colour added. set or fromBytes must run before draw, resize or toBytes, since sprite and image
 * start null. The fill rectangle and sprite position are independent, so the image need not cover
 * the fill.
 */
package app.render;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TintedSpriteLayer extends Layer
{
	private int fillX = 0;
	private int fillY = 0;
	private int fillWidth = 0;
	private int fillHeight = 0;
	
	private int transform = 0;
	private Sprite sprite = null;
	private Image image = null;

	public final void set(final int fillX, final int fillY, final int fillWidth, final int fillHeight, final int x, final int y,
						  final int red, final int green, final int blue, final Image image, final int transform)
	{		
		this.fillX = fillX;
		this.fillY = fillY;
		this.fillWidth = fillWidth;
		this.fillHeight = fillHeight;
		this.x = x;
		this.y = y;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.image = image;
		this.transform = transform;
		
		this.sprite = new Sprite(this.image);
		this.sprite.setTransform(transform);
		// Position follows the transform so the reference-pixel shift from setTransform does not
		// move the sprite's top-left corner off x, y.
		this.sprite.setPosition(x, y);
	}
	
	public final void draw(final Graphics graphics)
	{
		// The fill is drawn first so the sprite sits on top; the Graphics colour is left set to
		// the tint afterwards. Graphics.setColor rejects components outside 0 to 255.
		graphics.setColor(this.red, this.green, this.blue);
		graphics.fillRect(this.fillX, this.fillY, this.fillWidth, this.fillHeight);
		
		this.sprite.paint(graphics);
	}
	
	public final void resize(final double hFactor, final double vFactor)
	{
		// Fill bounds scale with the same factors and truncation as the position: fillWidth 100
		// with hFactor 0.333 becomes 33, and with 1.5 becomes 150.
		this.fillX = (int)(this.fillX * hFactor);
		this.fillY = (int)(this.fillY * vFactor);
		this.fillWidth = (int)(this.fillWidth * hFactor);
		this.fillHeight = (int)(this.fillHeight * vFactor);
		this.x = (int)(this.x * hFactor);
		this.y = (int)(this.y * vFactor);
		
		final Image source = this.image;
		final int newWidth = (int)(this.image.getWidth() * hFactor);
		final int newHeight = (int)(this.image.getHeight() * vFactor);
		final int width = source.getWidth();
		final int height = source.getHeight();
		
		// Stretch horizontally one column at a time, stepping through the source in 16.16 fixed point
		final Image stretched = Image.createImage(newWidth, height);
		final Graphics stretchedGraphics = stretched.getGraphics();
		// xStep is the source width per destination column in 16.16 fixed point; shrinking width 8
		// to 4 gives 131072, so sourceX runs 65536, 196608, 327680, 458752 and columns 0 to 3 copy
		// source columns 1, 3, 5, 7.
		final int xStep = (width << 16) / newWidth;
		int sourceX = xStep / 2;
		for (int column = 0; column < newWidth; ++column)
		{
			stretchedGraphics.setClip(column, 0, 1, height);
			stretchedGraphics.drawImage(source, column - (sourceX >> 16), 0, Graphics.TOP | Graphics.LEFT);
			sourceX += xStep;
		}
		
		// Then stretch vertically one row at a time
		final Image scaled = Image.createImage(newWidth, newHeight);
		final Graphics scaledGraphics = scaled.getGraphics();
		final int yStep = (height << 16) / newHeight;
		int sourceY = yStep / 2;
		for (int row = 0; row < newHeight; ++row)
		{
			scaledGraphics.setClip(0, row, newWidth, 1);
			// Same shift-and-clip as the column pass, applied to rows of the already stretched
			// image so both axes end scaled.
			scaledGraphics.drawImage(stretched, 0, row - (sourceY >> 16), Graphics.TOP | Graphics.LEFT);
			sourceY += yStep;
		}
		System.gc();
		
		this.image = scaled;
		this.sprite = new Sprite(this.image);
		this.sprite.setTransform(this.transform);
		this.sprite.setPosition(this.x, this.y);
	}
	
	public final byte getType()
	{
		return 8;
	}
	
	public final byte[] toBytes()
	{
		try
		{
			final int[] imageData = new int[this.image.getWidth()*this.image.getHeight()];
			this.image.getRGB(imageData, 0, this.image.getWidth(), 0, 0, this.image.getWidth(), this.image.getHeight());
			final ByteArrayOutputStream stream = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(stream);
			for (int p=0; p<imageData.length; ++p)
				out.writeInt(imageData[p]);
			final byte[] imageBytes = stream.toByteArray();
			final int imageLen = imageBytes.length;
			stream.reset();
			
			// Thirteen big-endian ints follow: red, green, blue, the four fill bounds, x, y,
			// width, height, transform and pixel byte count, then four bytes per ARGB pixel; the
			// header alone is 52 bytes.
			out.writeInt(this.red);
			out.writeInt(this.green);
			out.writeInt(this.blue);
			out.writeInt(this.fillX);
			out.writeInt(this.fillY);
			out.writeInt(this.fillWidth);
			out.writeInt(this.fillHeight);
			out.writeInt(this.x);
			out.writeInt(this.y);
			out.writeInt(this.image.getWidth());
			out.writeInt(this.image.getHeight());
			out.writeInt(this.transform);
			out.writeInt(imageLen);
			out.write(imageBytes);
			return stream.toByteArray();
		}
		catch (final IOException exception)
		{
			// rethrow never returns; the throw statement only tells the compiler this path ends.
			throw rethrow(exception);
		}
	}
	
	/**
	 * Reads fields in the order toBytes writes them; the pixel count comes from width times
	 * height, and createRGBImage with true keeps each pixel's alpha.
	 */
	public final void fromBytes(final byte[] data)
	{
		try
		{
			final DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
			this.red = stream.readInt();
			this.green = stream.readInt();
			this.blue = stream.readInt();
			this.fillX = stream.readInt();
			this.fillY = stream.readInt();
			this.fillWidth = stream.readInt();
			this.fillHeight = stream.readInt();
			this.x = stream.readInt();
			this.y = stream.readInt();
			final int width = stream.readInt();
			final int height = stream.readInt();
			this.transform = stream.readInt();
			final byte[] imageBytes = new byte[stream.readInt()];
			stream.read(imageBytes);
			
			final DataInputStream imageStream = new DataInputStream(new ByteArrayInputStream(imageBytes));
			final int[] imageData = new int[width*height];
			for (int b=0; b<imageData.length; ++b)
				imageData[b] = imageStream.readInt();
			this.image = Image.createRGBImage(imageData, width, height, true);
			imageStream.close();
			
			this.sprite = new Sprite(this.image);
			this.sprite.setTransform(this.transform);
			this.sprite.setPosition(this.x, this.y);
		}
		catch (final IOException exception)
		{
			throw rethrow(exception);
		}
	}
	
	// Rethrows a checked exception unchanged without declaring it
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
