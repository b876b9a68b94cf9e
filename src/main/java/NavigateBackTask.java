import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Navigate the file manager backwards.
 */
final class NavigateBackTask implements Runnable
{
  /** Owner of this dialog. */
  private final FileManager manager;

  /**
   * Constructor.
   *
   * @param manager Owner of this dialog.
   */
  NavigateBackTask(FileManager manager)
  {
    this.manager = manager;
  }

  /**
   * Reopens the last path in the path stack, or lists the roots if the stack is empty.
   */
  public final void run()
  {
    try
    {
      // Number of previously visited paths.
      final int lastIndex = FileManager.getPathStack(this.manager).size();

      if (lastIndex >= 1)
      {
        FileManager.getFileConnection(this.manager).close();
        FileManager.setFileConnection(this.manager, (FileConnection)
          Connector.open((String) FileManager.getPathStack(this.manager).elementAt(lastIndex - 1)));
        // Clearing then appending keeps the same StringBuffer that getCurrentPath hands out, now
        // matching the reopened connection.
        FileManager.getCurrentPath(this.manager).delete(0, FileManager.getCurrentPath(this.manager).length());
        FileManager.getCurrentPath(this.manager).append((String) FileManager.getPathStack(this.manager).elementAt(lastIndex - 1));
        FileManager.getPathStack(this.manager).removeElementAt(lastIndex - 1);

        // Refresh the form.
        this.manager.refreshList();
      }
      else
      { // Reset file manager state.
        FileManager.getFileConnection(this.manager).close();
        // At the root level no folder is open, so the connection is set to null.
        FileManager.setFileConnection(this.manager, null);
        FileManager.getCurrentPath(this.manager).delete(0, FileManager.getCurrentPath(this.manager).length());
        FileManager.getCurrentPath(this.manager).append("file:///");
        FileManager.setRoots(this.manager, FileSystemRegistry.listRoots());

        if (FileManager.getFileList(this.manager).size() > 0)
        {
          FileManager.getFileList(this.manager).deleteAll();
        }

        // The enumeration is used up as it is read, so the stored roots are exhausted once the
        // list is built.
        while (FileManager.getRoots(this.manager).hasMoreElements())
        {
          FileManager.getFileList(this.manager).append((String) FileManager.getRoots(this.manager).nextElement(),
            FileManager.getDriveIcon(this.manager));
        }
        
        // Every command is removed before Open and Exit are re-added, so whatever commands a
        // folder view had, the root list ends with just these two.
        FileManager.getFileList(this.manager).removeCommand(FileManager.getOpenCommand(this.manager));
        FileManager.getFileList(this.manager).removeCommand(FileManager.getBackCommand(this.manager));
        FileManager.getFileList(this.manager).removeCommand(FileManager.getSaveCommand(this.manager));
        FileManager.getFileList(this.manager).removeCommand(FileManager.getNewFolderCommand(this.manager));
        FileManager.getFileList(this.manager).removeCommand(FileManager.getDeleteCommand(this.manager));
        FileManager.getFileList(this.manager).removeCommand(FileManager.getRenameCommand(this.manager));
        FileManager.getFileList(this.manager).removeCommand(FileManager.getCopyCommand(this.manager));
        FileManager.getFileList(this.manager).removeCommand(FileManager.getCutCommand(this.manager));
        FileManager.getFileList(this.manager).removeCommand(FileManager.getPasteCommand(this.manager));
        FileManager.getFileList(this.manager).removeCommand(FileManager.getExitCommand(this.manager));
        FileManager.getFileList(this.manager).addCommand(FileManager.getOpenCommand(this.manager));
        FileManager.getFileList(this.manager).addCommand(FileManager.getExitCommand(this.manager));
        FileManager.getDisplay(this.manager).setCurrent(FileManager.getFileList(this.manager));
      }
    }
    catch (IOException e)
    {
      FileManager.setOpeningRoot(this.manager, true);
    }
    catch (SecurityException e)
    {
      FileManager.setOpeningRoot(this.manager, true);
    }
  }
}
