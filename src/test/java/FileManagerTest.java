/*
 * Drives the file explorer reached through menu item 18 on a fresh, empty folder that the phone
 * lists as c/. Its list fills from tasks that finish later, so every helper waits on what the list
 * shows before acting. dialog and refreshing depend on the list being shown when a command fires,
 * because Phone.command looks for the label only on the current screen.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Export As Image: the file manager on the phone's memory, a folder under target/
public class FileManagerTest {

	DrawCanvas canvas;
	File root;
	List files;

	@Before
	public void start() throws Exception {
		root = new File(System.getProperty("user.home"), ".microemulator/filesystem/c");
		// The paths are sorted in reverse so that each file is deleted before its folder;
		// otherwise a folder still holding entries stays.
		if (root.exists())
			Files.walk(root.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		root.mkdirs();
		canvas = Phone.start();
	}

	@After
	public void stop() throws Exception {
		Phone.stop();
	}

	/**
	 * This reads the list afresh on each call, because the explorer replaces its entries when it
	 * lists a folder.
	 */
	java.util.List<String> entries() {
		java.util.List<String> names = new ArrayList<>();
		for (int i = 0; i < files.size(); i++)
			names.add(files.getString(i));
		return names;
	}

	void select(String name) {
		// The entry may not be listed yet. Waiting first keeps indexOf from returning -1.
		Phone.until(() -> entries().contains(name));
		files.setSelectedIndex(entries().indexOf(name), true);
	}

	// the menu's Export As Image, then Open on the root c/
	void openRoot() throws Exception {
		Phone.menu(18);
		files = (List) Phone.await("File Explorer");
		select("c/");
		Phone.command("Open");
		// The root is listed once Save image is offered and the list counts as many entries as the
		// folder holds on disk.
		Phone.until(() -> Phone.has("Save image") && files.size() == root.list().length);
	}

	// fires a command whose task lists the folder again when done
	void refreshing(String command) throws Exception {
		// Listing a folder again replaces the entries, so the marker's disappearance shows that
		// the task has ended. The size check rules out the moment the list is empty between
		// clearing and filling.
		files.append("(listed before)", null);
		Phone.command(command);
		Phone.until(() -> !entries().contains("(listed before)") && files.size() > 0);
	}

	// opens the folder, and waits until the list shows what is in it
	void open(String folder) throws Exception {
		select(folder);
		Phone.command("Open");
		listed(new File(root, folder));
	}

	// Back from a folder of the root, and waits until the list shows the root
	void back() throws Exception {
		Phone.command("Back");
		listed(root);
	}

	void listed(File folder) {
		// The folder's contents are read once. Folders get a trailing "/" as the explorer shows
		// them, and a set comparison ignores the order of the list.
		File[] inside = folder.listFiles();
		Phone.until(() -> {
			java.util.Set<String> names = new java.util.HashSet<>();
			for (File file : inside)
				names.add(file.getName() + (file.isDirectory() ? "/" : ""));
			return names.equals(new java.util.HashSet<>(entries()));
		});
	}

	// fires the command, fills the dialog it shows with the name, OK
	void dialog(String command, String name) throws Exception {
		// An alert from an earlier step may still be shown. Bringing the list back lets the
		// command be found, as in nameChecks after each failed name.
		Phone.access().setCurrent(files);
		Phone.command(command);
		Phone.until(() -> Phone.current() instanceof Form);
		((TextField) ((Form) Phone.current()).get(0)).setString(name);
		Phone.command("OK");
	}

	File write(String name, String text) throws Exception {
		File file = new File(root, name);
		// This creates any folders in the name, such as sub/ for "sub/in.txt".
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	@Test
	public void browseOpenBackAndExit() throws Exception {
		write("sub/in.txt", "in");
		write("a.txt", "a");
		openRoot();
		Phone.until(() -> entries().containsAll(java.util.Arrays.asList("a.txt", "sub/")));
		open("sub/");
		assertEquals(1, files.size());
		back();
		// A second Back leaves c/ for the list of roots, which has no Back command. Exit from
		// there returns to the canvas.
		Phone.command("Back");
		Phone.until(() -> entries().contains("c/") && !Phone.has("Back"));
		Phone.command("Exit");
		assertSame(canvas, Phone.current());
	}

	@Test
	public void saveImageWritesTheDrawingAsPng() throws Exception {
		Phone.menu(0);
		Phone.drag(20, 20);
		openRoot();
		dialog("Save image", "art");
		// The name given is "art" and the file is art.png, so the extension is added.
		Phone.until(() -> entries().contains("art.png"));
		Phone.assertDrawing(new File(root, "art.png"), canvas);
	}

	@Test
	public void newFolderAndRename() throws Exception {
		write("a.txt", "a");
		openRoot();
		dialog("New folder", "pics");
		Phone.until(() -> entries().contains("pics/"));
		assertTrue(new File(root, "pics").isDirectory());
		select("a.txt");
		dialog("Rename file/ folder", "b.txt");
		Phone.until(() -> entries().contains("b.txt"));
		assertFalse(new File(root, "a.txt").exists());
		assertEquals("a", new String(Files.readAllBytes(new File(root, "b.txt").toPath())));
	}

	@Test
	public void deleteAsksAndKeepsFullFolders() throws Exception {
		File file = write("a.txt", "a");
		write("full/x.txt", "x");
		openRoot();
		select("a.txt");
		Phone.command("Delete");
		Phone.await("Comfirm Delete");
		Phone.command("Cancel");
		assertSame(files, Phone.current());
		assertTrue(file.exists());
		// The second Delete belongs to the confirmation screen.
		Phone.command("Delete");
		Phone.command("Delete");
		Phone.until(() -> !entries().contains("a.txt"));
		assertFalse(file.exists());
		select("full/");
		Phone.command("Delete");
		Phone.command("Delete");
		// A folder that still holds x.txt is not deleted, and the alert returns to the list.
		Phone.await("Deletion failed!");
		Phone.command("OK");
		assertSame(files, Phone.current());
		assertTrue(new File(root, "full/x.txt").exists());
	}

	@Test
	public void copyCutAndPaste() throws Exception {
		write("a.txt", "hello");
		File cut = write("b.txt", "bye");
		new File(root, "d").mkdir();
		openRoot();
		Phone.command("Paste file");
		// With nothing copied or cut yet, Paste only alerts.
		Phone.await("Nothing to paste!");
		select("d/");
		Phone.access().setCurrent(files);
		Phone.command("Copy file");
		// A folder is selected, so copying fails.
		Phone.await("Copying operation failed");

		select("a.txt");
		Phone.access().setCurrent(files);
		refreshing("Copy file");
		open("d/");
		Phone.command("Paste file");
		Phone.until(() -> entries().contains("a.txt"));
		assertEquals("hello", new String(Files.readAllBytes(new File(root, "d/a.txt").toPath())));
		back();
		select("b.txt");
		refreshing("Cut file");
		open("d/");
		Phone.command("Paste file");
		Phone.until(() -> entries().contains("b.txt"));
		assertFalse(cut.exists());
		assertEquals("bye", new String(Files.readAllBytes(new File(root, "d/b.txt").toPath())));

		back();
		select("a.txt");
		refreshing("Copy file");
		open("d/");
		Phone.command("Paste file");
		// d/ already holds a.txt from the first paste, so pasting it again alerts instead of
		// overwriting.
		Phone.await("File exists");
	}

	@Test
	public void openAfterAnErrorCopyAfterCutAndCutOntoAName() throws Exception {
		write("notes.txt", "notes");
		File readme = write("docs/readme.txt", "readme");
		File old = write("photos/old.png", "old");
		new File(root, "empty").mkdir();
		openRoot();
		// the folder opened after an error gets its own path
		select("docs/");
		Phone.command("Delete");
		Phone.command("Delete");
		Phone.await("Deletion failed!");
		Phone.command("OK");
		open("photos/");
		dialog("Save image", "art2");
		Phone.until(() -> entries().contains("art2.png"));
		// The image lands in photos/, the folder opened after the alert, and not in the root.
		assertTrue(new File(root, "photos/art2.png").exists());
		back();
		// a copy ends a pending cut
		open("docs/");
		select("readme.txt");
		refreshing("Cut file");
		back();
		select("notes.txt");
		refreshing("Copy file");
		open("empty/");
		Phone.command("Paste file");
		Phone.until(() -> entries().contains("notes.txt"));
		// readme.txt is still in docs/ because the copy of notes.txt replaced the pending cut.
		assertEquals("readme", new String(Files.readAllBytes(readme.toPath())));
		back();
		// a cut pasted onto a name that exists is kept, and can be pasted elsewhere
		open("photos/");
		select("old.png");
		refreshing("Cut file");
		Phone.command("Paste file");
		// Pasting old.png back into its own folder meets its own name. The source stays, and the
		// cut can still be pasted into empty/.
		Phone.await("File exists");
		assertTrue(old.exists());
		Phone.access().setCurrent(files);
		back();
		open("empty/");
		Phone.command("Paste file");
		Phone.until(() -> entries().contains("old.png"));
		assertFalse(old.exists());
		assertEquals("old", new String(Files.readAllBytes(new File(root, "empty/old.png").toPath())));
	}

	@Test
	public void nameChecks() throws Exception {
		write("art.png", "png");
		new File(root, "pics").mkdir();
		openRoot();
		// Each row holds the command, the name typed and the title of the alert expected. "Rename
		// file/ folder" also reports "Folder exists." for a file name.
		String[][] checks = {
			{"Save image", "", "No filename entered"}, {"Save image", "x/", "Illegal character"}, {"Save image", "art", "File exists"},
			{"New folder", "", "No folder name entered."}, {"New folder", "x/", "Illegal character"}, {"New folder", "pics", "Folder exists."},
			{"Rename file/ folder", "", "No folder name entered."}, {"Rename file/ folder", "x/", "Illegal character"},
			{"Rename file/ folder", "x/y.png", "Illegal character"},
			{"Rename file/ folder", "art.png", "Folder exists."}};
		for (String[] check : checks) {
			// Reselecting art.png each time gives Rename a target.
			select("art.png");
			dialog(check[0], check[1]);
			Phone.await(check[2]);
		}
		// Only art.png and pics/ remain, so no check created or renamed anything.
		assertEquals(2, files.size());
	}
}
