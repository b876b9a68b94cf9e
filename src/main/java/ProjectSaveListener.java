/*
 * Saves the parent canvas's drawing as a new project when the save command fires with a non-blank
 * name. The background colour, the layer count and each layer's type byte and payload are written
 * into one byte array, which becomes a record in Projects. The trimmed name becomes a record in
 * ProjectNames. Cancel returns to the parent canvas.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

import app.render.Layer;

final class ProjectSaveListener implements CommandListener
{
	private final Command saveCommand;
	private final TextField nameField;
	private final Command cancelCommand;
	private final ProjectMenu owner;
	
	ProjectSaveListener (ProjectMenu owner, Command save, TextField nameField, Command cancel)
	{
		this.owner = owner;
		this.saveCommand = save;
		this.nameField = nameField;
		this.cancelCommand = cancel;
	}
	
	public final void commandAction (Command c, Displayable d)
	{
		if (c == this.saveCommand)
		{
			// A name made only of spaces counts as empty, because it is trimmed before the check.
			if (this.nameField.getString().trim().length() == 0)
			{
				ProjectMenu.getDisplay(owner).setCurrent(new Alert("No filename entered", "Please entered a filename.", null, AlertType.INFO));
				return;
			}
			
			else
			{
				try
				{
					Vector shapes = ProjectMenu.getParent(owner).getShapes();
					
					int[] bgColor = ProjectMenu.getParent(owner).getBackgroundColor();
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					
					dos.writeInt(bgColor[0]);
					dos.writeInt(bgColor[1]);
					dos.writeInt(bgColor[2]);
					
					dos.writeInt(shapes.size());
					
					int length = shapes.size();
					
					byte flag;
					byte[] data;
					
					for (int i=0; i<length; i++)
					{
						flag = ((Layer)shapes.elementAt(i)).getType();
						
						dos.writeByte(flag);
						
						data = ((Layer)shapes.elementAt(i)).toBytes();
						
						// Types 7 and 8 are stored as an int length plus raw bytes; every other
						// type goes through writeUTF, which the loader reverses with readUTF.
						switch (flag)
						{
							case 8:
							case 7:
								dos.writeInt(data.length);
								dos.write(data);
								
								data = null;
								
								System.gc();
								break;
								
							default:
								// writeUTF accepts at most 65535 encoded bytes; a longer string
								// throws an IOException, which ends in the error alert.
								dos.writeUTF(new String(data));
						}
					}
					
					byte[] project = baos.toByteArray();
					
					RecordStore rs = RecordStore.openRecordStore("Projects",true);
					
					try
					{
						// Each store is closed in finally, whether or not addRecord succeeds.
						rs.addRecord(project, 0, project.length);
					}
					finally
					{
						rs.closeRecordStore();
					}
					
					rs = null;
					
					rs = RecordStore.openRecordStore("ProjectNames",true);
					
					byte[] name = this.nameField.getString().trim().getBytes();
					
					try
					{
						rs.addRecord(name, 0, name.length);
					}
					finally
					{
						rs.closeRecordStore();
					}
					rs = null;
					dos.close();
					
					dos = null;
				}
				
				catch (RecordStoreFullException rse)
				{
					ProjectMenu.getDisplay(owner).setCurrent(new Alert("Memory Full", "Memory full! Delete some projects.", null, AlertType.INFO));
					return;
				}
				
				catch (Exception ex)
				{
					ex.printStackTrace();
					ProjectMenu.getDisplay(owner).setCurrent(new Alert("Error!", "The project could not be saved! :-(", null, AlertType.ERROR));
					return;
				}
				
				Alert a = new Alert("Project saved", "Your project has been saved ;-)", null, AlertType.INFO);
				
				Command ok = new Command("Ok",Command.OK,1);
				a.addCommand(ok);
				ProjectMenu.getDisplay(owner).setCurrent(a);
				
				// The success alert's Ok command is handled by a RestoreScreenListener, which is
				// given this listener.
				a.setCommandListener(new RestoreScreenListener(this, ok));
			}
		}
		
		else if (c == this.cancelCommand)
		{
			System.gc();
			ProjectMenu.getDisplay(owner).setCurrent(ProjectMenu.getParent(owner));
		}
	}
	
	/**
	 * Package-level accessor that lets other classes reach the ProjectMenu behind a given
	 * listener.
	 */
	static ProjectMenu getOwner (ProjectSaveListener psl)
	{
		return psl.owner;
	}
}
