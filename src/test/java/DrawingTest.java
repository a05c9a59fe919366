/*
 * Drives the editor's drawing tools through their menus, dialogs and mouse events, and checks both
 * the objects stored on the layer and the pixels on screen. Most tests start from floor, which
 * writes a two-layer layout to the server as syslo and opens it, so Floor is the main layer and
 * Cellar is index 1. Helpers run AWT work on the event thread through Host and find dialog fields
 * by their position, so a change in a dialog's component order changes what they pick. Each test
 * ends with Host.closeAll.
 */
import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.Robot;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Sensible areas, texts, images, rectangles and the grid drawn on a layer, moved, changed, removed, saved and loaded. */
public class DrawingTest {
	@After
	public void close() throws Exception {
		Host.closeAll();
	}

	/** Opens a saved layout of two layers, Floor (with the objects given) and Cellar, and stops the run mode its load starts. */
	static LaJout.Piano floor(String objects) throws Exception {
		// TNRL|2 comes before the two PIANO blocks, and objects are put between Floor's header and
		// its ENDPIANO, so each object string must end with a newline.
		Host.saved("syslo", "TNRL|2\nMAINLAYER|0\nCMDMAP\nPIANO|0|1280|1000|0|-|Floor\n" + objects + "ENDPIANO\n"
				+ "PIANO|1|1280|1000|0|-|Cellar\nENDPIANO\n");
		LaJout.Piano p = Host.main(Host.open("layout.html"));
		Host.act(p, "stopRT");
		return p;
	}

	/** A drag from x1,y1 to x2,y2: press, moves with the button down, release. */
	static void drag(Component c, int x1, int y1, int x2, int y2) throws Exception {
		Host.mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1);
		// One MOUSE_DRAGGED call passes the midpoint and then the end, so the layer sees the
		// pointer cross the shape before the release; a drag from 100,120 to 300,220 goes through
		// 200,170.
		Host.mouse(c, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, x2, y2);
		Host.mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2);
	}

	/** The components of class k inside a dialog, in the order the user sees them. */
	static <T> List<T> fields(Container c, Class<T> k) {
		List<T> l = new ArrayList<>();
		for (Component x : c.getComponents()) {
			if (k.isInstance(x)) l.add(k.cast(x));
			// Recurses into every nested container, so fields inside panels count too; a Container
			// that matches k comes before its own children.
			if (x instanceof Container) l.addAll(fields((Container) x, k));
		}
		return l;
	}

	/** Picks a layer in the Layers list shown after an area is drawn, and Proceed. */
	static void pickLayer(LaJout.Piano p, String name) throws Exception {
		LaJout a = p.owner;
		Host.waitFor(() -> a.pianiListWin.isVisible());
		// Selects the layer's checkbox in the radio group on the event thread; a name with no
		// matching checkbox leaves the selection as it was.
		Host.edt(() -> fields(a.pianiList, Checkbox.class).stream().filter(c -> c.getLabel().equals(name)).forEach(c -> a.pianiGroup.setSelectedCheckbox(c)));
		Host.act(p, "procpl");
	}

	/** Waits until the screen shows colour c at x,y of the layer. */
	static void shows(LaJout.Piano p, Color c, int x, int y) throws Exception {
		Robot r = new Robot();
		try {
			// Polls until the pixel matches; on timeout the AssertionError is replaced by
			// assertEquals, so the failure shows the colour actually found.
			Host.waitFor(() -> c.equals(r.getPixelColor(p.getLocationOnScreen().x + x, p.getLocationOnScreen().y + y)));
		} catch (AssertionError e) {
			assertEquals(c, r.getPixelColor(p.getLocationOnScreen().x + x, p.getLocationOnScreen().y + y));
		}
	}

	/** Insert > Sensible Area in that colour, drawn from x1,y1 to x2,y2, leading to Cellar. */
	static LaJout.SensibleArea area(LaJout.Piano p, String colour, int x1, int y1, int x2, int y2) throws Exception {
		Host.act(p, "adds");
		Host.edt(() -> fields(p.sensaWindow, Choice.class).get(0).select(colour));
		Host.act(p, "okaddsens");
		drag(p, x1, y1, x2, y2);
		pickLayer(p, "Cellar");
		// Reads slot 0, so this helper expects the layer to have no earlier sensible area.
		return (LaJout.SensibleArea) p.senses.elementAt(0);
	}

	/** Insert > Image: picks a server image in the chooser, Ok. */
	static void insertImage(LaJout.Piano p, String name) throws Exception {
		Host.act(p, "insimage");
		// flist is searched by item text, so the test does not depend on the order of the server's
		// files.
		Host.edt(() -> p.flist.select(java.util.Arrays.asList(p.flist.getItems()).indexOf(name)));
		Host.act(p, "ok_limg");
	}

	@Test
	public void sensibleAreaLeadsToTheLayerPicked() throws Exception {
		LaJout.Piano p = floor("");
		LaJout.SensibleArea s = area(p, "Green", 100, 120, 300, 220);
		// Cellar is the second PIANO block, so the area's target layer index is 1.
		assertEquals(1, s.pIdx);
		// Width and height come from the drag: 300-100 = 200 and 220-120 = 100.
		assertArrayEquals(new int[] { 100, 120, 200, 100 }, new int[] { s.xd, s.yd, s.wd, s.hd });
		shows(p, Color.green, 200, 170);
		// The saved line repeats the rectangle, and the field after it is pIdx, 1.
		assertTrue(Host.save(p, "syslo").contains("SENSE|0|100|120|200|100|1|5\n"));
	}

	@Test
	public void textStandsWhereClicked() throws Exception {
		LaJout.Piano p = floor("");
		Host.act(p, "instext");
		Host.edt(() -> {
			p.ctextTF.setText("Cold rooms");
			fields(p.ctextWindow, Choice.class).get(0).select("Courier");
			fields(p.ctextWindow, Choice.class).get(1).select("Italic");
			fields(p.ctextWindow, Choice.class).get(2).select("20");
			fields(p.ctextWindow, Choice.class).get(3).select("Red");
		});
		Host.act(p, "okinstext");
		Host.click(p, 200, 300, 1);
		Host.click(p, 200, 300, 1);
		LaJout.DescText t = (LaJout.DescText) p.ctexts.elementAt(0);
		assertEquals("Cold rooms", t.text);
		// The stored position is the click point itself, 200,300, with no offset.
		assertEquals(200, t.xd);
		assertEquals(300, t.yd);
		assertEquals(Color.red, t.color);
		assertEquals(new java.awt.Font("Courier", java.awt.Font.ITALIC, 20), t.myFont);
	}

	@Test
	public void imageIsDrawnInItsFrame() throws Exception {
		LaJout.Piano p = floor("");
		insertImage(p, "plant.gif");
		// Insertion ends asynchronously, so the test waits until slot 0 holds an image and the
		// wait window is hidden before it moves the mouse.
		Host.waitFor(() -> p.dispimage.size() > 0 && p.dispimage.elementAt(0) != null && !p.owner.waitWindow.isVisible());
		Host.mouse(p, MouseEvent.MOUSE_MOVED, 10, 10, 300, 200);
		Host.click(p, 300, 200, 1);
		LaJout.DispImage im = (LaJout.DispImage) p.dispimage.elementAt(0);
		// The image keeps its file's own 64 by 48 size and puts its top-left corner at the click
		// point.
		assertArrayEquals(new int[] { 300, 200, 64, 48 }, new int[] { im.xd, im.yd, im.wd, im.hd });
		// Dragging from just inside the bottom-right corner, 362,246, to 428,264 gives 128 by 64;
		// PROP-NO then declines the proportion prompt, so this free size is kept.
		drag(p, 300 + 62, 200 + 46, 300 + 128, 200 + 64);
		Host.act(p, "PROP-NO");
		assertArrayEquals(new int[] { 300, 200, 128, 64 }, new int[] { im.xd, im.yd, im.wd, im.hd });
		shows(p, new Color(0x663300), 300 + 38, 200 + 50);
	}

	@Test
	public void imageTakesTheSlotADeletedOneLeft() throws Exception {
		// Two images are preloaded in slots 0 and 1; deleting the one at 600,100 frees slot 0.
		LaJout.Piano p = floor("DISPIMAGE|0|600|100|64|48|plant.gif\nDISPIMAGE|1|800|100|64|48|plant.gif\n");
		Host.click(p, 620, 120, 3);
		Host.act(p, "DELETEMI");
		insertImage(p, "plant.jpg");
		// The new image takes the freed slot 0, so the wait polls that slot rather than the
		// vector's size.
		Host.waitFor(() -> p.dispimage.elementAt(0) != null && !p.owner.waitWindow.isVisible());
		Host.click(p, 300, 200, 1);
		shows(p, Color.white, 605, 105);
		// The image left in slot 1 must still be drawn after the other is deleted and the new one
		// placed.
		shows(p, new Color(0xcce6ff), 805, 105);
		// Splitting on the marker gives one more piece than there are matches, hence the minus
		// one.
		assertEquals(2, Host.save(p, "syslo").split("DISPIMAGE").length - 1);
	}

	@Test
	public void rectangleIsDrawnWithItsShadow() throws Exception {
		LaJout.Piano p = floor("");
		Host.act(p, "insrect");
		Host.edt(() -> {
			p.rectBgColor.select("Yellow");
			p.rectShadow.setState(true);
		});
		Host.act(p, "okaddrect");
		// Dragging from 400,300 to 500,360 gives a 100 by 60 rectangle, and the click afterwards
		// drops it.
		drag(p, 400, 300, 500, 360);
		Host.click(p, 500, 360, 1);
		LaJout.SimpleRect r = (LaJout.SimpleRect) p.simplerect.elementAt(0);
		assertArrayEquals(new int[] { 400, 300, 100, 60 }, new int[] { r.xd, r.yd, r.wd, r.hd });
		shows(p, Color.yellow, 450, 330);
		// x 502 lies two pixels right of the rectangle's right edge at 500, inside its shadow.
		shows(p, Color.darkGray, 502, 330);
	}

	@Test
	public void gridComesAndGoesWithItsTick() throws Exception {
		LaJout.Piano p = floor("");
		CheckboxMenuItem grid = null;
		for (int i = 0; i < p.getMenuBar().getMenuCount(); i++) {
			Menu m = p.getMenuBar().getMenu(i);
			// Keeps the last CheckboxMenuItem found across all menus as the grid tick.
			for (int j = 0; j < m.getItemCount(); j++) if (m.getItem(j) instanceof CheckboxMenuItem) grid = (CheckboxMenuItem) m.getItem(j);
		}
		tick(grid, true);
		Host.edt(() -> p.gridColorCh.select("Red"));
		Host.act(p, "okgrid");
		// The same pixel turns red with the grid on and white again once the tick is removed.
		shows(p, Color.red, 200, 111);
		tick(grid, false);
		shows(p, Color.white, 200, 111);
	}

	@Test
	public void moveEditDeleteThenSaveAndLoadKeepTheResult() throws Exception {
		// The layer starts with one object of each kind: the text is moved, the area and the
		// rectangle are edited, and the image is deleted.
		LaJout.Piano p = floor("SENSE|0|100|120|200|100|1|5\nTEXT|0|200|300|0|3|2|0|Hello\nDISPIMAGE|0|600|100|64|48|plant.gif\n"
				+ "SIMRECT|400|300|100|60|2|1\n");
		Host.click(p, 210, 295, 3);
		Host.act(p, "MOVEMI");
		// Moving the pointer by 100,100 after MOVEMI moves the text by the same amount, so it
		// lands at 300,400.
		Host.mouse(p, MouseEvent.MOUSE_MOVED, 210, 295, 310, 395);
		Host.click(p, 310, 395, 1);
		Host.click(p, 150, 150, 3);
		Host.act(p, "EDITMI");
		Host.edt(() -> fields(p.sensaWindow, Choice.class).get(0).select("Blue"));
		Host.act(p, "okaddsens");
		// The area now leads to Floor, index 0, which the reload checks.
		pickLayer(p, "Floor");
		Host.click(p, 450, 330, 3);
		Host.act(p, "EDITMI");
		Host.edt(() -> {
			p.rectBgColor.select("Green");
			p.rectShadow.setState(false);
		});
		Host.act(p, "okaddrect");
		Host.click(p, 620, 120, 3);
		Host.act(p, "DELETEMI");
		shows(p, Color.white, 605, 105);
		String saved = Host.save(p, "syslo");
		// Blue and Floor turn the area's last fields into 0|1, the text line holds its moved
		// position, and the rectangle line gets its new colour and shadow flag 0.
		for (String l : new String[] { "SENSE|0|100|120|200|100|0|1\n", "TEXT|0|300|400|0|3|2|0|Hello\n", "SIMRECT|400|300|100|60|5|0\n" })
			assertTrue(l + " in " + saved, saved.contains(l));
		assertFalse(saved.contains("DISPIMAGE"));
		LaJout.Piano q = Host.load(p.owner);
		LaJout.DescText t = (LaJout.DescText) q.ctexts.elementAt(0);
		assertEquals(300, t.xd);
		assertEquals(400, t.yd);
		LaJout.SensibleArea s = (LaJout.SensibleArea) q.senses.elementAt(0);
		assertEquals(0, s.pIdx);
		assertEquals(Color.blue, s.color);
		// After the reload there is no shadow at 502, and the deleted image's area stays white.
		shows(q, Color.green, 450, 330);
		shows(q, Color.white, 502, 330);
		shows(q, Color.white, 605, 105);
	}

	@Test
	public void areaDrawnRightToLeftAndTransparentKeepsItsFrame() throws Exception {
		LaJout.Piano p = floor("");
		// Drawn from bottom-right to top-left, the area is stored as the same 100,120, 200 by 100
		// as a left-to-right drag.
		LaJout.SensibleArea s = area(p, "<Transparent>", 300, 220, 100, 120);
		assertArrayEquals(new int[] { 100, 120, 200, 100 }, new int[] { s.xd, s.yd, s.wd, s.hd });
		// Transparent leaves the inside white, while the frame's left edge at x 100 is grey.
		shows(p, Color.white, 200, 170);
		shows(p, Color.gray, 100, 170);
		assertTrue(Host.save(p, "syslo").contains("SENSE|0|100|120|200|100|1|7\n"));
		LaJout.Piano q = Host.load(p.owner);
		// Transparent is stored as a null colour, and the frame still shows after the reload, here
		// at its right edge, x 300.
		assertNull(((LaJout.SensibleArea) q.senses.elementAt(0)).color);
		shows(q, Color.gray, 300, 170);
	}

	@Test
	public void emptyTextShowsAsEmptyAndIsKept() throws Exception {
		LaJout.Piano p = floor("");
		Host.act(p, "instext");
		Host.act(p, "okinstext");
		Host.click(p, 200, 300, 1);
		Host.click(p, 200, 300, 1);
		// Ok with no text stores the literal (empty), which is saved and read back as that text.
		assertEquals("(empty)", ((LaJout.DescText) p.ctexts.elementAt(0)).text);
		assertTrue(Host.save(p, "syslo").contains("TEXT|0|200|300|0|0|0|0|(empty)\n"));
		assertEquals("(empty)", ((LaJout.DescText) Host.load(p.owner).ctexts.elementAt(0)).text);
	}

	static void tick(CheckboxMenuItem c, boolean on) throws Exception {
		EventQueue.invokeLater(() -> {
			c.setState(on);
			// setState alone fires no item event, so one is dispatched by hand; the empty
			// invokeAndWait returns only after the queue has run past this task.
			c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		});
		EventQueue.invokeAndWait(() -> {});
	}
}
