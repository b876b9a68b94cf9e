/*
 * Full-screen camera viewfinder that handles its own Capture and Cancel commands. Capture starts a
 * snapshot on a new thread so the event thread is not blocked. Cancel frees the owning capture
 * object's player and video control and clears its references.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;

public final class VideoCaptureCanvas extends GameCanvas implements CommandListener {
	private final CameraCapture owner;

	private Command captureCommand;
	private Command cancelCommand;

	public VideoCaptureCanvas(CameraCapture owner) {
		// False keeps key events going to the usual key handlers.
		super(false);

		this.owner = owner;

		setFullScreenMode(true);
		captureCommand = new Command("Capture", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		addCommand(captureCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	} //end of constructor

	public final void commandAction(Command c, Displayable d) {
		if (c == captureCommand) {
			new Thread(new SnapshotRunnable(this)).start();
		} else if (c == cancelCommand) {
			try {
				// Stop, deallocate and close free the camera in that order before the references
				// are cleared.
				CameraCapture.getPlayer(owner).stop();
				CameraCapture.getPlayer(owner).deallocate();
				CameraCapture.getPlayer(owner).close();

				CameraCapture.clearPlayer(owner, null);
				CameraCapture.getVideoControl(owner).setVisible(false);
				CameraCapture.clearVideoControl(owner, null);
				CameraCapture.clearVideoCanvas(owner, null);
				System.gc();
			} catch (MediaException me) {
				me.printStackTrace();
			} finally {
				// Runs even when freeing the player fails, so the user still leaves the
				// viewfinder.
				CameraCapture.getDisplay(owner).setCurrent(CameraCapture.getReturnScreen(owner));
			}
		}
	} //end of method

	static CameraCapture getOwner(VideoCaptureCanvas canvas) {
		return canvas.owner;
	}
}
