/*
 * Collects a recipient and subject for a multimedia message and switches between a MessageComposer
 * preview and the previous canvas. The constructor builds both fields, creates the preview with
 * this form as its owner, wires OK and Cancel, and makes itself current at once. Static accessors
 * let other classes reach the display, the fields and the previous screen, while the clear methods
 * drop references so their objects can be collected.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form asking for the recipient and subject of a multimedia message.
 */
public final class MmsComposeForm extends Form implements CommandListener {
	private TextField recipientField = null;
	private TextField subjectField = null;

	private MessageComposer previewScreen = null;
	private Command okCommand = null;
	private Command cancelCommand = null;

	//parent display object
	private Display display = null;	
	//screen shown again on cancel
	private DrawCanvas previousScreen = null;

	public MmsComposeForm(Display display, DrawCanvas previousScreen) {
		super("Send Multimedia Message");

		this.display = display;
		this.previousScreen = previousScreen;

		// The recipient holds up to 30 characters under the e-mail constraint, even though the
		// label also asks for a mobile number.
		recipientField = new TextField("Recipient (Mobile number/ e-mail)", "", 30, TextField.EMAILADDR);
		subjectField = new TextField("Subject", "", 50, TextField.ANY);
		// The preview is built as soon as the form is, not when OK is first chosen.
		previewScreen = new MessageComposer(this);

		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		okCommand = new Command("OK", Command.OK, 1);

		addCommand(cancelCommand);
		addCommand(okCommand);
		setCommandListener(this);

		append(recipientField);
		append(subjectField);
		// Because the form shows itself here, constructing it is enough to put it on screen.
		display.setCurrent(this);
	} //end of constructor

	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			display.setCurrent(previewScreen);
		} else if (c == cancelCommand) {
			// Cancel drops the preview reference and asks for a collection before going back to
			// the previous canvas.
			previewScreen = null;
			System.gc();
			display.setCurrent(previousScreen);
		}
	} //end of method

	static Display getDisplay(MmsComposeForm form) {
		return form.display;
	}

	static TextField getRecipientField(MmsComposeForm form) {
		return form.recipientField;
	}

	static TextField getSubjectField(MmsComposeForm form) {
		return form.subjectField;
	}

	static DrawCanvas getPreviousScreen(MmsComposeForm form) {
		return form.previousScreen;
	}

	//the following release a reference; they always return null
	static TextField clearRecipientField(MmsComposeForm form, TextField field) {
		// The field argument is not used; callers can assign the null result to their own copy,
		// clearing both references in one statement.
		form.recipientField = null;
		return null;
	}

	static TextField clearSubjectField(MmsComposeForm form, TextField field) {
		form.subjectField = null;
		return null;
	}

	static MessageComposer clearPreviewScreen(MmsComposeForm form, MessageComposer composer) {
		form.previewScreen = null;
		return null;
	}

	static Command clearOkCommand(MmsComposeForm form, Command command) {
		form.okCommand = null;
		return null;
	}

	static Command clearCancelCommand(MmsComposeForm form, Command command) {
		form.cancelCommand = null;
		return null;
	}
}
