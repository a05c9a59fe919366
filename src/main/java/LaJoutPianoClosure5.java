import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

//---------------------------------------------------------------- LaJoutPianoClosure5
// Serializes all layers of the layout and posts them to the device's CGI scripts.
class LaJoutPianoClosure5 extends Thread {
	
	final LaJout.Piano piano; 

	LaJoutPianoClosure5(LaJout.Piano piano) { this.piano = piano; }

	@Override
	public void run() {
		String toSend;
		String sStr, myInput, myLabel;
		String sX, sL;
		int i, j, devcnt, san, asd;
		int pianosNR;

		pianosNR = 0;
		for (i = 0; i <= 512; i++) {
			try {
				if (piano.layout.pianos.elementAt(i) != null)
					pianosNR++;
			}
			catch (Exception ex) { };
		}
		toSend = "";
		toSend += "TNRL" + "|" + pianosNR + "\n";
		toSend += "MAINLAYER" + "|" + piano.layout.mainLayer + "\n";
		toSend += "CMDMAP";
		for (i=0; i<piano.layout.allCommandsNR; i++)
		{
			if (piano.layout.xweb_model==500)
				toSend += "|" + piano.layout.allCommands[i].cmd + "|" + piano.layout.allCommands[i].id_500;
			else
				toSend += "|" + piano.layout.allCommands[i].cmd + "|" + piano.layout.allCommands[i].rx + "|" + piano.layout.allCommands[i].dv;
		}
		toSend +=  "\n";
		for (i = 0; i <= 512; i++) {
			try {
				if (piano.layout.pianos.elementAt(i) != null) {
					toSend += "PIANO" + "|" + i + "|" + ((LaJout.Piano)piano.layout.pianos.elementAt(i)).wd 
							 + "|" + ((LaJout.Piano)piano.layout.pianos.elementAt(i)).hd + "|" 
							 + piano.layout.encodeColor(LaJout.Piano.access$4300((LaJout.Piano)piano.layout.pianos.elementAt(i))) 
							 + "|";
					if (((LaJout.Piano)piano.layout.pianos.elementAt(i)).mybgimageName!=null) toSend += ((LaJout.Piano)piano.layout.pianos.elementAt(i)).mybgimageName; else toSend += "-";
					toSend += "|" + LaJout.Piano.access$4400((LaJout.Piano)piano.layout.pianos.elementAt(i)) + "\n";

					for (j = 0; j < ((LaJout.Piano)piano.layout.pianos.elementAt(i)).senses_nr; j++) {
						try {
							if (((LaJout.Piano)piano.layout.pianos.elementAt(i)).senses.elementAt(j) != null){
								toSend += "SENSE" + "|" + j 
										+ "|" + ((LaJout.SensibleArea)((LaJout.Piano)piano.layout.pianos.elementAt(i)).senses.elementAt(j)).xd + "|" + ((LaJout.SensibleArea)((LaJout.Piano)piano
												.layout.pianos.elementAt(i)).senses.elementAt(j)).yd 
												+ "|" + ((LaJout.SensibleArea)((LaJout.Piano)piano.layout.pianos
												.elementAt(i)).senses.elementAt(j)).wd + "|"
												+ ((LaJout.SensibleArea)((LaJout.Piano)piano.layout.pianos.elementAt(i))
														.senses.elementAt(j)).hd + "|" + ((LaJout.SensibleArea)((LaJout.Piano)piano.layout.pianos.elementAt(i))
																.senses.elementAt(j)).pIdx + "|" + piano.layout.encodeColor(
																((LaJout.SensibleArea)(((LaJout.Piano)piano.layout.pianos.elementAt(i))
																		.senses.elementAt(j))).color) 
																		+ "\n";
							}
						}
						catch (Exception ex) { };
					}
					for (j = 0; j <= ((LaJout.Piano)piano.layout.pianos.elementAt(i)).ctexts_nr; j++) {
						try {
							if (((LaJout.Piano)piano.layout.pianos.elementAt(i)).ctexts.elementAt(j) != null) {
								toSend += "TEXT" + "|" + j 
										+ "|" + ((LaJout.DescText)((LaJout.Piano)piano.layout.pianos.elementAt(i))
												.ctexts.elementAt(j)).xd + "|" + ((LaJout.DescText)((LaJout.Piano)piano.layout.pianos.elementAt(i)).ctexts.elementAt(j)).yd + "|" + ((LaJout.DescText)((LaJout.Piano)piano.layout.pianos.elementAt(i)).ctexts.elementAt(j)).idx_font + "|" + ((LaJout.DescText)((LaJout.Piano)piano.layout.pianos.elementAt(i)).ctexts.elementAt(j)).idx_col
												+ "|" + ((LaJout.DescText)((LaJout.Piano)piano.layout.pianos.elementAt(i)).ctexts.elementAt(j)).idx_size
												+ "|" + ((LaJout.DescText)((LaJout.Piano)piano.layout.pianos.elementAt(i)).ctexts.elementAt(j)).idx_attr
												+ "|" + ((LaJout.DescText)((LaJout.Piano)piano.layout.pianos.elementAt(i)).ctexts.elementAt(j)).text
												+ "\n";
							}

						}
						catch (Exception ex) { };
					}
					for (j = 0; j <= ((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispimage_nr; j++) {
						try {
							if (((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispimage.elementAt(j) != null) {
								toSend += "DISPIMAGE" + "|" + j + "|" + ((LaJout.DispImage)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispimage.elementAt(j)).xd + "|" + ((LaJout.DispImage)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispimage.elementAt(j)).yd + "|" + ((LaJout.DispImage)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispimage.elementAt(j)).wd + "|" + ((LaJout.DispImage)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispimage.elementAt(j)).hd + "|" + ((LaJout.DispImage)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispimage.elementAt(j)).imageName + "\n";
							}
						}
						catch (Exception ex) { };
					}

					if (LaJout.Piano.access$4000(piano) == 1) {
						for (j = 0; j < ((LaJout.Piano)piano.layout.pianos.elementAt(i)).device_nr; j++) {
							try {
								if (((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j) != null) {
									devcnt = ((LaJout.Dispositivo)
											((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).cDev;
									toSend += "DEV" + "|" + j + "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).xd 
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).yd 
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).wd 
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).hd + "|" 
											+ devcnt + "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).labels_nr
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).inputs_nr
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).images_nr
											+ "|" + piano.layout.encodeColor(((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).colord)
											+ "|" + piano.layout.encodeColor(((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).fgcolord)
											+ "|" + piano.layout.encodeColor(((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).analcolor)
											+ "|" + piano.layout.encodeColor(((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).analfgcolor)
											+ "|" + piano.layout.encodeColorR(((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).inputcolor)
											+ "|" + piano.layout.encodeColorR(((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).statecolor)
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).labeld

											+ "|" + piano.layout.devData[devcnt].realuid
											+ "|" + piano.layout.devData[devcnt].uid
											+ "|" + piano.layout.devData[devcnt].nomeDisp_orig

											+ "|" + piano.layout.devData[devcnt].cmds_nr
											+ "|" + piano.layout.devData[devcnt].digiNR
											+ "|" + piano.layout.devData[devcnt].analNR
											+ "|" + piano.layout.devData[devcnt].inputNR

											+ "|" + piano.layout.mySHF(piano.layout.devData[devcnt].labels_orig)
											+ "|" + piano.layout.mySHF(piano.layout.devData[devcnt].inputs_orig)
											+ "|" + piano.layout.myIHF(piano.layout.devData[devcnt].digioBit)
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).fsize1
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).fsize2
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).fsize3
											+ "\n";
									
									sStr = sX = sL = "";
									
									for (san = 0; san < ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).labels_nr; san++)
									{
										myLabel = (String)((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).labels.elementAt(san);
										sStr += myLabel + "|"; 
										sL += String.valueOf(((Integer)((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).values_pos.elementAt(san)).intValue()) + "|";
									}
									
									toSend += sStr + "\n" + sL + "\n";
									
									sStr = sX = sL = "";
									
									for (san = 0; san < ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).inputs_nr; san++){
										myInput = (String)((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).inputs.elementAt(san);
										sStr += myInput + "|";
										sL += (Integer)((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).inputs_pos.elementAt(san) + "|";
										if (((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).inputs_blink[san] == true)	{	
											sX += "1|";
										}
										else {	sX+= "0|";
										}
									}
									toSend += sStr + "\n" + sL + "\n" + sX + "\n";
									
									sStr = sX = sL = "";
									for (san = 0; san < ((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).images_nr; san++){
										sStr += ((Integer)((LaJout.Dispositivo)((LaJout.Piano)piano.layout.pianos.elementAt(i)).devices.elementAt(j)).images_pos.elementAt(san)).intValue() + "|";

									}
									toSend += sStr + "\n";											
								}
							}
							catch (Exception ex) { };

			        	}
					}

					for (j = 0; j < ((LaJout.Piano)(piano.layout.pianos.elementAt(i))).disprect_nr; j++) {
						try {
        					if (((LaJout.Piano)piano.layout.pianos.elementAt(i)).disprect.elementAt(j) != null) {
        						toSend += "DISPRECT" + "|" + ((LaJout.DispRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).disprect.elementAt(j)).xd + "|" + ((LaJout.DispRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).disprect.elementAt(j)).yd + "|" 
        								+ ((LaJout.DispRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).disprect.elementAt(j)).wd + "|" + ((LaJout.DispRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).disprect.elementAt(j)).hd + "|" + ((LaJout.DispRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).disprect.elementAt(j)).cDev + "|" + ((LaJout.DispRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).disprect.elementAt(j)).cBit
        								+ "|" + piano.layout.encodeColorExt( ((LaJout.DispRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).disprect.elementAt(j)).bgColor ) + "|" + piano.layout.encodeColorExt( ((LaJout.DispRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).disprect.elementAt(j)).fgColor )
        								+ "|" + ((LaJout.DispRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).disprect.elementAt(j)).thick
        								+ "\n";
            					}
							}
							catch (Exception ex) { };

						}

					for (j = 0; j < ((LaJout.Piano)(piano.layout.pianos.elementAt(i))).simplerect_nr; j++) {
						try {
        					if (((LaJout.Piano)piano.layout.pianos.elementAt(i)).simplerect.elementAt(j) != null) {
        						asd = 0;
        						if (((LaJout.SimpleRect)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).simplerect.elementAt(j))).hasShadow) asd = 1;
        						toSend +=  "SIMRECT" + "|" + ((LaJout.SimpleRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).simplerect.elementAt(j)).xd + "|" 
        								 + ((LaJout.SimpleRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).simplerect.elementAt(j)).yd + "|" 
        								 + ((LaJout.SimpleRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).simplerect.elementAt(j)).wd + "|" 
        								 + ((LaJout.SimpleRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).simplerect.elementAt(j)).hd + "|"
        								 + piano.layout.encodeColorExt( ((LaJout.SimpleRect)((LaJout.Piano)piano.layout.pianos.elementAt(i)).simplerect.elementAt(j)).bgColor )
        								 + "|" + asd + "\n";
            					}
							}
							catch (Exception ex) { };

					}

					for (j = 0; j < ((LaJout.Piano)(piano.layout.pianos.elementAt(i))).dispcmd_nr; j++)
						if (((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j) != null) {
							asd = 0; if (((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).has_text) asd = 1;
							toSend +=  "DISPCMD" + "|" + ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).xd + "|" 
									+ ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).yd + "|" 
									+ ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).wd + "|" 
									+ ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).hd + "|"
									+ ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).cDev + "|" 
									+ ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).cCmd + "|" 
									+ piano.layout.encodeColorExt( ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).bgColor )
									+ "|" + asd + "|"
									+ piano.layout.encodeColorExt( ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).textColor )
									+ "|" + ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).globalNR + "|";
							for (int fr=0; fr<((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).globalNR; fr++)
								toSend += ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).globalUids[fr] + "|";
							asd = 0;
							String sCode = ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).code;
							if (((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).usecode) asd = 1;
							if (sCode.length()==0) sCode = "000";
							
							if (((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).myname.length()==0) ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).myname = " ";
							
							toSend += ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).myname + "|" + ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).fontSize + "|"
							+ sCode + "|" + asd + "|" + ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).commandNR + "|";
							for (int fr=0; fr<((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).commandNR; fr++)
								toSend += ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).commandList[fr] + "|"; 
							
							toSend += ((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).show_lcd + "\n";
						}

					toSend += "ENDPIANO\n";
				}
			}
			catch (Exception ex) { };

		} //end for

		if (piano.layout.xweb_model==500 && piano.layout.isGlobal==true)
		{
			for (i=0; i<2; i++)
			{
				if (piano.layout.dicmds[i]!=null)
				{
					asd = 0; if (piano.layout.dicmds[i].has_text) asd = 1;
					toSend += "DIGINP" + "|" + i + "|" + piano.layout.dienable[i] + "|" + piano.layout.dicmds[i].xd + "|" + piano.layout.dicmds[i].yd + "|" + piano.layout.dicmds[i].wd + "|" + piano.layout.dicmds[i].hd + "|"
					+ piano.layout.dicmds[i].cDev + "|" + piano.layout.dicmds[i].cCmd + "|" + piano.layout.encodeColorExt(piano.layout.dicmds[i].bgColor) + "|" + asd + "|" + piano.layout.encodeColorExt( piano.layout.dicmds[i].textColor )
					+ "|" + piano.layout.dicmds[i].globalNR + "|";
					for (j=0; j<piano.layout.dicmds[i].globalNR; j++)
						toSend += piano.layout.dicmds[i].globalUids[j] + "|"; 
					asd = 0;
					String sCode = piano.layout.dicmds[i].code;
					if (piano.layout.dicmds[i].usecode) asd = 1;
					if (sCode.length()==0) sCode = "000";
					
					if (piano.layout.dicmds[i].myname.length()==0) piano.layout.dicmds[i].myname = " ";
					
					toSend += piano.layout.dicmds[i].myname + "|" + piano.layout.dicmds[i].fontSize + "|"
					+ sCode + "|" + asd + "|" + piano.layout.dicmds[i].commandNR + "|";
					for (j=0; j<piano.layout.dicmds[i].commandNR; j++)
						toSend += piano.layout.dicmds[i].commandList[j] + "|";
					toSend += "\n";
				}
			}
		}

		try {
			String sPage = "";

			if (piano.layout.xweb_model==3000)
				sPage = "http://" + piano.layout.getCodeBase().getHost() + "/cgi-bin/lo_save_all.cgi";
			else if (piano.layout.xweb_model==500)
				sPage = "http://" + piano.layout.getCodeBase().getHost() + "/cgi-bin/lo_utils.cgi";
			URL apigcExe = new URL(sPage);
			URLConnection conn = apigcExe.openConnection();
			conn.setDoOutput(true);
			PrintWriter pw = new PrintWriter(conn.getOutputStream());
			if (piano.layout.xweb_model==500)
				pw.println("ACTION=2");

			if (piano.layout.isGlobal==true)
				pw.println("globc");
			else
				pw.println("syslo");

			pw.print(toSend);pw.close();
			BufferedReader dis = new BufferedReader (new InputStreamReader (conn.getInputStream()));
			dis.close();
		}
		catch( Exception ex ) {System.err.println( "Save error: " + ex );
		}
		
				if (piano.layout.xweb_model==500 && piano.layout.isGlobal==true)
				{
					String toSend2 = "",sG ="";
					sG = "DIN-OFF|" + piano.layout.dienable[0] + "|";
					if (piano.layout.dicmds[0].cDev!=-1) sG += piano.layout.devData[piano.layout.dicmds[0].cDev].realuid+";";
					else { for (j=0; j<piano.layout.dicmds[0].globalNR; j++) sG+=piano.layout.devData[piano.layout.dicmds[0].globalUids[j]].realuid+";" ; }
					sG+="|";
					if (piano.layout.dicmds[0].cCmd!=-1) { if (piano.layout.dicmds[0].cCmd!=-2) sG += piano.layout.allCommands[piano.layout.dicmds[0].cCmd].cmd+","+piano.layout.allCommands[piano.layout.dicmds[0].cCmd].id_500+";"; }
					else { for (j=0; j<piano.layout.dicmds[0].commandNR; j++) if (piano.layout.dicmds[0].commandList[j]!=-2) sG += piano.layout.allCommands[piano.layout.dicmds[0].commandList[j]].cmd+","+piano.layout.allCommands[piano.layout.dicmds[0].commandList[j]].id_500+";"; }
					sG+="\n";
					toSend2 += sG;
					sG = "DIN-ON|" + piano.layout.dienable[1] + "|";
					if (piano.layout.dicmds[1].cDev!=-1) sG += piano.layout.devData[piano.layout.dicmds[1].cDev].realuid+";";
					else { for (j=0; j<piano.layout.dicmds[1].globalNR; j++) sG+=piano.layout.devData[piano.layout.dicmds[1].globalUids[j]].realuid+";"; }
					sG+="|";
					if (piano.layout.dicmds[1].cCmd!=-1) { if (piano.layout.dicmds[1].cCmd!=-2) sG += piano.layout.allCommands[piano.layout.dicmds[1].cCmd].cmd+","+piano.layout.allCommands[piano.layout.dicmds[1].cCmd].id_500+";"; }
					else { for (j=0; j<piano.layout.dicmds[1].commandNR; j++) if (piano.layout.dicmds[1].commandList[j]!=-2) sG += piano.layout.allCommands[piano.layout.dicmds[1].commandList[j]].cmd+","+piano.layout.allCommands[piano.layout.dicmds[1].commandList[j]].id_500+";"; }
					sG+="\n";
					toSend2 += sG;
					
					san = 0;
					for (i=0; i<=512; i++)
					{
						try
						{
							if (piano.layout.pianos.elementAt(i) != null)
							{
								for (j=0; j<((LaJout.Piano)(piano.layout.pianos.elementAt(i))).dispcmd_nr; j++)
								{
									try
									{
										if (((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j) != null)
											if (((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).show_lcd==1)
											{
												toSend2 += "GC_" + san + "|" + ((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).myname+"|";
												if (((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).usecode)
													toSend2 += ((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).code;
												toSend2 += "|";
												if (((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).cDev!=-1) toSend2 += piano.layout.devData[((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).cDev].realuid+";";
													else for (int fr=0; fr<((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).globalNR; fr++) toSend2+=piano.layout.devData[((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).globalUids[fr]].realuid+";"; 
												toSend2+="|";

												if (((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd!=-1) { if (((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd!=-2) toSend2+=piano.layout.allCommands[((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd].cmd+","+piano.layout.allCommands[((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd].id_500+";"; }
													else for (int fr=0; fr<((LaJout.DispCmd)((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j)).commandNR; fr++) if (((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).commandList[fr]!=-2) toSend2+=piano.layout.allCommands[((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).commandList[fr]].cmd+","+piano.layout.allCommands[((LaJout.DispCmd)(((LaJout.Piano)piano.layout.pianos.elementAt(i)).dispcmd.elementAt(j))).commandList[fr]].id_500+";"; 

												toSend2+="\n";
												san++;
											}
									}
									catch (Exception ex)
									{
										System.err.println("SPEinS: "+ex);
									}
								}
							}
						}
						catch (Exception ex)
						{
							System.err.println("SPE "+ex);
						}
					}

					try
					{
						String sPage = "";
						sPage = "http://" + piano.layout.getCodeBase().getHost() + "/cgi-bin/lo_utils.cgi";
						URL apigcExe = new URL(sPage);
						URLConnection conn = apigcExe.openConnection();
						conn.setDoOutput(true);
						PrintWriter pw = new PrintWriter(conn.getOutputStream());
						pw.println("ACTION=2");
						pw.println("globc.xweb");
						pw.print(toSend2);pw.close();BufferedReader dis = new BufferedReader (new InputStreamReader (conn.getInputStream()));dis.close();
					}
					catch(Exception e4)
					{
						System.err.println ("Save error: " + e4);
					}
					
				} //end if

		LaJout.access$4200(piano.layout).setVisible(false);
	}
}
