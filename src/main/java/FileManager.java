import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

/**
 * Main list screen of the file browser. Slow filesystem work runs on worker threads, and those
 * tasks reach the private state through the static accessors below.
 */
public final class FileManager implements CommandListener
{
	/** The main list to display filesystem entries. */
	private List fileList = null;

	/** Open the selected drive or folder. */
	private Command openCommand = null;

	/** Navigate backwards in the filesystem hierarchy. */
	private Command backCommand = null;

	/** Save an image on the mobile device. */
	private Command saveCommand = null;

	/** To create a new folder on the mobile device filesystem. */
	private Command newFolderCommand = null;

	/** Brings up a confirmation box to delete a folder/ file from the device filesystem. */
	private Command deleteCommand = null;

	/** Bring up a dialog to rename the folder/ file. */
	private Command renameCommand = null;

	/** Copies the selected file. */
	private Command copyCommand = null;

	/** Cuts the selected file. */
	private Command cutCommand = null;

	/** Paste a copied file. */
	private Command pasteCommand = null;

	/** Return to the parent screen. */
	private Command exitCommand = null;

	/** Icon type used to represent a drive. */
	private Image driveIcon = null;

	/** The icon to represent a folder. */
	private Image folderIcon = null;

	/** The icon to represent a file. */
	private Image fileIcon = null;

	/** The screen to return to on exit. */
	private DrawCanvas parentScreen = null;

	/** Reference to the display. */
	private Display display = null;

	/** Hourglass form. */
	private Form waitForm = null;

	/** Connection to a file or directory on the mobile device filesystem. */
	private FileConnection fileConnection = null;

	/** The root folders or the entries of the current folder. */
	private Enumeration rootsEnumeration = null;

	/** Stack of previously visited paths in the filesystem. */
	private Vector pathStack = null;

	/** Current item in the enumeration. */
	private String currentEntry = "";

	/** Name to use when pasting. */
	private String clipboardName = null;

        /** Path of last element to move from. */
	private String clipboardPath = null;

	/** Buffer containing the current path. */
	private StringBuffer currentPath = null;

	/** Contents of the copied or cut file. */
	private byte[] fileBytes = null;

	/**  True when a cutting has been performed or is pending. */
	private boolean cutPending = false;

	/** Set after an access error; the connection is then reopened when the next folder is opened. */
	private boolean openingRoot = false;

	/**
	 * Constructor shows main GUI.
	 *
	 * @param display Main reference to the display.
	 * @param parent Screen that has started up this file manager.
	 */
	public FileManager(Display display, DrawCanvas parent)
	{
		//Buffers and icons
		this.display = display;
		parentScreen = parent;
		// Tasks build entry URLs as currentPath + name, so the path must always end with "/".
		currentPath = new StringBuffer("file:///");
		pathStack = new Vector();
		
	        // Create icons.
		try
		{
			// If one icon fails to load, the icons after it stay null. List.append() accepts a
			// null image.
			this.driveIcon = Image.createImage(getClass ().getResourceAsStream("/DriveIcon.png"));
			this.folderIcon = Image.createImage(getClass ().getResourceAsStream("/Folder.png"));
			this.fileIcon = Image.createImage(getClass ().getResourceAsStream("/File.png"));
		}
		catch (IOException e1)
		{
			System.err.println("Could not create icons for file managers.");
		}
		
		//Commands
		openCommand = new Command("Open", Command.OK, 1);
		backCommand = new Command ("Back", Command.OK, 1);
		saveCommand = new Command("Save image", Command.OK, 1);
		newFolderCommand = new Command("New folder", Command.OK, 1);
		deleteCommand = new Command("Delete", Command.OK, 1);
		renameCommand = new Command("Rename file/ folder", Command.OK, 1);
		copyCommand = new Command("Copy file", Command.OK, 1);
		cutCommand = new Command("Cut file", Command.OK, 1);
		pasteCommand = new Command("Paste file", Command.OK, 1);
		exitCommand = new Command("Exit", Command.CANCEL, 1);

		this.fileList = new List("File Explorer", List.IMPLICIT);
		// Only open and exit are shown at the root level. NavigateBackTask restores the same pair.
		this.fileList.addCommand(this.openCommand);
		this.fileList.addCommand(this.exitCommand);
		this.fileList.setCommandListener(this);
		
		// Copy and cut show this form while they read a file.
		this.waitForm = new Form(null);
		this.waitForm.append("Please wait ...");
		// The roots are filled in on a background thread, so the list may still be empty when it
		// is first shown.
		new Thread(new RootLoader(this)).start();
		this.display.setCurrent(this.fileList);
	}

	/**
	 * Refresh the file listing.
	 */
	public void refreshList() throws IOException
	{
		// Precondition: fileConnection is open on a folder. The whole list is rebuilt from that
		// folder.
		if (this.fileList.size() > 0)
		{
			this.fileList.deleteAll();
		}

		// "*" matches every name. false leaves out hidden entries. This reuses the field that also
		// holds the roots.
		this.rootsEnumeration = this.fileConnection.list("*", false);

		while (this.rootsEnumeration.hasMoreElements())
		{
			this.currentEntry = (String) this.rootsEnumeration.nextElement();

			// Folders are listed with a trailing "/". The copy, cut and rename checks depend on
			// this.
			if (this.currentEntry.endsWith("/"))
			{
				fileList.append(this.currentEntry, folderIcon);
			}
			else
			{
				fileList.append(this.currentEntry, fileIcon);
			}
		}
		
		this.display.setCurrent(this.fileList);
	}

	/**
	 * Does the file list contain an element?
	 *
	 * @param name Name of element to look-up.
	 * @return True if the element is contained in the list.
	 */
	public boolean containsEntry(String name)
	{
		// Exact, case-sensitive match against the trimmed list text. A folder entry matches only
		// with its trailing "/". Returns false on an empty list.
		final int count = this.fileList.size();
		boolean result = false;

		for (int i = 0; i < count; i++)
		{
			if (name.equals(this.fileList.getString(i).trim()))
			{
				result = true;
	
				break;
			}
		}

		return result;
	}

	/**
	 * Display a dialog box that access is denied.
	 */
	public void showAccessDenied()
	{
		final Alert alert = new Alert("Access denied",
			"Access to this drive/ file/ folder is not supported by the " + 
			"application", null, AlertType.ERROR);

		// The alert stays up until OK is pressed.
		alert.setTimeout(Alert.FOREVER);

		final Command okCommand = new Command("OK", Command.OK, 1);

		alert.addCommand(okCommand);
		alert.setCommandListener(new BackListener(this, okCommand));
		this.display.setCurrent(alert);
	}

	/**
	 * Shows an error message that the drive/ file is not accessible.
	 */
	public void showNotAccessible()
	{
		final Alert alert = new Alert("Access denied",
			"The drive/ file/ folder is not accessible. Close File Manager, " + 
			"check access permissions in the suite settings of your mobile " + 
			"device and then try again. In the suite settings for the File " + 
			"Manager application, allow the user to read and edit user data. " + 
			"Consult your device manual for further information.", null,
			AlertType.ERROR);

		alert.setTimeout(Alert.FOREVER);

		final Command okCommand = new Command("OK", Command.OK, 1);

		alert.addCommand(okCommand);
		alert.setCommandListener(new NotAccessibleListener(this, okCommand));
		this.display.setCurrent(alert);
	}

	// Main command listener -------------------------------
 	public void commandAction(Command c, Displayable d)
	{
		// Open and back fall through to the second chain, which matches neither of them.
		if (c == this.openCommand)
		{
			new Thread(new OpenEntryTask(this)).start();
		}
		else if (c == this.backCommand)
		{
			new Thread(new NavigateBackTask(this)).start();
		}
		
		if (c == this.saveCommand)
		{
			final Form dialog = new Form("Enter filename");
			// Names are limited to 15 characters.
			final TextField nameField = new TextField("Filename", "",
				15, TextField.ANY); 

			dialog.append(nameField);

			final Command okCommand = new Command("OK", Command.OK, 1);
			final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

			dialog.addCommand(okCommand);
			dialog.addCommand(cancelCommand);

			dialog.setCommandListener(new FileNameFormListener(this, okCommand,
				nameField, cancelCommand));

			this.display.setCurrent(dialog);

			return;
		}
		else if (c == this.newFolderCommand)
		{
			final Form dialog = new Form("Enter folder name");
			final TextField nameField = new TextField("Folder name", "", 15,
				TextField.ANY);

			dialog.append(nameField);

			final Command createCommand =  new Command("OK", Command.OK, 1);
			final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

			dialog.addCommand(createCommand);
			dialog.addCommand(cancelCommand);
			dialog.setCommandListener(new FolderNameFormListener(this,
				createCommand, nameField, dialog, cancelCommand));
			this.display.setCurrent(dialog);

			return;
		}
		else if (c == this.deleteCommand)
		{
			// On an empty list getSelectedIndex() returns -1. Rename, copy and cut use the same
			// guard before reading the selection.
			if (this.fileList.size() == 0)
			{
				this.display.setCurrent(new Alert("No files", "Oops! There are " + 
					"no files/ folders here.", null, AlertType.ERROR));

				return;
			}

			final Alert alert = new Alert("Comfirm Delete", "DO YOU REALLY " + 
				"WANT TO DELETE THIS FILE/ FOLDER?", null,
				AlertType.CONFIRMATION);

			final Command deleteCommand = new Command("Delete", Command.OK,
				1);

			final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

			alert.addCommand(deleteCommand);
			alert.addCommand(cancelCommand);
			alert.setCommandListener(new ConfirmDeleteListener(this, deleteCommand, 
				cancelCommand));

			this.display.setCurrent(alert); 

			return;
		}
		else if (c == this.renameCommand)
		{
			if (this.fileList.size() == 0)
			{
				this.display.setCurrent(new Alert("No files", "Oops! There are " + 
					"no files/ folders here.", null, AlertType.ERROR));

				return;
			}

			final Form dialog = new Form("Enter file/ folder name");
			// The trailing "/" of a folder is stripped, so the field shows only the bare name.
			String original = this.fileList.getString(this.fileList.getSelectedIndex());

			if (original.endsWith("/"))
			{
				original = original.substring(0, original.length() - 1);
			}

			final TextField nameField = new TextField("Name", original, 1000,
				TextField.ANY);

			dialog.append(nameField);

			final Command createCommand = new Command("OK", Command.OK, 1);
			final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

			dialog.addCommand(createCommand);
			dialog.addCommand(cancelCommand);
			dialog.setCommandListener(new RenameFormListener(this, createCommand,
				nameField, dialog, cancelCommand));
			this.display.setCurrent(dialog);

			return;
		}
		else if (c == this.copyCommand)
		{
			if (this.fileList.size() == 0)
			{
				this.display.setCurrent(new Alert("No files", "Oops! There are no " + 
					"files/ folders here.", null, AlertType.ERROR));

				return;
			}

			// A trailing "/" marks a folder, and only files are read into the buffer.
			if (this.fileList.getString(this.fileList.getSelectedIndex()).endsWith("/"))
			{
				final Alert dialog = new Alert("Copying operation failed",
					"Oops! Unfortunately folders cannot be copied.", null,
					AlertType.ERROR);

				this.display.setCurrent(dialog);
			}
			else
			{
				new Thread(new CopyFileTask(this)).start();
			}

			return;
		}
		else if (c == this.cutCommand)
		{
			if (this.fileList.size() == 0)
			{
				this.display.setCurrent(new Alert("No files", "Oops! There are no " + 
					"files/ folders here.", null, AlertType.ERROR));

				return;
			}

			// Same folder check as for copy. The cut task reads the whole file.
			if (this.fileList.getString(this.fileList.getSelectedIndex()).endsWith("/"))
			{
				final Alert dialog = new Alert("Copying operation failed",
					"Folders cannot be copied.", null, AlertType.ERROR);

				this.display.setCurrent(dialog);
			}
			else
			{
				new Thread(new CutFileTask(this)).start();
			}

			return;
		}
		else if (c == this.pasteCommand)
		{
			new Thread(new PasteTask(this)).start();

			return;
		}
		else if (c == this.exitCommand)
		{
			try
			{
				// The connection is null at the root level, after navigating back. Close errors
				// are ignored because the screen is being left.
				if (this.fileConnection != null)
				{
					this.fileConnection.close();
				}
			}
			catch (IOException e)
			{
			}

			this.display.setCurrent(this.parentScreen);

			System.gc();
		}
	}

	// Accessors for the helper classes --------------------

	/**
	 * Set the enumeration of root folders.
	 *
	 * @param manager This should be 'this'.
	 * @param roots New enumeration.
	 * @return The enumeration set.
	 */
	static Enumeration setRoots(FileManager manager, Enumeration roots)
	{
		// The setters return the value they store.
		manager.rootsEnumeration = roots;
		return roots;
	}

	/**
	 * Get the enumeration of root folders.
	 *
	 * @param manager This should be 'this'.
	 * @return The enumeration.
	 */
	static Enumeration getRoots(FileManager manager)
	{
		// The enumeration can be read only once. Callers drain it with nextElement().
		return manager.rootsEnumeration;
	}

	/**
	 * Get the drive icon.
	 *
	 * @param manager This should be 'this'.
	 * @return Drive icon.
	 */
	static Image getDriveIcon(FileManager manager)
	{
		return manager.driveIcon;
	}

	/**
	 * Get the file list.
	 *
	 * @param manager This should be 'this'.
	 * @return File list.
	 */
	static List getFileList(FileManager manager)
	{
		return manager.fileList;
	}

	/**
	 * Get the display.
	 *
	 * @param manager This should be 'this'.
	 * @return Display.
	 */
	static Display getDisplay(FileManager manager)
	{
		return manager.display;
	}

	/**
	 * Get the current file connection.
	 *
	 * @param manager This should be 'this'.
	 * @return File connection.
	 */
	static FileConnection getFileConnection(FileManager manager)
	{
		// Null after navigating back to the roots.
		return manager.fileConnection;
	}

	/**
	 * Set the current file connection.
	 *
	 * @param manager This should be 'this'.
	 * @param connection New file connection.
	 * @return The connection set.
	 */
	static FileConnection setFileConnection(FileManager manager, FileConnection connection)
	{
		manager.fileConnection = connection;
		return connection;
	}

	/**
	 * Get the buffer holding the current path.
	 *
	 * @param manager This should be 'this'.
	 * @return Current path.
	 */
	static StringBuffer getCurrentPath(FileManager manager)
	{
		// Returns the live buffer, which callers edit in place.
		return manager.currentPath;
	}

	static Command getOpenCommand(FileManager manager)
	{
		return manager.openCommand;
	}

	static Command getExitCommand(FileManager manager)
	{
		return manager.exitCommand;
	}

	static Command getBackCommand(FileManager manager)
	{
		return manager.backCommand;
	}

	static Command getSaveCommand(FileManager manager)
	{
		return manager.saveCommand;
	}

	static Command getNewFolderCommand(FileManager manager)
	{
		return manager.newFolderCommand;
	}

	static Command getDeleteCommand(FileManager manager)
	{
		return manager.deleteCommand;
	}

	static Command getRenameCommand(FileManager manager)
	{
		return manager.renameCommand;
	}

	static Command getCopyCommand(FileManager manager)
	{
		return manager.copyCommand;
	}

	static Command getCutCommand(FileManager manager)
	{
		return manager.cutCommand;
	}

	static Command getPasteCommand(FileManager manager)
	{
		return manager.pasteCommand;
	}

	static boolean isOpeningRoot(FileManager manager)
	{
		return manager.openingRoot;
	}

	static boolean setOpeningRoot(FileManager manager, boolean openingRoot)
	{
		manager.openingRoot = openingRoot;
		return openingRoot;
	}

	/**
	 * Holds full path URLs. The last element is the most recently left folder.
	 */
	static Vector getPathStack(FileManager manager)
	{
		return manager.pathStack;
	}

	static DrawCanvas getParentScreen(FileManager manager)
	{
		return manager.parentScreen;
	}

	static Form getWaitForm(FileManager manager)
	{
		return manager.waitForm;
	}

	static String setClipboardName(FileManager manager, String name)
	{
		manager.clipboardName = name;
		return name;
	}

	static byte[] setFileBytes(FileManager manager, byte[] bytes)
	{
		manager.fileBytes = bytes;
		return bytes;
	}

	/**
	 * Contents of the last copied or cut file, held whole in memory.
	 */
	static byte[] getFileBytes(FileManager manager)
	{
		return manager.fileBytes;
	}

	static boolean setCutPending(FileManager manager, boolean pending)
	{
		manager.cutPending = pending;
		return pending;
	}

	static String setClipboardPath(FileManager manager, String path)
	{
		manager.clipboardPath = path;
		return path;
	}

	static boolean isCutPending(FileManager manager)
	{
		return manager.cutPending;
	}

	static String getClipboardPath(FileManager manager)
	{
		return manager.clipboardPath;
	}

	static String getClipboardName(FileManager manager)
	{
		return manager.clipboardName;
	}
}
