/*
 * Handles the cancel command shown during a device inquiry. It stops the inquiry on the owner's
 * discovery agent, clears the owner's discovery and progress-screen references, and then switches
 * the display to the next canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

final class InquiryCancelListener implements CommandListener
{
	private final Command cancelCommand;
	private final Display display;
	private final DrawCanvas nextScreen;
	private final DeviceSearchList owner;
	
	InquiryCancelListener (DeviceSearchList owner, Command c, Display d, DrawCanvas b)
	{
		this.owner = owner;
		this.cancelCommand = c;
		this.display = d;
		this.nextScreen = b;
	}
	
	public final void commandAction (Command c, Displayable d)
	{
		if (c == this.cancelCommand)
		{
			// The inquiry is cancelled before the agent field is cleared below, because this call
			// reaches the agent through that field.
			owner.discoveryAgent.cancelInquiry(owner);
				
			owner.serviceUrl = null;
			owner.localDevice = null; 
			owner.discoveryAgent = null;
			owner.okCommand = null;
			owner.progressForm = null;
			owner.progressGauge = null;
			
			this.display.setCurrent(this.nextScreen);
			System.gc();
		}
	}
}
