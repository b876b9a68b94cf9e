/*
 * Stand-in for JSR-205's MultipartMessage, which MicroEmulator's WMA (JSR-120) lacks: the members
 * Graffiti's SendTask calls and those the stand-in MMS centre (org.microemu.cldc.mms.Connection) reads.
 */
package javax.wireless.messaging;

/**
 * Unlike JSR-205, lacks addAddress and setHeader.
 */
public interface MultipartMessage extends Message {

	void setSubject(String subject);

	String getSubject();

	void addMessagePart(MessagePart part);

	MessagePart[] getMessageParts();
}
