/*
 * Stand-in for an MMS centre, which MicroEmulator lacks: what Connector.open("mms://ADDRESS")
 * returns. It takes an address in WMA's MMS form, a phone number or an e-mail address, and refuses
 * any other with IllegalArgumentException, as WMA does. send() delivers the message into a folder
 * of its own under the folder named by the system property graffiti.mms (by default
 * ${user.home}/.microemulator/mms): envelope.txt says to whom, the subject and the parts, and each
 * part is a file named by its content location.
 */
package org.microemu.cldc.mms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		check(name);
		return this;
	}

	// mms:// and a phone number or an e-mail address
	private static void check(String address) {
		String to = address.startsWith("mms://") ? address.substring(6) : "";
		if (!to.matches("\\+?[0-9]+|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new IllegalArgumentException("Not an MMS address: " + address);
		}
	}

	public Message newMessage(String type) {
		return new Multipart();
	}

	public Message newMessage(String type, String address) {
		Message message = newMessage(type);
		message.setAddress(address);
		return message;
	}

	public void send(Message message) throws IOException {
		MultipartMessage mms = (MultipartMessage) message;
		check(mms.getAddress());
		String home = System.getProperty("graffiti.mms",
				new File(System.getProperty("user.home"), ".microemulator/mms").getPath());
		int number = 1;
		while (new File(home, "message-" + number).exists()) {
			number++;
		}
		File folder = new File(home, "message-" + number);
		folder.mkdirs();
		StringBuffer envelope = new StringBuffer("To: " + mms.getAddress() + "\nSubject: " + mms.getSubject() + "\n");
		MessagePart[] parts = mms.getMessageParts();
		for (int i = 0; i < parts.length; i++) {
			envelope.append("Part: " + parts[i].getContentLocation() + " (" + parts[i].getMIMEType() + ")\n");
			write(new File(folder, parts[i].getContentLocation()), parts[i].getContent());
		}
		write(new File(folder, "envelope.txt"), envelope.toString().getBytes("UTF-8"));
	}

	private static void write(File file, byte[] bytes) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	public int numberOfSegments(Message message) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("This MMS centre only sends");
	}

	public void setMessageListener(MessageListener listener) throws IOException {
		throw new IOException("This MMS centre only sends");
	}

	public void close() {
	}

	// a multipart message as SendTask makes it
	private static final class Multipart implements MultipartMessage {
		private String address;
		private String subject;
		private final Vector parts = new Vector();

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getSubject() {
			return subject;
		}

		public void addMessagePart(MessagePart part) {
			parts.addElement(part);
		}

		public MessagePart[] getMessageParts() {
			MessagePart[] all = new MessagePart[parts.size()];
			parts.copyInto(all);
			return all;
		}
	}
}
