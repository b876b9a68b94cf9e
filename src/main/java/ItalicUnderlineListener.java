/*
 * Applies the choices of a multiple-choice style list to the owner screen's font when OK fires,
 * then returns to that screen; Cancel returns without any change.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

final class ItalicUnderlineListener implements CommandListener
{
	private final List list;
	private final MainMenuCanvas owner;
	
	ItalicUnderlineListener (MainMenuCanvas owner, List options)
	{
		this.owner = owner;
		this.list = options;
	}
	
	public final void commandAction (Command c, Displayable d)
	{
		if (c == MainMenuCanvas.getOkCommand(owner))
		{
			if (this.list.isSelected(0) == true)
			{
				MainMenuCanvas.getOwner(owner).setFontStyle(MainMenuCanvas.addFlags(owner, 2));
			}
			
			// Both options may be checked, and then setFontStyle is called twice, the second time
			// with the value from addFlags(owner, 4).
			if (this.list.isSelected(1) == true)
			{
				MainMenuCanvas.getOwner(owner).setFontStyle(MainMenuCanvas.addFlags(owner, 4));
			}
			
			MainMenuCanvas.getDisplay(owner).setCurrent(MainMenuCanvas.getOwner(owner));
		}
			
		else if (c == MainMenuCanvas.getCancelCommand(owner))
		{
			System.gc();
			MainMenuCanvas.getDisplay(owner).setCurrent(MainMenuCanvas.getOwner(owner));
		}
	}
}
