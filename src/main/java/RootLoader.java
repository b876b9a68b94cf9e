/*
 * Fills the file manager's list with the file system roots, each shown with the drive icon. It is
 * meant to run as a Runnable on its own thread. If listing the roots raises a SecurityException,
 * the not-accessible notice is shown instead.
 */
import javax.microedition.io.file.FileSystemRegistry;

// load root drives
final class RootLoader implements Runnable {
    
    private final FileManager owner;
    
    RootLoader(final FileManager owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            FileManager.setRoots(owner, FileSystemRegistry.listRoots());
            while (FileManager.getRoots(owner).hasMoreElements()) {
                FileManager.getFileList(owner).append((String)FileManager.getRoots(owner).nextElement(), FileManager.getDriveIcon(owner));
            }
        }
        catch (final SecurityException se) {
            owner.showNotAccessible();
        }
    }
}
