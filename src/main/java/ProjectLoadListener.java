/*
 * Handles the load, delete and back commands of a saved-projects list. The list shows one entry
 * for each record of the record store it was given, in the order of the supplied enumeration. A
 * selected index is mapped to a record ID by walking that enumeration. The same ID is then used in
 * the Projects store, so a project's data record and its list record must share an ID. Loading
 * decodes the saved byte format back into layer objects and passes them, with the background
 * colour, to the parent canvas.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import app.render.CircleLayer;
import app.render.LineLayer;
import app.render.RectangleLayer;
import app.render.SpriteLayer;
import app.render.StrokeLayer;
import app.render.TextLayer;
import app.render.TintedSpriteLayer;
import app.render.TriangleLayer;

final class ProjectLoadListener implements CommandListener
{
	private final Command loadCommand;
	private final List projectList;
	private final RecordStore recordStore;
	private final RecordEnumeration recordEnum;
	private final Command deleteCommand;
	private final Command backCommand;
	private final ProjectMenu owner;
	
	ProjectLoadListener (ProjectMenu owner, Command loadProject, List projectList, RecordStore rs, RecordEnumeration re, Command deleteProject, Command back)
	{
		this.owner = owner;
		this.loadCommand = loadProject;
		this.projectList = projectList;
		this.recordStore = rs;
		this.recordEnum = re;
		this.deleteCommand = deleteProject;
		this.backCommand = back;
	}
	
	public final void commandAction (Command c, Displayable d)
	{
		if (c == this.loadCommand)
		{
			if (this.projectList.size() > 0)
			{
				try
				{
					// The array is sized to the record count, so the enumeration must yield
					// exactly those records, in list order, for ids[i] to match list entry i.
					int[] ids = new int[this.recordStore.getNumRecords()];
					
					this.recordEnum.reset();
					
					int counter = 0;
					
					while (this.recordEnum.hasNextElement() == true)
					{
						ids[counter] = this.recordEnum.nextRecordId();
						counter++;
					}
					
					// Opened without create, so a missing Projects store throws and ends in the
					// error alert.
					RecordStore projects = RecordStore.openRecordStore("Projects",false);
					byte[] b;
					
					try
					{
						b = projects.getRecord(ids[this.projectList.getSelectedIndex()]);
					}
					finally
					{
						// Closing in finally releases the store even if the record ID is not
						// found.
						projects.closeRecordStore();
					}
					
					Vector shapes = new Vector();
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
					
					// Java evaluates arguments left to right, so the three ints reach
					// setBackgroundColor in the order they were written.
					ProjectMenu.getParent(owner).setBackgroundColor(dis.readInt(),dis.readInt(),dis.readInt());
					
					// The number of layers that follow; each is read as one type byte and then its
					// payload.
					int size = dis.readInt();
					
					if (shapes.size() != 0)
					{
						shapes.removeAllElements();
					}
					
					byte[] data;
					
					for (int i=0; i<size; i++)
					{
						// Types 1 to 6 carry their payload as a UTF string, which getBytes turns
						// back into bytes for fromBytes; types 7 and 8 carry an int length
						// followed by that many raw bytes.
						switch (dis.readByte())
						{
							case 1:
								// Each new layer goes through the owner's setter and getter before
								// it is appended, so shapes keeps the saved layer order.
								ProjectMenu.setRectangle(owner, new RectangleLayer());
								ProjectMenu.getRectangle(owner).fromBytes(dis.readUTF().getBytes());
								shapes.addElement(ProjectMenu.getRectangle(owner));
								break;

							case 2:
								ProjectMenu.setCircle(owner, new CircleLayer());
								ProjectMenu.getCircle(owner).fromBytes(dis.readUTF().getBytes());
								shapes.addElement(ProjectMenu.getCircle(owner));
								break;
								
							case 3:
								ProjectMenu.setTriangle(owner, new TriangleLayer());
								ProjectMenu.getTriangle(owner).fromBytes(dis.readUTF().getBytes());
								shapes.addElement(ProjectMenu.getTriangle(owner));
								break;
								
							case 4:
								ProjectMenu.setLine(owner, new LineLayer());
								ProjectMenu.getLine(owner).fromBytes(dis.readUTF().getBytes());
								shapes.addElement(ProjectMenu.getLine(owner));
								break;
								
							case 5:
								ProjectMenu.setStroke(owner, new StrokeLayer());
								ProjectMenu.getStroke(owner).fromBytes(dis.readUTF().getBytes());
								shapes.addElement(ProjectMenu.getStroke(owner));
								break;
								
							case 6:
								ProjectMenu.setText(owner, new TextLayer());
								ProjectMenu.getText(owner).fromBytes(dis.readUTF().getBytes());
								shapes.addElement(ProjectMenu.getText(owner));
								break;
								
							case 7:
								ProjectMenu.setPicture(owner, new SpriteLayer());
								data = new byte[dis.readInt()];
								
								dis.read(data);
								ProjectMenu.getPicture(owner).fromBytes(data);
								shapes.addElement(ProjectMenu.getPicture(owner));
								
								break;
								
							case 8:
								ProjectMenu.setCut(owner, new TintedSpriteLayer());
								data = new byte[dis.readInt()];
								
								dis.read(data);
								ProjectMenu.getCut(owner).fromBytes(data);
								shapes.addElement(ProjectMenu.getCut(owner));
								
								break;
						}
					}
					
					dis.close();
					dis = null;
					System.gc();
					// The background colour is set before any layer is read, so a failure partway
					// through changes the background but leaves the parent's shapes untouched.
					ProjectMenu.getParent(owner).setShapes(shapes);
					ProjectMenu.getDisplay(owner).setCurrent(ProjectMenu.getParent(owner));
				}
				
				catch (Exception e)
				{
					e.printStackTrace();
					ProjectMenu.getDisplay(owner).setCurrent(new Alert("Error!", "The project could not be opened! :-(", null, AlertType.ERROR));
				}
			}
			
			else
			{
				ProjectMenu.getDisplay(owner).setCurrent(new Alert("No Projects Saved", "There are no projects saved.", null, AlertType.ERROR));
				System.gc();
			}	
		}
		
		else if (c == this.deleteCommand)
		{
			if (this.projectList.size() > 0)
			{
				try
				{
					int[] ids = new int[this.recordStore.getNumRecords()];
					
					this.recordEnum.reset();
					
					int counter = 0;
					
					while (this.recordEnum.hasNextElement() == true)
					{
						ids[counter] = this.recordEnum.nextRecordId();
						counter++;
					}
					
					// The list's record and the data record in Projects are deleted by the same
					// ID.
					this.recordStore.deleteRecord(ids[this.projectList.getSelectedIndex()]);
					RecordStore projects = RecordStore.openRecordStore("Projects",false);
					try
					{
						projects.deleteRecord(ids[this.projectList.getSelectedIndex()]);
					}
					finally
					{
						projects.closeRecordStore();
					}
					// The list is refilled from the enumeration so its indexes once again follow
					// enumeration order.
					this.recordEnum.reset();
					this.projectList.deleteAll();
					
					while (this.recordEnum.hasNextElement() == true)
					{
						// Each list label is the record's bytes decoded with the platform default
						// encoding.
						this.projectList.append(new String(this.recordEnum.nextRecord()),null);
					}
					
					ProjectMenu.getDisplay(owner).setCurrent(this.projectList);
				}
				
				catch (Exception e)
				{
					e.printStackTrace();
					ProjectMenu.getDisplay(owner).setCurrent(new Alert("Error!", "The project could not be deleted! :-(", null, AlertType.ERROR));
				}
			}
			
			else
			{
				ProjectMenu.getDisplay(owner).setCurrent(new Alert("No Projects Saved", "There are no projects saved.", null, AlertType.ERROR));
				System.gc();
			}	
		}
		
		else if (c == this.backCommand)
		{
			// Back returns to the parent canvas without touching its shapes.
			ProjectMenu.getDisplay(owner).setCurrent(ProjectMenu.getParent(owner));
		}
	}
}
