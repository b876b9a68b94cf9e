/*
 * Sets the graffiti.mms property to target/mms before the phone starts, then sends the drawing
 * through menu item 15. send fills the recipient and subject on the form, then the message text,
 * and fires Send. The tests read what ends up under the folder, or check that the folder never
 * appears.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Send MMS through the stand-in MMS centre, which delivers into a folder
public class MmsTest {

	DrawCanvas canvas;
	File centre = new File("target/mms");

	@Before
	public void start() throws Exception {
		// The folder is emptied so the first delivery is message-1, and so that
		// badRecipientBackAndCancel can assert that no folder was made.
		if (centre.exists())
			Files.walk(centre.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		System.setProperty("graffiti.mms", centre.getPath());
		canvas = Phone.start();
	}

	@After
	public void stop() throws Exception {
		Phone.stop();
	}

	// fills the compose form and the message, then Send
	TextBox send(String recipient) throws Exception {
		Phone.menu(15);
		Form form = (Form) Phone.await("Send Multimedia Message");
		((TextField) form.get(0)).setString(recipient);
		((TextField) form.get(1)).setString("Art");
		Phone.command("OK");
		TextBox message = (TextBox) Phone.await("Message");
		message.setString("Look at this");
		Phone.command("Send");
		// The TextBox is returned so the caller can check that the same message screen comes back
		// after an error.
		return message;
	}

	@Test
	public void sentMessageIsDelivered() throws Exception {
		Phone.menu(0);
		Phone.drag(20, 20);
		send("+27821234567");
		// Sending finishes later, so the test waits for the result form's Ok instead of checking
		// it at once.
		Phone.until(() -> Phone.has("Ok"));
		assertEquals("Your work of art has been sent. :)", ((javax.microedition.lcdui.StringItem) ((Form) Phone.current()).get(0)).getText());
		Phone.command("Ok");
		assertSame(canvas, Phone.current());

		File message = new File(centre, "message-1");
		String envelope = new String(Files.readAllBytes(new File(message, "envelope.txt").toPath()));
		assertTrue(envelope, envelope.startsWith("To: mms://+27821234567\nSubject: Art\n"));
		// The message text is stored in contentLocation, read as UTF-8.
		assertEquals("Look at this", new String(Files.readAllBytes(new File(message, "contentLocation").toPath()), "UTF-8"));
		Phone.assertDrawing(new File(message, "Graffiti.png"), canvas);
	}

	@Test
	public void badRecipientBackAndCancel() throws Exception {
		// Both text that is no address and an empty recipient fail the same way.
		for (String recipient : new String[] {"not an address", ""}) {
			TextBox message = send(recipient);
			Phone.await("Format error!");
			Phone.command("OK"); // to the recipient, which is wrong
			Phone.await("Send Multimedia Message");
			Phone.command("OK");
			// OK on the form goes back to the message already typed instead of a new one.
			assertSame(message, Phone.current());
			Phone.command("Back");
			Phone.await("Send Multimedia Message");
			Phone.command("Cancel");
			assertSame(canvas, Phone.current());
		}
		// No attempt reaches delivery, so target/mms is never created.
		assertFalse(centre.exists());
	}
}
