/*
 * Builds a DeviceList for the menu canvas's display and owner screen; any exception from it is
 * logged and reported with an alert asking the user to switch Bluetooth on.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

final class SendImageRunnable implements Runnable
{
	private final MainMenuCanvas owner;
	
	SendImageRunnable (MainMenuCanvas owner)
	{
			this.owner = owner;
	}
	
	public final void run ()
	{
		try
		{
			new DeviceList(MainMenuCanvas.getDisplay(owner), MainMenuCanvas.getOwner(owner)); 
		}

		catch (Exception e)
		{
			e.printStackTrace();
			MainMenuCanvas.getDisplay(owner).setCurrent(new Alert("Error!", "Bluetooth not swithed on! Please switch it on and try again.", null, AlertType.ERROR));
		} 
	}			
}
