/*
 * Opens the entry selected in the owning file manager's list and moves the manager into it. When
 * no connection exists yet, the selection is treated as a root: a connection is opened on it, the
 * path starts with its name, and the command set is rebuilt for browsing. Once a connection
 * exists, only entries ending in "/" are opened. The old path is pushed onto the manager's stack,
 * and the name is appended to the current path. An IOException or SecurityException sets the
 * opening-root flag again and shows the matching message.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * Open up a new folder (from the current folder) in
 * the file manager.
 */
final class OpenEntryTask implements Runnable
{
  /** Owner of this dialog. */
  private final FileManager manager;

  /**
   * Constructor.
   *
   * @param manager Owning file manager.
   */
  OpenEntryTask(FileManager manager)
  {
    this.manager = manager;
  }

  /**
   * Open a new folder in the file manager.
   */
  public final void run()
  {
    try
    {
      // A null connection means the list shows roots, not folder contents.
      if (FileManager.getFileConnection(this.manager) == null)
      {
        // Open a root drive.
        if (FileManager.getFileList(this.manager).size() == 0) // No elements.
        {
          FileManager.getDisplay(this.manager).setCurrent(new Alert("Nothing to open.",
            "Oops! There is nothing to open! Restart the application.", null,
              AlertType.ERROR));

          return;
        }

        FileManager.setFileConnection(this.manager, (FileConnection)
          Connector.open("file:///" + FileManager.getFileList(this.manager).getString(FileManager.getFileList(this.manager).getSelectedIndex())));
        FileManager.getCurrentPath(this.manager).append(FileManager.getFileList(this.manager).getString(
          FileManager.getFileList(this.manager).getSelectedIndex()));
        // Open and Exit are removed before the commands are added, so Exit is added last, after
        // the folder commands.
        FileManager.getFileList(this.manager).removeCommand(FileManager.getOpenCommand(this.manager));
        FileManager.getFileList(this.manager).removeCommand(FileManager.getExitCommand(this.manager));
        FileManager.getFileList(this.manager).addCommand(FileManager.getOpenCommand(this.manager));
        FileManager.getFileList(this.manager).addCommand(FileManager.getBackCommand(this.manager));
        FileManager.getFileList(this.manager).addCommand(FileManager.getSaveCommand(this.manager));
        FileManager.getFileList(this.manager).addCommand(FileManager.getNewFolderCommand(this.manager));
        FileManager.getFileList(this.manager).addCommand(FileManager.getDeleteCommand(this.manager));
        FileManager.getFileList(this.manager).addCommand(FileManager.getRenameCommand(this.manager));
        FileManager.getFileList(this.manager).addCommand(FileManager.getCopyCommand(this.manager));
        FileManager.getFileList(this.manager).addCommand(FileManager.getCutCommand(this.manager));
        FileManager.getFileList(this.manager).addCommand(FileManager.getPasteCommand(this.manager));
        FileManager.getFileList(this.manager).addCommand(FileManager.getExitCommand(this.manager));

        this.manager.refreshList();
      }
      else
      {
        if (FileManager.getFileList(this.manager).size() == 0) // No elements.
        {
          FileManager.getDisplay(this.manager).setCurrent(new Alert(
            "Nothing to open.", "Oops! There is nothing to open!", null,
              AlertType.ERROR));

          return;
        }

        if (FileManager.getFileList(this.manager).getString(
          FileManager.getFileList(this.manager).getSelectedIndex()).endsWith("/")) // Folder.
        {
          // Read once: the list is refreshed with the folder's entries before the path is updated.
          final String name = FileManager.getFileList(this.manager).getString(
            FileManager.getFileList(this.manager).getSelectedIndex());

          // While the flag is set, the current connection is closed and a new one is opened on the
          // full URL of the current path plus the name. The flag is then cleared.
          if (FileManager.isOpeningRoot(this.manager))
          {
            FileManager.getFileConnection(this.manager).close();
            FileManager.setFileConnection(this.manager, (FileConnection)
            Connector.open(FileManager.getCurrentPath(this.manager).toString() + name));
            FileManager.setOpeningRoot(this.manager, false);
            this.manager.refreshList();
          }
          else
          {
            // Otherwise the existing connection is retargeted to the named entry, which is
            // resolved relative to its current directory.
            FileManager.getFileConnection(this.manager).setFileConnection(name);
          }

          // The old path is pushed before the name is appended, so the stack's top holds the
          // parent of the folder now shown.
          FileManager.getPathStack(this.manager).addElement(FileManager.getCurrentPath(this.manager).toString());
          FileManager.getCurrentPath(this.manager).append(name);
          this.manager.refreshList();
        }
        else // File.
        {
          // Entries without a trailing "/" are files, which this task refuses to open.
          FileManager.getDisplay(this.manager).setCurrent(new Alert("Unkown file format",
            "Cannot open files, only folders may be opened.", null,
              AlertType.ERROR));
        }
      }
    }
    catch (IOException e)
    {
      // Setting the flag makes the next folder open take the close-and-reopen branch instead of
      // retargeting the current connection.
      FileManager.setOpeningRoot(this.manager, true);
      this.manager.showAccessDenied();
    }
    catch (SecurityException e)
    {
      FileManager.setOpeningRoot(this.manager, true);
      this.manager.showNotAccessible();
    }
  }
}
