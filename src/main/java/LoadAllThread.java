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
	private final LaJout.Piano	piano;
	
    LoadAllThread (LaJout.Piano called) {
		piano = called;
    }

	public void run () {
		int lmap_ok=0;
		String [] alt_cmd=new String [75]; 
		String [] alt_id_500=new String [75]; 
		String [] alt_rx=new String [75]; 
		String [] alt_dv=new String [75]; 
		int written=0, pianos_nr=1;
		boolean setuperr=false;
        for(int cntnull=0; cntnull<75; cntnull++) {
			alt_cmd[cntnull]="";
			alt_id_500[cntnull]="";
			alt_rx[cntnull]="";
			alt_dv[cntnull]="";
		}
		try {
			String load_host = "";
			if(piano.owner.xweb_model == 3000)
				load_host = "http://" + piano.owner.getCodeBase().getHost() + "/cgi-bin/lo_load_all.cgi";
			else if(piano.owner.xweb_model == 500)
				load_host = "http://" + piano.owner.getCodeBase().getHost() + "/cgi-bin/lo_utils.cgi";
		    URL url = new URL(load_host);
            URLConnection connectee = url.openConnection();
            connectee.setDoOutput(true);
            PrintWriter out = new PrintWriter(connectee.getOutputStream());

			int layer_index = 0, old_layer_index = 0;
			if(piano.owner.xweb_model == 500) {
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
			piano.countimages=0;

			String lit;
			while(((inputLine = in.readLine()) != null) && (piano.owner.sendok==1)) 
			{
				try{
					StringTokenizer rdot = new StringTokenizer(inputLine,"|");
					if (!rdot.hasMoreTokens()) 
						continue;
					lit = rdot.nextToken();
					if (lit.equals("TNRL")) {
						written = Integer.parseInt(rdot.nextToken());
						continue;
					}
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
					if (lit.equals("PIANO")) {
						piano.owner.imgwaitStatus.setText("Preparing layer "+pianos_nr+"/"+written+"  ...");
						int colore;
						int f_x, f_y;
						String h, w, colo, snapsh, nome;
						Image looked=null;
						layer_index = Integer.parseInt(rdot.nextToken());
						w = rdot.nextToken();
						f_x = Integer.parseInt(w);
						h = rdot.nextToken();
						f_y = Integer.parseInt(h);
						colo = rdot.nextToken();
						colore = Integer.parseInt(colo);
						snapsh = rdot.nextToken();
						piano.owner.ratio = (float) piano.owner.screenSize.width / (float) f_x;
						
						if (!snapsh.equals("-")) {
							try {
								if (piano.owner.tracker == null) 
									piano.owner.tracker = new MediaTracker(piano.owner.mF);
								looked = piano.owner.getImage(new URL(piano.owner.getCodeBase(), "/Datashow/Layout/images/"+snapsh));
								piano.owner.tracker.addImage(looked, piano.countimages);
								piano.owner.tracker.waitForAll();	
							} catch (Exception dumb)
							{
								System.err.println("eek loading");
							}
						} else {
							snapsh=null;
							looked=null;
						}
						if (rdot.hasMoreTokens() == true) {
							nome = rdot.nextToken();
						} else {
							nome = "Untitled "+layer_index;
						}
						if (layer_index > (old_layer_index+1)) {
							for(int levicek=0; levicek< (layer_index-old_layer_index); levicek++)
								piano.owner.pianos.insertElementAt(null, old_layer_index + 1);
						}
						old_layer_index = layer_index;
						piano.owner.pianos.insertElementAt(piano.owner.new Piano(), layer_index);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).init(nome, piano.owner.decodeColor(colore), 0,0,
								Math.round(f_x*piano.owner.ratio), 
								Math.round(f_y*piano.owner.ratio),
								looked, snapsh, false, layer_index);
						for(int levicek=0; levicek<layer_index; levicek++) {
							if (piano.owner.pianos.elementAt(levicek) != null)
								((LaJout.Piano) piano.owner.pianos.elementAt(levicek)).addWinMenu(nome, layer_index);
						}
						if (!piano.owner.justRT) {
							piano.owner.pianos_ncb[layer_index]=new Checkbox(nome, piano.owner.pianiGroup, false);
							piano.owner.pianiList.add(piano.owner.pianos_ncb[layer_index]);	
							if(piano.owner.pianiList.getComponentCount() > 10)
								piano.owner.pianiList.setLayout(new GridLayout(piano.owner.pianiList.getComponentCount()+1, 1));
							else
								piano.owner.pianiList.setLayout(piano.owner.gr_lo_10_1);	
						}
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).disprect_nr=0;
						if (layer_index>=piano.owner.pianos_number)
							piano.owner.pianos_number=layer_index+1;
						continue;
					}
					if (lit.equals("DISPIMAGE")) {
						int y3;
						int h2, w2, x2;
						String x, y, w, h, path;
						// layer number is read but the current layer is used
						Integer.parseInt(rdot.nextToken());
						x = rdot.nextToken();
						x2 = Integer.parseInt(x);
						y = rdot.nextToken();
						y3 = Integer.parseInt(y);
						w = rdot.nextToken();
						w2 = Integer.parseInt(w);
						h = rdot.nextToken();
						h2 = Integer.parseInt(h);
						path = rdot.nextToken();
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).dispimage.insertElementAt(piano.owner.new DispImage(Math.round(x2*piano.owner.ratio), Math.round(y3*piano.owner.ratio), Math.round(w2*piano.owner.ratio), Math.round(h2*piano.owner.ratio), path), ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).dispimage_nr);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).dispimage_nr++;
						continue;
					}
					if (lit.equals("DISPRECT")) {
						int f_x, f_y, w, h, thi, corner;
						String ix, iy, iw, ih, th, co, colf, colb, trasp;
						ix = rdot.nextToken();
						f_x = Integer.parseInt(ix);
						iy = rdot.nextToken();
						f_y = Integer.parseInt(iy);
						iw = rdot.nextToken();
						w = Integer.parseInt(iw);
						ih = rdot.nextToken();
						h = Integer.parseInt(ih);
						th = rdot.nextToken();
						thi = Integer.parseInt(th);
						co = rdot.nextToken();
						corner = Integer.parseInt(co);
						colf = rdot.nextToken();
						int color1 = Integer.parseInt(colf);
						colb = rdot.nextToken();
						int color2 = Integer.parseInt(colb);
						trasp = rdot.nextToken();
						byte pieno = Byte.parseByte(trasp);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).disprect.insertElementAt(piano.owner.new DispRect(Math.round(f_x*piano.owner.ratio), Math.round(f_y*piano.owner.ratio), Math.round(w*piano.owner.ratio), Math.round(h*piano.owner.ratio), thi, corner, piano.owner.decodeColorExt(color1), piano.owner.decodeColorExt(color2), pieno), ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).disprect_nr);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).disprect_nr++;
						continue;
					}
					if (lit.equals("SIMRECT")) {
						int simple_f_x, simple_f_y, simple_w, simple_h;
						boolean pieno;
						int riem, colore;
						String six, siy, siw, sih, colf;
						pieno = false;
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
							riem = Integer.parseInt(rdot.nextToken());
							if (riem==1)
								pieno=true;
						}
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).simplerect.insertElementAt(piano.owner.new SimpleRect(Math.round(simple_f_x*piano.owner.ratio), Math.round(simple_f_y*piano.owner.ratio), Math.round(simple_w*piano.owner.ratio), Math.round(simple_h*piano.owner.ratio), piano.owner.decodeColorExt(colore), pieno), ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).simplerect_nr);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).simplerect_nr++;
						continue;
					}
					if (lit.equals("DISPCMD")) {
						String 	x, y, w, h, dev, cmd, color, 
								disa, desc, lend, 
								cmdaddnr, cmdaddv;
						int  	dev_nr, cmd_nr, x2, y2, w2, h2, 
								leb, cmdmtnr;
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
						cmdmtnr=6;
						if(rdot.hasMoreTokens()) { 
							cmdaddnr = rdot.nextToken();
							cmdmtnr = Integer.parseInt(cmdaddnr);
						}
						disabled=false;
						short devicecmds_nr = 0;		
						int cmd_int; 
						short[] cmd_vect = new short[250];
						if (disflag == 1) disabled=true;
						cmdaddnr = rdot.nextToken();
						devicecmds_nr = Short.parseShort(cmdaddnr);
						if (dev_nr==-1) {
							for(cmd_int=0; cmd_int < devicecmds_nr; cmd_int++) {
								cmdaddv = rdot.nextToken();
								cmd_vect[cmd_int] = Short.parseShort(cmdaddv);
							}
						}
						if (rdot.hasMoreTokens()) {
							desc = rdot.nextToken();
						} else {
							if (dev_nr != -1) {
								desc = piano.owner.allCommands[piano.owner.devData[dev_nr].commands[cmd_nr]].desc;
							} else {
								desc = piano.owner.allCommands[piano.owner.devData[cmd_vect[0]].commands[cmd_nr]].desc;
							}
						}
						int csize = 14;
						boolean noautot = false;
						String tx = "";
						if (rdot.hasMoreTokens()) {
							lend = rdot.nextToken();
							leb = Integer.parseInt(lend);
							csize = leb;
						}
						if (rdot.hasMoreTokens()) {
							tx = rdot.nextToken();
							lend = rdot.nextToken();
							leb = Integer.parseInt(lend);
							if (leb!=0) noautot=true;
						}
						int cmdm_vect_nr = 0;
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
						int haslcd=0;
						if(rdot.hasMoreTokens())
						    try {
								lend = rdot.nextToken();
								haslcd = Integer.parseInt(lend);
							} catch(Exception dd) {
								System.err.println("HASLCD: "+dd);
							}
						if (cmderr) {
							piano.owner.loaderrShow("Unknown Command Defined Button: "+desc);
							setuperr=true;
						}
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).dispcmd.insertElementAt(
								piano.owner.new DispCmd(Math.round(x2*piano.owner.ratio), Math.round(y2*piano.owner.ratio), Math.round(w2*piano.owner.ratio), Math.round(h2*piano.owner.ratio), dev_nr, cmd_nr, piano.owner.decodeColorExt(colo), disabled, piano.owner.decodeColorExt(cmdmtnr), devicecmds_nr, cmd_vect, desc, Math.round(csize*piano.owner.ratio), tx, noautot, cmdm_vect_nr, cmdm_vect, haslcd), ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).dispcmd_nr);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).dispcmd_nr++;
						continue;
					}
					if (lit.equals("DIGINP")) {
						String 	x, y, w, h, dev, cmd, color, disa,
								desc, lend, cmdaddnr, cmdaddv,
								cont, nuflag;
						int  	cmd_nr, x2, y2, w2, h2, dev_nr,
								cmdm_vect_nr, contnr, enflag, cmdmtnr; 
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
						cmdmtnr=6;
						if(rdot.hasMoreTokens()) 
							cmdmtnr = Integer.parseInt(rdot.nextToken());
						disabled=false;			
						int cmd_int; 
						short devicecmds_nr=0;
						short[] cmd_vect = new short[250]; 
						if (disflag == 1) disabled = true;
						cmdaddnr = rdot.nextToken();
						devicecmds_nr = Short.parseShort(cmdaddnr);
						if (dev_nr==-1) {
							for(cmd_int=0; cmd_int < devicecmds_nr; cmd_int++) {
								cmdaddv = rdot.nextToken();
								cmd_vect[cmd_int] = Short.parseShort(cmdaddv);
							}
						}
						if (rdot.hasMoreTokens()) {
							desc = rdot.nextToken();
						} else {
							if (dev_nr != -1) {
								desc = piano.owner.allCommands[piano.owner.devData[dev_nr].commands[cmd_nr]].desc;
							} else {
								desc = piano.owner.allCommands[piano.owner.devData[cmd_vect[0]].commands[cmd_nr]].desc;
							}
						}

						int csize=14;
						boolean noautot=false;
						String tx="";
						if (rdot.hasMoreTokens()) {
							lend = rdot.nextToken();
							csize = Integer.parseInt(lend);
						}
						if (rdot.hasMoreTokens()) {
							tx = rdot.nextToken();
							cmdaddnr = rdot.nextToken();
							if (Integer.parseInt(cmdaddnr) != 0)
								noautot=true;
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
							if(contnr == 0)
								piano.owner.loaderrShow("Unknown Command Defined Digital Input Open Contact");
							else
								piano.owner.loaderrShow("Unknown Command Defined Digital Input Close Contact");
							setuperr=true;
						}
						piano.owner.dienable[contnr]=enflag;
						piano.owner.dicmds[contnr] = piano.owner.new DispCmd(Math.round(x2*piano.owner.ratio), Math.round(y2*piano.owner.ratio), Math.round(w2*piano.owner.ratio), Math.round(h2*piano.owner.ratio), dev_nr, cmd_nr, piano.owner.decodeColorExt(colo), disabled, piano.owner.decodeColorExt(cmdmtnr), devicecmds_nr, cmd_vect, desc, Math.round(csize*piano.owner.ratio), tx, noautot, cmdm_vect_nr, cmdm_vect, 0);
						continue;
					}
					if (lit.equals("ENDPIANO")) {
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).doFontMetrics=true;
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).repaint();
						pianos_nr++;
						continue;
					}
					if (lit.equals("MAINLAYER")) {
						String b = rdot.nextToken();
						piano.owner.mainLayer = Integer.parseInt(b);
						continue;
					}
					if (lit.equals("SENSE")) {
						String x, y, w, h, value, dev;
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
						dev = rdot.nextToken();
						col = Integer.parseInt(dev);
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).senses.addElement(
									 piano.owner.new SensibleArea(Math.round(x2*piano.owner.ratio), 
										Math.round(y2*piano.owner.ratio), Math.round(w2*piano.owner.ratio), 
										Math.round(h2*piano.owner.ratio), value_nr, piano.owner.decodeColor(col)));
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).senses_nr = ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).senses.size();
						continue;
					}
					if (lit.equals("TEXT")) {
						String x, y, w, h, tvalue;
						byte dsize=0, ssize=0;
						// layer number is read but the current layer is used
						Integer.parseInt(rdot.nextToken());
						x = rdot.nextToken();
						int tx = Integer.parseInt(x);
						y = rdot.nextToken();
						int ty = Integer.parseInt(y);
						w = rdot.nextToken();
						byte tsty = Byte.parseByte(w);
						h = rdot.nextToken();
						byte tsiz = Byte.parseByte(h);
						byte dsiz = Byte.parseByte(rdot.nextToken());
						byte talin = Byte.parseByte(rdot.nextToken());
						if (rdot.hasMoreTokens()==true) {
							tvalue = rdot.nextToken();
						} else {
							tvalue = "(empty)";
						}
						dsize=(byte) (10+(dsiz*2)); 
						ssize = (byte) Math.round((float)(((float)dsize*piano.owner.ratio)-(float)10)/2); 
						if (ssize<0)
							ssize=0;
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).ctexts.addElement(
								piano.owner.new DescText(tvalue, Math.round(tx*piano.owner.ratio), 
									Math.round(ty*piano.owner.ratio), talin, ssize, tsty, tsiz
								));
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).ctexts_nr = ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).ctexts.size();

						continue;
					}
					if (lit.equals("DEV")) {
						String 	nom;
						String[] lab = new String[32];
						int[] laol = new int[32];
						String[] cmd = new String[128];
						int[] comd = new int[128];
						boolean[] pcmdfl = new boolean[128];
						int[] coml = new int[128];
						int  	i, labels_nr, cmds_nr, states_nr, iuid, devnr;
						devnr = Integer.parseInt(rdot.nextToken());
						int x2 = Integer.parseInt(rdot.nextToken());
						int y2 = Integer.parseInt(rdot.nextToken());
						int w2 = Integer.parseInt(rdot.nextToken());
						int h2 = Integer.parseInt(rdot.nextToken());
						int uid_nr = Integer.parseInt(rdot.nextToken());
						labels_nr = Integer.parseInt(rdot.nextToken());
						cmds_nr = Integer.parseInt(rdot.nextToken());
						states_nr = Integer.parseInt(rdot.nextToken());
						int colorl2 = Integer.parseInt(rdot.nextToken());
						int colors2 = Integer.parseInt(rdot.nextToken());
						int colorledoff2 = Integer.parseInt(rdot.nextToken());
						int colorledon2 = Integer.parseInt(rdot.nextToken());
						int trasl2 = Integer.parseInt(rdot.nextToken());
						int trass2 = Integer.parseInt(rdot.nextToken());
						nom = null;
						if(rdot.hasMoreTokens())
							nom = rdot.nextToken();
						if(nom != null && nom.equals("null"))
							nom = null;
						if(rdot.hasMoreTokens()) {
							boolean trovato=false;
							iuid=Integer.parseInt(rdot.nextToken());
							for(i=0;i<piano.owner.devDatanr;i++) {
								if((piano.owner.devData[i].realuid) == iuid) {
									trovato=true;
									uid_nr=i;
								}
							}
							String myprint=nom;
							if (!trovato) {
								if(myprint == null) 
									myprint = "UID "+iuid;
								piano.owner.loaderrShow(myprint+" not found");
								setuperr=true;
							} else {
								if(myprint == null) 
									myprint = "UID "+iuid;
								if((Integer.parseInt(rdot.nextToken())) != ((int) piano.owner.devData[uid_nr].uid)) {
									piano.owner.loaderrShow("Address changed for "+myprint);
									setuperr=true;
								}
								if (!rdot.nextToken().equals(piano.owner.devData[uid_nr].nomeDisp_orig)) {
									piano.owner.loaderrShow("Name changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != ((int) piano.owner.devData[uid_nr].cmds_nr)) {
									piano.owner.loaderrShow("Command number changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != ((int) piano.owner.devData[uid_nr].digiNR)) {
									piano.owner.loaderrShow("Number of Outputs changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != ((int) piano.owner.devData[uid_nr].analNR)) {
									piano.owner.loaderrShow("Number of Analogs changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != ((int) piano.owner.devData[uid_nr].inputNR)) {
									piano.owner.loaderrShow("Number of Inputs changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != ((int) piano.owner.mySHF(piano.owner.devData[uid_nr].labels_orig))) {
									piano.owner.loaderrShow("Analogic label changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != ((int) piano.owner.mySHF(piano.owner.devData[uid_nr].inputs_orig))) {
									piano.owner.loaderrShow("Input label changed for "+myprint);
									setuperr=true;
								}
								if((Integer.parseInt(rdot.nextToken())) != ((int) piano.owner.myIHF(piano.owner.devData[uid_nr].digioBit))) {
									piano.owner.loaderrShow("Digital bit changed for "+myprint);
									setuperr=true;
								}
								int added_nl1=12, added_nl2=12, added_nl3=12;
								if(rdot.hasMoreTokens()) {
									added_nl1 = Integer.parseInt(rdot.nextToken());
									added_nl2 = Integer.parseInt(rdot.nextToken());
									added_nl3 = Integer.parseInt(rdot.nextToken());
								}
								String linelab = in.readLine();
								String lineval = in.readLine();
								StringTokenizer flab = new StringTokenizer(linelab,"|");
								StringTokenizer fval = new StringTokenizer(lineval,"|");
								for(i=0; i<(labels_nr); i++) {
									lab[i] = flab.nextToken();
									laol[i] = Integer.parseInt(fval.nextToken());
								}
				
								String linecmd = in.readLine();
								String lineloadcmd = in.readLine();
								String lineflag = in.readLine();
								StringTokenizer flcmd = new StringTokenizer(linecmd,"|");
								StringTokenizer flloadcmd = new StringTokenizer(lineloadcmd,"|");
								StringTokenizer flflag = new StringTokenizer(lineflag,"|");
								for(i=0; i<(cmds_nr); i++) {
									cmd[i] = flcmd.nextToken();
									comd[i] = Integer.parseInt(flloadcmd.nextToken());
									if(flflag.hasMoreTokens()) {
										if(Integer.parseInt(flflag.nextToken()) == 1)
											pcmdfl[i]=true;
										else
											pcmdfl[i]=false;
									}
								}
								String linestate = in.readLine();
								StringTokenizer fstate = new StringTokenizer(linestate,"|");
								for(i=0; i<(states_nr); i++) {
									coml[i] = Integer.parseInt(fstate.nextToken());
								}
								if (devnr >= ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).device_nr)
									((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).device_nr = devnr+1;
								if (devnr > ((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).devices.size()) // free slots of deleted devices
									((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).devices.setSize(devnr);
								((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).devices.insertElementAt(piano.owner.new Dispositivo(nom, 
										Math.round(x2*piano.owner.ratio), 
										Math.round(y2*piano.owner.ratio), 
										Math.round(w2*piano.owner.ratio), 
										Math.round(h2*piano.owner.ratio), 
										piano.owner.decodeColor(colorl2), lab, labels_nr, 
										states_nr, 
										piano.owner.decodeColor(colors2), 
										uid_nr, laol, coml, 
										cmds_nr, cmd, comd,
										piano.owner.decodeColor(colorledoff2), 
										piano.owner.decodeColor(colorledon2), 
										piano.owner.decodeColorR(trasl2), 
										piano.owner.decodeColorR(trass2),
										Math.round(added_nl1*piano.owner.ratio),
										Math.round(added_nl2*piano.owner.ratio),
										Math.round(added_nl3*piano.owner.ratio),
										pcmdfl), devnr);
								((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).doDeviceMetricsAll=true;
								((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).doDeviceMetrics=true;
							}
						}
						((LaJout.Piano) piano.owner.pianos.elementAt(layer_index)).repaint();
						piano.adding_device_which=0;
						piano.owner.imgwaitWindow.toFront();
					}
				} catch(Exception den) {
					   System.err.println("error in loadddev: "+den);
				}
    	    }
			if ((piano.owner.sendok==1) && (written != 0)) {
				try {
					if (piano.owner.pianos.elementAt(piano.owner.mainLayer) == null) {
						System.err.println("ERR");
						for(int circo=0; circo<512; circo++) {
							try {
								if(piano.owner.pianos.elementAt(circo) != null) {
									piano.owner.mainLayer = circo;
									circo=512;
								}
							} catch(Exception ddd) {
							}
						}
					}
					((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).setVisible(true);
					((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).toFront();
					((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "startRT"));
				} catch(Exception gda) {
					System.err.println("NO MAIN WIN pre:"+gda);
					for(int circo=0; circo<512; circo++) {
						try {
							if(piano.owner.pianos.elementAt(circo) != null) {
								piano.owner.mainLayer = circo;
								circo=512;
							}
						} catch(Exception ddd) {
						}
					}

					try {
						((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).setVisible(true);
						((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).toFront();
						((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "startRT"));
					} catch(Exception dsf) {
						System.err.println("No layer at all :-o");
					}
				}
			}
			in.close();
		} catch (Exception de) {
   			System.err.println("error in load: "+de);
		}
		piano.owner.tracker = null;
		piano.owner.imgwaitWindow.setVisible(false);
		if(setuperr) {
			piano.owner.loaderrWindowfin = new Dialog(piano.tempBack, "Warning", true);
			piano.owner.loaderrWindowfin.setBackground(Color.white);
			piano.owner.loaderrWindowfin.setForeground(Color.black);
			piano.owner.loaderrWindowfin.setBounds(piano.owner.screenX/2-240, piano.owner.screenY/2-65, 480, 130);
			piano.owner.loaderrWindowfin.setLayout(piano.owner.gr_lo_0_1);
			piano.owner.loaderrWindowfin.setResizable(false);
			if (piano.owner.myLang.equals("it")) {
				piano.owner.loaderrWindowfin.add(new Label("Sono state riscontrate modifiche al setup del sistema.", Label.CENTER));
				piano.owner.loaderrWindowfin.add(new Label("Controllare le modifiche e salvare il Layout dall'editor.", Label.CENTER));
			} else {
				piano.owner.loaderrWindowfin.add(new Label("Device Setup has been changed, please review", Label.CENTER));
				piano.owner.loaderrWindowfin.add(new Label("the modifications from the Editor and Save the changes", Label.CENTER));
			}
			Panel jojo = new Panel();
			Button buttok = new Button("Ok");
			buttok.setActionCommand("okloaderrfin");
			buttok.addActionListener(piano.owner.Myself);
			jojo.add(buttok);
			piano.owner.loaderrWindowfin.add(jojo);
			piano.owner.loaderrWindowfin.setVisible(true);
			piano.owner.loaderrWindowfin.toFront();
		}
		
		piano.tempBack.setVisible(false);
		if (written == 0) {
			piano.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "oknl"));
		}
		if ((piano.saving_all==1) && (piano.owner.justRT)) {
			try {
				((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "startRT"));
			} catch(Exception go) {
				System.err.println("NO WIN:"+go);
				try {
					((LaJout.Piano) piano.owner.pianos.elementAt(piano.owner.mainLayer)).setVisible(false);
				} catch(Exception dra) {
				}
			}
		}
	}
}
