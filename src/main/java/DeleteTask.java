/*
 * Deletes the entry selected in a file browser's list on a thread of its own, reaching the browser
 * through the confirm-delete listener that owns this task. It moves the browser's shared file
 * connection from the current folder to the selected entry and deletes through it. It then points
 * the connection back at the folder and refreshes the list, with separate handling for I/O and
 * security failures.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;

final class DeleteTask implements Runnable {

  final public void run() {
      try {
          // here we attempt an actual deletion
          FileManager.getFileConnection(ConfirmDeleteListener.getOwner(listener)).close();
          // The selected list entry's text is appended directly to the current path string to form
          // the URL of the item to delete.
          FileManager.setFileConnection((ConfirmDeleteListener.getOwner(listener)), (FileConnection)Connector.open(FileManager.getCurrentPath(ConfirmDeleteListener.getOwner(listener)).toString() + FileManager.getFileList(ConfirmDeleteListener.getOwner(listener)).getString(FileManager.getFileList(ConfirmDeleteListener.getOwner(listener)).getSelectedIndex())));
          FileManager.getDisplay(ConfirmDeleteListener.getOwner(listener)).setCurrent(FileManager.getWaitForm(ConfirmDeleteListener.getOwner(listener)));
          FileManager.getFileConnection(ConfirmDeleteListener.getOwner(listener)).delete();
          FileManager.getFileConnection(ConfirmDeleteListener.getOwner(listener)).close();
          // Reopening on the folder path means the shared connection refers to the current folder
          // again before the list is refreshed.
          FileManager.setFileConnection((ConfirmDeleteListener.getOwner(listener)), (FileConnection)Connector.open(FileManager.getCurrentPath(ConfirmDeleteListener.getOwner(listener)).toString()));
          ConfirmDeleteListener.getOwner(listener).refreshList();
      } catch (IOException ioException) {
          FileManager.setOpeningRoot(ConfirmDeleteListener.getOwner(listener), true);
          Alert ferror = new Alert("Deletion failed!", "Unfortunately a non-empty folder cannot be deleted. Please delete the contents of the folder first. If this also fails, then the folder or file is not accessible.", null, AlertType.ERROR);
          // FOREVER keeps the alert up until its OK command is chosen; the DismissListener built
          // from this task receives that command.
          ferror.setTimeout(Alert.FOREVER);
          Command exitCommand = new Command("OK", Command.OK, 1);
          ferror.addCommand(exitCommand);
          DismissListener removeAlert=new DismissListener(this, exitCommand);
          ferror.setCommandListener(removeAlert);
          FileManager.getDisplay(ConfirmDeleteListener.getOwner(listener)).setCurrent(ferror);
      } catch (SecurityException securityException) {
          FileManager.setOpeningRoot(ConfirmDeleteListener.getOwner(listener), true);
          ConfirmDeleteListener.getOwner(listener).showNotAccessible();
      }
  }
  private final ConfirmDeleteListener listener;

  DeleteTask(ConfirmDeleteListener listener) {
      this.listener = listener;
  }

  static ConfirmDeleteListener getListener(DeleteTask task) {
      return task.listener;
  }
}
