/*
 * When the command passed in at construction fires, the compose form reached through the send
 * task's owners puts its saved previous screen back on display.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class MessageSentListener implements CommandListener {
	private final SendTask owner;
	private final Command command;

	MessageSentListener(SendTask owner, Command command) {
		this.owner = owner;
		this.command = command;
	} //end of constructor

	public final void commandAction(Command c, Displayable d) {
		if (c == command) {
			// Garbage collection is requested before the screen switch here, the reverse of the
			// back listener's order.
			System.gc();
			MmsComposeForm.getDisplay(MessageComposer.getOwner(SendTask.getOwner(owner))).setCurrent(MmsComposeForm.getPreviousScreen(MessageComposer.getOwner(SendTask.getOwner(owner))));
		}
	}//end of method
}
