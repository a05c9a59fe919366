/*
 * Fetches a saved layout from a CGI script on the applet's code-base host on a background thread,
 * rebuilds its layers and widgets in the owner's structures, then brings up the main layer. run
 * posts a short request, then reads the reply line by line, dispatching on the first '|'-separated
 * keyword. A CMDMAP record stores the saved command table so later command indexes can be remapped
 * onto the current allCommands. Each PIANO record creates a layer and sets layer_index, which the
 * widget records that follow are added to. Device-setup mismatches raise setuperr, which ends the
 * load with a modal warning dialog.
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

/* class LoadAllThread
 * thread class to load layout with pre-buffering images
 */
class LoadAllThread extends Thread {
	/**
	 * The layer whose load action started this thread; every shared state (owner, tempBack,
	 * saving_all) is reached through it.
	 */
	private final LaJout.Piano	piano;
	
    LoadAllThread (LaJout.Piano called) {
		piano = called;
    }

	public void run () {
		// Becomes 1 once a CMDMAP record is read; while it stays 0, command indexes from the file
		// are used unchanged.
		int lmap_ok=0;
		// Parallel tables indexed by the command's position in the saved CMDMAP. alt_id_500 is
		// filled only for model 500, and alt_rx and alt_dv only for model 3000.
		String [] alt_cmd=new String [LaJout.MAX_CMDS]; 
		String [] alt_id_500=new String [LaJout.MAX_CMDS]; 
		String [] alt_rx=new String [LaJout.MAX_CMDS]; 
		String [] alt_dv=new String [LaJout.MAX_CMDS]; 
		// written is the layer count announced by TNRL. pianos_nr is the 1-based number of the
		// layer being built, used only in the status text.
		int written=0, pianos_nr=1;
		boolean setuperr=false;
        // Blank-fills the tables so that equals() on a slot the CMDMAP never filled compares an
        // empty string instead of calling a method on null.
        for(int cntnull=0; cntnull<LaJout.MAX_CMDS; cntnull++) {
			alt_cmd[cntnull]="";
			alt_id_500[cntnull]="";
			alt_rx[cntnull]="";
			alt_dv[cntnull]="";
		}
		try {
			String load_host = "";
			// The script path depends on the controller model; only 3000 and 500 pick one.
			if(piano.owner.xweb_model == 3000)
				load_host = "http://" + piano.owner.getCodeBase().getHost() + "/cgi-bin/lo_load_all.cgi";
			else if(piano.owner.xweb_model == 500)
				load_host = "http://" + piano.owner.getCodeBase().getHost() + "/cgi-bin/lo_utils.cgi";
		    URL url = new URL(load_host);
            URLConnection connectee = url.openConnection();
            // Output has to be enabled before getOutputStream; the request is written and closed
            // before the reply stream is opened below.
            connectee.setDoOutput(true);
            PrintWriter out = new PrintWriter(connectee.getOutputStream());

			int layer_index = 0, old_layer_index = 0;
			if(piano.owner.xweb_model == 500) {
				// Model 500 needs an action line before the scope keyword; isGlobal chooses
				// between the two scope keywords.
				out.println("ACTION="+1);
			}
			if(piano.owner.isGlobal)
				out.println("globc");
			else
				out.println("syslo");
			out.close();
			piano.owner.canSaveFast=true;
	        BufferedReader in = new BufferedReader(new InputStreamReader(connectee.getInputStream()));
			String inputLine;
			// Reset here because it is the MediaTracker id given to every background image of this
			// load.
			piano.countimages=0;

			String lit;
			// Reading also stops as soon as owner.sendok is no longer 1, so clearing it elsewhere
			// cancels the load between records.
			while(((inputLine = in.readLine()) != null) && (piano.owner.sendok==1)) 
			{
				try{
					// StringTokenizer merges consecutive '|' characters, so an empty field shifts
					// every later field one place left.
					StringTokenizer rdot = new StringTokenizer(inputLine,"|");
					if (!rdot.hasMoreTokens()) 
						continue;
					lit = rdot.nextToken();
					if (lit.equals("TNRL")) {
						// Number of layers in the layout; zero later skips showing the main layer
						// and sends "oknl" instead.
						written = Integer.parseInt(rdot.nextToken());
						continue;
					}
					// Each map entry takes two tokens for model 500 (cmd, id) and three for model
					// 3000 (cmd, rx, dv); entry k fills slot k of the tables.
					if (lit.equals("CMDMAP")) {
						lmap_ok=1;
						int mapcnt=0;
						while(rdot.hasMoreTokens()) {
							alt_cmd[mapcnt]=rdot.nextToken();
							if(piano.owner.xweb_model == 500)
								alt_id_500[mapcnt]=rdot.nextToken();
							if(piano.owner.xweb_model == 3000) {
								alt_rx[mapcnt]=rdot.nextToken();
								alt_dv[mapcnt]=rdot.nextToken();
							}
							mapcnt++;
						}
						continue;
					}
					// Record fields: layer index, width, height, background color, snapshot file
					// name or "-", and an optional layer name.
					if (lit.equals("PIANO")) {
						piano.owner.imgwaitStatus.setText("Preparing layer "+pianos_nr+"/"+written+"  ...");
						int colore;
						int f_x, f_y;
						String h, w, colo, snapsh, nome;
						Image bgimage=null;
						layer_index = Integer.parseInt(rdot.nextToken());
						w = rdot.nextToken();
						f_x = Integer.parseInt(w);
						h = rdot.nextToken();
						f_y = Integer.parseInt(h);
						colo = rdot.nextToken();
						colore = Integer.parseInt(colo);
						snapsh = rdot.nextToken();
						// Scale from saved to screen coordinates, recomputed for every layer.
						// Example: screen width 1024 and saved width 800 give 1.28, so an 800x600
						// layer becomes 1024x768, and every later record on this layer is scaled
						// the same way.
						piano.owner.ratio = (float) piano.owner.screenSize.width / (float) f_x;
						
						// A snapshot of "-" means no background image, and null is passed to init.
						if (!snapsh.equals("-")) {
							try {
								// The tracker is created lazily on mF and cleared to null once the
								// load finishes.
								if (piano.owner.tracker == null) 
									piano.owner.tracker = new MediaTracker(piano.owner.mF);
								bgimage = piano.owner.getImage(new URL(piano.owner.getCodeBase(), "/Datashow/Layout/images/"+snapsh));
								piano.owner.tracker.addImage(bgimage, piano.countimages);
								// Blocks this thread until the background image has loaded, so the
								// layer is built with a ready image; a load failure is only
								// logged, and the layer is still built.
								piano.owner.tracker.waitForAll();	
							} catch (Exception e)
							{
								System.err.println("eek loading");
							}
						} else {
							snapsh=null;
							bgimage=null;
						}
						if (rdot.hasMoreTokens() == true) {
							nome = rdot.nextToken();
						} else {
							nome = "Untitled "+layer_index;
						}
						// When layer indexes skip ahead, this inserts layer_index-old_layer_index
						// nulls right after the previous layer, so skipped indices hold null
						// rather than a layer. The loop below and the main-layer search both skip
						// null slots.
						if (layer_index > (old_layer_index+1)) {
							for(int k=0; k< (layer_index-old_layer_index); k++)
								piano.owner.pianos.insertElementAt(null, old_layer_index + 1);
						}
						old_layer_index = layer_index;
						// Inserting, rather than setting, shifts any later entries up one place.
						// All later records address the layer through elementAt(layer_index).
						piano.owner.pianos.insertElementAt(piano.owner.new Piano(), layer_index);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).init(nome, piano.owner.decodeColor(colore), 0,0,
								Math.round(f_x*piano.owner.ratio), 
								Math.round(f_y*piano.owner.ratio),
								bgimage, snapsh, false, layer_index);
						// Adds the new layer to the window menu of every non-null layer with a
						// lower index.
						for(int k=0; k<layer_index; k++) {
							if (piano.owner.pianos.elementAt(k) != null)
								((LaJout.Piano) piano.owner.pianos.elementAt(k)).addWinMenu(nome, layer_index);
						}
						// The layer selector checkboxes are built only outside run-time-only mode.
						// Past 10 entries the grid grows to count+1 rows; otherwise the shared
						// fixed layout is reused.
						if (!piano.owner.justRT) {
							piano.owner.pianos_ncb[layer_index]=new Checkbox(nome, piano.owner.pianiGroup, false);
							piano.owner.pianiList.add(piano.owner.pianos_ncb[layer_index]);	
							if(piano.owner.pianiList.getComponentCount() > 10)
								piano.owner.pianiList.setLayout(new GridLayout(piano.owner.pianiList.getComponentCount()+1, 1));
							else
								piano.owner.pianiList.setLayout(piano.owner.gr_lo_10_1);	
						}
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).disprect_nr=0;
						// pianos_number ends up as the highest layer index seen plus one.
						if (layer_index>=piano.owner.pianos_number)
							piano.owner.pianos_number=layer_index+1;
						continue;
					}
					// Fields: layer, x, y, width, height, image path. The image goes in at
					// position dispimage_nr and the counter is then increased, so the counter
					// keeps matching the vector's fill.
					if (lit.equals("DISPIMAGE")) {
						int y2;
						int h2, w2, x2;
						String x, y, w, h, path;
						// layer number is read but the current layer is used
						Integer.parseInt(rdot.nextToken());
						x = rdot.nextToken();
						x2 = Integer.parseInt(x);
						y = rdot.nextToken();
						y2 = Integer.parseInt(y);
						w = rdot.nextToken();
						w2 = Integer.parseInt(w);
						h = rdot.nextToken();
						h2 = Integer.parseInt(h);
						path = rdot.nextToken();
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).dispimage.insertElementAt(piano.owner.new DispImage(Math.round(x2*piano.owner.ratio), Math.round(y2*piano.owner.ratio), Math.round(w2*piano.owner.ratio), Math.round(h2*piano.owner.ratio), path), ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).dispimage_nr);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).dispimage_nr++;
						continue;
					}
					// Fields: x, y, width, height, device, bit, two colors and a thickness byte;
					// the last field must fit in a byte, or the record is dropped by the per-line
					// catch.
					if (lit.equals("DISPRECT")) {
						int f_x, f_y, w, h, cDev, cBit;
						String ix, iy, iw, ih, idev, ibit, colf, colb, ithick;
						ix = rdot.nextToken();
						f_x = Integer.parseInt(ix);
						iy = rdot.nextToken();
						f_y = Integer.parseInt(iy);
						iw = rdot.nextToken();
						w = Integer.parseInt(iw);
						ih = rdot.nextToken();
						h = Integer.parseInt(ih);
						idev = rdot.nextToken();
						cDev = Integer.parseInt(idev);
						ibit = rdot.nextToken();
						cBit = Integer.parseInt(ibit);
						colf = rdot.nextToken();
						int color1 = Integer.parseInt(colf);
						colb = rdot.nextToken();
						int color2 = Integer.parseInt(colb);
						ithick = rdot.nextToken();
						byte thick = Byte.parseByte(ithick);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).disprect.insertElementAt(piano.owner.new DispRect(Math.round(f_x*piano.owner.ratio), Math.round(f_y*piano.owner.ratio), Math.round(w*piano.owner.ratio), Math.round(h*piano.owner.ratio), cDev, cBit, piano.owner.decodeColorExt(color1), piano.owner.decodeColorExt(color2), thick), ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).disprect_nr);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).disprect_nr++;
						continue;
					}
					// Fields: x, y, width, height, color, and an optional shadow flag where only 1
					// turns the shadow on.
					if (lit.equals("SIMRECT")) {
						int simple_f_x, simple_f_y, simple_w, simple_h;
						boolean shadow;
						int shadowflag, colore;
						String six, siy, siw, sih, colf;
						shadow = false;
						six = rdot.nextToken();
						simple_f_x = Integer.parseInt(six);
						siy = rdot.nextToken();
						simple_f_y = Integer.parseInt(siy);
						siw = rdot.nextToken();
						simple_w = Integer.parseInt(siw);
						sih = rdot.nextToken();
						simple_h = Integer.parseInt(sih);
						colf = rdot.nextToken();
						colore = Integer.parseInt(colf);
						if (rdot.hasMoreTokens()) {
							shadowflag = Integer.parseInt(rdot.nextToken());
							if (shadowflag==1)
								shadow=true;
						}
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).simplerect.insertElementAt(piano.owner.new SimpleRect(Math.round(simple_f_x*piano.owner.ratio), Math.round(simple_f_y*piano.owner.ratio), Math.round(simple_w*piano.owner.ratio), Math.round(simple_h*piano.owner.ratio), piano.owner.decodeColorExt(colore), shadow), ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).simplerect_nr);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).simplerect_nr++;
						continue;
					}
					// Command button. Fields: x, y, w, h, device (-1 for a device list), command
					// index, color, disabled flag, optional text color, device count and list,
					// then optional description, font size, code pair, macro list and LCD flag.
					if (lit.equals("DISPCMD")) {
						String 	x, y, w, h, dev, cmd, color, 
								disa, desc, lend, 
								cmdaddnr, cmdaddv;
						int  	dev_nr, cmd_nr, x2, y2, w2, h2, 
								leb, textcol;
						boolean disabled;
						boolean cmderr=false;
						x = rdot.nextToken();
						x2 = Integer.parseInt(x);
						y = rdot.nextToken();
						y2 = Integer.parseInt(y);
						w = rdot.nextToken();
						w2 = Integer.parseInt(w);
						h = rdot.nextToken();
						h2 = Integer.parseInt(h);
						dev = rdot.nextToken();
						dev_nr = Integer.parseInt(dev);
						cmd = rdot.nextToken();
						cmd_nr = Integer.parseInt(cmd);
						
						// map the saved command index onto the current command table
						if(cmd_nr != -1) {
							// Scans the whole current table without stopping early, so the last
							// match wins. Example: saved index 4 has cmd and id matching current
							// entries 2 and 9, and cmd_nr becomes 9. With no match, or a negative
							// index other than -1, cmd_nr becomes -2 and cmderr is set.
							if(lmap_ok==1) {
								int z, i_m, f_m;
								i_m = 0;
								f_m = -2;
								z=cmd_nr;
								if(z>=0) {
									if(piano.owner.xweb_model == 3000) {
										for (i_m=0; i_m<piano.owner.allCommandsNR; i_m++) {
											if ( (alt_cmd[z].equals(piano.owner.allCommands[i_m].cmd)) && 
												 (alt_rx[z].equals(piano.owner.allCommands[i_m].rx)) &&
												 (alt_dv[z].equals(piano.owner.allCommands[i_m].dv)) ) {
												f_m=i_m;
											}
										}
									} else if(piano.owner.xweb_model == 500) {
										for (i_m=0; i_m<piano.owner.allCommandsNR; i_m++) {
											if ( (alt_cmd[z].equals(piano.owner.allCommands[i_m].cmd)) && 
												 (alt_id_500[z].equals(piano.owner.allCommands[i_m].id_500)) )
												 {
												f_m=i_m;
											}
										}
									}
								}
								if (f_m==-2) {
									cmderr=true;
								}
								cmd_nr=f_m;
							}
						}

						color = rdot.nextToken();
						int colo = Integer.parseInt(color);
						disa = rdot.nextToken();
						int disflag = Integer.parseInt(disa);
						// Default text color code 6, passed through decodeColorExt like a color
						// read from the file.
						textcol=6;
						// The text color token is read only when any token is left, so it is
						// consumed before the device count that follows.
						if(rdot.hasMoreTokens()) { 
							cmdaddnr = rdot.nextToken();
							textcol = Integer.parseInt(cmdaddnr);
						}
						disabled=false;
						short dev_vect_nr = 0;		
						int cmd_int; 
						short[] dev_vect = new short[LaJout.MAX_DISPOSITIVOS];
						if (disflag == 1) disabled=true;
						// The device count is always read, but the device list that follows is
						// read only when dev_nr is -1; for a single device the array stays all
						// zeros.
						cmdaddnr = rdot.nextToken();
						dev_vect_nr = Short.parseShort(cmdaddnr);
						if (dev_nr==-1) {
							for(cmd_int=0; cmd_int < dev_vect_nr; cmd_int++) {
								cmdaddv = rdot.nextToken();
								dev_vect[cmd_int] = Short.parseShort(cmdaddv);
							}
						}
						// With no description in the file, it is looked up through the device's
						// command list at the already remapped cmd_nr; for a device list, the
						// first listed device is used.
						if (rdot.hasMoreTokens()) {
							desc = rdot.nextToken();
						} else {
							if (dev_nr != -1) {
								desc = piano.owner.allCommands[piano.owner.devData[dev_nr].commands[cmd_nr]].desc;
							} else {
								desc = piano.owner.allCommands[piano.owner.devData[dev_vect[0]].commands[cmd_nr]].desc;
							}
						}
						// The default font size of 14 is scaled by ratio like the geometry.
						int csize = 14;
						boolean usecode = false;
						String code = "";
						if (rdot.hasMoreTokens()) {
							lend = rdot.nextToken();
							csize = Integer.parseInt(lend);
						}
						// The code string and its enable flag come as a pair; any non-zero flag
						// turns usecode on.
						if (rdot.hasMoreTokens()) {
							code = rdot.nextToken();
							lend = rdot.nextToken();
							leb = Integer.parseInt(lend);
							if (leb!=0) usecode=true;
						}
						int cmdm_vect_nr = 0;
						// Holds up to 250 macro command indexes. Each one is remapped through the
						// saved command table exactly as the main command is, with -2 marking an
						// entry not found.
						int[] cmdm_vect = new int[250];
						if (rdot.hasMoreTokens()) {
							cmdaddnr = rdot.nextToken();
							cmdm_vect_nr = Integer.parseInt(cmdaddnr);
								int j;
								for(j=0; j < cmdm_vect_nr; j++) {
									cmdaddv = rdot.nextToken();
									cmdm_vect[j] = Integer.parseInt(cmdaddv);
									if(lmap_ok==1) {
										int z, i_m, f_m;
										i_m = 0;
										f_m = -2;
										z=cmdm_vect[j];
										if(z>=0) {
											if(piano.owner.xweb_model == 3000) {
												for (i_m=0; i_m<piano.owner.allCommandsNR; i_m++) {
													if ( (alt_cmd[z].equals(piano.owner.allCommands[i_m].cmd)) && 
														 (alt_rx[z].equals(piano.owner.allCommands[i_m].rx)) &&
														 (alt_dv[z].equals(piano.owner.allCommands[i_m].dv)) ) {
														f_m=i_m;
													}
												}
											} else if(piano.owner.xweb_model == 500) {
												for (i_m=0; i_m<piano.owner.allCommandsNR; i_m++) {
													if ( (alt_cmd[z].equals(piano.owner.allCommands[i_m].cmd)) && 
														 (alt_id_500[z].equals(piano.owner.allCommands[i_m].id_500)) )
														 {
														f_m=i_m;
													}
												}
											}
										}
										if (f_m==-2) {
											cmderr=true;
										}
										cmdm_vect[j]=f_m;
									}
								}
						}
						// The optional LCD flag is the last field; a parse failure is logged and
						// leaves it at 0 without dropping the button.
						int haslcd=0;
						if(rdot.hasMoreTokens())
						    try {
								lend = rdot.nextToken();
								haslcd = Integer.parseInt(lend);
							} catch(Exception e) {
								System.err.println("HASLCD: "+e);
							}
						// An unknown command is reported and marks the setup as changed, but the
						// button is still added with -2 as its command.
						if (cmderr) {
							piano.owner.loaderrShow("Unknown Command Defined Button: "+desc);
							setuperr=true;
						}
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).dispcmd.insertElementAt(
								piano.owner.new DispCmd(Math.round(x2*piano.owner.ratio), Math.round(y2*piano.owner.ratio), Math.round(w2*piano.owner.ratio), Math.round(h2*piano.owner.ratio), dev_nr, cmd_nr, piano.owner.decodeColorExt(colo), disabled, piano.owner.decodeColorExt(textcol), dev_vect_nr, dev_vect, desc, Math.round(csize*piano.owner.ratio), code, usecode, cmdm_vect_nr, cmdm_vect, haslcd), ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).dispcmd_nr);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).dispcmd_nr++;
						continue;
					}
					// Digital-input command. Fields: contact number and enable flag, then the same
					// layout as DISPCMD except that there is no LCD flag. The result goes into the
					// owner's dicmds and dienable slots for that contact, not into the current
					// layer.
					if (lit.equals("DIGINP")) {
						String 	x, y, w, h, dev, cmd, color, disa,
								desc, lend, cmdaddnr, cmdaddv,
								cont, nuflag;
						int  	cmd_nr, x2, y2, w2, h2, dev_nr,
								cmdm_vect_nr, contnr, enflag, textcol; 
						boolean disabled, cmderr;
						cmderr=false;
						cont = rdot.nextToken();
						contnr = Integer.parseInt(cont);
						nuflag = rdot.nextToken();
						enflag = Integer.parseInt(nuflag);
						x = rdot.nextToken();
						x2 = Integer.parseInt(x);
						y = rdot.nextToken();
						y2 = Integer.parseInt(y);
						w = rdot.nextToken();
						w2 = Integer.parseInt(w);
						h = rdot.nextToken();
						h2 = Integer.parseInt(h);
						dev = rdot.nextToken();
						dev_nr = Integer.parseInt(dev);
						cmd = rdot.nextToken();
						cmd_nr = Integer.parseInt(cmd);

						// map the saved command index onto the current command table
						if(cmd_nr != -1) {
							if(lmap_ok==1) {
								int z, i_m, f_m;
								i_m = 0;
								f_m = -2;
								z=cmd_nr;
								if(z>=0) {
									if(piano.owner.xweb_model == 3000) {
										for (i_m=0; i_m<piano.owner.allCommandsNR; i_m++) {
											if ( (alt_cmd[z].equals(piano.owner.allCommands[i_m].cmd)) && 
												 (alt_rx[z].equals(piano.owner.allCommands[i_m].rx)) &&
												 (alt_dv[z].equals(piano.owner.allCommands[i_m].dv)) ) {
												f_m=i_m;
											}
										}
									} else if(piano.owner.xweb_model == 500) {
										for (i_m=0; i_m<piano.owner.allCommandsNR; i_m++) {
											if ( (alt_cmd[z].equals(piano.owner.allCommands[i_m].cmd)) && 
												 (alt_id_500[z].equals(piano.owner.allCommands[i_m].id_500)) )
												 {
												f_m=i_m;
											}
										}
									}
								}
								if (f_m==-2) {
									cmderr=true;
								}
								cmd_nr=f_m;
							}
						}

						color = rdot.nextToken();
						int colo = Integer.parseInt(color);
						disa = rdot.nextToken();
						int disflag = Integer.parseInt(disa);
						textcol=6;
						if(rdot.hasMoreTokens()) 
							textcol = Integer.parseInt(rdot.nextToken());
						disabled=false;			
						int cmd_int; 
						short dev_vect_nr=0;
						short[] dev_vect = new short[LaJout.MAX_DISPOSITIVOS]; 
						if (disflag == 1) disabled = true;
						cmdaddnr = rdot.nextToken();
						dev_vect_nr = Short.parseShort(cmdaddnr);
						if (dev_nr==-1) {
							for(cmd_int=0; cmd_int < dev_vect_nr; cmd_int++) {
								cmdaddv = rdot.nextToken();
								dev_vect[cmd_int] = Short.parseShort(cmdaddv);
							}
						}
						if (rdot.hasMoreTokens()) {
							desc = rdot.nextToken();
						} else {
							if (dev_nr != -1) {
								desc = piano.owner.allCommands[piano.owner.devData[dev_nr].commands[cmd_nr]].desc;
							} else {
								desc = piano.owner.allCommands[piano.owner.devData[dev_vect[0]].commands[cmd_nr]].desc;
							}
						}

						int csize=14;
						boolean usecode=false;
						String code="";
						if (rdot.hasMoreTokens()) {
							lend = rdot.nextToken();
							csize = Integer.parseInt(lend);
						}
						if (rdot.hasMoreTokens()) {
							code = rdot.nextToken();
							cmdaddnr = rdot.nextToken();
							if (Integer.parseInt(cmdaddnr) != 0)
								usecode=true;
						}
						cmdm_vect_nr=0;
						int[] cmdm_vect = new int[250];
						if (rdot.hasMoreTokens()) {
							cmdaddnr = rdot.nextToken();
							cmdm_vect_nr = Integer.parseInt(cmdaddnr);
								int j;
								for(j=0; j < cmdm_vect_nr; j++) {
									cmdaddv = rdot.nextToken();
									cmdm_vect[j] = Integer.parseInt(cmdaddv);
									if(lmap_ok==1) {
										int z, i_m, f_m;
										i_m = 0;
										f_m = -2;
										z=cmdm_vect[j];
										if(z>=0) {
											if(piano.owner.xweb_model == 3000) {
												for (i_m=0; i_m<piano.owner.allCommandsNR; i_m++) {
													if ( (alt_cmd[z].equals(piano.owner.allCommands[i_m].cmd)) && 
														 (alt_rx[z].equals(piano.owner.allCommands[i_m].rx)) &&
														 (alt_dv[z].equals(piano.owner.allCommands[i_m].dv)) ) {
														f_m=i_m;
													}
												}
											} else if(piano.owner.xweb_model == 500) {
												for (i_m=0; i_m<piano.owner.allCommandsNR; i_m++) {
													if ( (alt_cmd[z].equals(piano.owner.allCommands[i_m].cmd)) && 
														 (alt_id_500[z].equals(piano.owner.allCommands[i_m].id_500)) )
														 {
														f_m=i_m;
													}
												}
											}
										}
										if (f_m==-2) {
											cmderr=true;
										}
										cmdm_vect[j]=f_m;
									}
								}
						}
						if (cmderr) {
							// Contact 0 is reported as the open contact and any other number as
							// the close contact.
							if(contnr == 0)
								piano.owner.loaderrShow("Unknown Command Defined Digital Input Open Contact");
							else
								piano.owner.loaderrShow("Unknown Command Defined Digital Input Close Contact");
							setuperr=true;
						}
						piano.owner.dienable[contnr]=enflag;
						// Overwrites any command already stored for this contact; the final
						// argument fixes the LCD flag at 0.
						piano.owner.dicmds[contnr] = piano.owner.new DispCmd(Math.round(x2*piano.owner.ratio), Math.round(y2*piano.owner.ratio), Math.round(w2*piano.owner.ratio), Math.round(h2*piano.owner.ratio), dev_nr, cmd_nr, piano.owner.decodeColorExt(colo), disabled, piano.owner.decodeColorExt(textcol), dev_vect_nr, dev_vect, desc, Math.round(csize*piano.owner.ratio), code, usecode, cmdm_vect_nr, cmdm_vect, 0);
						continue;
					}
					// Marks the layer to recompute font metrics on its next paint and advances the
					// status counter for the next PIANO record.
					if (lit.equals("ENDPIANO")) {
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).doFontMetrics=true;
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).repaint();
						pianos_nr++;
						continue;
					}
					if (lit.equals("MAINLAYER")) {
						// The chosen main layer is checked after reading; if its slot holds no
						// layer, the first non-null layer is used instead.
						piano.owner.mainLayer = Integer.parseInt(rdot.nextToken());
						continue;
					}
					// Fields: layer, x, y, width, height, value, color. The area is appended, and
					// senses_nr is reset to the vector size instead of being counted.
					if (lit.equals("SENSE")) {
						String x, y, w, h, value, color;
						int  	value_nr, x2, y2, w2, h2, col;
						// layer number is read but the current layer is used
						Integer.parseInt(rdot.nextToken());
						x = rdot.nextToken();
						x2 = Integer.parseInt(x);
						y = rdot.nextToken();
						y2 = Integer.parseInt(y);
						w = rdot.nextToken();
						w2 = Integer.parseInt(w);
						h = rdot.nextToken();
						h2 = Integer.parseInt(h);
						value = rdot.nextToken();
						value_nr = Integer.parseInt(value);
						color = rdot.nextToken();
						col = Integer.parseInt(color);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).senses.addElement(
									 piano.owner.new SensibleArea(Math.round(x2*piano.owner.ratio), 
										Math.round(y2*piano.owner.ratio), Math.round(w2*piano.owner.ratio), 
										Math.round(h2*piano.owner.ratio), value_nr, piano.owner.decodeColor(col)));
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).senses_nr = ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).senses.size();
						continue;
					}
					// Fields: layer, x, y, style, color, size step, alignment, and optional text,
					// with "(empty)" used when the text is missing.
					if (lit.equals("TEXT")) {
						String x, y, sty, col, tvalue;
						byte dsize=0, ssize=0;
						// layer number is read but the current layer is used
						Integer.parseInt(rdot.nextToken());
						x = rdot.nextToken();
						int tx = Integer.parseInt(x);
						y = rdot.nextToken();
						int ty = Integer.parseInt(y);
						sty = rdot.nextToken();
						byte tsty = Byte.parseByte(sty);
						col = rdot.nextToken();
						byte tcol = Byte.parseByte(col);
						byte dsiz = Byte.parseByte(rdot.nextToken());
						byte talin = Byte.parseByte(rdot.nextToken());
						if (rdot.hasMoreTokens()==true) {
							tvalue = rdot.nextToken();
						} else {
							tvalue = "(empty)";
						}
						// Turns the size step into points, scales it, and turns it back into a
						// step: dsize = 10+2*step and ssize = round((dsize*ratio-10)/2). Example:
						// step 3 at ratio 1.28 gives 16 points, 20.48, then (20.48-10)/2 = 5.24,
						// so 5. At ratio 0.5, (8-10)/2 rounds to -1 and is clamped to 0.
						dsize=(byte) (10+(dsiz*2)); 
						ssize = (byte) Math.round(((dsize*piano.owner.ratio)-10)/2); 
						if (ssize<0)
							ssize=0;
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).ctexts.addElement(
								piano.owner.new DescText(tvalue, Math.round(tx*piano.owner.ratio), 
									Math.round(ty*piano.owner.ratio), talin, ssize, tsty, tcol
								));
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).ctexts_nr = ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).ctexts.size();

						continue;
					}
					// Device panel. Fixed fields are slot, geometry, device index, label, input
					// and image counts, and six colors; then an optional name ("null" means none),
					// the real UID, stored setup checks and font sizes. Six more reply lines
					// follow with labels, label positions, inputs, input positions, blink flags
					// and image positions.
					if (lit.equals("DEV")) {
						String 	nom;
						String[] labels = new String[LaJout.MAX_ANALS];
						int[] values_pos = new int[LaJout.MAX_ANALS];
						String[] inputs = new String[LaJout.MAX_DIGIS];
						int[] inputs_pos = new int[LaJout.MAX_DIGIS];
						boolean[] inputs_blink = new boolean[LaJout.MAX_DIGIS];
						int[] images_pos = new int[LaJout.MAX_DIGIS];
						int  	i, labels_nr, inputs_nr, images_nr, iuid, devnr;
						devnr = Integer.parseInt(rdot.nextToken());
						int x2 = Integer.parseInt(rdot.nextToken());
						int y2 = Integer.parseInt(rdot.nextToken());
						int w2 = Integer.parseInt(rdot.nextToken());
						int h2 = Integer.parseInt(rdot.nextToken());
						int cDev = Integer.parseInt(rdot.nextToken());
						labels_nr = Integer.parseInt(rdot.nextToken());
						inputs_nr = Integer.parseInt(rdot.nextToken());
						images_nr = Integer.parseInt(rdot.nextToken());
						int colord2 = Integer.parseInt(rdot.nextToken());
						int fgcolord2 = Integer.parseInt(rdot.nextToken());
						int analcolor2 = Integer.parseInt(rdot.nextToken());
						int analfgcolor2 = Integer.parseInt(rdot.nextToken());
						int inputcolor2 = Integer.parseInt(rdot.nextToken());
						int statecolor2 = Integer.parseInt(rdot.nextToken());
						nom = null;
						if(rdot.hasMoreTokens())
							nom = rdot.nextToken();
						if(nom != null && nom.equals("null"))
							nom = null;
						// Without a UID the device is not built, and only a repaint follows.
						if(rdot.hasMoreTokens()) {
							boolean trovato=false;
							iuid=Integer.parseInt(rdot.nextToken());
							// Locates the device by real UID; the last match wins and replaces the
							// saved device index.
							for(i=0;i<piano.owner.devDatanr;i++) {
								if((piano.owner.devData[i].realuid) == iuid) {
									trovato=true;
									cDev=i;
								}
							}
							String myprint=nom;
							// An unknown UID is reported by name, or by "UID n" when there is no
							// name, and the device is not added.
							if (!trovato) {
								if(myprint == null) 
									myprint = "UID "+iuid;
								piano.owner.loaderrShow(myprint+" not found");
								setuperr=true;
							} else {
								if(myprint == null) 
									myprint = "UID "+iuid;
								// Each stored value is compared with the live device: address,
								// name, command count, output, analog and input counts, hashes of
								// the analog and input labels, and digital bits. A mismatch is
								// reported and flags the setup as changed, but the device is still
								// loaded.
								if((Integer.parseInt(rdot.nextToken())) != (piano.owner.devData[cDev].uid)) {
									piano.owner.loaderrShow("Address changed for "+myprint);
									setuperr=true;
								}
								if (!rdot.nextToken().equals(piano.owner.devData[cDev].nomeDisp_orig)) {
									piano.owner.loaderrShow("Name changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != (piano.owner.devData[cDev].cmds_nr)) {
									piano.owner.loaderrShow("Command number changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != (piano.owner.devData[cDev].digiNR)) {
									piano.owner.loaderrShow("Number of Outputs changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != (piano.owner.devData[cDev].analNR)) {
									piano.owner.loaderrShow("Number of Analogs changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != (piano.owner.devData[cDev].inputNR)) {
									piano.owner.loaderrShow("Number of Inputs changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != (piano.owner.mySHF(piano.owner.devData[cDev].labels_orig))) {
									piano.owner.loaderrShow("Analogic label changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != (piano.owner.mySHF(piano.owner.devData[cDev].inputs_orig))) {
									piano.owner.loaderrShow("Input label changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != (piano.owner.myIHF(piano.owner.devData[cDev].digioBit))) {
									piano.owner.loaderrShow("Digital bit changed for "+myprint);
									setuperr=true;
								}
								int fsize1=12, fsize2=12, fsize3=12;
								// Font sizes come all three together or not at all; the default is
								// 12, scaled by ratio.
								if(rdot.hasMoreTokens()) {
									fsize1 = Integer.parseInt(rdot.nextToken());
									fsize2 = Integer.parseInt(rdot.nextToken());
									fsize3 = Integer.parseInt(rdot.nextToken());
								}
								// The follow-up lines are read straight from the reply stream, so
								// they never pass through the keyword dispatch of the main loop.
								String linelab = in.readLine();
								String lineval = in.readLine();
								StringTokenizer flab = new StringTokenizer(linelab,"|");
								StringTokenizer fval = new StringTokenizer(lineval,"|");
								for(i=0; i<(labels_nr); i++) {
									labels[i] = flab.nextToken();
									values_pos[i] = Integer.parseInt(fval.nextToken());
								}
				
								String lineinp = in.readLine();
								String lineinppos = in.readLine();
								String lineblink = in.readLine();
								StringTokenizer flinp = new StringTokenizer(lineinp,"|");
								StringTokenizer flinppos = new StringTokenizer(lineinppos,"|");
								StringTokenizer flblink = new StringTokenizer(lineblink,"|");
								for(i=0; i<(inputs_nr); i++) {
									inputs[i] = flinp.nextToken();
									inputs_pos[i] = Integer.parseInt(flinppos.nextToken());
									// The blink flags are optional per input; a missing flag
									// leaves the array default of false, and only 1 means blink.
									if(flblink.hasMoreTokens()) {
										if(Integer.parseInt(flblink.nextToken()) == 1)
											inputs_blink[i]=true;
										else
											inputs_blink[i]=false;
									}
								}
								String lineimg = in.readLine();
								StringTokenizer flimg = new StringTokenizer(lineimg,"|");
								for(i=0; i<(images_nr); i++) {
									images_pos[i] = Integer.parseInt(flimg.nextToken());
								}
								// device_nr tracks the highest slot used plus one.
								if (devnr >= ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).device_nr)
									((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).device_nr = devnr+1;
								// Pads the vector with nulls so the insert below can land at
								// devnr. Example: with size 2 and devnr 5, setSize(5) leaves slots
								// 2 to 4 null and the device goes in at 5.
								if (devnr > ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).devices.size()) // free slots of deleted devices
									((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).devices.setSize(devnr);
								((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).devices.insertElementAt(piano.owner.new Dispositivo(nom, 
										Math.round(x2*piano.owner.ratio), 
										Math.round(y2*piano.owner.ratio), 
										Math.round(w2*piano.owner.ratio), 
										Math.round(h2*piano.owner.ratio), 
										piano.owner.decodeColor(colord2), labels, labels_nr, 
										images_nr, 
										piano.owner.decodeColor(fgcolord2), 
										cDev, values_pos, images_pos, 
										inputs_nr, inputs, inputs_pos,
										piano.owner.decodeColor(analcolor2), 
										piano.owner.decodeColor(analfgcolor2), 
										piano.owner.decodeColorR(inputcolor2), 
										piano.owner.decodeColorR(statecolor2),
										Math.round(fsize1*piano.owner.ratio),
										Math.round(fsize2*piano.owner.ratio),
										Math.round(fsize3*piano.owner.ratio),
										inputs_blink), devnr);
								((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).doDeviceMetricsAll=true;
								((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).doDeviceMetrics=true;
							}
						}
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).repaint();
						// Clears the layer's device-adding state, then keeps the wait window above
						// the newly built layer windows.
						piano.adding_device_which=0;
						piano.owner.imgwaitWindow.toFront();
					}
				} catch(Exception e) {
					   // A malformed record is logged and skipped, and reading continues with the
					   // next line.
					   System.err.println("error in loadddev: "+e);
				}
    	    }
			// Runs only if the load was not cancelled and at least one layer was announced.
			if ((piano.owner.sendok==1) && (written != 0)) {
				try {
					if (piano.owner.pianos.elementAt(piano.owner.mainLayer) == null) {
						System.err.println("ERR");
						// Takes the first non-null layer; setting i to MAX_PIANOS ends the loop,
						// and indexes past the vector's end throw exceptions that are ignored.
						for(int i=0; i<LaJout.MAX_PIANOS; i++) {
							try {
								if(piano.owner.pianos.elementAt(i) != null) {
									piano.owner.mainLayer = i;
									i=LaJout.MAX_PIANOS;
								}
							} catch(Exception ignored) {
							}
						}
					}
					((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).setVisible(true);
					((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).toFront();
					((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "startRT"));
				} catch(Exception e) {
					// Reached when the main layer cannot be shown, for example when mainLayer is
					// out of range or its slot is null. The same first-layer search then runs,
					// followed by one more attempt.
					System.err.println("NO MAIN WIN pre:"+e);
					for(int i=0; i<LaJout.MAX_PIANOS; i++) {
						try {
							if(piano.owner.pianos.elementAt(i) != null) {
								piano.owner.mainLayer = i;
								i=LaJout.MAX_PIANOS;
							}
						} catch(Exception ignored) {
						}
					}

					try {
						((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).setVisible(true);
						((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).toFront();
						((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "startRT"));
					} catch(Exception ignored) {
						System.err.println("No layer at all :-o");
					}
				}
			}
			in.close();
		} catch (Exception e) {
   			System.err.println("error in load: "+e);
		}
		// Runs even when the request or reading failed, because it sits outside the outer try.
		piano.owner.tracker = null;
		piano.owner.imgwaitWindow.setVisible(false);
		if(setuperr) {
			// Modal on tempBack and centered on the screen; showing it blocks this thread until
			// the user closes it, so the cleanup below waits for the user.
			piano.owner.loaderrWindowfin = new Dialog(piano.tempBack, "Warning", true);
			piano.owner.loaderrWindowfin.setBackground(Color.white);
			piano.owner.loaderrWindowfin.setForeground(Color.black);
			piano.owner.loaderrWindowfin.setBounds(piano.owner.screenX/2-240, piano.owner.screenY/2-65, 480, 130);
			piano.owner.loaderrWindowfin.setLayout(piano.owner.gr_lo_0_1);
			piano.owner.loaderrWindowfin.setResizable(false);
			// Italian text is used when myLang is "it"; any other language gets English.
			if (piano.owner.myLang.equals("it")) {
				piano.owner.loaderrWindowfin.add(new Label("Sono state riscontrate modifiche al setup del sistema.", Label.CENTER));
				piano.owner.loaderrWindowfin.add(new Label("Controllare le modifiche e salvare il Layout dall'editor.", Label.CENTER));
			} else {
				piano.owner.loaderrWindowfin.add(new Label("Device Setup has been changed, please review", Label.CENTER));
				piano.owner.loaderrWindowfin.add(new Label("the modifications from the Editor and Save the changes", Label.CENTER));
			}
			Panel panok = new Panel();
			Button buttok = new Button("Ok");
			buttok.setActionCommand("okloaderrfin");
			// The "okloaderrfin" action goes to the owner's shared listener, which handles closing
			// the dialog.
			buttok.addActionListener(piano.owner.Myself);
			panok.add(buttok);
			piano.owner.loaderrWindowfin.add(panok);
			piano.owner.loaderrWindowfin.setVisible(true);
			piano.owner.loaderrWindowfin.toFront();
		}
		
		piano.tempBack.setVisible(false);
		// An empty layout hands control back to the starting layer through its "oknl" action.
		if (written == 0) {
			piano.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "oknl"));
		}
		// In run-time-only mode with saving_all set, real-time mode is started on the main layer;
		// if that throws, the layer is hidden, and any error there is ignored.
		if ((piano.saving_all==1) && (piano.owner.justRT)) {
			try {
				((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "startRT"));
			} catch(Exception e) {
				System.err.println("NO WIN:"+e);
				try {
					((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).setVisible(false);
				} catch(Exception ignored) {
				}
			}
		}
	}
}
