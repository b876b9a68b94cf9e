/*
 * Stand-in for JSR-135's Manager with a camera, which MicroEmulator lacks (its createPlayer returns
 * null). It shadows MicroEmulator's Manager (stubs come first on the class path) and has the one
 * member Graffiti calls. The camera "sees" the picture in the file named by the system property
 * graffiti.camera; without it there is no camera and createPlayer throws, as on a phone without one.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

public final class Manager {

	private Manager() {
	}

	public static Player createPlayer(String locator) throws IOException, MediaException {
		String picture = System.getProperty("graffiti.camera");
		if (!"capture://video".equals(locator) || picture == null || !new File(picture).isFile()) {
			throw new MediaException("No camera for " + locator);
		}
		File file = new File(picture);
		// one object is the camera's Player and its VideoControl; what it does not need to do, it ignores
		return (Player) Proxy.newProxyInstance(Manager.class.getClassLoader(),
				new Class[] { Player.class, VideoControl.class }, (camera, method, args) -> {
					switch (method.getName()) {
					case "getControl":
						return "VideoControl".equals(args[0]) ? camera : null;
					case "getSnapshot":
						ByteArrayOutputStream png = new ByteArrayOutputStream();
						ImageIO.write(ImageIO.read(file), "png", png);
						return png.toByteArray();
					case "getDisplayWidth":
					case "getDisplayHeight":
					case "getState":
						return 0;
					case "hashCode":
						return System.identityHashCode(camera);
					case "equals":
						return camera == args[0];
					default:
						return method.getReturnType() == long.class ? Long.valueOf(0) : null;
					}
				});
	}
}
