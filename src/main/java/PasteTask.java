/*
 * Writes the clipboard held by a file browser into the browser's current folder as a new file, on
 * its own thread. It moves the browser's shared file connection to the new file, then creates and
 * fills it. When a cut is pending it deletes the source through the clipboard path. Finally it
 * clears the clipboard and points the connection back at the folder before refreshing the list.
 */
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

final class PasteTask implements Runnable {

  final public void run() {
      // the cut or copied file is written into the current folder
      try {
          if (FileManager.getFileBytes(browser) != null) {
              // The clipboard name is trimmed for this existence check, so a match on the trimmed
              // name blocks the paste.
              if (!browser.containsEntry(FileManager.getClipboardName(browser).trim())) {
                  FileManager.getFileConnection(browser).close();
                  FileManager.setFileConnection(browser, ((FileConnection)Connector.open(FileManager.getCurrentPath(browser).toString() + FileManager.getClipboardName(browser))));
                  FileManager.getFileConnection(browser).create();
                  OutputStream outStream = FileManager.getFileConnection(browser).openOutputStream();
                  try {
                      outStream.write(FileManager.getFileBytes(browser));
                  } finally {
                      // Closing in finally releases the stream even if the write throws.
                      outStream.close();
                  }
                  // a cut file is deleted once it stands in its new place
                  if (FileManager.isCutPending(browser)) {
                      FileManager.getFileConnection(browser).close();
                      FileManager.setFileConnection(browser, ((FileConnection)Connector.open(FileManager.getClipboardPath(browser))));
                      FileManager.getFileConnection(browser).delete();
                      FileManager.setCutPending(browser, false);
                  }
                  // The clipboard is cleared only after the write and any source deletion succeed,
                  // so an exception before this point leaves it intact for another paste.
                  FileManager.setClipboardName(browser, null);
                  if (FileManager.getClipboardPath(browser) != null) {
                      FileManager.setClipboardPath(browser, null);
                  }
                  FileManager.setFileBytes(browser, null);
                  System.gc();
                  FileManager.getFileConnection(browser).close();
                  FileManager.setFileConnection(browser, (FileConnection)Connector.open(FileManager.getCurrentPath(browser).toString()));
                  browser.refreshList();
              } else {
                  FileManager.getDisplay(browser).setCurrent(new Alert("File exists", "A file with the the same name exists in this folder.", null, AlertType.ERROR));
              }
          } else {
              FileManager.getDisplay(browser).setCurrent(new Alert("Nothing to paste!", "Oops! Nothing has be cut or copied for pasting.", null, AlertType.ERROR));
          }
      } catch(IOException ioException) {
          // Any I/O failure, including a failed create or delete, ends here with the opening-root
          // flag set.
          FileManager.setOpeningRoot(browser, true);
          browser.showAccessDenied();
      } catch(SecurityException securityException) {
          FileManager.setOpeningRoot(browser, true);
          browser.showNotAccessible();
      }
  }
  private final FileManager browser;

  PasteTask(FileManager browser) {
      this.browser = browser;
  }
}
