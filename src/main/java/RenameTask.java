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
  private final FormListener dialog;

  /**
   * Constructor.
   *
   * @param listener Dialog.
   */
  RenameTask(FormListener listener)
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
      if (FormListener.getNameField(this.dialog).getString().trim().length() == 0)
      {
        FileManager.getDisplay(FormListener.getOwner(this.dialog)).setCurrent(new Alert(
          "No folder name entered.", "No folder name has been entered. Please " + 
          "enter a folder name.", null, AlertType.ERROR));

          FormListener.getNameField(this.dialog).setString("");

        return;
      }

      if (FormListener.getNameField(this.dialog).getString().trim().indexOf('/') != -1)
      {
        FileManager.getDisplay(
        FormListener.getOwner(this.dialog)).setCurrent(new Alert("Illegal character",
          "Oops! '/' cannot be used in your folder/ file name.", null,
            AlertType.ERROR));

        FormListener.getNameField(this.dialog).setString("");

        return;
      }

      // Check for existance.
      if (FormListener.getOwner(this.dialog).containsEntry(FormListener.getNameField(this.dialog).getString().trim() + "/") ||
          FormListener.getOwner(this.dialog).containsEntry(FormListener.getNameField(this.dialog).getString().trim()))
      {
        FormListener.getNameField(this.dialog).setString("");
        FileManager.getDisplay(FormListener.getOwner(this.dialog)).setCurrent(new Alert(
          "Folder exists.", "A folder with the choosen name already exists. Choose " +
          "another folder name.", null, AlertType.ERROR), FormListener.getForm(this.dialog));

        return;
      }

      FileManager.getFileConnection(FormListener.getOwner(this.dialog)).close();
      FileManager.setFileConnection(FormListener.getOwner(this.dialog), (FileConnection)
        Connector.open(FileManager.getCurrentPath(FormListener.getOwner(this.dialog)).toString() +
        FileManager.getFileList(FormListener.getOwner(this.dialog)).getString(
          FileManager.getFileList(FormListener.getOwner(this.dialog)).getSelectedIndex())));
      FileManager.getFileConnection(FormListener.getOwner(this.dialog)).rename(FormListener.getNameField(this.dialog).getString().trim());
      FileManager.getFileConnection(FormListener.getOwner(this.dialog)).close();
      FileManager.setFileConnection(FormListener.getOwner(this.dialog), (FileConnection)
        Connector.open(FileManager.getCurrentPath(FormListener.getOwner(this.dialog)).toString()));
      FormListener.getOwner(this.dialog).refreshList();
    }
    catch (IOException e)
    {
      FileManager.setOpeningRoot(FormListener.getOwner(this.dialog), true);
      FormListener.getOwner(this.dialog).showAccessDenied();
    }
    catch (SecurityException e)
    {
      FileManager.setOpeningRoot(FormListener.getOwner(this.dialog), true);
      FormListener.getOwner(this.dialog).showNotAccessible();
    }
  }
}
