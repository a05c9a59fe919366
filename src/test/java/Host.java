import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Test helper: the XWEB stand-in on port 80 and LaJout opened as the viewer opens it. */
class Host {
	static XwebServer server;
	static File data;

	/**
	 * Started once per JVM on port 80, so the page URLs need no port; synchronized so that
	 * concurrent callers share one server and one data folder.
	 */
	static synchronized XwebServer server() throws Exception {
		if (server == null) {
			data = Files.createTempDirectory("xweb").toFile();
			server = XwebServer.start(80, data);
		}
		return server;
	}

	/** Opens a page of the stand-in in the applet viewer and waits for the layout to be loaded. */
	static LaJout open(String page) throws Exception {
		server();
		final LaJout a = (LaJout) AppletViewer.open("http://localhost/Datashow/Layout/" + page);
		waitFor(() -> ready(a));
		return a;
	}

	static boolean ready(LaJout a) {
		LaJout.Piano m = main(a);
		// The wait window is null until the applet creates it, so a layer that is showing is not
		// enough by itself.
		return m != null && m.isShowing() && a.imgwaitWindow != null && !a.imgwaitWindow.isVisible();
	}

	static LaJout.Piano main(LaJout a) {
		return layer(a, a.mainLayer);
	}

	/**
	 * Null for an index past the end and for a slot freed by a deleted layer, since slots are not
	 * shifted.
	 */
	static LaJout.Piano layer(LaJout a, int i) {
		try {
			return (LaJout.Piano) a.pianos.elementAt(i);
		} catch (Exception e) {
			return null;
		}
	}

	/** True while a thread other than the event thread is in Dialog.show but not yet waiting in its loop: a dialog hidden then holds that thread for good. */
	static boolean enteringDialog() {
		// A thread already waiting inside WaitDispatchSupport.enter is settled; only a thread
		// still between show and that wait counts.
		for (StackTraceElement[] s : Thread.getAllStackTraces().values()) {
			String frames = java.util.Arrays.toString(s);
			if (frames.contains("java.awt.Dialog.show(") && !frames.contains("java.awt.EventDispatchThread")
					&& !(s[0].getMethodName().equals("wait") && frames.contains("java.awt.WaitDispatchSupport.enter(")))
				return true;
		}
		return false;
	}

	/** Sends an action command as its button or menu item does, on the event thread. */
	static void act(final java.awt.event.ActionListener l, final String cmd) throws Exception {
		// Without this wait, a command that hides a dialog could strand a thread still entering
		// it.
		waitFor(() -> !enteringDialog());
		// invokeLater, not invokeAndWait: a listener that opens a modal dialog would block the
		// caller until the dialog closed.
		EventQueue.invokeLater(() -> l.actionPerformed(new ActionEvent(l, ActionEvent.ACTION_PERFORMED, cmd)));
		// Returns once the action has run or sits in a modal dialog's own loop, which still
		// dispatches this empty task.
		EventQueue.invokeAndWait(() -> {});
	}

	/** A mouse click at x,y on a layer (button 1 or 3), delivered on the event thread as AWT does. */
	static void click(final Component c, int x, int y, int button) throws Exception {
		// For button 3 the press is the popup trigger; release and click are not.
		int mod = button == 3 ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK;
		long t = System.currentTimeMillis();
		for (final MouseEvent e : new MouseEvent[] {
				new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, mod, x, y, 1, button == 3, button),
				new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, mod, x, y, 1, false, button),
				new MouseEvent(c, MouseEvent.MOUSE_CLICKED, t, mod, x, y, 1, false, button) })
			EventQueue.invokeLater(() -> c.dispatchEvent(e));
		EventQueue.invokeAndWait(() -> {});
	}

	/** Mouse events of one kind with button 1 at the points given (x,y pairs), on the event thread as AWT delivers them. */
	static void mouse(final Component c, int id, int... xy) throws Exception {
		long t = System.currentTimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			// Moves carry no button modifier; only press and release have a click count of 1, and
			// drags have 0.
			final MouseEvent e = new MouseEvent(c, id, t, id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK,
					xy[i], xy[i + 1], id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED ? 1 : 0, false, 1);
			EventQueue.invokeLater(() -> c.dispatchEvent(e));
		}
		EventQueue.invokeAndWait(() -> {});
	}

	/** Runs r on the event thread, as the user's typing and picking in a dialog does. */
	static void edt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/** The dialog with that title on screen, or null. */
	static Dialog find(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) return (Dialog) w;
		return null;
	}

	/** Waits for the dialog with that title to be on screen. */
	static Dialog dialog(String title) throws Exception {
		waitFor(() -> find(title) != null);
		// Looked up again, so this is null if the dialog closed after the wait.
		return find(title);
	}

	/** File > Save, Yes; returns what the server then holds under that name. */
	static String save(LaJout.Piano p, String name) throws Exception {
		File f = new File(server.layoutsDir, name);
		// Deleted first, so the wait below only sees a file written by this save.
		f.delete();
		act(p, "SAVE-YES");
		dialog("Confirm Save All?");
		act(p, "saveall");
		// Reads only once the file has content and the applet's wait window is gone.
		waitFor(() -> f.exists() && f.length() > 0 && !p.owner.waitWindow.isVisible());
		// ISO-8859-1 maps each byte to one char, so any saved bytes survive the round trip.
		return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
	}

	/** File > Load; the load of a saved layout starts the run mode, stopped to edit again. */
	static LaJout.Piano load(LaJout a) throws Exception {
		act(main(a), "loadall");
		// The load turns run mode on; it must be seen on before it is stopped.
		waitFor(() -> ready(a) && a.runRT);
		act(main(a), "stopRT");
		return main(a);
	}

	static void waitFor(BooleanSupplier cond) throws Exception {
		// Every wait gives up after 30 s, polling every 50 ms.
		long end = System.currentTimeMillis() + 30000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	/** Writes a layout under its name on the stand-in, as a save there would have left it. */
	static void saved(String name, String layout) throws Exception {
		server();
		File f = new File(data, "layouts/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), layout.getBytes("ISO-8859-1"));
	}

	/** The DEV lines that a save writes for device dev placed at x,y on layer slot j, showing its first analog value. */
	static String devLine(LaJout a, int j, int dev, int x, int y) {
		LaJout.DispData d = a.devData[dev];
		// Built from the device's own data so it matches what a save writes; 150 x 60 is the
		// placed size, so at 100,120 the device spans 100..249 and 120..179.
		return "DEV|" + j + "|" + x + "|" + y + "|150|60|" + dev + "|1|0|0|0|6|0|6|0|0|" + d.nomeDisp_orig + "|" + d.realuid + "|"
				+ d.uid + "|" + d.nomeDisp_orig + "|" + d.cmds_nr + "|" + d.digiNR + "|" + d.analNR + "|" + d.inputNR + "|"
				+ a.mySHF(d.labels_orig) + "|" + a.mySHF(d.inputs_orig) + "|" + a.myIHF(d.digioBit) + "|12|12|12\n"
				+ d.labels_orig[0] + "|\n0|\n\n\n\n\n";
	}

	/** Closes the applet as File > Exit, Yes does. */
	static void exit(LaJout a) throws Exception {
		act(a, "EXIT-YES");
	}

	/** After a test: closes what is left open and forgets the saved layouts. */
	static void closeAll() throws Exception {
		for (java.awt.Window w : java.awt.Window.getWindows()) w.dispose();
		if (server != null) {
			for (File f : server.layoutsDir.listFiles()) f.delete();
			// Back to drifting values for the next test; tests that compare exact values turn it
			// off.
			server.drift = true;
		}
	}
}
