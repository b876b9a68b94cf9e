import javax.microedition.io.file.FileSystemRegistry;

// load root drives
final class RootLoader implements Runnable {
    
    private final FileManager owner;
    
    RootLoader(final FileManager owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            owner.setRoots(FileSystemRegistry.listRoots());
            while (owner.getRoots().hasMoreElements()) {
                owner.getFileList().append((String)owner.getRoots().nextElement(), owner.getDriveIcon());
            }
        }
        catch (final SecurityException se) {
            owner.showNotAccessible();
        }
    }
}
