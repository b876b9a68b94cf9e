/*
 * Command handler that returns to the menu canvas itself when its OK command fires, switching the
 * canvas to full-screen mode first; any other command does nothing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class BackToMenuListener implements CommandListener
{
	private final MainMenuCanvas owner;
	
	BackToMenuListener (MainMenuCanvas owner)
	{
		this.owner = owner;
	}
	
	public final void commandAction (Command c, Displayable d)
	{
		if (c == MainMenuCanvas.getOkCommand(owner))
		{
			owner.setFullScreenMode(true); //sets the fullscreen mode when we set the display ;-)
			MainMenuCanvas.getDisplay(owner).setCurrent(owner);
		}
	}
}
