/*
 * Opens the device camera as a live viewfinder on a VideoCaptureCanvas, takes one PNG snapshot and
 * gives the decoded image to a DrawCanvas, then releases the camera and returns to that canvas.
 * The constructor builds and starts the player, and captureSnapshot or a direct stopCapture call
 * must come after it. stopCapture drops the player and every media reference, and only the
 * constructor creates a player, so each instance serves one capture session. The package-level
 * static accessors let other classes read the display, player, video control and return screen,
 * and set fields to null.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public class CameraCapture
{
	private Display display = null;
	private Player player = null;
	private VideoControl videoControl = null;
	private VideoCaptureCanvas videoCanvas = null;
	
	private DrawCanvas returnScreen = null;

	public CameraCapture(Display d, DrawCanvas next)
	{
		this.returnScreen = next;
		this.display = d;

		try
		{
			this.videoCanvas = new VideoCaptureCanvas(this);
			
			this.player = Manager.createPlayer("capture://video");
			this.player.realize();

			this.videoControl = (VideoControl)this.player.getControl("VideoControl");

			if (videoControl != null)
			{
				videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO,this.videoCanvas);
				// Centres the video on the canvas: with a 240-pixel-wide canvas and a
				// 160-pixel-wide video, x = 120 - 80 = 40, and the height is handled the same way.
				videoControl.setDisplayLocation(this.videoCanvas.getWidth() / 2 - videoControl.getDisplayWidth() / 2,this.videoCanvas.getHeight() / 2 - videoControl.getDisplayHeight() / 2);
				videoControl.setVisible(true);
			}

			this.player.start();
			d.setCurrent(this.videoCanvas);
		}

		catch (Exception e)
		{
			e.printStackTrace();
			// The player is still null if createPlayer itself threw, so only a player that was
			// actually created is closed.
			if (this.player != null)
			{
				this.player.close();
			}
			// Shows the error alert first, then moves on to the drawing canvas once the alert is
			// dismissed.
			d.setCurrent(new Alert("Error!", "The camera could not be started! :-(", null, AlertType.ERROR), next);
		}
	}
	
	public final void stopCapture()
    {
		// A failed stop is only logged, so the player is still deallocated and closed below.
		try
		{
			this.player.stop();
		}
		
		catch (MediaException me)
		{
			me.printStackTrace();
		}
		
		this.player.deallocate();
		this.player.close();
		this.player = null;
		this.videoControl = null;
		this.videoCanvas = null;
		System.gc();
		this.display.setCurrent(this.returnScreen);
		
	}

	public final void captureSnapshot() {
        try {
            byte[] snapshot = this.videoControl.getSnapshot("encoding=png");
           
           this.returnScreen.setImage(Image.createImage(snapshot,0,snapshot.length));
           this.returnScreen.setMode((byte) 7);
    	   // stopCapture also switches the display back to the return screen, which now holds the
    	   // snapshot.
    	   this.stopCapture();
        } catch (SecurityException se) {
            Alert al = new Alert("Access denied", "Check messaging application access settings and restart this application.", null, AlertType.ERROR);
            al.setTimeout(Alert.FOREVER);
            Command ok = new Command("OK", Command.OK, 1);
            al.addCommand(ok);
            al.setCommandListener(new CancelListener(this,ok));
            this.display.setCurrent(al);
		}
        
        catch (Exception e) {
            stopCapture();
        }
    }
	
	static Player getPlayer (CameraCapture cc)
	{
		return cc.player;
	}
	
	static Player clearPlayer (CameraCapture cc, Player p)
	{
		cc.player = null;
		return null;
	}
	
	static VideoControl getVideoControl (CameraCapture cc)
	{
		return cc.videoControl;
	}
	
	static VideoControl clearVideoControl (CameraCapture cc, VideoControl vc)
	{
		cc.videoControl = null;
		return null;
	}
	
	static VideoCaptureCanvas clearVideoCanvas (CameraCapture cc, VideoCaptureCanvas vcc)
	{
		cc.videoCanvas = null;
		return null;
	}
	
	static DrawCanvas getReturnScreen (CameraCapture cc)
	{
		return cc.returnScreen;
	}
	
	static Display getDisplay (CameraCapture cc)
	{
		return cc.display;
	}
}
