import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;

import org.junit.After;
import org.junit.Test;

/** Devices, their state rectangles and command buttons placed, changed and kept by Save and Load. */
public class DevicesTest {
	@After
	public void close() throws Exception {
		Host.closeAll();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception { // a private dialog or choice of the program
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** The editor page, once its main layer is drawn (the user sees it before clicking on it). */
	static LaJout open() throws Exception {
		final LaJout a = Host.open("layout.html");
		Host.waitFor(() -> Host.main(a).gg != null);
		return a;
	}

	/** Picks an item of a Choice as the user does: AWT selects it and calls its item listener. */
	static void pick(final ItemListener l, final Choice c, final String item) throws Exception {
		// The pick is queued rather than waited on, so a listener that shows a modal dialog does
		// not hold the test. The empty invokeAndWait returns once the pick has run, or once the
		// dialog's own event loop reaches it.
		EventQueue.invokeLater(() -> {
			c.select(item);
			l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
		});
		EventQueue.invokeAndWait(() -> {});
	}

	/** Ticks the command of the command window with this description, as a click does. */
	static void tickCommand(LaJout a, LaJout.Piano p, String desc) throws Exception {
		// Every checkbox with this label is ticked; if no label matches, nothing happens and no
		// error is raised.
		for (int k = 0; k < p.total_cmd; k++) {
			final Checkbox c = a.cmdCB[k];
			// setState on a Checkbox sends no ItemEvent, so each listener is called by hand as a
			// click would call it.
			if (c.getLabel().equals(desc)) EventQueue.invokeAndWait(() -> {
				c.setState(true);
				for (ItemListener l : c.getItemListeners()) l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, desc, ItemEvent.SELECTED));
			});
		}
	}

	/** Insert > Device, the device picked in "Select device", what its dialog shows set by 'choose', Place, a click and a click to drop it. */
	static LaJout.Dispositivo place(LaJout a, LaJout.Piano p, int dev, int x, int y, java.util.function.Consumer<LaJout.DispData> choose) throws Exception {
		Host.act(p, "add_device");
		assertTrue(a.deviceListWin.isVisible());
		// The type filter goes to All first, so the device's original name is in the list whatever
		// type was picked before.
		pick(a, a.deviceType, "All");
		pick(a, a.deviceList, a.devData[dev].nomeDisp_orig);
		final LaJout.DispData d = a.devData[dev];
		assertTrue(d.valDialog.isVisible());
		// Runs on the event thread because it changes AWT components of the dialog.
		EventQueue.invokeAndWait(() -> choose.accept(d));
		Host.act(p, "place_add_device");
		Host.click(p, x, y, 1);
		Host.click(p, x, y, 1);
		// adding_device_which is the slot just filled, which can be a freed one rather than the
		// last.
		return (LaJout.Dispositivo) p.devices.elementAt(p.adding_device_which);
	}

	static LaJout.Dispositivo place(LaJout a, LaJout.Piano p, int dev, int x, int y) throws Exception {
		// By default only the first value of the device is shown.
		LaJout.Dispositivo d = place(a, p, dev, x, y, dd -> dd.valCB[0].setState(true));
		Host.act(p, "close_add_device");
		return d;
	}

	/** In the device's dialog: its first analog value and its Defrost output as a state rectangle ("Motion"). */
	static void motion(LaJout.DispData d) {
		d.valCB[0].setState(true);
		d.digioCB[1].setState(true);
		d.digioCBTypeMot[1].setState(true);
	}

	/** "Device placing", Proceed, then the state rectangle drawn from 500,50 to 560,100 and a click to drop it. */
	static void drawRect(LaJout a, LaJout.Piano p) throws Exception {
		Host.act(a, "close_place");
		Host.mouse(p, MouseEvent.MOUSE_PRESSED, 500, 50);
		Host.mouse(p, MouseEvent.MOUSE_DRAGGED, 560, 100);
		Host.mouse(p, MouseEvent.MOUSE_RELEASED, 560, 100);
		Host.click(p, 560, 100, 1);
	}

	/** A click on a placed device opens "Place Command"; the named commands are ticked, then Place (and Ok if asked) and the button drawn at x,y. */
	static void button(LaJout a, LaJout.Piano p, LaJout.Dispositivo d, int x, int y, String name, String... cmds) throws Exception {
		Host.click(p, d.xd + 5, d.yd + 5, 1);
		assertEquals("Place Command", a.cmdWindow.getTitle());
		for (String c : cmds) tickCommand(a, p, c);
		EventQueue.invokeAndWait(() -> { a.cmdPutnameCB.setState(true); a.cmdName.setText(name); });
		Host.act(p, "PlaceCom");
		// A button with other than exactly one command, none included, raises warnPlaceCom, which
		// must be answered before the click places anything.
		if (cmds.length != 1) {
			assertTrue(((Dialog) field(p, "warnPlaceCom")).isVisible());
			Host.act(p, "PC2OK");
		}
		Host.click(p, x, y, 1);
		Host.click(p, x, y, 1);
	}

	@Test
	public void deviceIsDrawnWithItsValuesAndItsStateRectangle() throws Exception {
		LaJout a = open();
		LaJout.Piano p = Host.main(a);
		LaJout.Dispositivo d = place(a, p, 0, 300, 200, dd -> { motion(dd); dd.devColor.select(2); dd.fsize2.select(1); });
		assertTrue(a.placeWindow.isVisible());
		assertEquals("Please place the rectangle for Defrost", a.placeStatus.getText());
		EventQueue.invokeAndWait(() -> { a.drectColor.select(3); a.drectThick.select(2); });
		drawRect(a, p);
		assertEquals("0 001 Meat cold room [Room temp] 12", d.cDev + " " + d.labeld + " " + d.labels + " " + d.fsize2);
		assertEquals(Color.yellow, d.colord);
		// The device ends at the x it was placed at, so its right edge is 300 and its top is 200.
		assertTrue(d.wd > 0 && d.xd + d.wd == 300 && d.yd == 200);
		assertEquals(XwebServer.fmt(Host.server.device(11).analog[0]) + " C", a.devData[0].values[0]);
		LaJout.DispRect r = (LaJout.DispRect) p.disprect.elementAt(0);
		// Drawn from 500,50 to 560,100, so 60 wide and 50 high.
		assertEquals(new Rectangle(500, 50, 60, 50), new Rectangle(r.xd, r.yd, r.wd, r.hd));
		// cBit 1 is the output ticked as digioCB[1] in motion.
		assertEquals("1 3", r.cBit + " " + r.thick);
		assertEquals(Color.red, r.bgColor);
	}

	@Test
	public void commandButtonOfADeviceIsSavedAsDispcmd() throws Exception {
		LaJout a = open();
		LaJout.Piano p = Host.main(a);
		LaJout.Dispositivo room = place(a, p, 2, 300, 200);
		place(a, p, 0, 300, 400);
		Host.click(p, room.xd + 5, room.yd + 5, 1);
		tickCommand(a, p, "Humidifier on/off");
		assertEquals("Humidifier on/off", a.cmdName.getText());
		EventQueue.invokeAndWait(() -> { a.cmdPutnameCB.setState(true); a.cmdName.setText("Hum"); a.cmdBgColor.select(2); a.cmdDimension.select(1); a.cmdCode.setState(true); a.cmdCodeVal.setText("123"); });
		Host.act(p, "PlaceCom");
		Host.click(p, 400, 300, 1);
		Host.click(p, 400, 300, 1);
		final LaJout.DispCmd c = (LaJout.DispCmd) p.dispcmd.elementAt(0);
		// The button's text size is known only once it is measured, so the wait comes before wd
		// and hd are read into the expected line.
		Host.waitFor(() -> c.strlen > 0);
		assertTrue(c.has_text);
		String line = "\nDISPCMD|400|300|" + c.wd + "|" + c.hd + "|2|6|2|1|6|0|Hum|12|123|1|1|6|0\n";
		assertTrue(Host.save(p, "syslo").contains(line));
		assertTrue(Host.save(Host.load(a), "syslo").contains(line));	// its one-command list and LCD flag read back as written
	}

	@Test
	public void globalCommandsButtonCommandsTheTickedDevicesAndEditListChangesThem() throws Exception {
		LaJout a = open();
		LaJout.Piano p = Host.main(a);
		Host.act(p, "insglobal");
		pick(p, field(p, "globalDeviceType"), "XR60CX");
		assertEquals(2, a.globalNumber);
		EventQueue.invokeAndWait(() -> { a.globalChecked[0].setState(true); a.globalChecked[1].setState(true); });
		Host.act(p, "global_place");
		tickCommand(a, p, "Defrost start");
		EventQueue.invokeAndWait(() -> { a.cmdPutnameCB.setState(true); a.cmdName.setText("Defrost all"); });
		Host.act(p, "PlaceCom");
		Host.click(p, 400, 300, 1);
		Host.click(p, 400, 300, 1);
		LaJout.DispCmd c = (LaJout.DispCmd) p.dispcmd.elementAt(0);
		assertEquals("-1 2 2 0 1", c.cDev + " " + c.cCmd + " " + c.globalNR + " " + c.globalUids[0] + " " + c.globalUids[1]);
		// 410,310 lies inside the button placed at 400,300.
		Host.click(p, 410, 310, 3);
		Host.act(p, "ELISTMI");
		assertTrue(((Dialog) field(a, "globalChooser")).isVisible());
		assertTrue(a.globalChecked[0].getState() && a.globalChecked[1].getState());
		// With device 0 unticked, the saved line must reflect the list as edited, not as first
		// placed.
		EventQueue.invokeAndWait(() -> a.globalChecked[0].setState(false));
		Host.act(p, "global_place");
		assertTrue(Host.save(p, "syslo").contains("\nDISPCMD|400|300|" + c.wd + "|" + c.hd + "|-1|2|7|1|6|1|1|Defrost all|12|000|0|1|2|0\n"));
	}

	@Test
	public void moveEditDeleteThenSaveAndLoadKeepTheResult() throws Exception {
		final LaJout a = open();
		LaJout.Piano p = Host.main(a);
		LaJout.Dispositivo d = place(a, p, 0, 300, 200, DevicesTest::motion);
		drawRect(a, p);
		Host.act(p, "close_add_device");
		button(a, p, d, 400, 300, "On", "Switch ON");
		button(a, p, d, 700, 300, "Off", "Switch OFF");
		// move the device
		Host.click(p, d.xd + 5, d.yd + 5, 3);
		Host.act(p, "MOVEMI");
		// The grab point is 5,5 inside the device and the offset is kept, so moving to 105,405
		// puts its corner at 100,400.
		Host.mouse(p, MouseEvent.MOUSE_MOVED, d.xd + 5, d.yd + 5);
		Host.mouse(p, MouseEvent.MOUSE_MOVED, 105, 405);
		Host.click(p, 105, 405, 1);
		// edit the device: one more value and another name
		Host.click(p, 105, 405, 3);
		Host.act(p, "EDITMI");
		final LaJout.DispData dd = a.devData[0];
		assertTrue(dd.valDialog.isVisible() && dd.valCB[0].getState());
		EventQueue.invokeAndWait(() -> { dd.valCB[1].setState(true); dd.nomeDisp.setText("Meat"); });
		Host.act(p, "place_add_device");
		Host.act(p, "close_add_device");
		// edit the state rectangle, edit a button, delete the other
		Host.click(p, 530, 70, 3);
		Host.act(p, "EDITMI");
		EventQueue.invokeAndWait(() -> a.drectColor.select(3));
		Host.act(a, "close_place");
		// 410,305 hits the On button at 400,300; 710,305 below hits Off at 700,300.
		Host.click(p, 410, 305, 3);
		Host.act(p, "EDITMI");
		assertEquals("Modify Command", a.cmdWindow.getTitle());
		EventQueue.invokeAndWait(() -> a.cmdName.setText("Start"));
		Host.act(p, "PlaceCom");
		Host.act(p, "ExitBut");
		Host.click(p, 710, 305, 3);
		Host.act(p, "DELETEMI");
		Host.save(p, "syslo");
		p = Host.load(a);
		d = (LaJout.Dispositivo) p.devices.elementAt(0);
		// Both values ticked in the edit now appear in the labels.
		assertEquals("100 400 Meat [Room temp, Evaporator]", d.xd + " " + d.yd + " " + d.labeld + " " + d.labels);
		assertEquals(Color.red, ((LaJout.DispRect) p.disprect.elementAt(0)).bgColor);
		assertEquals(1, p.dispcmd_nr);
		LaJout.DispCmd c = (LaJout.DispCmd) p.dispcmd.elementAt(0);
		assertEquals("Start 0", c.myname + " " + c.cCmd);
	}

	@Test
	public void severalCommandsOnOneButtonAndAButtonWithNoCommand() throws Exception {
		LaJout a = open();
		LaJout.Piano p = Host.main(a);
		LaJout.Dispositivo room = place(a, p, 2, 300, 200);
		place(a, p, 0, 300, 400);
		button(a, p, room, 400, 300, "Both", "Switch ON", "Humidifier on/off");
		LaJout.DispCmd c = (LaJout.DispCmd) p.dispcmd.elementAt(0);
		// A button with several commands keeps cCmd at -1 and counts them in commandNR.
		assertEquals("2 -1 2", c.cDev + " " + c.cCmd + " " + c.commandNR);
		// Edit lists the device's commands with both ticked, and Modify keeps them
		Host.click(p, 410, 305, 3);
		Host.act(p, "EDITMI");
		// This device has four commands; the two ticked are at 0 and 2.
		assertEquals(4, p.total_cmd);
		assertEquals("Switch ON true Humidifier on/off true", a.cmdCB[0].getLabel() + " " + a.cmdCB[0].getState() + " " + a.cmdCB[2].getLabel() + " " + a.cmdCB[2].getState());
		Host.act(p, "PlaceCom");
		Host.act(p, "ExitBut");
		assertEquals(2, c.commandNR);
		// no command ticked: asked first, then a click places nothing
		button(a, p, room, 700, 500, "None");
		// With no command ticked, the click adds no button and drawing mode ends.
		assertEquals("1 0", p.dispcmd_nr + " " + a.drawing_cmd);
		assertTrue(Host.save(p, "syslo").contains("|Both|12|000|0|2|0|6|0\n"));
	}

	@Test
	public void aDeletedDevicesFreeSlotIsUsedAgainAndTheGapIsLoaded() throws Exception {
		LaJout a = open();
		LaJout.Piano p = Host.main(a);
		place(a, p, 0, 300, 100);
		place(a, p, 1, 300, 300);
		place(a, p, 2, 300, 500);
		// The device's right edge is at x 300, so 250 lands inside it.
		Host.click(p, 250, 105, 3);
		Host.act(p, "DELETEMI");
		Host.click(p, 250, 305, 3);
		Host.act(p, "DELETEMI");
		place(a, p, 3, 600, 100);
		// Device 3 takes freed slot 0 while slot 1 stays empty, and device_nr stays 3.
		assertEquals("3 3 null 2", slots(p));
		String saved = Host.save(p, "syslo");
		// Lines carry the slot index, so the gap at slot 1 comes back on load.
		assertTrue(saved.contains("\nDEV|0|") && saved.contains("\nDEV|2|"));
		assertEquals("3 3 null 2", slots(Host.load(a)));
	}

	/** device_nr, then the device of each slot of the layer (null for a free slot). */
	static String slots(LaJout.Piano p) {
		String s = "" + p.device_nr;
		// Empty slots show as "null".
		for (int i = 0; i < p.device_nr; i++) s += " " + (p.devices.elementAt(i) == null ? "null" : ((LaJout.Dispositivo) p.devices.elementAt(i)).cDev);
		return s;
	}
}
