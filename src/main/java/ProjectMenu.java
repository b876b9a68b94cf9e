import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import app.render.CutAction;
import app.render.DeleteAction;
import app.render.FolderAction;
import app.render.OpenAction;
import app.render.PasteAction;
import app.render.RenameAction;
import app.render.SpriteLayer;
import app.render.TintedSpriteLayer;

/**
 * This class handles projects that have been saved by a user. New projects
 * can be saved and also saved projects can be loaded.
 */
public final class ProjectMenu {

	// reference to the MIDlet Display object.
	private Display display = null;

	// reference to the main Canvas object.
	private DrawCanvas parent = null;

    private PasteAction pasteTask = null;

    private CutAction cutTask = null;

    private RenameAction renameTask = null;

    private OpenAction openTask = null;

    private DeleteAction deleteTask = null;

    private FolderAction folderTask = null;

    private SpriteLayer newFolderTask = null;

    private TintedSpriteLayer sendTask = null;

	public ProjectMenu(Display display, DrawCanvas parent) {
		// copying references
		this.display = display;
		this.parent = parent;
	}

	// a form which displays a TextField for entering the project name or filename.
	public final void showSaveForm() {
		Form saveForm = new Form("Save Project");
		TextField nameField = new TextField("Enter filename", "", 30, TextField.ANY);
		Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		Command okCommand = new Command("Ok", Command.OK, 1);
		saveForm.append(nameField);
		saveForm.addCommand(okCommand);
		saveForm.addCommand(cancelCommand);
		display.setCurrent(saveForm);
		ProjectSaveListener listener = new ProjectSaveListener(this, okCommand, nameField, cancelCommand);
		saveForm.setCommandListener(listener);
	}

	public final void showOpenList() throws RecordStoreException {
		List openList = new List("Projects", List.IMPLICIT);
		Command okCommand = new Command("Open", Command.OK, 1);
		Command deleteCommand = new Command("Delete", Command.OK, 1);
		Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		openList.addCommand(okCommand);
		openList.addCommand(deleteCommand);
		openList.addCommand(cancelCommand);
		display.setCurrent(openList);
		RecordStore readRecordStore = RecordStore.openRecordStore("ProjectNames",true);
		RecordEnumeration readRecords = readRecordStore.enumerateRecords(null, null, true);
		String recordName = null;
		while (readRecords.hasNextElement()) {
			recordName = new String(readRecords.nextRecord());
			openList.append(recordName,null);
		}
		ProjectLoadListener listener = new ProjectLoadListener(this, okCommand, openList, readRecordStore, readRecords, deleteCommand, cancelCommand);
		openList.setCommandListener(listener);
	}

	static PasteAction setPasteTask(ProjectMenu outer, PasteAction pasteTask){
        outer.pasteTask=pasteTask;
        return pasteTask;
    }

    static PasteAction getPasteTask(ProjectMenu outer){
        return outer.pasteTask;
    }

    static CutAction setCutTask(ProjectMenu outer, CutAction cutTask){
        outer.cutTask=cutTask;
        return cutTask;
    }

    static CutAction getCutTask(ProjectMenu outer){
        return outer.cutTask;
    }

    static RenameAction setRenameTask(ProjectMenu outer, RenameAction renameTask){
        outer.renameTask=renameTask;
        return renameTask;
    }

    static RenameAction getRenameTask(ProjectMenu outer){
        return outer.renameTask;
    }

    static OpenAction setOpenTask(ProjectMenu outer, OpenAction openTask){
        outer.openTask=openTask;
        return openTask;
    }

    static OpenAction getOpenTask(ProjectMenu outer){
        return outer.openTask;
    }

    static DeleteAction setDeleteTask(ProjectMenu outer, DeleteAction deleteTask){
        outer.deleteTask=deleteTask;
        return deleteTask;
    }

    static DeleteAction getDeleteTask(ProjectMenu outer){
        return outer.deleteTask;
    }

    static FolderAction setFolderTask(ProjectMenu outer, FolderAction folderTask){
        outer.folderTask=folderTask;
        return folderTask;
    }

    static FolderAction getFolderTask(ProjectMenu outer){
        return outer.folderTask;
    }

    static SpriteLayer setNewFolderTask(ProjectMenu outer, SpriteLayer newFolderTask){
        outer.newFolderTask=newFolderTask;
        return newFolderTask;
    }

    static SpriteLayer getNewFolderTask(ProjectMenu outer){
        return outer.newFolderTask;
    }

    static TintedSpriteLayer setSendTask(ProjectMenu outer, TintedSpriteLayer sendTask){
        outer.sendTask=sendTask;
        return sendTask;
    }

    static TintedSpriteLayer getSendTask(ProjectMenu outer){
        return outer.sendTask;
    }

    static Display getDisplay(ProjectMenu outer) {
        return outer.display;
    }

    static DrawCanvas getParent(ProjectMenu outer) {
        return outer.parent;
    }
}
