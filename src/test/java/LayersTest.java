/*
 * Exercises the layer menus and the Windows menu of the editor. Each test writes a two-layer
 * layout through Host (Floor as main in slot 0, Cellar in slot 1 with plant.jpg), opens it, stops
 * the run mode and then sends the action commands of the menus and dialogs. Results are read back
 * from layer titles, colours, images, each layer's Windows menu and the list of layers an area can
 * link to. For persistent settings the saved text is also checked, and so is the state after a
 * reload. The helpers search component trees and wait on conditions, because most commands take
 * effect on the event thread after act returns.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The Layers menu (add, name, colour, background image, main, delete) and the Windows menu. */
public class LayersTest {
	/**
	 * PIANO fields: slot, width, height, colour index, image name or "-" for none, then the name;
	 * the tests show index 2 read back as yellow and 5 as green.
	 */
	static final String TWO = "TNRL|2\nMAINLAYER|0\nCMDMAP\nPIANO|0|1280|1000|0|-|Floor\nENDPIANO\n"
			+ "PIANO|1|1280|1000|5|plant.jpg|Cellar\nENDPIANO\n";

	@After
	public void close() throws Exception {
		Host.closeAll();
	}

	/** Opens the editor on the two-layer layout, in edit mode (the load starts the run mode). */
	static LaJout open() throws Exception {
		Host.saved("syslo", TWO);
		LaJout a = Host.open("layout.html");
		Host.act(Host.main(a), "stopRT");
		return a;
	}

	/**
	 * Preorder search through nested containers; it returns the first component of type k in
	 * component order, or null when there is none.
	 */
	static <T> T first(Container c, Class<T> k) {
		for (Component x : c.getComponents()) {
			if (k.isInstance(x)) return k.cast(x);
			if (x instanceof Container && first((Container) x, k) != null) return first((Container) x, k);
		}
		return null;
	}

	/** The labels of the Windows menu of a layer. */
	static List<String> windows(LaJout.Piano p) {
		List<String> l = new ArrayList<>();
		// Only the menu labelled Windows counts, and its items are returned in menu order.
		MenuBar mb = p.getMenuBar();
		for (int i = 0; i < mb.getMenuCount(); i++)
			if (mb.getMenu(i).getLabel().equals("Windows"))
				for (int j = 0; j < mb.getMenu(i).getItemCount(); j++) l.add(mb.getMenu(i).getItem(j).getLabel());
		return l;
	}

	/** The layer names that a sensible area can link to. */
	static List<String> linkable(LaJout a) {
		List<String> l = new ArrayList<>();
		// Every child of pianiList is cast to Checkbox; a child of another type would throw
		// ClassCastException here.
		for (Component c : a.pianiList.getComponents()) l.add(((Checkbox) c).getLabel());
		return l;
	}

	/** Picks a server image in the layer's image chooser (opened by "loadimg") and presses Ok. */
	static void pickImage(LaJout.Piano p, String name) throws Exception {
		Host.act(p, "loadimg");
		// Waiting for the chooser keeps the selection from being made before the dialog is on
		// screen.
		Host.dialog("Choose an Image");
		Host.edt(() -> p.flist.select(indexOf(p.flist, name)));
		Host.act(p, "ok_limg");
	}

	/**
	 * Returns -1 when the string is absent, which makes the following select a no-op choice rather
	 * than a wrong entry.
	 */
	static int indexOf(java.awt.List l, String s) {
		for (int i = 0; i < l.getItemCount(); i++) if (l.getItem(i).equals(s)) return i;
		return -1;
	}

	/** Layers > Add Layer as the user fills it; returns the new layer. */
	static LaJout.Piano addLayer(LaJout a, String name, int colour, String image) throws Exception {
		LaJout.Piano m = Host.main(a);
		Host.act(m, "newp");
		Host.dialog("New Layer");
		// The colour is the index in the colour Choice; both fields are set on the event thread,
		// as typing would set them.
		Host.edt(() -> { m.New_nome.setText(name); m.New_colore.select(colour); });
		if (image != null) pickImage(m, image);
		// For example, with Floor and Cellar open pianos_number is 2, so the title is "Untitled
		// 2", as the empty-name test asserts.
		String title = name.isEmpty() ? "Untitled " + a.pianos_number : name;	// an empty name gets the new slot's
		int linkable = a.pianiList.getComponentCount();	// its entry there comes last
		Host.act(m, "new_yes");
		// All three conditions are needed: the layer exists under its title, it is on screen, and
		// its entry has reached the linkable list.
		Host.waitFor(() -> named(a, title) != null && named(a, title).isShowing() && a.pianiList.getComponentCount() > linkable);
		return named(a, title);
	}

	/**
	 * Every slot is scanned and null slots are skipped, because deleting a layer leaves a gap in
	 * pianos.
	 */
	static LaJout.Piano named(LaJout a, String name) {
		for (int i = 0; i < a.pianos.size(); i++)
			if (Host.layer(a, i) != null && name.equals(Host.layer(a, i).pianoName)) return Host.layer(a, i);
		return null;
	}

	@Test
	public void addLayerWithNameAndImage() throws Exception {
		LaJout a = open();
		LaJout.Piano p = addLayer(a, "Roof", 3, "plant.gif");
		assertEquals("Roof", p.getTitle());
		assertEquals("plant.gif", p.mybgimageName);
		// Reading the width from the loaded image proves the file was decoded and not only named.
		assertEquals(64, p.mybgimage.getWidth(null));
		// The Windows menu of every layer, not just the one that added it, gains the new layer.
		for (int i = 0; i < 3; i++) assertEquals(List.of("Floor", "Cellar", "Roof"), windows(Host.layer(a, i)));
		assertTrue(linkable(a).contains("Roof"));
	}

	@Test
	public void nameColourImageAndRemoveImageSurviveSaveAndLoad() throws Exception {
		LaJout a = open();
		LaJout.Piano floor = Host.layer(a, 0), cellar = Host.layer(a, 1);
		// The first colour dialog is cancelled with clcol, so the second lcolor checks that the
		// dialog opens again after a cancel.
		Host.act(floor, "lcolor");
		Host.act(floor, "clcol");
		Host.act(floor, "lcolor");
		Choice c = first(Host.dialog("Select Color"), Choice.class);
		// The colour chooser offers exactly seven entries; index 2 is chosen and reads back as
		// yellow after the reload.
		assertEquals(7, c.getItemCount());
		Host.edt(() -> c.select(2));
		Host.act(floor, "oklcol");
		pickImage(floor, "plant.gif");
		// The wait window must be hidden before the next command, or that command could arrive
		// while the image is still loading.
		Host.waitFor(() -> "plant.gif".equals(floor.mybgimageName) && !a.waitWindow.isVisible());
		// Brings Cellar to the front, since the following rename and image removal are sent to
		// Cellar.
		Host.act(floor, "JW1");
		Host.act(cellar, "lname");
		TextField t = first(Host.dialog("Insert New Name"), TextField.class);
		Host.edt(() -> t.setText("Store"));
		Host.act(cellar, "oklname");
		assertEquals("Store", cellar.getTitle());
		assertEquals(List.of("Floor", "Store"), windows(floor));
		// Removes Cellar's plant.jpg, so the save must write "-" in its image field.
		Host.act(cellar, "lrimage");
		String s = Host.save(Host.main(a), "syslo");
		// (?s) lets .* span lines; width and height may be any digits, while colour, image and
		// name are fixed for both layers.
		assertTrue(s, s.matches("(?s).*PIANO\\|0\\|\\d+\\|\\d+\\|2\\|plant.gif\\|Floor\nENDPIANO\nPIANO\\|1\\|\\d+\\|\\d+\\|5\\|-\\|Store\n.*"));
		Host.load(a);
		assertEquals(Color.yellow, Host.layer(a, 0).myBgcolor);
		assertEquals(64, Host.layer(a, 0).mybgimage.getWidth(null));
		assertEquals("Store", Host.layer(a, 1).getTitle());
		assertNull(Host.layer(a, 1).mybgimage);
	}

	@Test
	public void setAsMainThenDeleteTheOldMain() throws Exception {
		LaJout a = open();
		LaJout.Piano floor = Host.layer(a, 0), cellar = Host.layer(a, 1);
		Host.act(floor, "JW1");
		// Making Cellar main adds " (Main)" to its title and takes it off Floor.
		Host.act(cellar, "lsetmain");
		assertEquals("Cellar (Main)", cellar.getTitle());
		assertEquals("Floor", floor.getTitle());
		Host.act(floor, "ldelete");
		Host.dialog("Confirm?");
		Host.act(floor, "ldeleteok");
		assertFalse(floor.isShowing());
		// The deleted slot becomes null and Cellar stays in slot 1; the slots are not compacted.
		assertNull(Host.layer(a, 0));
		assertEquals(List.of("Cellar"), windows(cellar));
		assertFalse(linkable(a).contains("Floor"));
		String s = Host.save(Host.main(a), "syslo");
		// TNRL counts the layers left (1), while MAINLAYER holds Cellar's slot number (1), not its
		// position.
		assertTrue(s, s.startsWith("TNRL|1\nMAINLAYER|1\n") && !s.contains("Floor"));
		LaJout.Piano attic = addLayer(a, "Attic", 2, null); // takes the freed place, the others keep theirs
		assertSame(attic, Host.layer(a, 0));
		assertSame(cellar, Host.layer(a, 1));
		assertEquals(List.of("Attic", "Cellar"), windows(cellar));
	}

	@Test
	public void theMainLayerCannotBeDeleted() throws Exception {
		LaJout a = open();
		LaJout.Piano floor = Host.main(a);
		Host.act(floor, "ldelete");
		Host.dialog("Confirm?");
		Host.act(floor, "ldeleteok");
		// Confirming the delete of the main layer shows an error instead, and the layer stays in
		// slot 0.
		Dialog e = Host.dialog("Error");
		assertEquals("Main Layer Cannot be Deleted!", first(e, Label.class).getText());
		Host.act(floor, "ok_delete_main");
		assertFalse(e.isShowing());
		assertSame(floor, Host.layer(a, 0));
		assertEquals(List.of("Floor", "Cellar"), windows(floor));
	}

	@Test
	public void windowsMenuBringsTheLayerToTheFront() throws Exception {
		LaJout a = open();
		LaJout.Piano floor = Host.layer(a, 0), cellar = Host.layer(a, 1);
		assertFalse(cellar.isShowing());
		// Robot takes screen coordinates, so this point is mid-layer only while the layer window
		// starts at the screen's top-left corner; the test needs a real display.
		Robot r = new Robot();
		Point c = new Point(floor.getWidth() / 2, floor.getHeight() / 2); // what the screen shows mid-layer
		// Floor has colour 0 and no image, and white is awaited there, while Cellar's plant.jpg
		// changes the pixel once Cellar is in front.
		Host.waitFor(() -> r.getPixelColor(c.x, c.y).equals(Color.white));
		Host.act(floor, "JW1");
		Host.waitFor(() -> !r.getPixelColor(c.x, c.y).equals(Color.white));
		assertTrue(cellar.isShowing());
		Host.act(cellar, "JW0");
		Host.waitFor(() -> r.getPixelColor(c.x, c.y).equals(Color.white));
		assertFalse(cellar.isShowing());
	}

	@Test
	public void anEmptyNameMakesAnUntitledLayerEverywhere() throws Exception {
		LaJout a = open();
		LaJout.Piano p = addLayer(a, "", 5, null);
		assertEquals("Untitled 2", p.getTitle());
		assertEquals(List.of("Floor", "Cellar", "Untitled 2"), windows(Host.main(a)));
		assertTrue(linkable(a).contains("Untitled 2"));
	}

	@Test
	public void aLayerWithoutImageKeepsItsColour() throws Exception {
		LaJout a = open();
		LaJout.Piano p = addLayer(a, "Yard", 5, null);
		// Colour index 5 reads back as green, and with no image chosen the name stays null.
		assertEquals(Color.green, p.myBgcolor);
		assertNull(p.mybgimageName);
		String s = Host.save(Host.main(a), "syslo");
		// The new layer takes slot 2, and its image field is saved as "-".
		assertTrue(s, s.matches("(?s).*PIANO\\|2\\|\\d+\\|\\d+\\|5\\|-\\|Yard\n.*"));
		Host.load(a);
		assertEquals("Yard", Host.layer(a, 2).getTitle());
		assertEquals(Color.green, Host.layer(a, 2).myBgcolor);
		assertNull(Host.layer(a, 2).mybgimage);
	}
}
