/*
 * Saves the parent screen's drawing buffer as a PNG file in the file manager's current directory,
 * named from the form's text field. The trimmed name is checked first: an empty name, a trailing
 * slash or an existing .png or .PNG entry shows an alert, clears the field and stops. Otherwise
 * the file is created, a progress form is shown and the PNG bytes are written. The manager's
 * connection is then pointed back at the directory and its list is refreshed.
 */
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;

final class SaveImageRunnable implements Runnable {
    private final FileNameFormListener owner;

    SaveImageRunnable(FileNameFormListener fileNameFormListener) {
        this.owner = fileNameFormListener;
    }

    public final void run() {
        try {
			if (FileNameFormListener.getNameField(this.owner).getString().trim().length() == 0) {
                FileManager.getDisplay(FileNameFormListener.getManager(this.owner)).setCurrent(new Alert("No filename entered", "No filename has been entered. Please enter a filename.", null, AlertType.ERROR));
                FileNameFormListener.getNameField(this.owner).setString("");
                return;
			} else if (FileNameFormListener.getNameField(this.owner).getString().trim().endsWith("/")) {
                FileManager.getDisplay(FileNameFormListener.getManager(this.owner)).setCurrent(new Alert("Illegal character", "Oops! '/' cannot be used at the end of your filename.", null, AlertType.ERROR));
                FileNameFormListener.getNameField(this.owner).setString("");
                return;
            } else if (FileNameFormListener.getManager(this.owner).containsEntry(new StringBuffer().append(FileNameFormListener.getNameField(this.owner).getString().trim()).append(".png").toString()) || FileNameFormListener.getManager(this.owner).containsEntry(new StringBuffer().append(FileNameFormListener.getNameField(this.owner).getString().trim()).append(".PNG").toString())) {
                FileManager.getDisplay(FileNameFormListener.getManager(this.owner)).setCurrent(new Alert("File exists", "A file with the choosen name already exists. Choose another file name.", null, AlertType.ERROR));
                FileNameFormListener.getNameField(this.owner).setString("");
                return;
            } else {
				// The name is trimmed again here, so pic typed with surrounding spaces becomes the
				// current path followed by pic.png.
				FileManager.setFileConnection(FileNameFormListener.getManager(this.owner), (FileConnection) Connector.open(new StringBuffer().append(FileManager.getCurrentPath(FileNameFormListener.getManager(this.owner)).toString()).append(FileNameFormListener.getNameField(this.owner).getString().trim()).append(".png").toString()));
				FileManager.getFileConnection(FileNameFormListener.getManager(this.owner)).create();
                Form f = new Form("");
                f.append("Processing ....");
                FileManager.getDisplay(FileNameFormListener.getManager(this.owner)).setCurrent(f);
                System.gc();
				OutputStream output = FileManager.getFileConnection(FileNameFormListener.getManager(this.owner)).openOutputStream();
                byte[] b = PngEncoder.toPngBytes(FileManager.getParentScreen(FileNameFormListener.getManager(this.owner)).getBuffer());
                try {
                    output.write(b);
                } finally {
                    // Closing in finally releases the stream even if the write fails.
                    output.close();
                }
                b = null;
				FileManager.getFileConnection(FileNameFormListener.getManager(this.owner)).close();
				// The manager's connection is replaced with one on the directory itself before
				// refreshList runs.
				FileManager.setFileConnection(FileNameFormListener.getManager(this.owner), (FileConnection) Connector.open(FileManager.getCurrentPath(FileNameFormListener.getManager(this.owner)).toString()));
                System.gc();
                FileNameFormListener.getManager(this.owner).refreshList();
            }
        } catch (IOException e) {
			// Any I/O failure, including opening or creating the file, marks the manager as
			// opening its root and shows the access-denied screen.
			FileManager.setOpeningRoot(FileNameFormListener.getManager(this.owner), true);
            FileNameFormListener.getManager(this.owner).showAccessDenied();
        } catch (SecurityException e2) {
			// A permission refusal takes the same path but shows the not-accessible screen
			// instead.
			FileManager.setOpeningRoot(FileNameFormListener.getManager(this.owner), true);
            FileNameFormListener.getManager(this.owner).showNotAccessible();
        }
    }
}
