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
          FileManager.getFileConnection(MenuListener.getOwner(listener)).close();
          FileManager.setFileConnection((MenuListener.getOwner(listener)), (FileConnection)Connector.open(FileManager.getCurrentPath(MenuListener.getOwner(listener)).toString() + FileManager.getFileList(MenuListener.getOwner(listener)).getString(FileManager.getFileList(MenuListener.getOwner(listener)).getSelectedIndex())));
          FileManager.getDisplay(MenuListener.getOwner(listener)).setCurrent(FileManager.getWaitForm(MenuListener.getOwner(listener)));
          FileManager.getFileConnection(MenuListener.getOwner(listener)).delete();
          FileManager.getFileConnection(MenuListener.getOwner(listener)).close();
          FileManager.setFileConnection((MenuListener.getOwner(listener)), (FileConnection)Connector.open(FileManager.getCurrentPath(MenuListener.getOwner(listener)).toString()));
          MenuListener.getOwner(listener).refreshList();
      } catch (IOException ioException) {
          FileManager.setOpeningRoot(MenuListener.getOwner(listener), true);
          Alert ferror = new Alert("Deletion failed!", "Unfortunately a non-empty folder cannot be deleted. Please delete the contents of the folder first. If this also fails, then the folder or file is not accessible.", null, AlertType.ERROR);
          ferror.setTimeout(Alert.FOREVER);
          Command exitCommand = new Command("OK", Command.OK, 1);
          ferror.addCommand(exitCommand);
          DismissListener removeAlert=new DismissListener(this, exitCommand);
          ferror.setCommandListener(removeAlert);
          FileManager.getDisplay(MenuListener.getOwner(listener)).setCurrent(ferror);
      } catch (SecurityException securityException) {
          FileManager.setOpeningRoot(MenuListener.getOwner(listener), true);
          MenuListener.getOwner(listener).showNotAccessible();
      }
  }
  private final MenuListener listener;

  DeleteTask(MenuListener listener) {
      this.listener = listener;
  }

  static MenuListener getListener(DeleteTask outer) {
      return outer.listener;
  }
}
