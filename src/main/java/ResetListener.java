/*
 * Handles the reset command by clearing the owner's lock, device list, and discovery and progress
 * state, then returning the display to the owner's parent screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ResetListener implements CommandListener
{
	private final Command resetCommand;
	private final DeviceSearchList owner;
	
	ResetListener (DeviceSearchList owner, Command c)
	{
		this.owner = owner;
		this.resetCommand = c;
	}
	
	public final void commandAction (Command c, Displayable d)
	{
		if (c == this.resetCommand)
		{
			owner.lock = null;
			owner.devices = null;
				
			owner.serviceUrl = null;
			owner.localDevice = null; 
			owner.discoveryAgent = null;
			owner.progressForm = null;
			owner.progressGauge = null;
			
			// References are dropped first, so this collection request can reclaim them.
			System.gc();
			owner.display.setCurrent(owner.parent);
		}
	}
}
