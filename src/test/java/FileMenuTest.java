/*
 * Tests File menu items through the same enabled checks a user faces, and the load rules behind
 * them: coordinates scaled to the screen, devices matched by number and name, and an empty file.
 * load answers the device warnings in a loop, then the final error dialog, and returns the warning
 * texts in order, each ended by a semicolon. Layouts are written with Host.saved and read back
 * from the server's layouts folder, so tests share that file and the server's device list.
 */
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Label;
import java.awt.Menu;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/** File > Save, Load, New Layout and Exit, and the rules a load rests on. */
public class FileMenuTest {
	@After
	public void close() throws Exception {
		Host.closeAll();
	}

	/** The text of the "Change detected in device setup" warning on screen, or null. */
	static String warning() {
		// Looks through every window for a visible dialog whose first component is a Label
		// starting with Change detected; the device text is read from its second component, cast
		// to Label.
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isVisible() && w.getComponentCount() > 1 && w.getComponent(0) instanceof Label
					&& ((Label) w.getComponent(0)).getText().startsWith("Change detected"))
				return ((Label) w.getComponent(1)).getText();
		return null;
	}

	/** Picks the File menu item with that command, as the user can only when the menu and item are enabled. */
	static void file(LaJout.Piano p, String cmd) throws Exception {
		// Menu 0 of the bar is taken as File.
		Menu m = p.getMenuBar().getMenu(0);
		assertTrue(m.isEnabled());
		for (int i = 0; i < m.getItemCount(); i++)
			if (cmd.equals(m.getItem(i).getActionCommand())) {
				assertTrue(m.getItem(i).isEnabled());
				// The command goes straight to each action listener, the way a real menu pick
				// reaches them.
				for (ActionListener l : m.getItem(i).getActionListeners()) Host.act(l, cmd);
				return;
			}
		// Reached only when no item carries that command.
		fail(cmd);
	}

	static int layers(LaJout a) {
		int n = 0;
		// Null slots of pianos are not counted as layers.
		for (Object p : a.pianos) if (p != null) n++;
		return n;
	}

	/** File > Load, answering the warnings; returns them. */
	static String load(final LaJout a) throws Exception {
		final LaJout.Piano p = Host.main(a);
		file(p, "loadall");
		String seen = "";
		while (true) {
			// Waits for another warning or for the image-wait window to close; if no warning is
			// then on screen, the loop ends.
			Host.waitFor(() -> warning() != null || !a.imgwaitWindow.isVisible());
			String w = warning();
			if (w == null) break;
			// Only a repeat of the last recorded warning is skipped; the same text after a
			// different one is kept again.
			if (!seen.endsWith(w + ";")) seen += w + ";";
			Host.act(a, "okloaderr");	// again if the dialog was still on its way up
		}
		// Then waits until the layer's tempBack window is gone or the final error dialog has come
		// up.
		Host.waitFor(() -> !p.tempBack.isVisible() || a.loaderrWindowfin != null && a.loaderrWindowfin.isVisible());
		// The final dialog is answered whenever the field is set, even if that dialog is already
		// hidden.
		if (a.loaderrWindowfin != null) Host.act(a, "okloaderrfin");
		Host.waitFor(() -> !p.tempBack.isVisible() && Host.ready(a));	// an empty layout's new layer comes after
		return seen;
	}

	/**
	 * FLOOR is only the header of layer 0, so each test adds its objects and ENDPIANO; CELLAR is a
	 * whole layer with one rectangle.
	 */
	static final String FLOOR = "PIANO|0|1280|1000|3|-|Floor\n", CELLAR = "PIANO|1|1280|500|5|-|Cellar\nSIMRECT|20|30|100|50|4|1\nENDPIANO\n";

	@Test
	public void saveWritesTwoLayersWithADeviceATextAndARectangle() throws Exception {
		final LaJout a = Host.open("layout.html");
		final LaJout.Piano p0 = Host.main(a);
		Host.waitFor(() -> p0.gg != null);	// the layer is on screen, painted
		Host.act(p0, "add_device");	// Insert > Device: 001, its first value
		// Selecting in the Choice fires no event, so itemStateChanged is called with the event AWT
		// would send for item 1.
		Host.edt(() -> { a.deviceList.select(1); a.itemStateChanged(new ItemEvent(a.deviceList, ItemEvent.ITEM_STATE_CHANGED, a.deviceList.getItem(1), ItemEvent.SELECTED)); });
		Host.edt(() -> a.devData[0].valCB[0].setState(true));
		Host.act(p0, "place_add_device");
		Host.click(p0, 100, 120, 1);
		Host.click(p0, 100, 120, 1);	// the placed device follows the mouse until this click
		Host.act(p0, "instext");
		Host.edt(() -> p0.ctextTF.setText("Hello"));
		Host.act(p0, "okinstext");
		Host.click(p0, 200, 300, 1);
		Host.act(p0, "newp");
		Host.edt(() -> p0.New_nome.setText("Cellar"));
		Host.act(p0, "new_yes");
		Host.waitFor(() -> Host.layer(a, 1) != null && Host.layer(a, 1).gg != null);
		LaJout.Piano p1 = Host.layer(a, 1);
		Host.act(p1, "insrect");
		Host.act(p1, "okaddrect");
		Host.mouse(p1, MouseEvent.MOUSE_PRESSED, 50, 60);
		Host.mouse(p1, MouseEvent.MOUSE_DRAGGED, 150, 110);
		Host.mouse(p1, MouseEvent.MOUSE_RELEASED, 150, 110);
		// SAVE-YES comes through the File menu checks, then saveall starts the write; the test
		// waits for the file and for the wait window to close.
		file(p0, "SAVE-YES");
		Host.act(p0, "saveall");
		File f = new File(Host.server.layoutsDir, "syslo");
		Host.waitFor(() -> f.isFile() && !a.waitWindow.isVisible());
		// ISO-8859-1 maps each byte to one char, so the text reads back byte for byte.
		String[] l = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1").split("\n");
		assertEquals("TNRL|2", l[0]);
		assertEquals("MAINLAYER|0", l[1]);
		assertTrue(l[2].startsWith("CMDMAP|ONOFF|0|1|ONOFF|0|0|OUT|1|1|"));
		// Layer 0 was never renamed, so its saved name is still New Layer...
		assertEquals("PIANO|0|" + p0.wd + "|" + p0.hd + "|0|-|New Layer...", l[3]);
		assertEquals("TEXT|0|200|300|0|0|0|0|Hello", l[4]);
		LaJout.Dispositivo d = (LaJout.Dispositivo) p0.devices.elementAt(0);
		// The device's x is checked against its stored xd, while its y is the click's 120.
		assertTrue(l[5], l[5].startsWith("DEV|0|" + d.xd + "|120|") && l[5].contains("|1|0|0|0|6|0|6|0|0|001 Meat cold room|11|1|001 Meat cold room|"));
		assertEquals("Room temp|", l[6]);
		// Of the lines between the DEV line and this one, only l[6] is checked, and this ENDPIANO
		// closes layer 0.
		assertEquals("ENDPIANO", l[12]);
		assertEquals("PIANO|1|" + p1.wd + "|" + p1.hd + "|0|-|Cellar", l[13]);
		// The drag from 50,60 to 150,110 is saved as 100 by 50, with both trailing fields 0
		// because the dialog was accepted unchanged.
		assertEquals("SIMRECT|50|60|100|50|0|0", l[14]);
		assertEquals("ENDPIANO", l[15]);
	}

	@Test
	public void loadBringsBackTheLayersWithTheirObjects() throws Exception {
		LaJout a = Host.open("layout.html");
		Host.saved("syslo", "TNRL|2\nMAINLAYER|0\nCMDMAP\n" + FLOOR + Host.devLine(a, 0, 0, 100, 120)
				+ "TEXT|0|200|300|0|6|2|1|Hello\nENDPIANO\n" + CELLAR);
		assertEquals("", load(a));
		LaJout.Piano floor = Host.layer(a, 0), cellar = Host.layer(a, 1);
		// Load scales saved coordinates by screen width over the saved 1280; on a 1920-pixel
		// screen r is 1.5, so Floor's height of 1000 becomes 1500.
		float r = a.screenSize.width / 1280f;
		assertTrue(floor.isShowing());
		// (Main) marks layer 0, the one MAINLAYER|0 names.
		assertEquals("Floor (Main)", floor.getTitle());
		assertEquals(Math.round(1000 * r), floor.hd);
		assertEquals(a.decodeColor(3), floor.myBgcolor);
		assertEquals(Math.round(100 * r), ((LaJout.Dispositivo) floor.devices.elementAt(0)).xd);
		LaJout.DescText t = (LaJout.DescText) floor.ctexts.elementAt(0);
		assertEquals("Hello", t.text);
		assertEquals(Math.round(300 * r), t.yd);
		assertEquals("Cellar", cellar.pianoName);
		assertEquals(Math.round(500 * r), cellar.hd);
		assertEquals(a.decodeColor(5), cellar.myBgcolor);
		LaJout.SimpleRect s = (LaJout.SimpleRect) cellar.simplerect.elementAt(0);
		assertEquals(Math.round(20 * r), s.xd);
		assertEquals(a.decodeColorExt(4), s.bgColor);
		assertTrue(s.hasShadow);
	}

	@Test
	public void loadNamesAGoneAndARenamedDeviceAndLoadsTheRest() throws Exception {
		LaJout a = Host.open("layout.html");
		// The layout holds devices 0, 1 and 2 at x 100, 300 and 500.
		String layout = "TNRL|1\nMAINLAYER|0\nCMDMAP\n" + FLOOR + Host.devLine(a, 0, 0, 100, 120) + Host.devLine(a, 1, 1, 300, 120)
				+ Host.devLine(a, 2, 2, 500, 120) + "TEXT|0|200|300|0|6|2|1|Hello\nENDPIANO\n";
		Host.exit(a);
		// The server is changed only after the viewer is closed, and finally sets it back so later
		// tests see the original device list.
		XwebServer.Device fish = Host.server.devices.remove(1);
		Host.server.device(23).name = "Herb room";
		try {
			a = Host.open("layout.html");
			Host.saved("syslo", layout);
			// The gone device is reported before the renamed one, and load answers both dialogs.
			assertEquals("002 Fish cold room not found;Name changed for 007 Seasoning room;", load(a));
		} finally {
			Host.server.devices.add(1, fish);
			Host.server.device(23).name = "Seasoning room";
		}
		LaJout.Piano floor = Host.main(a);
		assertEquals(0, ((LaJout.Dispositivo) floor.devices.elementAt(0)).cDev);
		// The gone device's slot stays null, so the devices after it keep their indices.
		assertNull(floor.devices.elementAt(1));
		assertEquals(1, ((LaJout.Dispositivo) floor.devices.elementAt(2)).cDev);	// 007 is devData[1] now
		assertEquals("Hello", ((LaJout.DescText) floor.ctexts.elementAt(0)).text);
	}

	@Test
	public void loadOfAnEmptyLayoutLeavesOneEmptyLayer() throws Exception {
		LaJout a = Host.open("layout.html");
		Host.saved("syslo", "TNRL|2\nMAINLAYER|0\nCMDMAP\n" + FLOOR + "ENDPIANO\n" + CELLAR);
		load(a);
		// The first load leaves run mode on, so it is stopped before loading again.
		Host.act(Host.main(a), "stopRT");	// the load ran the layout
		// An empty syslo makes the next load give no warning and leave one new layer.
		Host.saved("syslo", "");
		assertEquals("", load(a));
		LaJout.Piano p = Host.main(a);
		assertEquals(1, layers(a));
		assertEquals("New Layer...", p.pianoName);
		assertEquals(0, p.simplerect.size() + p.devices.size() + p.ctexts.size());
	}

	@Test
	public void newLayoutLeavesOneEmptyMainLayerAndCancelKeepsAll() throws Exception {
		Host.saved("syslo", "TNRL|2\nMAINLAYER|0\nCMDMAP\n" + FLOOR + "TEXT|0|200|300|0|6|2|1|Hello\nENDPIANO\n" + CELLAR);
		LaJout a = Host.open("layout.html");
		LaJout.Piano floor = Host.main(a);
		Host.act(floor, "stopRT");	// the start ran the loaded layout
		file(floor, "newlayout");
		// clnl cancels: the dialog goes, both layers stay, and Floor is still showing.
		Host.act(floor, "clnl");
		assertFalse(Host.find("New Layout") != null);
		assertEquals(2, layers(a));
		assertTrue(floor.isShowing());
		file(floor, "newlayout");
		// oknl clears the layout: Floor is hidden, and a single empty main layer replaces both.
		Host.act(floor, "oknl");
		assertFalse(floor.isShowing());
		assertEquals(1, layers(a));
		LaJout.Piano p = Host.main(a);
		assertTrue(p.isShowing());
		assertEquals(0, p.simplerect.size() + p.devices.size() + p.ctexts.size());
	}

	@Test
	public void exitClosesEveryLayerAndTheViewer() throws Exception {
		Host.saved("syslo", "TNRL|2\nMAINLAYER|0\nCMDMAP\n" + FLOOR + "ENDPIANO\n" + CELLAR);
		LaJout a = Host.open("layout.html");
		LaJout.Piano floor = Host.main(a), cellar = Host.layer(a, 1);
		Host.act(floor, "stopRT");	// the start ran the loaded layout
		// Cellar is shown too, so Exit has two open layers to close.
		Host.act(floor, "JW1");	// Windows > Cellar
		Host.waitFor(cellar::isShowing);
		file(floor, "exitall");
		assertTrue(a.exitDialog.isVisible());
		// EXIT-NO keeps everything open and active; only EXIT-YES closes the layers and the
		// viewer.
		Host.act(a, "EXIT-NO");
		assertFalse(a.exitDialog.isVisible());
		assertTrue(floor.isShowing() && cellar.isShowing() && a.isActive());
		file(floor, "exitall");
		Host.act(a, "EXIT-YES");
		assertFalse(floor.isShowing() || cellar.isShowing() || a.exitDialog.isVisible());
		assertFalse(a.isActive());
	}
}
