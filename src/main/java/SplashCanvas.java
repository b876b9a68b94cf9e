/*
 * Full-screen splash that paints a centred logo on black and waits for the pound key before
 * switching to the drawing canvas.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas
{
	private Image logoImage = null;
	private Display display = null;
	private DrawCanvas nextScreen = null;
	
	public SplashCanvas (Display d, DrawCanvas next)
	{
		this.display = d;
		this.nextScreen = next;
		
		try
		{
			this.logoImage = Image.createImage("/Logo.png");
		}
		
		catch (IOException ie)
		{
			ie.printStackTrace();
		}
		
		this.setFullScreenMode(true);
	}
	
	public final void paint (Graphics g)
	{
		g.setColor(0);
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		// Centring: on a 240-pixel-wide screen, a 100-pixel-wide logo starts at x = 120 - 50 = 70.
		g.drawImage(this.logoImage,this.getWidth()/2 - this.logoImage.getWidth()/2,this.getHeight()/2 - this.logoImage.getHeight()/2,Graphics.TOP | Graphics.LEFT);
	}
	
	public final void keyPressed (int key)
	{
		// Every other key is ignored, so # is the only way past the splash.
		if (key == Canvas.KEY_POUND)
		{
			this.logoImage = null; //releases the logo before leaving the splash screen
			System.gc();
			this.display.setCurrent(this.nextScreen);
		}
	}
}
