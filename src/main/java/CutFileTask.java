/*
 * Does the same load-into-memory step as a copy, but marks a cut as pending. It also records the
 * file's full URL as the clipboard path, so a later paste has the source location as well as the
 * name and bytes. The manager's shared connection is closed and pointed at the file for the read.
 * It is then closed and reopened on the current folder before the list is rebuilt, which also
 * replaces the wait form.
 */
import java.io.IOException;
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Class to handle cutting of a file.
 */
final class CutFileTask implements Runnable
{
  /** Reference to the current file manager. */
  private final FileManager manager;

  /**
   * Constructor.
   *
   * @param manager Owning file manager.
   */
  CutFileTask(FileManager manager)
  {
    this.manager = manager;
  }

  /**
   * Marks the selected file as cut and reads its contents into memory.
   */
  public final void run()
  {
    try
    {
      FileManager.setCutPending(this.manager, true);
      FileManager.setClipboardPath(this.manager, FileManager.getCurrentPath(this.manager).toString() +
        FileManager.getFileList(this.manager).getString(FileManager.getFileList(this.manager).getSelectedIndex()));
      FileManager.setClipboardName(this.manager, FileManager.getFileList(this.manager).getString(
        FileManager.getFileList(this.manager).getSelectedIndex()));

      // Copy the bytes from the file.
      FileManager.getFileConnection(this.manager).close();
      FileManager.setFileConnection(this.manager, (FileConnection)
      Connector.open(FileManager.getCurrentPath(this.manager).toString() +
        FileManager.getFileList(this.manager).getString(
          FileManager.getFileList(this.manager).getSelectedIndex())));
      // The buffer is sized from fileSize, so readFully below needs exactly that many bytes.
      FileManager.setFileBytes(this.manager, new byte[(int) FileManager.getFileConnection(this.manager).fileSize()]); // Buffer for the file contents.
      FileManager.getDisplay(this.manager).setCurrent(FileManager.getWaitForm(this.manager));

      final DataInputStream inputStream = FileManager.getFileConnection(this.manager).openDataInputStream();

      inputStream.readFully(FileManager.getFileBytes(this.manager));
      inputStream.close();
      FileManager.getFileConnection(this.manager).close();
      FileManager.setFileConnection(this.manager, (FileConnection) Connector.open(FileManager.getCurrentPath(this.manager).toString()));
      this.manager.refreshList();
    }
    catch (IOException e)
    {
      // An open or read failure sets openingRoot and shows the access denied alert; a
      // SecurityException shows the permissions alert instead.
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
