/*
 * Stand-in for JSR-135's VideoControl, which MicroEmulator does not have: only the members
 * Graffiti's CameraCapture calls. The stand-in camera (javax.microedition.media.Manager here) implements it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * Unlike JSR-135, lacks USE_GUI_PRIMITIVE and setDisplaySize.
 */
public interface VideoControl extends Control {

	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object arg);

	void setDisplayLocation(int x, int y);

	int getDisplayWidth();

	int getDisplayHeight();

	void setVisible(boolean visible);

	byte[] getSnapshot(String imageType) throws MediaException;
}
