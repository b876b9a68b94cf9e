/*
 * Checks a folder name typed into the listener's form and, if it passes, creates that folder under
 * the manager's current path. A blank name, a name ending in '/', or a name the manager already
 * lists with a trailing '/' shows an error alert and clears the field. Otherwise the manager's
 * shared connection is closed, reopened on the new path to make the folder, then reopened on the
 * current directory before the list is refreshed. An IOException or SecurityException sets the
 * manager's opening-root flag and shows a message.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

final class CreateFolderTask implements Runnable {
  final public void run() {
      try{
          // we may have a blank folder name which is not allowed
          if (FolderNameFormListener.getNameField(listener).getString().trim().length() == 0) {
              // The name is trimmed first, so an entry of only spaces counts as blank.
              FileManager.getDisplay(FolderNameFormListener.getManager(listener)).setCurrent(new Alert("No folder name entered.", "No folder name has been entered. Please enter a folder name.", null, AlertType.ERROR));
              FolderNameFormListener.getNameField(listener).setString("");
          }
          else {
              // a folder name cannot end with '/'
              if (FolderNameFormListener.getNameField(listener).getString().trim().endsWith("/")) {
                  FileManager.getDisplay(FolderNameFormListener.getManager(listener)).setCurrent(new Alert("Illegal character", "Oops! '/' cannot be used at the end of your filename.", null, AlertType.ERROR));
                  FolderNameFormListener.getNameField(listener).setString("");
              }
              // the entered folder name may already exist
              else if (FolderNameFormListener.getManager(listener).containsEntry(FolderNameFormListener.getNameField(listener).getString().trim() + "/")) {
                  // clear the folder name textfield and show the form again
                  FolderNameFormListener.getNameField(listener).setString("");
                  // The form is passed as the next displayable, so the form returns after the
                  // alert is dismissed.
                  FileManager.getDisplay(FolderNameFormListener.getManager(listener)).setCurrent(new Alert("Folder exists.", "A folder with the choosen name already exists. Choose another folder name.", null, AlertType.ERROR), FolderNameFormListener.getForm(listener));
              }
              // all checks are passed and hence a folder has to be created now
              else {
                  // The manager keeps one shared connection, which is closed here before it is
                  // replaced.
                  FileManager.getFileConnection(FolderNameFormListener.getManager(listener)).close();
                  // next we open a connection to the path of the new folder
                  FileManager.setFileConnection(FolderNameFormListener.getManager(listener), (FileConnection)Connector.open(FileManager.getCurrentPath(FolderNameFormListener.getManager(listener)).toString() + FolderNameFormListener.getNameField(listener).getString().trim()));
                  FileManager.getFileConnection(FolderNameFormListener.getManager(listener)).mkdir();
                  FileManager.getFileConnection(FolderNameFormListener.getManager(listener)).close();
                  // The connection is reopened on the directory being listed, because refreshList
                  // runs next.
                  FileManager.setFileConnection(FolderNameFormListener.getManager(listener), (FileConnection)Connector.open(FileManager.getCurrentPath(FolderNameFormListener.getManager(listener)).toString()));
                  FolderNameFormListener.getManager(listener).refreshList();
              }
          }
      } catch (IOException ioException) {
          // Both failure paths set this flag before showing their own message.
          FileManager.setOpeningRoot(FolderNameFormListener.getManager(listener), true);
          FolderNameFormListener.getManager(listener).showAccessDenied();
      } catch (SecurityException securityException) {
          FileManager.setOpeningRoot(FolderNameFormListener.getManager(listener), true);
          FolderNameFormListener.getManager(listener).showNotAccessible();
      }
  }
  /**
   * The listener supplies the form, the name field and the manager that every step uses.
   */
  private final FolderNameFormListener listener;

  CreateFolderTask(FolderNameFormListener listener) {
      this.listener = listener;
  }
}
