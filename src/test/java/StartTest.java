/*
 * Opens the layout page once to get a device line, stores a two-layer layout under the name syslo
 * on the server, then reopens the page and checks each layer's title, device and text.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The start loads the layout saved on the server into its layers and shows the device values. */
public class StartTest {
	@After
	public void close() throws Exception {
		Host.closeAll();
	}

	@Test
	public void startLoadsTheSavedLayoutIntoItsLayers() throws Exception {
		LaJout a = Host.open("layout.html");
		String dev = Host.devLine(a, 0, 0, 100, 120);
		Host.exit(a);
		Host.saved("syslo", "TNRL|2\nMAINLAYER|0\nCMDMAP\nPIANO|0|1280|1000|0|-|Floor\n" + dev + "ENDPIANO\n"
				+ "PIANO|1|1280|1000|5|-|Cellar\nTEXT|0|200|300|0|6|2|1|Hello\nENDPIANO\n");
		// Without drift the analog values stay put between reads, so the value shown for device 11
		// can be compared exactly.
		Host.server.drift = false;
		a = Host.open("layout.html");
		LaJout.Piano floor = Host.layer(a, 0), cellar = Host.layer(a, 1);
		assertTrue(floor.isShowing());
		assertEquals("Floor (Main)", floor.getTitle());
		LaJout.Dispositivo d = (LaJout.Dispositivo) floor.devices.elementAt(0);
		assertEquals(0, d.cDev);
		assertEquals(100, d.xd);
		assertEquals(XwebServer.fmt(Host.server.device(11).analog[0]) + " C", a.devData[0].values[0]);
		assertEquals("Cellar", cellar.getTitle());
		assertEquals("Hello", ((LaJout.DescText) cellar.ctexts.elementAt(0)).text);
	}
}
