/*
 * Drives the image menu commands of the layout editor against the test server that Host starts,
 * and checks the bytes that end up in its images folder. Each test opens a layout through Host and
 * sends the same action commands that the menu items and dialog buttons send. It then compares
 * local files with Host.server.imagesDir and with the image list of each layer. The After method
 * puts the images folder back to its two seeded images and removes the local folder, so no test
 * depends on what ran before it.
 */
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Label;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Images > Send to Server, Delete from Server, Download from Server. */
public class ImagesTest {
	/**
	 * Folder for the local upload files. local creates it on first use and every file of one test
	 * shares it; it stays null when a test made no local file, which close checks.
	 */
	File dir;

	/**
	 * The images folder is emptied and then plant.jpg and plant.gif are rewritten from
	 * XwebServer.plantImage, so a test that deletes or overwrites one of them leaves the next test
	 * the same listing.
	 */
	@After
	public void close() throws Exception {
		Host.closeAll();
		for (File f : Host.server.imagesDir.listFiles()) f.delete();	// back to the seeded images
		Files.write(new File(Host.server.imagesDir, "plant.jpg").toPath(), XwebServer.plantImage("jpg"));
		Files.write(new File(Host.server.imagesDir, "plant.gif").toPath(), XwebServer.plantImage("gif"));
		// The files go first because File.delete removes only an empty directory; the same loop
		// also removes the empty sub folder that one test makes.
		if (dir != null) for (File f : dir.listFiles()) f.delete();
		if (dir != null) dir.delete();
	}

	/** Opens the layout with a second layer, so that every image list can be checked. */
	LaJout open() throws Exception {
		// Two PIANO records, slots 0 and 1, with MAINLAYER 0; each layer keeps its own image list,
		// and the tests check both.
		Host.saved("syslo", "TNRL|2\nMAINLAYER|0\nCMDMAP\nPIANO|0|1280|1000|0|-|Floor\nENDPIANO\n"
				+ "PIANO|1|1280|1000|5|-|Cellar\nENDPIANO\n");
		return Host.open("layout.html");
	}

	/** Local files in a folder under the working directory (the upload window lists from there). */
	File local(String name, int size) throws Exception {
		// The relative path "target" resolves against the working directory, so that folder must
		// already exist there.
		if (dir == null) dir = Files.createTempDirectory(Paths.get("target"), "img").toFile();
		File f = new File(dir, name);
		byte[] b = new byte[size];
		// Byte i is i*7 plus the name's length, truncated to a byte; for "x.y.jpeg" (8 characters)
		// that gives 8, 15, 22 and so on, so files with different names differ and a mix-up
		// between uploads fails the byte comparison.
		for (int i = 0; i < size; i++) b[i] = (byte) (i * 7 + name.length());
		Files.write(f.toPath(), b);
		return f;
	}

	/** Images > Send to Server, opens the folder, moves the named files to the right list (">") and sends. */
	static String[] send(LaJout a, File dir, String... names) throws Exception {
		Host.act(Host.main(a), "sendimage");
		Host.waitFor(() -> a.uploadWin.isVisible());
		// The folder is named by a path relative to the working directory that ends in the
		// separator, such as target/imgNNN/ on Unix.
		Host.act(a, "target" + File.separator + dir.getName() + File.separator);	// double click on the folder
		// A one-element array lets the lambda on the event thread hand the listing back, since a
		// lambda captures only effectively final locals.
		final String[][] items = new String[1][];
		EventQueue.invokeAndWait(() -> {
			items[0] = a.fromList.getItems();
			// Reading the items and selecting happen in one event-thread task, so each index
			// matches the listing as it is shown.
			for (String n : names) a.fromList.select(Arrays.asList(items[0]).indexOf(n));
		});
		Host.act(a, "..pba");
		Host.act(a, "..send");
		// The whole left-hand listing is returned, folders included, so a caller can check what
		// the window offered.
		return items[0];
	}

	static byte[] onServer(String name) throws Exception {
		File f = new File(Host.server.imagesDir, name);
		// A missing file gives null instead of an exception, so the tests can assert that nothing
		// was written.
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	static void finish(LaJout a) throws Exception {
		// Closing the send dialog only after it is visible means the upload has finished before
		// the caller looks at the server.
		Host.waitFor(() -> a.filesendDialog != null && a.filesendDialog.isVisible());
		Host.act(Host.main(a), "FSDclose");
	}

	@Test
	public void sendToServerUnderCleanedNames() throws Exception {
		LaJout a = open();
		// Expected server names: spaces, '+', '(' and ')' become '_', while '-', '.' and case
		// stay, so "a+b(1)-c_d.GIF" becomes "a_b_1_-c_d.GIF".
		File one = local("new pic.jpg", 900), two = local("a+b(1)-c_d.GIF", 50), three = local("x.y.jpeg", 10);
		local("notes.txt", 5);
		new File(dir, "sub").mkdir();
		String[] listed = send(a, dir, one.getName(), two.getName(), three.getName());
		finish(a);
		Arrays.sort(listed);
		// The listing holds folders with a trailing slash plus the image files; notes.txt is left
		// out, and sorting removes any dependence on directory order.
		assertArrayEquals(new String[] { "../", "a+b(1)-c_d.GIF", "new pic.jpg", "sub/", "x.y.jpeg" }, listed);
		assertArrayEquals(Files.readAllBytes(one.toPath()), onServer("new_pic.jpg"));
		assertArrayEquals(Files.readAllBytes(two.toPath()), onServer("a_b_1_-c_d.GIF"));
		assertArrayEquals(Files.readAllBytes(three.toPath()), onServer("x.y.jpeg"));
		// Every layer, not only the main one, must list the new names.
		for (int i = 0; i < 2; i++)
			assertTrue(Arrays.asList(Host.layer(a, i).flist.getItems()).containsAll(Arrays.asList("new_pic.jpg", "a_b_1_-c_d.GIF", "x.y.jpeg")));
	}

	@Test
	public void nameOnServerAsksAndCancelSendsNothing() throws Exception {
		LaJout a = open();
		// The original bytes are kept to prove that cancelling leaves the server copy untouched.
		byte[] old = onServer("plant.jpg");
		local("plant.jpg", 30);
		local("other.gif", 20);
		send(a, dir, "plant.jpg", "other.gif");
		Host.dialog("Warning..");
		assertEquals("File plant.jpg already on server, overwrite?", a.doppioTitle.getText());
		Host.act(a, "canc_imgup");
		for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof ImageUploadThread) t.join(30000);	// the upload thread is done
		assertArrayEquals(old, onServer("plant.jpg"));
		// Cancelling at the first conflict also drops other.gif, which had no conflict of its own.
		assertNull(onServer("other.gif"));
		assertFalse(Arrays.asList(Host.main(a).flist.getItems()).contains("other.gif"));
	}

	@Test
	public void fileOverMaxJpgSizeIsRefused() throws Exception {
		LaJout a = open();
		// A file of exactly maxJpgSize bytes is accepted and one more byte is refused, so the
		// limit is inclusive.
		File fits = local("fits.jpg", Host.server.maxJpgSize);
		local("big.jpg", Host.server.maxJpgSize + 1);
		// big.jpg is listed first, which shows that refusing it does not stop the file after it.
		send(a, dir, "big.jpg", "fits.jpg");
		Dialog d = Host.dialog("File Too Big");
		assertEquals("File big.jpg is too long", ((Label) d.getComponent(0)).getText());
		Host.act(Host.main(a), "closenospacewin");
		finish(a);
		assertNull(onServer("big.jpg"));
		assertArrayEquals(Files.readAllBytes(fits.toPath()), onServer("fits.jpg"));
	}

	@Test
	public void deleteFromServerYesAndNo() throws Exception {
		LaJout a = open();
		LaJout.Piano p = Host.main(a);
		Host.act(p, "deleteimg");
		// The entry is selected by name because the test does not assume any order for the list.
		EventQueue.invokeAndWait(() -> p.flist.select(Arrays.asList(p.flist.getItems()).indexOf("plant.gif")));
		Host.act(p, "ok_limg");
		Host.dialog("Confirm?");
		Host.act(p, "CONF-YES");
		assertNull(onServer("plant.gif"));
		// After the delete, both layers' lists drop the name.
		for (int i = 0; i < 2; i++) assertEquals(Arrays.asList("plant.jpg"), Arrays.asList(Host.layer(a, i).flist.getItems()));
		Host.act(p, "deleteimg");
		// Index 0 is plant.jpg, the only image left after the first delete.
		EventQueue.invokeAndWait(() -> p.flist.select(0));
		Host.act(p, "ok_limg");
		Host.dialog("Confirm?");
		Host.act(p, "CONF-NO");
		assertNotNull(onServer("plant.jpg"));
		assertEquals(Arrays.asList("plant.jpg"), Arrays.asList(p.flist.getItems()));
		backgroundImage(p, "plant.jpg");	// the next image choice is not a delete any more
	}

	@Test
	public void downloadFromServerWritesTheImage() throws Exception {
		// Opens layout.html without writing syslo first, unlike open(), since only the main
		// layer's list is needed.
		LaJout a = Host.open("layout.html");
		LaJout.Piano p = Host.main(a);
		final File out = new File(Files.createTempDirectory("dnl").toFile(), "copy.jpg");
		// show does nothing, so no window blocks; getDirectory returns the folder with a trailing
		// separator and getFile returns the bare name.
		a.dnlDialog = new FileDialog(a.mF) {	// stands in for the save dialog, where the user types the name
			public void show() {}
			public String getFile() { return out.getName(); }
			public String getDirectory() { return out.getParent() + File.separator; }
		};
		Host.act(p, "dnloadimg");
		EventQueue.invokeAndWait(() -> p.flist.select(Arrays.asList(p.flist.getItems()).indexOf("plant.jpg")));
		Host.act(p, "ok_limg");
		// The download completes asynchronously; a read that throws because the file is not there
		// yet counts as not done.
		Host.waitFor(() -> { try { return Arrays.equals(onServer("plant.jpg"), Files.readAllBytes(out.toPath())); } catch (Exception e) { return false; } });
		backgroundImage(p, "plant.gif");	// the next image choice is not a download any more
		out.delete();
		out.getParentFile().delete();
	}

	/** Layers > Background Image, pick an image, Ok: the layer takes it. */
	static void backgroundImage(LaJout.Piano p, String name) throws Exception {
		Host.act(p, "loadimg");
		EventQueue.invokeAndWait(() -> p.flist.select(Arrays.asList(p.flist.getItems()).indexOf(name)));
		Host.act(p, "ok_limg");
		// Waits on the layer's stored name, because taking the image can finish after the command
		// returns.
		Host.waitFor(() -> name.equals(p.mybgimageName));
	}
}
