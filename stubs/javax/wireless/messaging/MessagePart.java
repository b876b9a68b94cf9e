/*
 * Stand-in for JSR-205's MessagePart, which MicroEmulator's WMA (JSR-120) lacks: one part of a
 * multipart message, with the members Graffiti's SendTask and the stand-in MMS centre use.
 */
package javax.wireless.messaging;

public class MessagePart {

	private final byte[] content;
	private final String mimeType;
	private final String contentLocation;

	public MessagePart(byte[] contents, int offset, int length, String mimeType, String contentId,
			String contentLocation, String encoding) {
		this.content = new byte[length];
		System.arraycopy(contents, offset, this.content, 0, length);
		this.mimeType = mimeType;
		this.contentLocation = contentLocation;
	}

	public byte[] getContent() {
		return content;
	}

	public String getMIMEType() {
		return mimeType;
	}

	public String getContentLocation() {
		return contentLocation;
	}
}
