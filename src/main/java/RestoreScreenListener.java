/*
 * Reacts to one command by going from a ProjectSaveListener's ProjectMenu back to that menu's
 * parent screen, using the menu's display.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class RestoreScreenListener implements CommandListener {
	private final ProjectSaveListener owner;
	private final Command command;

	RestoreScreenListener(ProjectSaveListener owner, Command command) {
		this.owner = owner;
		this.command = command;
	} //end of constructor

	public final void commandAction(Command c, Displayable d) {
		if (c == command) {
			// Here the collection is requested before the screen switch, whereas
			// BackToPreviousScreenListener requests it after.
			System.gc();
			ProjectMenu.getDisplay(ProjectSaveListener.getOwner(owner)).setCurrent(ProjectMenu.getParent(ProjectSaveListener.getOwner(owner)));
		}
	}//end of method
}
