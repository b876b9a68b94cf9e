/*
 * Starts the application by building the drawing canvas and showing a splash screen that holds it,
 * falling back to an error alert when memory runs out.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * This class initializes the application.
 */
public class Graffiti extends MIDlet{

	public Graffiti() {
		Display display = Display.getDisplay(this);
		try {
			DrawCanvas canvas = new DrawCanvas(display, this);
			display.setCurrent(new SplashCanvas(display, canvas));
		} catch (OutOfMemoryError oome){
			System.gc();
			display.setCurrent(new Alert("Error!", "Not enough memory to start Graffiti! :-(", null, AlertType.ERROR));
		}
	}

	public void startApp() {
	}

	public void pauseApp() {
		this.notifyPaused();
	}

	protected void destroyApp(boolean conditional) throws MIDletStateChangeException {
	}

	/**
	 * Runs destroyApp with true, ignoring any refusal, then tells the platform the MIDlet has
	 * ended.
	 */
	public final void exitApp() {
		try {
			destroyApp(true);
		} catch (MIDletStateChangeException msce) {
		}
		this.notifyDestroyed();
	}
}
