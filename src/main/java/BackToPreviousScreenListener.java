/*
 * Reacts to one command by walking from its SendTask up to the compose form and showing the screen
 * that form keeps as its previous screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class BackToPreviousScreenListener implements CommandListener {
	private final SendTask owner;
	private final Command command;

	BackToPreviousScreenListener(SendTask owner, Command command) {
		this.owner = owner;
		this.command = command;
	} //end of constructor

	public final void commandAction(Command c, Displayable d) {
		// Any command other than the one given at construction is ignored; the chain goes from
		// SendTask to MessageComposer to MmsComposeForm.
		if (c == command) {
			MmsComposeForm.getDisplay(MessageComposer.getOwner(SendTask.getOwner(owner))).setCurrent(MmsComposeForm.getPreviousScreen(MessageComposer.getOwner(SendTask.getOwner(owner))));
			System.gc();
		}
	}//end of method
}
