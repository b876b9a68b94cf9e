/*
 * Renames the selected list entry to the text typed in the rename dialog. The trimmed name is
 * checked in turn for being empty, containing '/' or matching an existing entry. Each failure
 * shows an alert, clears the field and returns. Only after all checks pass is the shared
 * connection closed, opened on the entry, renamed, and reopened on the current folder so the list
 * can be rebuilt.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * Class to rename a folder/ file.
 */
final class RenameTask implements Runnable
{
  /** Listener related to the current dialog. */
  private final RenameFormListener dialog;

  /**
   * Constructor.
   *
   * @param listener Dialog.
   */
  RenameTask(RenameFormListener listener)
  {
    this.dialog = listener;
  }

  /**
   * Rename a file/ folder on a seperate thread.
   */
  public final void run()
  {
    try
    {
      if (RenameFormListener.getNameField(this.dialog).getString().trim().length() == 0)
      {
        FileManager.getDisplay(RenameFormListener.getOwner(this.dialog)).setCurrent(new Alert(
          "No folder name entered.", "No folder name has been entered. Please " + 
          "enter a folder name.", null, AlertType.ERROR));

          RenameFormListener.getNameField(this.dialog).setString("");

        return;
      }

      // FileConnection.rename takes a bare name rather than a path, so a slash is refused here.
      if (RenameFormListener.getNameField(this.dialog).getString().trim().indexOf('/') != -1)
      {
        FileManager.getDisplay(
        RenameFormListener.getOwner(this.dialog)).setCurrent(new Alert("Illegal character",
          "Oops! '/' cannot be used in your folder/ file name.", null,
            AlertType.ERROR));

        RenameFormListener.getNameField(this.dialog).setString("");

        return;
      }

      // Check for existance.
      if (RenameFormListener.getOwner(this.dialog).containsEntry(RenameFormListener.getNameField(this.dialog).getString().trim() + "/") ||
          RenameFormListener.getOwner(this.dialog).containsEntry(RenameFormListener.getNameField(this.dialog).getString().trim()))
      {
        // Both "name/" and "name" are looked up, so the new name clashes with either a folder or a
        // file of that name; containsEntry trims list entries before comparing.
        RenameFormListener.getNameField(this.dialog).setString("");
        // Passing the dialog form as the next screen returns the user to it after the alert, with
        // the field already cleared.
        FileManager.getDisplay(RenameFormListener.getOwner(this.dialog)).setCurrent(new Alert(
          "Folder exists.", "A folder with the choosen name already exists. Choose " +
          "another folder name.", null, AlertType.ERROR), RenameFormListener.getForm(this.dialog));

        return;
      }

      FileManager.getFileConnection(RenameFormListener.getOwner(this.dialog)).close();
      FileManager.setFileConnection(RenameFormListener.getOwner(this.dialog), (FileConnection)
        Connector.open(FileManager.getCurrentPath(RenameFormListener.getOwner(this.dialog)).toString() +
        FileManager.getFileList(RenameFormListener.getOwner(this.dialog)).getString(
          FileManager.getFileList(RenameFormListener.getOwner(this.dialog)).getSelectedIndex())));
      FileManager.getFileConnection(RenameFormListener.getOwner(this.dialog)).rename(RenameFormListener.getNameField(this.dialog).getString().trim());
      FileManager.getFileConnection(RenameFormListener.getOwner(this.dialog)).close();
      // The connection is pointed back at the folder before refreshList, which lists whatever the
      // connection refers to.
      FileManager.setFileConnection(RenameFormListener.getOwner(this.dialog), (FileConnection)
        Connector.open(FileManager.getCurrentPath(RenameFormListener.getOwner(this.dialog)).toString()));
      RenameFormListener.getOwner(this.dialog).refreshList();
    }
    catch (IOException e)
    {
      FileManager.setOpeningRoot(RenameFormListener.getOwner(this.dialog), true);
      RenameFormListener.getOwner(this.dialog).showAccessDenied();
    }
    catch (SecurityException e)
    {
      FileManager.setOpeningRoot(RenameFormListener.getOwner(this.dialog), true);
      RenameFormListener.getOwner(this.dialog).showNotAccessible();
    }
  }
}
