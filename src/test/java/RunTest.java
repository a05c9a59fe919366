import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

/** The layout running against the stand-in: values, alarms, commands, links between layers. */
public class RunTest {
	static LaJout running;

	@After
	public void close() throws Exception {
		if (running != null) Host.exit(running);	// ends its refresh and blinking threads
		running = null;
		Host.closeAll();
		// A fresh server object is built on the same data folder only to copy its starting
		// devices, since tests change them or insert null.
		Host.server.devices.clear();	// the stand-in's devices back as they start
		Host.server.devices.addAll(new XwebServer(Host.data).devices);
	}

	/** Floor (main): Meat cold room with its Compressor icon, a Defrost button with code 123, a global All defrost
	 *  button with no device ticked, an area leading to Cellar; Cellar: Fish cold room (alarm HA active). The layout opens running. */
	static LaJout openLayout(String page) throws Exception {
		LaJout a = Host.open("layout.html");
		String map = "CMDMAP";
		// The command map is copied from the applet, so the saved layout holds the same commands.
		for (int i = 0; i < a.allCommandsNR; i++) map += "|" + a.allCommands[i].cmd + "|" + a.allCommands[i].rx + "|" + a.allCommands[i].dv;
		String meat = Host.devLine(a, 0, 0, 100, 120).replace("|1|0|0|0|6|", "|1|0|1|0|6|").replace("0|\n\n\n\n\n", "0|\n\n\n\n0|\n");
		String fish = Host.devLine(a, 0, 1, 100, 120);
		Host.exit(a);
		// The area at 600,300 (100 x 80) leads to layer 1, so a click at 650,340 hits it; Defrost
		// at 400,100 (80 x 30) takes code 123, hit at 440,115; All defrost at 400,200 (120 x 30)
		// is hit at 440,215.
		Host.saved("syslo", "TNRL|2\nMAINLAYER|0\n" + map + "\nPIANO|0|1280|1000|0|-|Floor\nSENSE|0|600|300|100|80|1|5\n" + meat
				+ "DISPCMD|400|100|80|30|0|2|3|1|0|0|Defrost|14|123|1|0|0\nDISPCMD|400|200|120|30|-1|2|7|1|6|0|All defrost|14|000|0|1|2|0\nENDPIANO\nPIANO|1|1280|1000|5|-|Cellar\n" + fish + "ENDPIANO\n");
		// Fixed values, so the checks below compare them exactly.
		Host.server.drift = false;
		LaJout b = Host.open(page);
		Host.waitFor(() -> b.runRT && device(b, 0).wd > 0);
		// Kept in running, so close() exits it even when the test fails.
		return running = b;
	}

	static LaJout.Dispositivo device(LaJout a, int layer) {
		return (LaJout.Dispositivo) Host.layer(a, layer).devices.elementAt(0);
	}

	static boolean enabled(LaJout.Piano p, String menu) {
		MenuBar mb = p.getMenuBar();
		for (int i = 0; i < mb.getMenuCount(); i++) if (mb.getMenu(i).getLabel().equals(menu)) return mb.getMenu(i).isEnabled();
		throw new AssertionError(menu);
	}

	/** Whether the layer, as drawn, shows a pixel of that colour on the Meat cold room device. */
	static boolean shows(LaJout.Piano p, Color c) {
		// Scans the drawn buffer over the device's box, 100..249 by 120..179.
		BufferedImage b = (BufferedImage) p.buffer;
		for (int x = 100; x < 250; x++) for (int y = 120; y < 180; y++) if (b.getRGB(x, y) == c.getRGB()) return true;
		return false;
	}

	static void code(LaJout.Piano p, String code) throws Exception {
		EventQueue.invokeAndWait(() -> p.codeValue.setText(code));
		Host.act(p, "c-ok");
	}

	@Test
	public void startShowsValuesIconsAndAlarmsAndStopGivesEditingBack() throws Exception {
		LaJout a = openLayout("layout.html");
		LaJout.Piano floor = Host.layer(a, 0);
		Host.act(floor, "stopRT");
		// Stopping gives back the editing menus.
		assertTrue(enabled(floor, "Insert") && enabled(floor, "File"));
		Host.act(floor, "startRT");
		assertTrue(a.runRT);
		assertFalse(enabled(floor, "Insert") || enabled(floor, "Layers") || enabled(floor, "File") || enabled(floor, "Images"));
		Host.waitFor(() -> shows(floor, Color.green));	// ON icon
		Host.server.device(11).analog[0] = 5.5;
		Host.server.device(11).noLink = true;
		a.updateData();	// as the refresh thread does every 5 s
		assertEquals(" - - - C", a.devData[0].values[0]);
		Host.waitFor(() -> shows(floor, Color.yellow));	// no-link icon
		Host.server.device(11).noLink = false;
		a.updateData();
		assertEquals("5.5 C", a.devData[0].values[0]);
		LaJout.SensibleArea toCellar = (LaJout.SensibleArea) floor.senses.elementAt(0);
		Host.waitFor(() -> toCellar.inAlarm);	// blinks: Fish cold room on Cellar is in alarm
		Host.waitFor(() -> device(a, 1).colord == Color.red);
		Host.act(floor, "stopRT");
		assertFalse(a.runRT);
		assertTrue(enabled(floor, "Insert") && enabled(floor, "File"));
	}

	@Test
	public void clickOnDeviceShowsItsAlarms() throws Exception {
		LaJout a = openLayout("layout.html");
		// Opens Cellar first, so the click on its device lands on a showing layer.
		Host.click(Host.layer(a, 0), 650, 340, 1);
		Host.waitFor(() -> device(a, 1).wd > 0);
		Host.click(Host.layer(a, 1), 120, 130, 1);
		Host.waitFor(() -> a.alarmsDialog != null && a.alarmsDialog.isShowing());
		assertEquals("002 Fish cold room", ((Label) a.alarmsDialog.getComponent(0)).getText());
		assertEquals("HA High temperature", ((Label) ((Panel) a.alarmsDialog.getComponent(2)).getComponent(0)).getText());
	}

	@Test
	public void clickOnButtonOrFastSendSendsTheCommand() throws Exception {
		LaJout a = openLayout("layout.html");
		LaJout.Piano floor = Host.layer(a, 0);
		XwebServer.Device meat = Host.server.device(11);
		Host.click(floor, 440, 215, 1);	// All defrost: no device, nothing to send
		Host.waitFor(() -> a.cmdWindowLabel != null && "Commands succesfully sent!".equals(a.cmdWindowLabel.getText()));
		assertFalse(meat.outputs[1]);
		Host.click(floor, 440, 115, 1);
		Host.waitFor(() -> floor.codeDialog != null && floor.codeDialog.isShowing());
		// While the test holds the server's lock the answer is held back, so the output is still
		// off.
		synchronized (Host.server) {	// the stand-in answers once the test lets it
			code(floor, "123");
			Host.waitFor(() -> "Sending command...".equals(a.cmdWindowLabel.getText()));
			assertFalse(meat.outputs[1]);
		}
		Host.waitFor(() -> "Commands succesfully sent!".equals(a.cmdWindowLabel.getText()));
		assertTrue(meat.outputs[1]);	// Defrost
		a.updateData();
		assertTrue(a.devData[0].digiVal[1]);
		Host.click(floor, 110, 125, 3);	// the device's own command list
		Host.waitFor(() -> a.cmdWindow != null && a.cmdWindow.isShowing());
		EventQueue.invokeAndWait(() -> a.cmdCB[1].setState(true));	// Switch OFF
		Host.act(floor, "c-ok2");
		Host.waitFor(() -> !meat.on && "Commands succesfully sent!".equals(a.cmdWindowLabel.getText()));
		a.updateData();
		assertFalse(a.devData[0].state_onoff);
	}

	@Test
	public void pageWithoutPermissionSendsNothing() throws Exception {
		// LOPERM=0 opens the page without the permission to send.
		LaJout a = openLayout("layout.html?LOPERM=0");
		LaJout.Piano floor = Host.layer(a, 0);
		Host.click(floor, 440, 115, 1);
		Host.click(floor, 110, 125, 3);
		// Without permission neither click opens the code dialog or any command window.
		assertNull(floor.codeDialog);
		assertNull(a.cmdWindow);
		assertNull(a.cmdWindowSend);
	}

	@Test
	public void clickOnAreaOpensItsLayer() throws Exception {
		LaJout a = openLayout("layout.html");
		assertFalse(Host.layer(a, 1).isShowing());
		Host.click(Host.layer(a, 0), 650, 340, 1);
		Host.waitFor(() -> Host.layer(a, 1).isShowing());
	}

	@Test
	public void runtimeAnswerGivesValuesInputsOutputsAlarmsAndNoLink() throws Exception {
		LaJout a = openLayout("layout.html");
		XwebServer.Device meat = Host.server.device(11), fish = Host.server.device(12), room = Host.server.device(23);
		// Changes of each kind at once, all read back by one update.
		meat.analog[1] = -7.5; meat.inputs[0] = true; meat.outputs[3] = true; meat.alarms[2] = true;
		fish.noLink = true; room.on = false;
		a.updateData();
		LaJout.DispData m = a.devData[0], f = a.devData[1], r = a.devData[2];
		assertEquals("-7.5 C", m.values[1]);
		assertTrue(m.inputsVal[0] && !m.inputsVal[1]);
		assertTrue(m.digiVal[0] && m.digiVal[3] && !m.digiVal[1]);
		assertTrue(m.inAlarm && m.state_onoff && !m.state_nolink);
		assertTrue(f.state_nolink && !f.state_onoff);
		assertEquals(" - - - C", f.values[0]);
		assertFalse(r.state_onoff || r.state_nolink || r.digiVal[1]);
		assertEquals(" - - - %rH", r.values[1]);
		assertTrue(a.devData[3].state_onoff && !a.devData[3].inAlarm);	// no on/off: always on
	}

	@Test
	public void wrongCodeOrRefusedCommandChangesNothing() throws Exception {
		LaJout a = openLayout("layout.html");
		LaJout.Piano floor = Host.layer(a, 0);
		XwebServer.Device meat = Host.server.device(11);
		Host.click(floor, 440, 115, 1);
		Host.waitFor(() -> floor.codeDialog != null && floor.codeDialog.isShowing());
		code(floor, "999");
		// A wrong code keeps the dialog open, clears the field and sends nothing.
		assertTrue(floor.codeDialog.isShowing());
		assertEquals("", floor.codeValue.getText());
		assertNull(a.cmdWindowSend);
		meat.commands = new int[] { 0, 1 };	// the XWEB no longer takes Defrost from this device
		code(floor, "123");
		Host.waitFor(() -> "Commands sent with errors!".equals(a.cmdWindowLabel.getText()) && a.errorCommands.isShowing());
		assertEquals("001 Meat cold room", ((Label) a.errorCommands.getComponent(0)).getText());
		assertEquals("Defrost start", ((Label) a.errorCommands.getComponent(1)).getText());
		assertEquals("NACK", ((Label) a.errorCommands.getComponent(2)).getText());
		assertFalse(meat.outputs[1]);
		Host.server.devices.add(0, null);	// the XWEB fails on the request (HTTP 500): the sending ends with the error shown
		Host.click(floor, 440, 115, 1);
		code(floor, "123");
		Host.waitFor(() -> "Commands sent with errors!".equals(a.cmdWindowLabel.getText()));
		// The failed request must not leave sendingBool set.
		assertEquals(0, floor.sendingBool);
	}

	/** Twelve layers, the first one showing a device in alarm: it is redrawn at each blink period, not once in twelve. */
	@Test
	public void layerInAlarmIsRedrawnEveryPeriodWhateverTheLayers() throws Exception {
		LaJout a = Host.open("layout.html");
		String layout = "TNRL|12\nMAINLAYER|0\nCMDMAP\nPIANO|0|1280|1000|0|-|Floor\n" + Host.devLine(a, 0, 1, 100, 120) + "ENDPIANO\n";
		for (int i = 1; i < 12; i++) layout += "PIANO|" + i + "|1280|1000|0|-|Room " + i + "\nENDPIANO\n";
		Host.exit(a);
		Host.saved("syslo", layout);
		LaJout b = running = Host.open("layout.html");
		Host.waitFor(() -> b.runRT && device(b, 0).wd > 0);
		BufferedImage drawn = (BufferedImage) Host.main(b).buffer;
		for (int k = 0; k < 3; k++) {	// a mark on the drawing lasts until the next redraw: 350 ms, not 12 x 350 ms
			// Marked far from the device drawn at 100,120, so only a full redraw clears it.
			drawn.setRGB(1000, 800, Color.magenta.getRGB());
			long t = System.currentTimeMillis();
			Host.waitFor(() -> drawn.getRGB(1000, 800) != Color.magenta.getRGB());
			// 2 s is well below 12 x 350 = 4200 ms but leaves room above one 350 ms period.
			assertTrue(System.currentTimeMillis() - t < 2000);
		}
	}
}
