/*
 * Loads a complete layout from the device's web server on a background thread and rebuilds the
 * owner's layer windows from it. The run method posts a short request to a CGI script chosen by
 * the owner's model, then reads the reply line by line. Each line is a pipe-separated record whose
 * first token selects the action, and most records add an element to the layer named by the latest
 * PIANO record. Command indices in button records are translated only after a CMDMAP record has
 * been read. When reading ends it shows the main layer, warns if saved device data no longer
 * matches the current setup, and hides the waiting windows.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

/**
 * Thread che effettua il caricamento del piano
 */
class PianoLoadAllThread extends Thread {
	/**
	 * Layer window that started the load; the thread reaches all shared state (layer vector,
	 * device tables, waiting windows) through its owner, and hides this layer's tempBack window
	 * when done.
	 */
	final LaJout.Piano piano;
	
	/**
	 * Only stores the layer; no work happens until the thread is started.
	 */
	PianoLoadAllThread(LaJout.Piano piano) {
		this.piano = piano;
	}
	
	/**
	 * Runs the whole load. A failure inside one record is logged and that record is skipped, while
	 * a failure opening or reading the connection jumps to the final cleanup, which runs after
	 * either outcome and may show the setup-change warning.
	 */
	@Override
	public void run() {
		// Becomes true once a CMDMAP record is read; from then on command indices in DISPCMD and
		// DIGINP records are looked up through the arrays below instead of used as given.
		boolean xweb500_loadingcmdmap = false;
		// Parallel arrays indexed by position in the CMDMAP record: command names for every model,
		// plus the id for model 500 or the receiver and device for model 3000. They are pre-filled
		// with empty strings so comparisons on slots the map did not fill do not hit null.
		String[] xweb500_ids = new String[LaJout.MAX_CMDS];
		String[] xweb_cmds = new String[LaJout.MAX_CMDS];
		String[] xweb_recs = new String[LaJout.MAX_CMDS];
		String[] xweb_devs = new String[LaJout.MAX_CMDS];
		String inputLine;
		// Set by any unknown command or any mismatch between saved and current device data; it
		// triggers the warning dialog after loading.
		boolean deviceSetupChanged = false;
		// PianoNumber is the layer currently being filled, TotalPianoNumber the count announced by
		// TNRL, and PianoNumberPrec the previous layer index, used to pad gaps in the layer
		// vector.
		int PianoNumber;
		int TotalPianoNumber;
		int PianoNumberPrec;
		// layer progressivo mostrato nella finestra di attesa
		int layerCounter = 1;
		PianoNumber = TotalPianoNumber = 0;
		PianoNumberPrec = 0;
		for (int i = 0; i < LaJout.MAX_CMDS; i++) {
			xweb500_ids[i] = "";
			xweb_cmds[i] = "";
			xweb_recs[i] = "";
			xweb_devs[i] = "";
		}
		// Lettura Layout
		try {
			// Stays empty for any model other than 3000 or 500, in which case the URL constructor
			// throws and the outer handler logs the failure.
			String urldata = "";
			if (piano.owner.xweb_model == 3000) {
				urldata = "http://" + piano.owner.getCodeBase().getHost() + "/cgi-bin/lo_load_all.cgi";
			}
			else if (piano.owner.xweb_model == 500) {
				urldata = "http://" + piano.owner.getCodeBase().getHost() + "/cgi-bin/lo_utils.cgi";
			}
			final URL activeurl = new URL(urldata);
			final URLConnection aconn = activeurl.openConnection();
			// Enables a request body, so the request is sent as a POST carrying the lines written
			// below.
			aconn.setDoOutput(true);
			final PrintWriter out = new PrintWriter(aconn.getOutputStream());
			// Model 500 uses a script that needs an action selector first; both models then get
			// the scope keyword, chosen by whether the global layout is being loaded.
			if (piano.owner.xweb_model == 500) {
				out.println("ACTION=1");
			}
			if (piano.owner.isGlobal) {
				out.println("globc");
			}
			else {
				out.println("syslo");
			}
			// Closing the writer flushes the body, which must be complete before the response
			// stream is opened.
			out.close();
			piano.owner.canSaveFast = true;
			final BufferedReader in = new BufferedReader(new InputStreamReader(aconn.getInputStream()));
			// Every background image in this load is registered with the tracker under this same
			// ID.
			piano.countimages = 0;
			// Reading also stops as soon as sendok is no longer 1, leaving the remaining lines
			// unread.
			while ((inputLine = in.readLine()) != null && piano.owner.sendok == 1) {
				// This inner try covers a single record: a malformed or short record throws, is
				// logged at the bottom, and the loop continues with the next line, keeping
				// anything the record had already added.
				try {
					final StringTokenizer st = new StringTokenizer(inputLine, "|");
					if (st.hasMoreTokens()) {
						final String actLine = st.nextToken();
						if (actLine.equals("TNRL")) {
							// TNRL carries the number of layers; it feeds the progress text and
							// decides afterwards whether any layout exists.
							TotalPianoNumber = Integer.parseInt(st.nextToken());
						}
						else if (actLine.equals("CMDMAP")) {
							// CMDMAP lists the command table entries the layout refers to, one
							// group of tokens per entry: two for model 500 (command, id) and three
							// for model 3000 (command, receiver, device). Entry n is the one a
							// record's command index n points to.
							xweb500_loadingcmdmap = true;
							int nitems = 0;
							while (st.hasMoreTokens()) {
								xweb_cmds[nitems] = st.nextToken();
								if (piano.owner.xweb_model == 500) {
									xweb500_ids[nitems] = st.nextToken();
								}
								if (piano.owner.xweb_model == 3000) {
									xweb_recs[nitems] = st.nextToken();
									xweb_devs[nitems] = st.nextToken();
								}
								nitems++;
							}
						}
						else if (actLine.equals("PIANO")) {
							// The status text uses the number of finished layers plus one, e.g.
							// "Preparing layer 2/5" after one ENDPIANO with a TNRL of 5.
							piano.owner.imgwaitStatus.setText("Preparing layer " + layerCounter + "/" + TotalPianoNumber
									+ "  ...");
							Image bgImage = null;
							// Token order: layer index, saved width, saved height, background
							// colour code, background image path or "-", then an optional title.
							PianoNumber = Integer.parseInt(st.nextToken());
							final int wx = Integer.parseInt(st.nextToken());
							final int wy = Integer.parseInt(st.nextToken());
							final int bg = Integer.parseInt(st.nextToken());
							String bgImagePath = st.nextToken();
							// Scale factor from saved coordinates to this screen, used by every
							// later record until the next PIANO; e.g. a 1280 pixel wide screen and
							// a saved width of 1024 give 1.25, so a saved x of 100 becomes 125.
							piano.owner.ratio = (float) piano.owner.screenSize.width / (float) wx;
							if (bgImagePath.equals("-")) {
								bgImagePath = null;
							}
							else {
								try {
									// The tracker is created on first need and cleared at the end
									// of the run, so each load starts with a fresh one.
									if (piano.owner.tracker == null) {
										piano.owner.tracker = new MediaTracker(piano.owner.mF);
									}
									bgImage = piano.owner.getImage(new URL(piano.owner.getCodeBase(),
											"/Datashow/Layout/images/" + bgImagePath));
									piano.owner.tracker.addImage(bgImage, piano.countimages);
									// Blocks this thread until the tracked images finish loading,
									// so the layer is built after its image is ready; an exception
									// here is only logged and the layer is still created.
									piano.owner.tracker.waitForAll();
								}
								catch (Exception ee) {
									System.err.println("eek loading");
								}
							}
							String drawerTitle = "";
							if (st.hasMoreTokens()) {
								drawerTitle = st.nextToken();
							}
							else {
								// Layers without a title get a generated one, e.g. "Untitled 3"
								// for index 3.
								drawerTitle = "Untitled " + PianoNumber;
							}
							// chiusi buchi pianiList
							if (PianoNumber > PianoNumberPrec + 1) {
								// When indices skip ahead, null placeholders are inserted after
								// the previous layer so later lookups find empty slots; e.g.
								// previous 1 and new 4 insert three nulls at index 2.
								for (int f = 0; f < PianoNumber - PianoNumberPrec; f++) {
									piano.owner.pianos.insertElementAt(null, PianoNumberPrec + 1);
								}
							}
							PianoNumberPrec = PianoNumber;
							// The new layer is inserted at its own index as an inner instance of
							// the owner, then initialised with its size scaled by the ratio.
							piano.owner.pianos.insertElementAt(piano.owner.new Piano(), PianoNumber);
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).init(drawerTitle, piano.owner.decodeColor(bg), 0,
									0, Math.round(wx * piano.owner.ratio), Math.round(wy * piano.owner.ratio),
									bgImage, bgImagePath, false, PianoNumber);
							// Pub Menu
							for (int popu = 0; popu < PianoNumber; popu++) {
								// Each non-null layer with a lower index gets the new layer's
								// title and index added to its window menu.
								if (piano.owner.pianos.elementAt(popu) != null) {
									((LaJout.Piano) piano.owner.pianos.elementAt(popu)).addWinMenu(drawerTitle, PianoNumber);
								}
							}
							// Outside runtime-only mode each layer also gets a radio checkbox in
							// the layer list; past ten entries the list switches to a one-column
							// grid with one more row than it has components, e.g. eleven
							// checkboxes give twelve rows.
							if (!piano.owner.justRT) {
								piano.owner.pianos_ncb[PianoNumber] = new Checkbox(drawerTitle,
										piano.owner.pianiGroup, false);
								piano.owner.pianiList.add(piano.owner.pianos_ncb[PianoNumber]);
								if (piano.owner.pianiList.getComponentCount() > 10) {
									piano.owner.pianiList.setLayout(new GridLayout(
											piano.owner.pianiList.getComponentCount() + 1, 1));
								}
								else {
									piano.owner.pianiList.setLayout(piano.owner.gr_lo_10_1);
								}
							}
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).disprect_nr = 0;
							// pianos_number ends as the highest layer index seen plus one.
							if (PianoNumber >= piano.owner.pianos_number) {
								piano.owner.pianos_number = PianoNumber + 1;
							}
						}
						else if (actLine.equals("DISPIMAGE")) {
							// DISPIMAGE carries offset, x, y, width, height and image name; each
							// image is inserted at the current count, so images keep the order
							// they arrive in.
							final int off = Integer.parseInt(st.nextToken());
							final int ristmpx = Integer.parseInt(st.nextToken());
							final int ristmpy = Integer.parseInt(st.nextToken());
							final int ristmpwx = Integer.parseInt(st.nextToken());
							final int ristmpwy = Integer.parseInt(st.nextToken());
							final String imgName = st.nextToken();
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).dispimage.insertElementAt(piano.owner.new DispImage(
									Math.round(ristmpx * piano.owner.ratio), Math.round(ristmpy * piano.owner.ratio),
									Math.round(ristmpwx * piano.owner.ratio), Math.round(ristmpwy * piano.owner.ratio),
									imgName), ((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).dispimage_nr);
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).dispimage_nr++;
						}
						else if (actLine.equals("DISPRECT")) {
							// DISPRECT carries geometry, two integer parameters, two extended
							// colour codes and a thickness that must fit in a byte, otherwise
							// parsing throws and the rectangle is skipped.
							final int ristmpx = Integer.parseInt(st.nextToken());
							final int ristmpy = Integer.parseInt(st.nextToken());
							final int ristmpwx = Integer.parseInt(st.nextToken());
							final int ristmpwy = Integer.parseInt(st.nextToken());
							final int intersmpl = Integer.parseInt(st.nextToken());
							final int intersmpl2 = Integer.parseInt(st.nextToken());
							final int intersmpcx = Integer.parseInt(st.nextToken());
							final int intersmpcx2 = Integer.parseInt(st.nextToken());
							final byte intersmpthick = Byte.parseByte(st.nextToken());
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).disprect.insertElementAt(piano.owner.new DispRect(
									Math.round(ristmpx * piano.owner.ratio), Math.round(ristmpy * piano.owner.ratio),
									Math.round(ristmpwx * piano.owner.ratio),
									Math.round(ristmpwy * piano.owner.ratio), intersmpl, intersmpl2,
									piano.owner.decodeColorExt(intersmpcx), piano.owner.decodeColorExt(intersmpcx2),
									intersmpthick), ((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).disprect_nr);
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).disprect_nr++;
						}
						else if (actLine.equals("SIMRECT")) {
							final int ristmpx = Integer.parseInt(st.nextToken());
							final int ristmpy = Integer.parseInt(st.nextToken());
							final int ristmpwx = Integer.parseInt(st.nextToken());
							final int ristmpwy = Integer.parseInt(st.nextToken());
							final int intersmpcx = Integer.parseInt(st.nextToken());
							// The shadow token is optional; only the value 1 turns it on.
							boolean intersmpshadow = false;
							if (st.hasMoreTokens()) {
								final int tmpshadow = Integer.parseInt(st.nextToken());
								if (tmpshadow == 1) {
									intersmpshadow = true;
								}
							}
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).simplerect.insertElementAt(piano.owner.new SimpleRect(
									Math.round(ristmpx * piano.owner.ratio), Math.round(ristmpy * piano.owner.ratio),
									Math.round(ristmpwx * piano.owner.ratio),
									Math.round(ristmpwy * piano.owner.ratio), piano.owner.decodeColorExt(intersmpcx),
									intersmpshadow), ((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).simplerect_nr);
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).simplerect_nr++;
						}
						else if (actLine.equals("DISPCMD")) {
							// Cleared when a mapped command cannot be found; the button is still
							// added after the problem is reported, with -2 stored for the failed
							// index.
							boolean cmd_ok = true;
							final int ristmpx = Integer.parseInt(st.nextToken());
							final int ristmpy = Integer.parseInt(st.nextToken());
							final int ristmpwx = Integer.parseInt(st.nextToken());
							final int ristmpwy = Integer.parseInt(st.nextToken());
							final int ristmpuid = Integer.parseInt(st.nextToken());
							// -1 means the button has no single command and relies on the command
							// list read further down.
							int ristmpcmd = Integer.parseInt(st.nextToken());
							// A non-negative index n is replaced by the position in allCommands
							// whose fields match CMDMAP entry n; the loop has no break, so the
							// last match wins. A negative index other than -1, or no match, yields
							// -2. Without a CMDMAP the index is kept as given.
							if (ristmpcmd != -1) {
								if (xweb500_loadingcmdmap) {
									int realfile = ristmpcmd;
									int offscr = -2;
									if (realfile >= 0) {
										if (piano.owner.xweb_model == 3000) {
											for (int gal = 0; gal < piano.owner.allCommandsNR; gal++) {
												if (xweb_cmds[realfile].equals(piano.owner.allCommands[gal].cmd)
														&& xweb_recs[realfile].equals(piano.owner.allCommands[gal].rx)
														&& xweb_devs[realfile].equals(piano.owner.allCommands[gal].dv)) {
													offscr = gal;
												}
											}
										}
										else if (piano.owner.xweb_model == 500) {
											for (int gal = 0; gal < piano.owner.allCommandsNR; gal++) {
												if (xweb_cmds[realfile].equals(piano.owner.allCommands[gal].cmd)
														&& (xweb500_ids[realfile]
																.equals(piano.owner.allCommands[gal].id_500))) {
													offscr = gal;
												}
											}
										}
									}
									ristmpcmd = offscr;
									if (offscr == -2) {
										cmd_ok = false;
									}
								}
							}
							final int ristmphex1 = Integer.parseInt(st.nextToken());
							final int ristmphex2 = Integer.parseInt(st.nextToken());
							// Lamp colour code defaults to 6 when the token is absent; like the
							// other colours it is converted with decodeColorExt.
							int ristmplamp = 6;
							if (st.hasMoreTokens()) {
								ristmplamp = Integer.parseInt(st.nextToken());
							}
							boolean ristmplight = false;
							final short ristmpargs[] = new short[LaJout.MAX_DISPOSITIVOS];
							int ristmpuids = 0;
							int ristmpcmdm = 0;
							// Only the value 1 turns the light flag on.
							if (ristmphex2 == 1) {
								ristmplight = true;
							}
							// Number of device arguments; they follow only when the uid is -1, and
							// a count larger than the array throws and drops the record.
							short ristmppars = Short.parseShort(st.nextToken());
							if (ristmpuid == -1) {
								for (int gh = 0; gh < ristmppars; gh++) {
									ristmpargs[gh] = Short.parseShort(st.nextToken());
								}
							}
							// Without a description token the text comes from the command table
							// through the device's command list, using the first argument as
							// device when the uid is -1; a negative command index makes this
							// lookup throw and drops the record.
							String ristmpdesc = "";
							if (st.hasMoreTokens()) {
								ristmpdesc = st.nextToken();
							}
							else {
								if (ristmpuid != -1) {
									ristmpdesc = piano.owner.allCommands[piano.owner.devData[ristmpuid].commands[ristmpcmd]].desc;
								}
								else {
									ristmpdesc = piano.owner.allCommands[piano.owner.devData[ristmpargs[0]].commands[ristmpcmd]].desc;
								}
							}
							// Font size defaults to 14 and is scaled by the ratio when the button
							// is built; the password text and its flag come as a pair, and any
							// non-zero flag enables the password.
							int ristmpsize = 14;
							boolean ristmppwd = false;
							String ristmppswdtxt = "";
							if (st.hasMoreTokens()) {
								ristmpsize = Integer.parseInt(st.nextToken());
							}
							if (st.hasMoreTokens()) {
								ristmppswdtxt = st.nextToken();
								int tmppwd = Integer.parseInt(st.nextToken());
								if (tmppwd != 0) {
									ristmppwd = true;
								}
							}
							// List length comes first; its entries are read only when the button
							// has no single command, are mapped like the single command above, and
							// the array holds up to 250 of them.
							int ristmplist = 0;
							final int ristmpclist[] = new int[250];
								if (st.hasMoreTokens()) {
									ristmplist = Integer.parseInt(st.nextToken());
									if (ristmpcmd == -1) {
										for (int fil = 0; fil < ristmplist; fil++) {
											ristmpclist[fil] = Integer.parseInt(st.nextToken());
											if (xweb500_loadingcmdmap == true) {
												int realfile = ristmpclist[fil];
												int offscr = -2;
												if (realfile >= 0) {
													if (piano.owner.xweb_model == 3000) {
														for (int gal = 0; gal < piano.owner.allCommandsNR; gal++) {
															if (xweb_cmds[realfile]
																	.equals(piano.owner.allCommands[gal].cmd)
																	&& xweb_recs[realfile]
																			.equals(piano.owner.allCommands[gal].rx)
																	&& xweb_devs[realfile]
																			.equals(piano.owner.allCommands[gal].dv)) {
																offscr = gal;
															}
														}
													}
													else if (piano.owner.xweb_model == 500) {
														for (int gal = 0; gal < piano.owner.allCommandsNR; gal++) {
															if (xweb_cmds[realfile]
																	.equals(piano.owner.allCommands[gal].cmd)
																	&& (xweb500_ids[realfile]
																			.equals(piano.owner.allCommands[gal].id_500))) {
																offscr = gal;
															}
														}
													}
												}
												ristmpclist[fil] = offscr;
												if (offscr == -2) {
													cmd_ok = false;
												}
											}
										}
									}
								}
								// Optional trailing value; a bad number is logged and left at 0
								// without dropping the button.
								int ristmppulsantino = 0;
							if (st.hasMoreTokens()) {
								try {
									ristmppulsantino = Integer.parseInt(st.nextToken());
								}
								catch (Exception e) {
									System.err.println("HASLCD: " + e);
								}
							}
							// Reports the unknown command by its description and flags the setup
							// as changed.
							if (!cmd_ok) {
								piano.owner.loaderrShow("Unknown Command Defined Button: " + ristmpdesc);
								deviceSetupChanged = true;
							}
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).dispcmd.insertElementAt(piano.owner.new DispCmd(
									Math.round(ristmpx * piano.owner.ratio), Math.round(ristmpy * piano.owner.ratio),
									Math.round(ristmpwx * piano.owner.ratio),
									Math.round(ristmpwy * piano.owner.ratio), ristmpuid, ristmpcmd,
									piano.owner.decodeColorExt(ristmphex1), ristmplight,
									piano.owner.decodeColorExt(ristmplamp), ristmppars, ristmpargs, ristmpdesc,
									Math.round(ristmpsize * piano.owner.ratio), ristmppswdtxt, ristmppwd, ristmplist,
									ristmpclist, ristmppulsantino), ((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).dispcmd_nr);
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).dispcmd_nr++;
						}
						else if (actLine.equals("DIGINP")) {
							// DIGINP has the DISPCMD layout with two leading fields, the input
							// number and its enable value, and no trailing value; the result goes
							// into the owner's per-input tables rather than into a layer.
							boolean cmd_ok = true;
							final int ristmpnum = Integer.parseInt(st.nextToken());
							final int ristmpena = Integer.parseInt(st.nextToken());
							final int ristmpx = Integer.parseInt(st.nextToken());
							final int ristmpy = Integer.parseInt(st.nextToken());
							final int ristmpwx = Integer.parseInt(st.nextToken());
							final int ristmpwy = Integer.parseInt(st.nextToken());
							final int ristmpuid = Integer.parseInt(st.nextToken());
							int ristmpcmd = Integer.parseInt(st.nextToken());
							if (ristmpcmd != -1) {
								if (xweb500_loadingcmdmap == true) {
									int realfile = ristmpcmd;
									int offscr = -2;
									if (realfile >= 0) {
										if (piano.owner.xweb_model == 3000) {
											for (int gal = 0; gal < piano.owner.allCommandsNR; gal++) {
												if (xweb_cmds[realfile].equals(piano.owner.allCommands[gal].cmd)
														&& xweb_recs[realfile].equals(piano.owner.allCommands[gal].rx)
														&& xweb_devs[realfile].equals(piano.owner.allCommands[gal].dv)) {
													offscr = gal;
												}
											}
										}
										else if (piano.owner.xweb_model == 500) {
											for (int gal = 0; gal < piano.owner.allCommandsNR; gal++) {
												if (xweb_cmds[realfile].equals(piano.owner.allCommands[gal].cmd)
														&& (xweb500_ids[realfile]
																.equals(piano.owner.allCommands[gal].id_500))) {
													offscr = gal;
												}
											}
										}
									}
									ristmpcmd = offscr;
									if (offscr == -2) {
										cmd_ok = false;
									}
								}
							}
							final int ristmphex1 = Integer.parseInt(st.nextToken());
							final int ristmphex2 = Integer.parseInt(st.nextToken());
							int ristmplamp = 6;
							if (st.hasMoreTokens()) {
								ristmplamp = Integer.parseInt(st.nextToken());
							}
							boolean ristmplight = false;
							final short ristmpargs[] = new short[LaJout.MAX_DISPOSITIVOS];
							int ristmpuids = 0;
							int ristmpcmdm = 0;
							if (ristmphex2 == 1) {
								ristmplight = true;
							}
							short ristmppars = Short.parseShort(st.nextToken());
							if (ristmpuid == -1) {
								for (int gh = 0; gh < ristmppars; gh++) {
										ristmpargs[gh] = Short.parseShort(st.nextToken());
								}
							}
							String ristmpdesc = "";
							if (st.hasMoreTokens()) {
								ristmpdesc = st.nextToken();
							}
							else {
								if (ristmpuid != -1) {
									ristmpdesc = piano.owner.allCommands[piano.owner.devData[ristmpuid].commands[ristmpcmd]].desc;
								}
								else {
									ristmpdesc = piano.owner.allCommands[piano.owner.devData[ristmpargs[0]].commands[ristmpcmd]].desc;
								}
							}
							int ristmpsize = 14;
							boolean ristmppwd = false;
							String ristmppswdtxt = "";
							if (st.hasMoreTokens()) {
								ristmpsize = Integer.parseInt(st.nextToken());
							}
							if (st.hasMoreTokens()) {
								ristmppswdtxt = st.nextToken();
								int tmppwd = Integer.parseInt(st.nextToken());
								if (tmppwd != 0) {
									ristmppwd = true;
								}
							}
							int ristmplist = 0;
							final int ristmpclist[] = new int[250];
							if (st.hasMoreTokens()) {
								ristmplist = Integer.parseInt(st.nextToken());
								if (ristmpcmd == -1) {
									for (int fil = 0; fil < ristmplist; fil++) {
										ristmpclist[fil] = Integer.parseInt(st.nextToken());
										if (xweb500_loadingcmdmap == true) {
											int realfile = ristmpclist[fil];
											int offscr = -2;
											if (realfile >= 0) {
												if (piano.owner.xweb_model == 3000) {
													for (int gal = 0; gal < piano.owner.allCommandsNR; gal++) {
														if (xweb_cmds[realfile]
																.equals(piano.owner.allCommands[gal].cmd)
																&& xweb_recs[realfile]
																		.equals(piano.owner.allCommands[gal].rx)
																&& xweb_devs[realfile]
																		.equals(piano.owner.allCommands[gal].dv)) {
															offscr = gal;
														}
													}
												}
												else if (piano.owner.xweb_model == 500) {
													for (int gal = 0; gal < piano.owner.allCommandsNR; gal++) {
														if (xweb_cmds[realfile]
																.equals(piano.owner.allCommands[gal].cmd)
																&& (xweb500_ids[realfile]
																		.equals(piano.owner.allCommands[gal].id_500))) {
															offscr = gal;
														}
													}
												}
											}
											ristmpclist[fil] = offscr;
											if (offscr == -2) {
												cmd_ok = false;
											}
										}
									}
								}
							}
							if (!cmd_ok) {
								// Input number 0 is reported as the open contact, any other number
								// as the close contact.
								if (ristmpnum == 0) {
									piano.owner.loaderrShow("Unknown Command Defined Digital Input Open Contact");
								}
								else {
									piano.owner.loaderrShow("Unknown Command Defined Digital Input Close Contact");
								}
								deviceSetupChanged = true;
							}
							// The input number indexes the owner's tables directly, so it must lie
							// within their length or the record is dropped.
							piano.owner.dienable[ristmpnum] = ristmpena;
							piano.owner.dicmds[ristmpnum] = piano.owner.new DispCmd(Math.round(ristmpx * piano.owner.ratio),
									Math.round(ristmpy * piano.owner.ratio), Math.round(ristmpwx * piano.owner.ratio),
									Math.round(ristmpwy * piano.owner.ratio), ristmpuid, ristmpcmd,
									piano.owner.decodeColorExt(ristmphex1), ristmplight,
									piano.owner.decodeColorExt(ristmplamp), ristmppars, ristmpargs, ristmpdesc,
									Math.round(ristmpsize * piano.owner.ratio), ristmppswdtxt, ristmppwd, ristmplist,
									ristmpclist, 0);
						}
						else if (actLine.equals("ENDPIANO")) {
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).doDeviceMetrics = true;
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).repaint();
							// Closes the layer opened by PIANO; the counter moves the progress
							// text to the next layer.
							layerCounter++;
						}
						else if (actLine.equals("MAINLAYER")) {
							// Index of the layer shown when loading ends; if that slot is empty
							// the first existing layer is used instead.
							piano.owner.mainLayer = Integer.parseInt(st.nextToken());
						}
						else if (actLine.equals("SENSE")) {
							// SENSE carries offset, x, y, width, height, an integer passed through
							// unscaled and a colour code; the area is appended and senses_nr is
							// kept equal to the vector size.
							final int offset = Integer.parseInt(st.nextToken());
							final int rx = Integer.parseInt(st.nextToken());
							final int ry = Integer.parseInt(st.nextToken());
							final int rcx = Integer.parseInt(st.nextToken());
							final int rcy = Integer.parseInt(st.nextToken());
							final int rcb = Integer.parseInt(st.nextToken());
							final int rcol = Integer.parseInt(st.nextToken());
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).senses.addElement(piano.owner.new SensibleArea(
									Math.round(rx * piano.owner.ratio), Math.round(ry * piano.owner.ratio),
									Math.round(rcx * piano.owner.ratio), Math.round(rcy * piano.owner.ratio), rcb,
									piano.owner.decodeColor(rcol)));
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).senses_nr = ((LaJout.Piano) piano.owner.pianos
									.elementAt(PianoNumber)).senses.size();
						}
						else if (actLine.equals("TEXT")) {
							// TEXT carries offset, x, y, four byte-sized fields and optional text,
							// shown as "(empty)" when missing; only the position is scaled
							// directly.
							final int offset = Integer.parseInt(st.nextToken());
							final int rx = Integer.parseInt(st.nextToken());
							final int ry = Integer.parseInt(st.nextToken());
							final byte rcx = Byte.parseByte(st.nextToken());
							final byte rcy = Byte.parseByte(st.nextToken());
							final byte rcb = Byte.parseByte(st.nextToken());
							final byte rcol = Byte.parseByte(st.nextToken());
							String rtext = "(empty)";
							if (st.hasMoreTokens()) {
								rtext = st.nextToken();
							}
							// The font step is turned into a base size of 10 + 2 * step, scaled
							// and turned back into a step; e.g. step 2 with ratio 1.25 gives 14,
							// then 17.5, then (17.5 - 10) / 2 = 3.75, rounded to 4, while ratio
							// 0.5 gives round(-1.5) = -1, clamped to 0.
							final byte fF = (byte) (10 + 2 * rcb);
							byte fS = (byte) Math.round(((fF * piano.owner.ratio) - 10) / 2);
							if (fS < 0) {
								fS = 0;
							}
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).ctexts.addElement(piano.owner.new DescText(rtext,
									Math.round(rx * piano.owner.ratio), Math.round(ry * piano.owner.ratio), rcol, fS,
									rcx, rcy));
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).ctexts_nr = ((LaJout.Piano) piano.owner.pianos
									.elementAt(PianoNumber)).ctexts.size();
						}
						else if (actLine.equals("DEV")) {
							// Per-device arrays sized by the owner's limits; they are filled from
							// the follow-up lines only when the device is matched.
							String[] devices_labels = new String[LaJout.MAX_ANALS];
							int[] devices_labels_value = new int[LaJout.MAX_ANALS];
							String[] devices_inputs = new String[LaJout.MAX_DIGIS];
							int[] devices_inputs_value = new int[LaJout.MAX_DIGIS];
							boolean[] devices_inputs_blink = new boolean[LaJout.MAX_DIGIS];
							int[] devices_images_value = new int[LaJout.MAX_DIGIS];
							final int offset = Integer.parseInt(st.nextToken());
							final int dispDevx = Integer.parseInt(st.nextToken());
							final int dispDevy = Integer.parseInt(st.nextToken());
							final int dispDevx2 = Integer.parseInt(st.nextToken());
							final int dispDevy2 = Integer.parseInt(st.nextToken());
							// Device index as saved; replaced below by the current index of the
							// device with the saved real uid.
							int sel_dev_real = Integer.parseInt(st.nextToken());
							// Counts of analog labels, inputs and image values, which set how many
							// tokens are read from each follow-up line.
							final int labels_nr = Integer.parseInt(st.nextToken());
							final int inputs_nr = Integer.parseInt(st.nextToken());
							final int images_nr = Integer.parseInt(st.nextToken());
							final int dev_lcol = Integer.parseInt(st.nextToken());
							final int dev_ncol = Integer.parseInt(st.nextToken());
							final int dev_bcol = Integer.parseInt(st.nextToken());
							final int dev_llcol = Integer.parseInt(st.nextToken());
							final int dev_lon = Integer.parseInt(st.nextToken());
							final int dev_loff = Integer.parseInt(st.nextToken());
							// Optional model name; the literal text "null" is treated as absent.
							String dev_model = null;
							if (st.hasMoreTokens()) {
								dev_model = st.nextToken();
							}
							if (dev_model != null && dev_model.equals("null")) {
								dev_model = null;
							}
							int nfSzX_nu;
							int nfSzY_nu;
							int nfSzXL_nu;
							// The three font sizes default to 12 before scaling when the record
							// does not carry them.
							nfSzX_nu = nfSzY_nu = nfSzXL_nu = 12;
							// Without a real uid no device is added and the record only causes a
							// repaint.
							if (st.hasMoreTokens()) {
								final int realUid = Integer.parseInt(st.nextToken());
								boolean finded = false;
								// Scans all current devices for the saved real uid; with no break,
								// the last match decides the index.
								for (int ui = 0; ui < piano.owner.devDatanr; ui++) {
									if (piano.owner.devData[ui].realuid == realUid) {
										finded = true;
										sel_dev_real = ui;
									}
								}
								// Messages name the device by model, or by "UID n" when no model
								// was saved.
								String devStrId;
								if (dev_model == null) {
									devStrId = "UID " + realUid;
								}
								else {
									devStrId = dev_model;
								}
								if (finded == false) {
									piano.owner.loaderrShow(devStrId + " not found");
									deviceSetupChanged = true;
								}
								else {
									if (dev_model == null) {
										devStrId = "UID " + realUid;
									}
									else {
										devStrId = dev_model;
									}
									// The saved fingerprint follows: address, original name,
									// command count, output, analog and input counts, then hash
									// values of the label lists and digital bits computed with
									// mySHF and myIHF. Each mismatch shows a message and flags the
									// setup as changed, but the device is still added.
									int saved = Integer.parseInt(st.nextToken());
									if (saved != piano.owner.devData[sel_dev_real].uid) {
										piano.owner.loaderrShow("Address changed for " + devStrId);
										deviceSetupChanged = true;
									}
									saved = st.nextToken().equals(piano.owner.devData[sel_dev_real].nomeDisp_orig)
											? 1
											: -1;
									if (saved == -1) {
										piano.owner.loaderrShow("Name changed for " + devStrId);
										deviceSetupChanged = true;
									}
									saved = Integer.parseInt(st.nextToken());
									if (saved != piano.owner.devData[sel_dev_real].cmds_nr) {
										piano.owner.loaderrShow("Command number changed for " + devStrId);
										deviceSetupChanged = true;
									}
									saved = Integer.parseInt(st.nextToken());
									if (saved != piano.owner.devData[sel_dev_real].digiNR) {
										piano.owner.loaderrShow("Number of Outputs changed for " + devStrId);
										deviceSetupChanged = true;
									}
									saved = Integer.parseInt(st.nextToken());
									if (saved != piano.owner.devData[sel_dev_real].analNR) {
										piano.owner.loaderrShow("Number of Analogs changed for " + devStrId);
										deviceSetupChanged = true;
									}
									saved = Integer.parseInt(st.nextToken());
									if (saved != piano.owner.devData[sel_dev_real].inputNR) {
										piano.owner.loaderrShow("Number of Inputs changed for " + devStrId);
										deviceSetupChanged = true;
									}
									saved = Integer.parseInt(st.nextToken());
									if (saved != piano.owner.mySHF(piano.owner.devData[sel_dev_real].labels_orig)) {
										piano.owner.loaderrShow("Analogic label changed for " + devStrId);
										deviceSetupChanged = true;
									}
									saved = Integer.parseInt(st.nextToken());
									if (saved != piano.owner.mySHF(piano.owner.devData[sel_dev_real].inputs_orig)) {
										piano.owner.loaderrShow("Input label changed for " + devStrId);
										deviceSetupChanged = true;
									}
									saved = Integer.parseInt(st.nextToken());
									if (saved != piano.owner.myIHF(piano.owner.devData[sel_dev_real].digioBit)) {
										piano.owner.loaderrShow("Digital bit changed for " + devStrId);
										deviceSetupChanged = true;
									}
									// The font sizes are optional; when present all three must be
									// there.
									if (st.hasMoreTokens()) {
										nfSzX_nu = Integer.parseInt(st.nextToken());
										nfSzY_nu = Integer.parseInt(st.nextToken());
										nfSzXL_nu = Integer.parseInt(st.nextToken());
									}
									// The device's data spans six more lines read straight from
									// the reader: label names and values, input names, values and
									// optional blink flags, and image values. They are consumed
									// here so the main loop does not treat them as records.
									inputLine = in.readLine();
									String inputLine1 = in.readLine();
									StringTokenizer st2 = new StringTokenizer(inputLine, "|");
									StringTokenizer st3 = new StringTokenizer(inputLine1, "|");
									for (int i = 0; i < labels_nr; i++) {
										devices_labels[i] = st2.nextToken();
										devices_labels_value[i] = Integer.parseInt(st3.nextToken());
									}
									inputLine = in.readLine();
									inputLine1 = in.readLine();
									String inputLine2 = in.readLine();
									st2 = new StringTokenizer(inputLine, "|");
									st3 = new StringTokenizer(inputLine1, "|");
									final StringTokenizer st4 = new StringTokenizer(inputLine2, "|");
									for (int i = 0; i < inputs_nr; i++) {
										devices_inputs[i] = st2.nextToken();
										devices_inputs_value[i] = Integer.parseInt(st3.nextToken());
										// Blink flags may be fewer than inputs; missing ones stay
										// false, and only 1 sets a flag.
										if (st4.hasMoreTokens()) {
											if (Integer.parseInt(st4.nextToken()) == 1) {
												devices_inputs_blink[i] = true;
											}
											else {
												devices_inputs_blink[i] = false;
											}
										}
									}
									inputLine = in.readLine();
									st2 = new StringTokenizer(inputLine, "|");
									for (int i = 0; i < images_nr; i++) {
										devices_images_value[i] = Integer.parseInt(st2.nextToken());
									}
									// device_nr grows to cover the highest offset seen, and the
									// device is inserted at its offset, which needs the vector to
									// already hold at least that many entries.
									if (offset >= ((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).device_nr) {
										((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).device_nr = offset + 1;
									}
									((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).devices.insertElementAt(piano.owner.new Dispositivo(
											dev_model, Math.round(dispDevx * piano.owner.ratio),
											Math.round(dispDevy * piano.owner.ratio),
											Math.round(dispDevx2 * piano.owner.ratio),
											Math.round(dispDevy2 * piano.owner.ratio),
											piano.owner.decodeColor(dev_lcol), devices_labels, labels_nr, images_nr,
											piano.owner.decodeColor(dev_ncol), sel_dev_real, devices_labels_value,
											devices_images_value, inputs_nr, devices_inputs, devices_inputs_value,
											piano.owner.decodeColor(dev_bcol), piano.owner.decodeColor(dev_llcol),
											piano.owner.decodeColorR(dev_lon), piano.owner.decodeColorR(dev_loff),
											Math.round(nfSzX_nu * piano.owner.ratio),
											Math.round(nfSzY_nu * piano.owner.ratio),
											Math.round(nfSzXL_nu * piano.owner.ratio), devices_inputs_blink), offset);
									((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).doFontMetrics = true;
									((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).doDeviceMetricsAll = true;
								}
							}
							((LaJout.Piano) piano.owner.pianos.elementAt(PianoNumber)).repaint();
							// Resets the device-adding state and keeps the waiting window above
							// the layer windows after each device.
							piano.adding_device_which = 0;
							piano.owner.imgwaitWindow.toFront();
						}
					}
				}
				catch (Exception ex) {
					System.err.println("error in loadddev: " + ex);
				}
			}
			// Shows a layer only when the load was not cancelled and TNRL announced at least one
			// layer.
			if (piano.owner.sendok == 1 && TotalPianoNumber != 0) {
				try {
					// If the main layer slot is empty, the first non-null layer is taken; setting
					// m to the limit ends the search, and out-of-range lookups are ignored.
					if (piano.owner.pianos.elementAt(piano.owner.mainLayer) == null) {
						System.err.println("ERR");
						for (int m = 0; m < LaJout.MAX_PIANOS; m++) {
							try {
								if (piano.owner.pianos.elementAt(m) != null) {
									piano.owner.mainLayer = m;
									m = LaJout.MAX_PIANOS;
								}
							}
							catch (Exception ignored) {
							}
						}
					}
					((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).setVisible(true);
					((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).toFront();
					((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).actionPerformed(
							new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "startRT"));
				}
				catch (Exception e) {
					// Any failure showing the main layer, including an index past the vector's
					// end, retries with the first existing layer; if that also fails only a
					// message is logged.
					System.err.println("NO MAIN WIN pre:" + e);
					for (int m = 0; m < LaJout.MAX_PIANOS; m++) {
						try {
							if (piano.owner.pianos.elementAt(m) != null) {
								piano.owner.mainLayer = m;
								m = LaJout.MAX_PIANOS;
							}
						}
						catch (Exception ignored) {
						}
					}
					try {
						((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).setVisible(true);
						((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).toFront();
						((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).actionPerformed(
								new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "startRT"));
					}
					catch (Exception ignored) {
						System.err.println("No layer at all :-o");
					}
				}
			}
			in.close();
		}
		catch (Exception e) {
			System.err.println("error in load: " + e);
		}
		// Dropping the tracker lets the next load create a new one for its images.
		piano.owner.tracker = null;
		piano.owner.imgwaitWindow.setVisible(false);
		// The dialog is modal, so its setVisible call blocks this thread until it is closed and
		// the background window is hidden only after the warning is dismissed.
		if (deviceSetupChanged) {
			piano.owner.loaderrWindowfin = new Dialog(piano.tempBack, "Warning", true);
			piano.owner.loaderrWindowfin.setBackground(Color.white);
			piano.owner.loaderrWindowfin.setForeground(Color.black);
			// Centred on the owner's screen size: a 480 by 130 box offset by half its width and
			// height.
			piano.owner.loaderrWindowfin.setBounds(piano.owner.screenX / 2 - 240, piano.owner.screenY / 2 - 65, 480, 130);
			piano.owner.loaderrWindowfin.setLayout(piano.owner.gr_lo_0_1);
			piano.owner.loaderrWindowfin.setResizable(false);
			// The text is Italian when the owner's language is "it" and English otherwise.
			if (piano.owner.myLang.equals("it")) {
				piano.owner.loaderrWindowfin.add(new Label("Sono state riscontrate modifiche al setup del sistema.",
						Label.CENTER));
				piano.owner.loaderrWindowfin.add(new Label("Controllare le modifiche e salvare il Layout dall'editor.",
						Label.CENTER));
			}
			else {
				piano.owner.loaderrWindowfin.add(new Label("Device Setup has been changed, please review", Label.CENTER));
				piano.owner.loaderrWindowfin.add(new Label("the modifications from the Editor and Save the changes",
						Label.CENTER));
			}
			final Panel explayout = new Panel();
			final Button btRit = new Button("Ok");
			btRit.setActionCommand("okloaderrfin");
			btRit.addActionListener(piano.owner.Myself);
			explayout.add(btRit);
			piano.owner.loaderrWindowfin.add(explayout);
			piano.owner.loaderrWindowfin.setVisible(true);
			piano.owner.loaderrWindowfin.toFront();
		}
		piano.tempBack.setVisible(false);
		// With no layers announced, the layer that started the load handles the "oknl" command
		// itself.
		if (TotalPianoNumber == 0) {
			piano.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "oknl"));
		}
		// When saving_all is 1 in runtime-only mode, runtime start is sent to the main layer once
		// more; if that fails the layer is hidden.
		if (piano.saving_all == 1) {
			if (piano.owner.justRT) {
				try {
					((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).actionPerformed(
							new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "startRT"));
				}
				catch (Exception e) {
					System.err.println("NO WIN:" + e);
					try {
						((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).setVisible(false);
					}
					catch (Exception ignored) {
					}
				}
			}
		}
	}
}
