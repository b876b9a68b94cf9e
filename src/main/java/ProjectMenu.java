/*
 * Builds the save and open screens for stored projects and keeps eight drawing-layer references
 * that other classes reach through static getter and setter pairs. The save form and the open list
 * are each wired to their own listener object, which receives this menu and the commands created
 * here. The open list also hands its listener the record store and enumeration it read from. The
 * display and parent canvas are exposed the same way.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import app.render.CircleLayer;
import app.render.LineLayer;
import app.render.RectangleLayer;
import app.render.SpriteLayer;
import app.render.StrokeLayer;
import app.render.TextLayer;
import app.render.TintedSpriteLayer;
import app.render.TriangleLayer;

/**
 * This class handles projects that have been saved by a user. New projects
 * can be saved and also saved projects can be loaded.
 */
public final class ProjectMenu {

	// reference to the MIDlet Display object.
	private Display display = null;

	// reference to the main Canvas object.
	private DrawCanvas parent = null;

    /**
     * The eight layer fields start null and change only through the static setters below; nothing
     * else in this class uses them.
     */
    private RectangleLayer rectangle = null;

    private CircleLayer circle = null;

    private TriangleLayer triangle = null;

    private LineLayer line = null;

    private StrokeLayer stroke = null;

    private TextLayer text = null;

    private SpriteLayer picture = null;

    private TintedSpriteLayer cut = null;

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
		// Open and Delete share the OK type and priority 1, so only object identity tells them
		// apart.
		Command deleteCommand = new Command("Delete", Command.OK, 1);
		Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		openList.addCommand(okCommand);
		openList.addCommand(deleteCommand);
		openList.addCommand(cancelCommand);
		// The list is shown before the store is read; if opening or enumerating throws, the
		// exception leaves this method with the list on screen and no listener set.
		display.setCurrent(openList);
		// Passing true creates the ProjectNames store if it does not exist yet, so a first run
		// shows an empty list.
		RecordStore readRecordStore = RecordStore.openRecordStore("ProjectNames",true);
		// With no filter and no comparator, every record is listed in the order the enumeration
		// gives; keepUpdated true lets the enumeration follow later changes to the store.
		RecordEnumeration readRecords = readRecordStore.enumerateRecords(null, null, true);
		String recordName = null;
		while (readRecords.hasNextElement()) {
			// Each record's bytes become a String in the platform's default encoding and are
			// appended as one list entry.
			recordName = new String(readRecords.nextRecord());
			openList.append(recordName,null);
		}
		// The store stays open here; it and the enumeration are handed to the listener together
		// with all three commands.
		ProjectLoadListener listener = new ProjectLoadListener(this, okCommand, openList, readRecordStore, readRecords, deleteCommand, cancelCommand);
		openList.setCommandListener(listener);
	}

	/**
	 * Each setter stores the layer on the given menu and returns that same layer, so a caller can
	 * assign and use it in one expression.
	 */
	static RectangleLayer setRectangle(ProjectMenu menu, RectangleLayer rectangle){
        menu.rectangle=rectangle;
        return rectangle;
    }

    static RectangleLayer getRectangle(ProjectMenu menu){
        return menu.rectangle;
    }

    static CircleLayer setCircle(ProjectMenu menu, CircleLayer circle){
        menu.circle=circle;
        return circle;
    }

    static CircleLayer getCircle(ProjectMenu menu){
        return menu.circle;
    }

    static TriangleLayer setTriangle(ProjectMenu menu, TriangleLayer triangle){
        menu.triangle=triangle;
        return triangle;
    }

    static TriangleLayer getTriangle(ProjectMenu menu){
        return menu.triangle;
    }

    static LineLayer setLine(ProjectMenu menu, LineLayer line){
        menu.line=line;
        return line;
    }

    static LineLayer getLine(ProjectMenu menu){
        return menu.line;
    }

    static StrokeLayer setStroke(ProjectMenu menu, StrokeLayer stroke){
        menu.stroke=stroke;
        return stroke;
    }

    static StrokeLayer getStroke(ProjectMenu menu){
        return menu.stroke;
    }

    static TextLayer setText(ProjectMenu menu, TextLayer text){
        menu.text=text;
        return text;
    }

    static TextLayer getText(ProjectMenu menu){
        return menu.text;
    }

    static SpriteLayer setPicture(ProjectMenu menu, SpriteLayer picture){
        menu.picture=picture;
        return picture;
    }

    static SpriteLayer getPicture(ProjectMenu menu){
        return menu.picture;
    }

    static TintedSpriteLayer setCut(ProjectMenu menu, TintedSpriteLayer cut){
        menu.cut=cut;
        return cut;
    }

    static TintedSpriteLayer getCut(ProjectMenu menu){
        return menu.cut;
    }

    static Display getDisplay(ProjectMenu menu) {
        return menu.display;
    }

    static DrawCanvas getParent(ProjectMenu menu) {
        return menu.parent;
    }
}
