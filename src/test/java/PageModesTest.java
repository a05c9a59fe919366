/*
 * Opens the other pages the test server offers: the run-only page, the global-commands page and
 * the x500 pages. Each test checks what its page changes: which menus a layer shows, which layout
 * file a save writes, how device values are read, and how images and digital-input contacts are
 * handled. Layouts are written through Host.saved before the page opens, and device states are
 * changed on Host.server between refreshes. The After method restores the image space and every
 * device's on and noLink flags, which some tests change.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;

/** The run-only page, the global-commands page and the XWEB 500 pages. */
public class PageModesTest {
	@After
	public void close() throws Exception {
		Host.closeAll();
		// x500ImagesListUploadAndDelete lowers the image space to force the no-space case, so it
		// is put back here.
		Host.server.imageSpace = 4000000;
		for (XwebServer.Device d : Host.server.devices) { d.on = true; d.noLink = false; }
	}

	/** The menu bar of a layer as "Menu[item,item] Menu[...]". */
	static String menus(Frame f) {
		// Builds, for example, "Layout[Exit] Layers[Floor]": menus are separated by spaces and
		// items by commas.
		StringBuilder sb = new StringBuilder();
		MenuBar mb = f.getMenuBar();
		for (int i = 0; i < mb.getMenuCount(); i++) {
			Menu m = mb.getMenu(i);
			sb.append(i > 0 ? " " : "").append(m.getLabel()).append("[");
			for (int k = 0; k < m.getItemCount(); k++) sb.append(k > 0 ? "," : "").append(m.getItem(k).getLabel());
			sb.append("]");
		}
		return sb.toString();
	}

	static String layout(String name) throws Exception {
		File f = new File(Host.server.layoutsDir, name);
		// Gives null when the file is absent, so a test can assert that a save did not write
		// syslo.
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), "ISO-8859-1") : null;
	}

	@Test
	public void runOnlyPageOpensTheLayoutRunning() throws Exception {
		LaJout a = Host.open("runrt.html");	// nothing saved yet: an empty layer, running
		Host.waitFor(() -> a.runRT);
		// The device line is built from the first applet's devData before it exits; the second
		// open reads it back from syslo.
		String dev = Host.devLine(a, 0, 0, 100, 120);
		Host.exit(a);
		Host.saved("syslo", "TNRL|1\nMAINLAYER|0\nCMDMAP\nPIANO|0|1280|1000|0|-|Floor\n" + dev + "ENDPIANO\n");
		LaJout b = Host.open("runrt.html");
		Host.waitFor(() -> b.runRT);
		LaJout.Piano floor = Host.main(b);
		assertEquals("Floor (Main)", floor.getTitle());
		assertEquals(1, floor.devices.size());
		// The run-only page shows only Exit and the list of layers, and the editing windows
		// checked below are never created.
		assertEquals("Layout[Exit] Layers[Floor]", menus(floor));
		assertNull(b.uploadWin);
		assertNull(b.placeWindow);
		assertNull(floor.ctextWindow);
	}

	@Test
	public void globalPageSavesAndLoadsGlobc() throws Exception {
		LaJout a = Host.open("global.html");
		LaJout.Piano p = Host.main(a);
		// The global page has no Layers menu, its Insert menu adds Global Commands and Grid, and
		// it has a Test menu with Start and Stop.
		assertEquals("File[New Layout,Save,Load,Exit] Property[Background Color,Background Image,Remove Image] "
				+ "Insert[Text,Image,Rectangle,Global Commands,Grid] Images[Send to Server,Delete from Server,Download from Server] "
				+ "Test[Start,Stop]", menus(p));
		Host.act(p, "instext");
		Host.edt(() -> p.ctextTF.setText("Night mode"));
		Host.act(p, "okinstext");
		// The click places the text entered above at 200,150 on the layer.
		Host.click(p, 200, 150, 1);
		// On this page a save writes globc and leaves syslo absent.
		assertTrue(Host.save(p, "globc").contains("|Night mode"));
		assertNull(layout("syslo"));
		LaJout.Piano q = Host.load(a);
		assertEquals("Night mode", ((LaJout.DescText) q.ctexts.elementAt(0)).text);
	}

	@Test
	public void x500PageLoadsSavesAndShowsValues() throws Exception {
		LaJout a = Host.open("x500.html");
		String dev = Host.devLine(a, 0, 0, 100, 120);
		Host.exit(a);
		Host.saved("syslo", "TNRL|1\nMAINLAYER|0\nCMDMAP\nPIANO|0|1280|1000|0|-|Floor\n" + dev + "ENDPIANO\n");
		// With drift off, values stay fixed, so the value read can be compared as an exact string
		// built with XwebServer.fmt.
		Host.server.drift = false;
		LaJout b = Host.open("x500.html");	// lo_utils ACTION=1, runtime.cgi NDVC form
		LaJout.Piano floor = Host.main(b);
		assertEquals(1, floor.devices.size());
		assertTrue(b.devData[0].state_onoff);
		// devData index 0 corresponds to server device 11 here, and the unit follows the value
		// after a space.
		assertEquals(XwebServer.fmt(Host.server.device(11).analog[0]) + " C", b.devData[0].values[0]);
		assertTrue(Host.save(floor, "syslo").contains("PIANO|0|"));	// lo_utils ACTION=2
	}

	@Test
	public void x500ValueLineWithTheDeviceOffOrWithoutLink() throws Exception {
		LaJout a = Host.open("x500.html");
		Host.server.drift = false;
		Host.server.device(11).on = false;
		Host.server.device(12).noLink = true;
		a.updateData();
		assertFalse(a.devData[0].state_onoff);
		// A device that is off shows " - - - " in place of its value, still followed by the unit.
		assertEquals(" - - - C", a.devData[0].values[0]);
		assertTrue(a.devData[1].state_nolink);
		assertEquals(" - - - C", a.devData[1].values[0]);
		assertTrue(a.devData[2].state_onoff);
		assertEquals(XwebServer.fmt(Host.server.device(23).analog[1]) + " %rH", a.devData[2].values[1]);
		assertTrue(a.devData[3].state_onoff);	// NO-ON: always on
	}

	/** Images > Send to Server with one local file picked, Send. */
	static void send(LaJout a, LaJout.Piano p, File f) throws Exception {
		Host.act(p, "sendimage");
		Host.waitFor(() -> a.uploadWin.isVisible());
		// The absolute path goes straight into the right-hand list, skipping folder browsing.
		Host.edt(() -> a.toList.add(f.getAbsolutePath()));
		Host.act(a, "..send");
	}

	@Test
	public void x500ImagesListUploadAndDelete() throws Exception {
		LaJout a = Host.open("x500.html");
		LaJout.Piano p = Host.main(a);
		assertEquals("plant.gif", a.flistMain.getItem(0));	// lo_utils ACTION=3
		File f = new File(Files.createTempDirectory("img").toFile(), "door.gif");
		Files.write(f.toPath(), XwebServer.plantImage("gif"));
		send(a, p, f);	// ACTION=6, then ACTION=5
		Host.waitFor(() -> a.filesendDialog != null && a.filesendDialog.isVisible());
		Host.act(p, "FSDclose");
		assertTrue(new File(Host.server.imagesDir, "door.gif").isFile());
		Host.act(p, "deleteimg");
		// The new file is expected last in the list, and the assert on the selected name guards
		// that assumption.
		Host.edt(() -> p.flist.select(p.flist.getItemCount() - 1));
		assertEquals("door.gif", p.flist.getSelectedItem());
		Host.act(p, "ok_limg");
		Host.act(p, "CONF-YES");	// ACTION=4
		assertFalse(new File(Host.server.imagesDir, "door.gif").exists());
		Host.server.imageSpace = Host.server.imagesUsed() + 10;	// no room left for it
		send(a, p, f);
		// The refusal comes before any write, so door.gif must not appear on the server.
		Host.waitFor(() -> p.nospaceWin != null && p.nospaceWin.isVisible());
		assertEquals("No Free Space on Device", ((java.awt.Label) p.nospaceWin.getComponent(0)).getText());
		assertFalse(new File(Host.server.imagesDir, "door.gif").exists());
	}

	/** Digital Input > Open/Close Contact Setup, Enabled, one device and only one command checked, Confirm. */
	static void contact(LaJout a, LaJout.Piano p, String menu, int dev, int cmd) throws Exception {
		Host.act(p, menu);
		// The steps follow the dialog's order: enable the contact, open its device list, tick one
		// device, then choose the command.
		Host.edt(() -> a.dicb_enabled.setState(true));
		Host.act(p, "di-cont");
		Host.edt(() -> a.globalChecked[dev].setState(true));
		Host.act(p, "global_place");
		// Leaves exactly one box ticked among those placed in cmdWindow; cmdCB may hold null
		// entries and boxes placed elsewhere, which are left alone.
		Host.edt(() -> { for (java.awt.Checkbox c : a.cmdCB) if (c != null && c.getParent() == a.cmdWindow) c.setState(c == a.cmdCB[cmd]); });
		Host.act(p, "PlaceCom");
	}

	@Test
	public void x500GlobalPageSavesTheContactSetup() throws Exception {
		LaJout a = Host.open("x500global.html");
		LaJout.Piano p = Host.main(a);
		contact(a, p, "di-open", 0, 0);	// Meat cold room: Switch ON
		contact(a, p, "di-close", 2, 2);	// Seasoning room: Humidifier on/off
		String saved = Host.save(p, "globc");
		// The contact setup goes to globc.xweb, one line per contact listing its device and its
		// single command.
		assertEquals("DIN-OFF|1|11;|ONOFF,1;\nDIN-ON|1|23;|OUT,7;\n", layout("globc.xweb"));
		LaJout.DispCmd before = a.dicmds[0];
		assertEquals(saved, Host.save(Host.load(a), "globc"));	// each contact's one-command list read back as written
		assertEquals("DIN-OFF|1|11;|ONOFF,1;\nDIN-ON|1|23;|OUT,7;\n", layout("globc.xweb"));
		// The load builds new DispCmd objects instead of keeping the earlier ones.
		assertNotSame(before, a.dicmds[0]);
		assertArrayEquals(new int[] { 1, 1 }, a.dienable);
		// globalUids holds device indexes (0 and 2, as ticked), while cCmd for the second contact
		// reads back as 6 even though checkbox 2 was ticked.
		assertEquals(0, a.dicmds[0].globalUids[0]);
		assertEquals(0, a.dicmds[0].cCmd);
		assertEquals(2, a.dicmds[1].globalUids[0]);
		assertEquals(6, a.dicmds[1].cCmd);
	}
}
