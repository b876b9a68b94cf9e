/*
 * Stand-in for the file:// protocol of MicroEmulator's JSR-75 (org.microemu:microemu-jsr-75), whose
 * FileConnection.setFileConnection does nothing. It hands out the same connections as the jar's
 * Connection, which it shadows (stubs come first on the class path), but their setFileConnection
 * moves them to the named file or folder, as JSR-75 says: Graffiti's file manager opens folders so.
 */
package org.microemu.cldc.file;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import javax.microedition.io.file.FileConnection;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation {

	// the phone's memory is the folder MicroEmulator's FileSystemFileConnection takes by default
	static int getConnectionType() {
		return 0;
	}

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		final FileConnection[] target = { open(name) };
		return (javax.microedition.io.Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class[] { FileConnection.class }, (proxy, method, args) -> {
					if (method.getName().equals("setFileConnection")) {
						String url = target[0].getURL() + args[0];
						target[0].close();
						target[0] = open(url);
						return null;
					}
					try {
						return method.invoke(target[0], args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	private static FileConnection open(String url) throws IOException {
		return new FileSystemFileConnection(null, url.substring("file://".length()), null);
	}
}
