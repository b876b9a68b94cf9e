import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

final class SendTask implements Runnable {

	public final void run(){
		// The connection is declared outside try so that finally can close it on every path.
		MessageConnection connection = null;
		try {
			// we need a connection to allow sending the message
			connection = (MessageConnection)Connector.open("mms://" + MmsComposeForm.getRecipientField(MessageComposer.getOwner(composer)).getString());
			// activity indication Form
			Form activityForm = new Form("");
			activityForm.append("Sending ....");
			// The activity form is shown before the message is built and sent, because both steps
			// can take a while.
			MmsComposeForm.getDisplay(MessageComposer.getOwner(composer)).setCurrent(activityForm);
			// declare a multipart message
			MultipartMessage multipartMessage = (MultipartMessage) connection.newMessage("multipart");
			// address recipient in the MMS mode
			multipartMessage.setAddress("mms://" + MmsComposeForm.getRecipientField(MessageComposer.getOwner(composer)).getString());
			// set the subject for the multipart message
			multipartMessage.setSubject(MmsComposeForm.getSubjectField(MessageComposer.getOwner(composer)).getString());
			// first part is the message contents in text format
			byte[] text = composer.getString().getBytes("UTF-8");
			// The encoding label "UTF-8" must match the getBytes("UTF-8") call above.
			MessagePart textPart = new MessagePart(text, 0, text.length, "text/plain", "id1", "contentLocation", "UTF-8");
			multipartMessage.addMessagePart(textPart);
			// invoke garbage collection
			System.gc();
			// second part is a picture in PNG format
			byte[] pngData = PngEncoder.toPngBytes(MmsComposeForm.getPreviousScreen(MessageComposer.getOwner(composer)).getBuffer()); 
			// The PNG part carries no encoding because it is binary data. "Graffiti.png" is its
			// content location.
			MessagePart imagePart = new MessagePart(pngData, 0, pngData.length, "image/png", "id2", "Graffiti.png", null);
			multipartMessage.addMessagePart(imagePart);
			// send the message out
			connection.send(multipartMessage);
			// clear references to the fields, the message box and the commands
			MmsComposeForm.clearRecipientField(MessageComposer.getOwner(composer),null);
			// The form's fields and commands are cleared only after a successful send. On any
			// failure they stay in place so the user can retry.
			MmsComposeForm.clearSubjectField(MessageComposer.getOwner(composer), null);
			MmsComposeForm.clearPreviewScreen(MessageComposer.getOwner(composer), null);
			MmsComposeForm.clearOkCommand(MessageComposer.getOwner(composer), null);
			MmsComposeForm.clearCancelCommand(MessageComposer.getOwner(composer), null);
			// remove the activity indication form
			activityForm.deleteAll();
			// temporary command (only Ok)
			Command okCommand = new Command("Ok", Command.OK, 1);
			activityForm.addCommand(okCommand);
			activityForm.append("Your work of art has been sent. :)");
			MessageSentListener sentListener = new MessageSentListener(this, okCommand);
			activityForm.setCommandListener(sentListener);
			// display "sent confirmation" form
			MmsComposeForm.getDisplay(MessageComposer.getOwner(composer)).setCurrent(activityForm);
		} catch (IllegalArgumentException lae) {
			// indicates wrong entry for recipient
			Alert invalidRecipient = new Alert("Format error!", "Please check the mobile number or email address.", null, AlertType.ERROR);
			// Each error alert stays until OK is pressed, and each error leads to its own listener
			// and return screen.
			invalidRecipient.setTimeout(Alert.FOREVER);
			Command okCommand = new Command("OK", Command.OK, 1);
			invalidRecipient.addCommand(okCommand);
			ShowPreviewListener backPreview = new ShowPreviewListener(this, okCommand);
			invalidRecipient.setCommandListener(backPreview);
			MmsComposeForm.getDisplay(MessageComposer.getOwner(composer)).setCurrent(invalidRecipient);
		} catch (IOException ioe) {
			// send attempt failed due to some reason
			Alert sendingFailure = new Alert("Error!", "Your work of art could not be sent! Please check the mobile number or email address. Also check whether your MMS settings has been correctly set up. Contact your service provider if neccessary.", null, AlertType.ERROR);
			sendingFailure.setTimeout(Alert.FOREVER);
			Command okCommand = new Command("OK", Command.OK, 1);
			sendingFailure.addCommand(okCommand);
			BackToPreviousFormListener backPreview = new BackToPreviousFormListener(this, okCommand);
			sendingFailure.setCommandListener(backPreview);
			MmsComposeForm.getDisplay(MessageComposer.getOwner(composer)).setCurrent(sendingFailure);
		} catch (SecurityException se) {
			// if access has been denied by the user
			Alert notAccessible = new Alert("Access denied", "Check messaging application access settings and restart this application.", null, AlertType.ERROR);
			notAccessible.setTimeout(Alert.FOREVER);
			Command okCommand = new Command("OK", Command.OK, 1);
			notAccessible.addCommand(okCommand);
			BackToPreviousScreenListener backScreen = new BackToPreviousScreenListener(this, okCommand);
			notAccessible.setCommandListener(backScreen);
			MmsComposeForm.getDisplay(MessageComposer.getOwner(composer)).setCurrent(notAccessible);
		} finally {
			// close the connection, whether the message was sent or not
			if (connection != null) {
				try {
					// A failure on close is ignored so it cannot replace the outcome already
					// shown.
					connection.close();
				} catch (IOException ioe) {
				}
			}
		}
	}
	
	private final MessageComposer composer;

	SendTask(MessageComposer composer) {
		this.composer = composer;
	}

    static MessageComposer getOwner(SendTask task) {
        return task.composer;
    }
}
