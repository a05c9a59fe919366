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
class LaJoutPianoClosure4 extends Thread {
	final LaJout.Piano piano;
	
	LaJoutPianoClosure4(LaJout.Piano piano) {
		this.piano = piano;
	}
	
	@Override
	public void run() {
		boolean xweb500_loadingcmdmap = false;
		String[] xweb500_ids = new String[75];
		String[] xweb_cmds = new String[75];
		String[] xweb_recs = new String[75];
		String[] xweb_devs = new String[75];
		String inputLine;
		boolean deviceSetupChanged = false;
		int PianoNumber;
		int TotalPianoNumber;
		int PianoNumberPrec;
		// layer progressivo mostrato nella finestra di attesa
		int layerCounter = 1;
		PianoNumber = TotalPianoNumber = 0;
		PianoNumberPrec = 0;
		for (int ol = 0; ol < 75; ol++) {
			xweb500_ids[ol] = "";
			xweb_cmds[ol] = "";
			xweb_recs[ol] = "";
			xweb_devs[ol] = "";
		}
		// Lettura Layout
		try {
			String urldata = "";
			if (piano.layout.xweb_model == 3000) {
				urldata = "http://" + piano.layout.getCodeBase().getHost() + "/cgi-bin/lo_load_all.cgi";
			}
			else if (piano.layout.xweb_model == 500) {
				urldata = "http://" + piano.layout.getCodeBase().getHost() + "/cgi-bin/lo_utils.cgi";
			}
			final URL activeurl = new URL(urldata);
			final URLConnection aconn = activeurl.openConnection();
			aconn.setDoOutput(true);
			final PrintWriter out = new PrintWriter(aconn.getOutputStream());
			if (piano.layout.xweb_model == 500) {
				out.println("ACTION=1");
			}
			if (piano.layout.isGlobal) {
				out.println("globc");
			}
			else {
				out.println("syslo");
			}
			out.close();
			piano.layout.canSaveFast = true;
			final BufferedReader in = new BufferedReader(new InputStreamReader(aconn.getInputStream()));
			piano.tracker_id = 0;
			while ((inputLine = in.readLine()) != null && piano.layout.ok_continue_loading == 1) {
				try {
					final StringTokenizer st = new StringTokenizer(inputLine, "|");
					if (st.hasMoreTokens()) {
						final String actLine = st.nextToken();
						if (actLine.equals("TNRL")) {
							TotalPianoNumber = Integer.parseInt(st.nextToken());
						}
						else if (actLine.equals("CMDMAP")) {
							xweb500_loadingcmdmap = true;
							int nitems = 0;
							while (st.hasMoreTokens()) {
								xweb_cmds[nitems] = st.nextToken();
								if (piano.layout.xweb_model == 500) {
									xweb500_ids[nitems] = st.nextToken();
								}
								if (piano.layout.xweb_model == 3000) {
									xweb_recs[nitems] = st.nextToken();
									xweb_devs[nitems] = st.nextToken();
								}
								nitems++;
							}
						}
						else if (actLine.equals("PIANO")) {
							piano.layout.imgwaitLabel.setText("Preparing layer " + layerCounter + "/" + TotalPianoNumber
									+ "  ...");
							Image bgImage = null;
							PianoNumber = Integer.parseInt(st.nextToken());
							final int wx = Integer.parseInt(st.nextToken());
							final int wy = Integer.parseInt(st.nextToken());
							final int bg = Integer.parseInt(st.nextToken());
							String bgImagePath = st.nextToken();
							piano.layout.ratio = (float) piano.layout.screenSize.width / (float) wx;
							if (bgImagePath.equals("-")) {
								bgImagePath = null;
							}
							else {
								try {
									if (piano.layout.tracker == null) {
										piano.layout.tracker = new MediaTracker(piano.layout.mF);
									}
									bgImage = piano.layout.getImage(new URL(piano.layout.getCodeBase(),
											"/Datashow/Layout/images/" + bgImagePath));
									piano.layout.tracker.addImage(bgImage, piano.tracker_id);
									piano.layout.tracker.waitForAll();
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
								drawerTitle = "Untitled " + PianoNumber;
							}
							// chiusi buchi pianiList
							if (PianoNumber > PianoNumberPrec + 1) {
								for (int f = 0; f < PianoNumber - PianoNumberPrec; f++) {
									piano.layout.pianos.insertElementAt(null, PianoNumberPrec + 1);
								}
							}
							PianoNumberPrec = PianoNumber;
							piano.layout.pianos.insertElementAt(new LaJout.Piano(piano.layout), PianoNumber);
							piano.layout.pianos.elementAt(PianoNumber).init(drawerTitle, piano.layout.decodeColor(bg), 0,
									0, Math.round(wx * piano.layout.ratio), Math.round(wy * piano.layout.ratio),
									bgImage, bgImagePath, false, PianoNumber);
							// Pub Menu
							for (int popu = 0; popu < PianoNumber; popu++) {
								if (piano.layout.pianos.elementAt(popu) != null) {
									piano.layout.pianos.elementAt(popu).addWinMenu(drawerTitle, PianoNumber);
								}
							}
							if (!piano.layout.justRT) {
								piano.layout.pianos_ncb[PianoNumber] = new Checkbox(drawerTitle,
										piano.layout.pianiGroup, false);
								piano.layout.pianiList.add(piano.layout.pianos_ncb[PianoNumber]);
								if (piano.layout.pianiList.getComponentCount() > 10) {
									piano.layout.pianiList.setLayout(new GridLayout(
											piano.layout.pianiList.getComponentCount() + 1, 1));
								}
								else {
									piano.layout.pianiList.setLayout(piano.layout.gr_lo_10_1);
								}
							}
							piano.layout.pianos.elementAt(PianoNumber).disprect_nr = 0;
							if (PianoNumber >= piano.layout.pianos_number) {
								piano.layout.pianos_number = PianoNumber + 1;
							}
						}
						else if (actLine.equals("DISPIMAGE")) {
							final int off = Integer.parseInt(st.nextToken());
							final int ristmpx = Integer.parseInt(st.nextToken());
							final int ristmpy = Integer.parseInt(st.nextToken());
							final int ristmpwx = Integer.parseInt(st.nextToken());
							final int ristmpwy = Integer.parseInt(st.nextToken());
							final String imgName = st.nextToken();
							piano.layout.pianos.elementAt(PianoNumber).dispimage.insertElementAt(piano.layout.new DispImage(
									Math.round(ristmpx * piano.layout.ratio), Math.round(ristmpy * piano.layout.ratio),
									Math.round(ristmpwx * piano.layout.ratio), Math.round(ristmpwy * piano.layout.ratio),
									imgName), piano.layout.pianos.elementAt(PianoNumber).dispimage_nr);
							piano.layout.pianos.elementAt(PianoNumber).dispimage_nr++;
						}
						else if (actLine.equals("DISPRECT")) {
							final int ristmpx = Integer.parseInt(st.nextToken());
							final int ristmpy = Integer.parseInt(st.nextToken());
							final int ristmpwx = Integer.parseInt(st.nextToken());
							final int ristmpwy = Integer.parseInt(st.nextToken());
							final int intersmpl = Integer.parseInt(st.nextToken());
							final int intersmpl2 = Integer.parseInt(st.nextToken());
							final int intersmpcx = Integer.parseInt(st.nextToken());
							final int intersmpcx2 = Integer.parseInt(st.nextToken());
							final byte intersmpalpha = Byte.parseByte(st.nextToken());
							piano.layout.pianos.elementAt(PianoNumber).disprect.insertElementAt(piano.layout.new DispRect(
									Math.round(ristmpx * piano.layout.ratio), Math.round(ristmpy * piano.layout.ratio),
									Math.round(ristmpwx * piano.layout.ratio),
									Math.round(ristmpwy * piano.layout.ratio), intersmpl, intersmpl2,
									piano.layout.decodeColorExt(intersmpcx), piano.layout.decodeColorExt(intersmpcx2),
									intersmpalpha), piano.layout.pianos.elementAt(PianoNumber).disprect_nr);
							piano.layout.pianos.elementAt(PianoNumber).disprect_nr++;
						}
						else if (actLine.equals("SIMRECT")) {
							final int ristmpx = Integer.parseInt(st.nextToken());
							final int ristmpy = Integer.parseInt(st.nextToken());
							final int ristmpwx = Integer.parseInt(st.nextToken());
							final int ristmpwy = Integer.parseInt(st.nextToken());
							final int intersmpcx = Integer.parseInt(st.nextToken());
							boolean intersmpfill = false;
							if (st.hasMoreTokens()) {
								final int tmpfill = Integer.parseInt(st.nextToken());
								if (tmpfill == 1) {
									intersmpfill = true;
								}
							}
							piano.layout.pianos.elementAt(PianoNumber).simplerect.insertElementAt(piano.layout.new SimpleRect(
									Math.round(ristmpx * piano.layout.ratio), Math.round(ristmpy * piano.layout.ratio),
									Math.round(ristmpwx * piano.layout.ratio),
									Math.round(ristmpwy * piano.layout.ratio), piano.layout.decodeColorExt(intersmpcx),
									intersmpfill), piano.layout.pianos.elementAt(PianoNumber).simplerect_nr);
							piano.layout.pianos.elementAt(PianoNumber).simplerect_nr++;
						}
						else if (actLine.equals("DISPCMD")) {
							boolean cmd_ok = true;
							final int ristmpx = Integer.parseInt(st.nextToken());
							final int ristmpy = Integer.parseInt(st.nextToken());
							final int ristmpwx = Integer.parseInt(st.nextToken());
							final int ristmpwy = Integer.parseInt(st.nextToken());
							final int ristmpuid = Integer.parseInt(st.nextToken());
							int ristmpcmd = Integer.parseInt(st.nextToken());
							if (ristmpcmd != -1) {
								if (xweb500_loadingcmdmap) {
									int realfile = ristmpcmd;
									int offscr = -2;
									if (realfile >= 0) {
										if (piano.layout.xweb_model == 3000) {
											for (int gal = 0; gal < piano.layout.allCommandsNR; gal++) {
												if (xweb_cmds[realfile].equals(piano.layout.allCommands[gal].cmd)
														&& xweb_recs[realfile].equals(piano.layout.allCommands[gal].rx)
														&& xweb_devs[realfile].equals(piano.layout.allCommands[gal].dv)) {
													offscr = gal;
												}
											}
										}
										else if (piano.layout.xweb_model == 500) {
											for (int gal = 0; gal < piano.layout.allCommandsNR; gal++) {
												if (xweb_cmds[realfile].equals(piano.layout.allCommands[gal].cmd)
														&& (xweb500_ids[realfile]
																.equals(piano.layout.allCommands[gal].id_500))) {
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
							final short ristmpargs[] = new short[250];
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
									ristmpdesc = piano.layout.allCommands[piano.layout.devData[ristmpuid].commands[ristmpcmd]].desc;
								}
								else {
									ristmpdesc = piano.layout.allCommands[piano.layout.devData[ristmpargs[0]].commands[ristmpcmd]].desc;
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
													if (piano.layout.xweb_model == 3000) {
														for (int gal = 0; gal < piano.layout.allCommandsNR; gal++) {
															if (xweb_cmds[realfile]
																	.equals(piano.layout.allCommands[gal].cmd)
																	&& xweb_recs[realfile]
																			.equals(piano.layout.allCommands[gal].rx)
																	&& xweb_devs[realfile]
																			.equals(piano.layout.allCommands[gal].dv)) {
																offscr = gal;
															}
														}
													}
													else if (piano.layout.xweb_model == 500) {
														for (int gal = 0; gal < piano.layout.allCommandsNR; gal++) {
															if (xweb_cmds[realfile]
																	.equals(piano.layout.allCommands[gal].cmd)
																	&& (xweb500_ids[realfile]
																			.equals(piano.layout.allCommands[gal].id_500))) {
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
								int ristmppulsantino = 0;
							if (st.hasMoreTokens()) {
								try {
									ristmppulsantino = Integer.parseInt(st.nextToken());
								}
								catch (Exception ie5) {
									System.err.println("HASLCD: " + ie5);
								}
							}
							if (!cmd_ok) {
								piano.layout.setAlert("Unknown Command Defined Button: " + ristmpdesc);
								deviceSetupChanged = true;
							}
							piano.layout.pianos.elementAt(PianoNumber).dispcmd.insertElementAt(piano.layout.new DispCmd(
									Math.round(ristmpx * piano.layout.ratio), Math.round(ristmpy * piano.layout.ratio),
									Math.round(ristmpwx * piano.layout.ratio),
									Math.round(ristmpwy * piano.layout.ratio), ristmpuid, ristmpcmd,
									piano.layout.decodeColorExt(ristmphex1), ristmplight,
									piano.layout.decodeColorExt(ristmplamp), ristmppars, ristmpargs, ristmpdesc,
									Math.round(ristmpsize * piano.layout.ratio), ristmppswdtxt, ristmppwd, ristmplist,
									ristmpclist, ristmppulsantino), piano.layout.pianos.elementAt(PianoNumber).dispcmd_nr);
							piano.layout.pianos.elementAt(PianoNumber).dispcmd_nr++;
						}
						else if (actLine.equals("DIGINP")) {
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
										if (piano.layout.xweb_model == 3000) {
											for (int gal = 0; gal < piano.layout.allCommandsNR; gal++) {
												if (xweb_cmds[realfile].equals(piano.layout.allCommands[gal].cmd)
														&& xweb_recs[realfile].equals(piano.layout.allCommands[gal].rx)
														&& xweb_devs[realfile].equals(piano.layout.allCommands[gal].dv)) {
													offscr = gal;
												}
											}
										}
										else if (piano.layout.xweb_model == 500) {
											for (int gal = 0; gal < piano.layout.allCommandsNR; gal++) {
												if (xweb_cmds[realfile].equals(piano.layout.allCommands[gal].cmd)
														&& (xweb500_ids[realfile]
																.equals(piano.layout.allCommands[gal].id_500))) {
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
							final short ristmpargs[] = new short[250];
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
									ristmpdesc = piano.layout.allCommands[piano.layout.devData[ristmpuid].commands[ristmpcmd]].desc;
								}
								else {
									ristmpdesc = piano.layout.allCommands[piano.layout.devData[ristmpargs[0]].commands[ristmpcmd]].desc;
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
												if (piano.layout.xweb_model == 3000) {
													for (int gal = 0; gal < piano.layout.allCommandsNR; gal++) {
														if (xweb_cmds[realfile]
																.equals(piano.layout.allCommands[gal].cmd)
																&& xweb_recs[realfile]
																		.equals(piano.layout.allCommands[gal].rx)
																&& xweb_devs[realfile]
																		.equals(piano.layout.allCommands[gal].dv)) {
															offscr = gal;
														}
													}
												}
												else if (piano.layout.xweb_model == 500) {
													for (int gal = 0; gal < piano.layout.allCommandsNR; gal++) {
														if (xweb_cmds[realfile]
																.equals(piano.layout.allCommands[gal].cmd)
																&& (xweb500_ids[realfile]
																		.equals(piano.layout.allCommands[gal].id_500))) {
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
								if (ristmpnum == 0) {
									piano.layout.setAlert("Unknown Command Defined Digital Input Open Contact");
								}
								else {
									piano.layout.setAlert("Unknown Command Defined Digital Input Close Contact");
								}
								deviceSetupChanged = true;
							}
							piano.layout.dienable[ristmpnum] = ristmpena;
							piano.layout.dicmds[ristmpnum] = piano.layout.new DispCmd(Math.round(ristmpx * piano.layout.ratio),
									Math.round(ristmpy * piano.layout.ratio), Math.round(ristmpwx * piano.layout.ratio),
									Math.round(ristmpwy * piano.layout.ratio), ristmpuid, ristmpcmd,
									piano.layout.decodeColorExt(ristmphex1), ristmplight,
									piano.layout.decodeColorExt(ristmplamp), ristmppars, ristmpargs, ristmpdesc,
									Math.round(ristmpsize * piano.layout.ratio), ristmppswdtxt, ristmppwd, ristmplist,
									ristmpclist, 0);
						}
						else if (actLine.equals("ENDPIANO")) {
							piano.layout.pianos.elementAt(PianoNumber).FINITO = true;
							piano.layout.pianos.elementAt(PianoNumber).repaint();
							layerCounter++;
						}
						else if (actLine.equals("MAINLAYER")) {
							piano.layout.mainLayer = Integer.parseInt(st.nextToken());
						}
						else if (actLine.equals("SENSE")) {
							final int offset = Integer.parseInt(st.nextToken());
							final int rx = Integer.parseInt(st.nextToken());
							final int ry = Integer.parseInt(st.nextToken());
							final int rcx = Integer.parseInt(st.nextToken());
							final int rcy = Integer.parseInt(st.nextToken());
							final int rcb = Integer.parseInt(st.nextToken());
							final int rcol = Integer.parseInt(st.nextToken());
							piano.layout.pianos.elementAt(PianoNumber).senses.addElement(piano.layout.new SensibleArea(
									Math.round(rx * piano.layout.ratio), Math.round(ry * piano.layout.ratio),
									Math.round(rcx * piano.layout.ratio), Math.round(rcy * piano.layout.ratio), rcb,
									piano.layout.decodeColor(rcol)));
							piano.layout.pianos.elementAt(PianoNumber).senses_nr = piano.layout.pianos
									.elementAt(PianoNumber).senses.size();
						}
						else if (actLine.equals("TEXT")) {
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
							final byte fF = (byte) (10 + 2 * rcb);
							byte fS = (byte) Math.round(((fF * piano.layout.ratio) - 10) / 2);
							if (fS < 0) {
								fS = 0;
							}
							piano.layout.pianos.elementAt(PianoNumber).ctexts.addElement(piano.layout.new DescText(rtext,
									Math.round(rx * piano.layout.ratio), Math.round(ry * piano.layout.ratio), rcol, fS,
									rcx, rcy));
							piano.layout.pianos.elementAt(PianoNumber).ctexts_nr = piano.layout.pianos
									.elementAt(PianoNumber).ctexts.size();
						}
						else if (actLine.equals("DEV")) {
							String[] devices_labels = new String[32];
							int[] devices_labels_value = new int[32];
							String[] devices_cmds = new String[128];
							int[] devices_cmds_value = new int[128];
							boolean[] devices_cmds_light = new boolean[128];
							int[] devices_inputs_value = new int[128];
							final int offset = Integer.parseInt(st.nextToken());
							final int dispDevx = Integer.parseInt(st.nextToken());
							final int dispDevy = Integer.parseInt(st.nextToken());
							final int dispDevx2 = Integer.parseInt(st.nextToken());
							final int dispDevy2 = Integer.parseInt(st.nextToken());
							int sel_dev_real = Integer.parseInt(st.nextToken());
							final int labels_nr = Integer.parseInt(st.nextToken());
							final int cmds_nr = Integer.parseInt(st.nextToken());
							final int inputs_nr = Integer.parseInt(st.nextToken());
							final int dev_lcol = Integer.parseInt(st.nextToken());
							final int dev_ncol = Integer.parseInt(st.nextToken());
							final int dev_bcol = Integer.parseInt(st.nextToken());
							final int dev_llcol = Integer.parseInt(st.nextToken());
							final int dev_lon = Integer.parseInt(st.nextToken());
							final int dev_loff = Integer.parseInt(st.nextToken());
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
							nfSzX_nu = nfSzY_nu = nfSzXL_nu = 12;
							if (st.hasMoreTokens()) {
								final int realUid = Integer.parseInt(st.nextToken());
								boolean finded = false;
								for (int ui = 0; ui < piano.layout.devDatanr; ui++) {
									if (piano.layout.devData[ui].realuid == realUid) {
										finded = true;
										sel_dev_real = ui;
									}
								}
								String devStrId;
								if (dev_model == null) {
									devStrId = "UID " + realUid;
								}
								else {
									devStrId = dev_model;
								}
								if (finded == false) {
									piano.layout.setAlert(devStrId + " not found");
									deviceSetupChanged = true;
								}
								else {
									if (dev_model == null) {
										devStrId = "UID " + sel_dev_real;
									}
									else {
										devStrId = dev_model;
									}
									int tttnl = Integer.parseInt(st.nextToken());
									if (tttnl != piano.layout.devData[sel_dev_real].uid) {
										piano.layout.setAlert("Address changed for " + devStrId);
										deviceSetupChanged = true;
									}
									tttnl = st.nextToken().equals(piano.layout.devData[sel_dev_real].nomeDisp_orig)
											? 1
											: -1;
									if (tttnl == -1) {
										piano.layout.setAlert("Name changed for " + devStrId);
										deviceSetupChanged = true;
									}
									tttnl = Integer.parseInt(st.nextToken());
									if (tttnl != piano.layout.devData[sel_dev_real].cmds_nr) {
										piano.layout.setAlert("Command number changed for " + devStrId);
										deviceSetupChanged = true;
									}
									tttnl = Integer.parseInt(st.nextToken());
									if (tttnl != piano.layout.devData[sel_dev_real].digiNR) {
										piano.layout.setAlert("Number of Outputs changed for " + devStrId);
										deviceSetupChanged = true;
									}
									tttnl = Integer.parseInt(st.nextToken());
									if (tttnl != piano.layout.devData[sel_dev_real].analNR) {
										piano.layout.setAlert("Number of Analogs changed for " + devStrId);
										deviceSetupChanged = true;
									}
									tttnl = Integer.parseInt(st.nextToken());
									if (tttnl != piano.layout.devData[sel_dev_real].inputNR) {
										piano.layout.setAlert("Number of Inputs changed for " + devStrId);
										deviceSetupChanged = true;
									}
									tttnl = Integer.parseInt(st.nextToken());
									if (tttnl != piano.layout.mySHF(piano.layout.devData[sel_dev_real].labels_orig)) {
										piano.layout.setAlert("Analogic label changed for " + devStrId);
										deviceSetupChanged = true;
									}
									tttnl = Integer.parseInt(st.nextToken());
									if (tttnl != piano.layout.mySHF(piano.layout.devData[sel_dev_real].inputs_orig)) {
										piano.layout.setAlert("Input label changed for " + devStrId);
										deviceSetupChanged = true;
									}
									tttnl = Integer.parseInt(st.nextToken());
									if (tttnl != piano.layout.myIHF(piano.layout.devData[sel_dev_real].digioBit)) {
										piano.layout.setAlert("Digital bit changed for " + devStrId);
										deviceSetupChanged = true;
									}
									if (st.hasMoreTokens()) {
										nfSzX_nu = Integer.parseInt(st.nextToken());
										nfSzY_nu = Integer.parseInt(st.nextToken());
										nfSzXL_nu = Integer.parseInt(st.nextToken());
									}
									inputLine = in.readLine();
									String inputLine1 = in.readLine();
									StringTokenizer st2 = new StringTokenizer(inputLine, "|");
									StringTokenizer st3 = new StringTokenizer(inputLine1, "|");
									for (int i55 = 0; i55 < labels_nr; i55++) {
										devices_labels[i55] = st2.nextToken();
										devices_labels_value[i55] = Integer.parseInt(st3.nextToken());
									}
									inputLine = in.readLine();
									inputLine1 = in.readLine();
									String inputLine2 = in.readLine();
									st2 = new StringTokenizer(inputLine, "|");
									st3 = new StringTokenizer(inputLine1, "|");
									final StringTokenizer st4 = new StringTokenizer(inputLine2, "|");
									for (int i55 = 0; i55 < cmds_nr; i55++) {
										devices_cmds[i55] = st2.nextToken();
										devices_cmds_value[i55] = Integer.parseInt(st3.nextToken());
										if (st4.hasMoreTokens()) {
											if (Integer.parseInt(st4.nextToken()) == 1) {
												devices_cmds_light[i55] = true;
											}
											else {
												devices_cmds_light[i55] = false;
											}
										}
									}
									inputLine = in.readLine();
									st2 = new StringTokenizer(inputLine, "|");
									for (int i55 = 0; i55 < inputs_nr; i55++) {
										devices_inputs_value[i55] = Integer.parseInt(st2.nextToken());
									}
									if (offset >= piano.layout.pianos.elementAt(PianoNumber).device_nr) {
										piano.layout.pianos.elementAt(PianoNumber).device_nr = offset + 1;
									}
									piano.layout.pianos.elementAt(PianoNumber).devices.insertElementAt(piano.layout.new Dispositivo(
											dev_model, Math.round(dispDevx * piano.layout.ratio),
											Math.round(dispDevy * piano.layout.ratio),
											Math.round(dispDevx2 * piano.layout.ratio),
											Math.round(dispDevy2 * piano.layout.ratio),
											piano.layout.decodeColor(dev_lcol), devices_labels, labels_nr, inputs_nr,
											piano.layout.decodeColor(dev_ncol), sel_dev_real, devices_labels_value,
											devices_inputs_value, cmds_nr, devices_cmds, devices_cmds_value,
											piano.layout.decodeColor(dev_bcol), piano.layout.decodeColor(dev_llcol),
											piano.layout.decodeColorR(dev_lon), piano.layout.decodeColorR(dev_loff),
											Math.round(nfSzX_nu * piano.layout.ratio),
											Math.round(nfSzY_nu * piano.layout.ratio),
											Math.round(nfSzXL_nu * piano.layout.ratio), devices_cmds_light), offset);
									piano.layout.pianos.elementAt(PianoNumber).doFontMetrics = true;
									piano.layout.pianos.elementAt(PianoNumber).doDeviceMetricsAll = true;
								}
							}
							piano.layout.pianos.elementAt(PianoNumber).repaint();
							piano.adding_device_which = 0;
							piano.layout.imgwaitWindow.toFront();
						}
					}
				}
				catch (Exception ex) {
					System.err.println("error in loadddev: " + ex);
				}
			}
			if (piano.layout.ok_continue_loading == 1 && TotalPianoNumber != 0) {
				try {
					if (piano.layout.pianos.elementAt(piano.layout.mainLayer) == null) {
						System.err.println("ERR");
						for (int m = 0; m < 512; m++) {
							try {
								if (piano.layout.pianos.elementAt(m) != null) {
									piano.layout.mainLayer = m;
									m = 512;
								}
							}
							catch (Exception eempiu) {
							}
						}
					}
					piano.layout.pianos.elementAt(piano.layout.mainLayer).setVisible(true);
					piano.layout.pianos.elementAt(piano.layout.mainLayer).toFront();
					piano.layout.pianos.elementAt(piano.layout.mainLayer).actionPerformed(
							new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "startRT"));
				}
				catch (Exception pk) {
					System.err.println("NO MAIN WIN pre:" + pk);
					for (int m = 0; m < 512; m++) {
						try {
							if (piano.layout.pianos.elementAt(m) != null) {
								piano.layout.mainLayer = m;
								m = 512;
							}
						}
						catch (Exception eempiu) {
						}
					}
					try {
						piano.layout.pianos.elementAt(piano.layout.mainLayer).setVisible(true);
						piano.layout.pianos.elementAt(piano.layout.mainLayer).toFront();
						piano.layout.pianos.elementAt(piano.layout.mainLayer).actionPerformed(
								new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "startRT"));
					}
					catch (Exception ss) {
						System.err.println("No layer at all :-o");
					}
				}
			}
			in.close();
		}
		catch (Exception e) {
			System.err.println("error in load: " + e);
		}
		piano.layout.tracker = null;
		piano.layout.imgwaitWindow.setVisible(false);
		if (deviceSetupChanged) {
			piano.layout.signalDialog = new Dialog(piano.tempBack, "Warning", true);
			piano.layout.signalDialog.setBackground(Color.white);
			piano.layout.signalDialog.setForeground(Color.black);
			piano.layout.signalDialog.setBounds(piano.layout.screenX / 2 - 240, piano.layout.screenY / 2 - 65, 480, 130);
			piano.layout.signalDialog.setLayout(piano.layout.gr_lo_0_1);
			piano.layout.signalDialog.setResizable(false);
			if (piano.layout.myLang.equals("it")) {
				piano.layout.signalDialog.add(new Label("Sono state riscontrate modifiche al setup del sistema.",
						Label.CENTER));
				piano.layout.signalDialog.add(new Label("Controllare le modifiche e salvare il Layout dall'editor.",
						Label.CENTER));
			}
			else {
				piano.layout.signalDialog.add(new Label("Device Setup has been changed, please review", Label.CENTER));
				piano.layout.signalDialog.add(new Label("the modifications from the Editor and Save the changes",
						Label.CENTER));
			}
			final Panel explayout = new Panel();
			final Button btRit = new Button("Ok");
			btRit.setActionCommand("okloaderrfin");
			btRit.addActionListener(piano.layout.actionHandler);
			explayout.add(btRit);
			piano.layout.signalDialog.add(explayout);
			piano.layout.signalDialog.setVisible(true);
			piano.layout.signalDialog.toFront();
		}
		piano.tempBack.setVisible(false);
		if (TotalPianoNumber == 0) {
			piano.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "oknl"));
		}
		if (piano.justSelectMode == 1) {
			if (piano.layout.justRT) {
				try {
					piano.layout.pianos.elementAt(piano.layout.mainLayer).actionPerformed(
							new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "startRT"));
				}
				catch (Exception pa) {
					System.err.println("NO WIN:" + pa);
					try {
						piano.layout.pianos.elementAt(piano.layout.mainLayer).setVisible(false);
					}
					catch (Exception moronica) {
					}
				}
			}
		}
	}
}
