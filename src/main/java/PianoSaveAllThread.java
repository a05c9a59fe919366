/*
 * Builds one pipe-delimited text snapshot of every layer held by the owner of the given piano,
 * then posts it over HTTP to a CGI script on the host the code base came from. run() first counts
 * layers and writes the command map, then emits per layer a PIANO header followed by SENSE, TEXT,
 * DISPIMAGE, optional DEV, DISPRECT, SIMRECT and DISPCMD lines, closed by ENDPIANO. When the owner
 * reports model 500 and isGlobal is set, it also appends two DIGINP lines and makes a second
 * upload of input bindings and LCD-visible commands. All data is read from and, for empty command
 * names, written back to the shared owner object, so the thread relies on that object not changing
 * mid-run. The owner's wait window is hidden at the end.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

//---------------------------------------------------------------- PianoSaveAllThread
// Serializes all layers of the layout and posts them to the device's CGI scripts.
class PianoSaveAllThread extends Thread {
	
	/**
	 * Only this piano's owner and its saving_all flag are used; the snapshot always covers every
	 * layer of the owner, not just this one.
	 */
	final LaJout.Piano piano; 

	PianoSaveAllThread(LaJout.Piano piano) { this.piano = piano; }

	/**
	 * Runs on its own thread so the network round trips do not block the caller; the whole message
	 * is built as one String before any connection is opened.
	 */
	@Override
	public void run() {
		String toSend;
		String sStr, myInput, myLabel;
		String sX, sL;
		int i, j, cDev, k, flag;
		int pianosNR;

		// Counts non-null layer slots from 0 through MAX_PIANOS inclusive; an index past the
		// vector's end makes elementAt throw, and the empty catch simply skips it. Example: slots
		// 0 and 2 filled, slot 1 null, gives TNRL|2.
		pianosNR = 0;
		for (i = 0; i <= LaJout.MAX_PIANOS; i++) {
			try {
				if (piano.owner.pianos.elementAt(i) != null)
					pianosNR++;
			}
			catch (Exception ex) { };
		}
		toSend = "";
		// The layer count and main layer go first so the reader knows how many PIANO blocks
		// follow.
		toSend += "TNRL" + "|" + pianosNR + "\n";
		toSend += "MAINLAYER" + "|" + piano.owner.mainLayer + "\n";
		toSend += "CMDMAP";
		// Flattens every command into one CMDMAP line. For model 500 each entry is a cmd|id_500
		// pair, otherwise a cmd|rx|dv triple; with two commands on model 500 the line reads
		// CMDMAP|c0|id0|c1|id1.
		for (i=0; i<piano.owner.allCommandsNR; i++)
		{
			if (piano.owner.xweb_model==500)
				toSend += "|" + piano.owner.allCommands[i].cmd + "|" + piano.owner.allCommands[i].id_500;
			else
				toSend += "|" + piano.owner.allCommands[i].cmd + "|" + piano.owner.allCommands[i].rx + "|" + piano.owner.allCommands[i].dv;
		}
		toSend +=  "\n";
		// Same slot range as the count above, so the number of PIANO blocks written matches TNRL
		// unless a layer throws while being serialized.
		for (i = 0; i <= LaJout.MAX_PIANOS; i++) {
			try {
				if (piano.owner.pianos.elementAt(i) != null) {
					// Layer header: index, width, height, encoded background colour, background
					// image name or "-" when none, and the layer name.
					toSend += "PIANO" + "|" + i + "|" + ((LaJout.Piano)piano.owner.pianos.elementAt(i)).wd 
							 + "|" + ((LaJout.Piano)piano.owner.pianos.elementAt(i)).hd + "|" 
							 + piano.owner.encodeColor(((LaJout.Piano)piano.owner.pianos.elementAt(i)).myBgcolor) 
							 + "|";
					if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).mybgimageName!=null) toSend += ((LaJout.Piano)piano.owner.pianos.elementAt(i)).mybgimageName; else toSend += "-";
					toSend += "|" + ((LaJout.Piano)piano.owner.pianos.elementAt(i)).pianoName + "\n";

					// Each element loop has its own try, so a failure on one slot drops only that
					// line and the remaining elements of the layer are still written.
					for (j = 0; j < ((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses_nr; j++) {
						try {
							if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j) != null){
								// SENSE fields are slot index, position, size, pIdx and the colour
								// passed through the owner's encodeColor.
								toSend += "SENSE" + "|" + j 
										+ "|" + ((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).xd + "|" + ((LaJout.SensibleArea)((LaJout.Piano)piano
												.owner.pianos.elementAt(i)).senses.elementAt(j)).yd 
												+ "|" + ((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos
												.elementAt(i)).senses.elementAt(j)).wd + "|"
												+ ((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i))
														.senses.elementAt(j)).hd + "|" + ((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i))
																.senses.elementAt(j)).pIdx + "|" + piano.owner.encodeColor(
																((LaJout.SensibleArea)(((LaJout.Piano)piano.owner.pianos.elementAt(i))
																		.senses.elementAt(j))).color) 
																		+ "\n";
							}
						}
						catch (Exception ex) { };
					}
					// This loop and the DISPIMAGE one run up to and including the stored count,
					// unlike the other element loops; an index past the vector's end is absorbed
					// by the catch.
					for (j = 0; j <= ((LaJout.Piano)piano.owner.pianos.elementAt(i)).ctexts_nr; j++) {
						try {
							if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).ctexts.elementAt(j) != null) {
								// TEXT carries font, colour, size and attribute as indices, with
								// the text itself last.
								toSend += "TEXT" + "|" + j 
										+ "|" + ((LaJout.DescText)((LaJout.Piano)piano.owner.pianos.elementAt(i))
												.ctexts.elementAt(j)).xd + "|" + ((LaJout.DescText)((LaJout.Piano)piano.owner.pianos.elementAt(i)).ctexts.elementAt(j)).yd + "|" + ((LaJout.DescText)((LaJout.Piano)piano.owner.pianos.elementAt(i)).ctexts.elementAt(j)).idx_font + "|" + ((LaJout.DescText)((LaJout.Piano)piano.owner.pianos.elementAt(i)).ctexts.elementAt(j)).idx_col
												+ "|" + ((LaJout.DescText)((LaJout.Piano)piano.owner.pianos.elementAt(i)).ctexts.elementAt(j)).idx_size
												+ "|" + ((LaJout.DescText)((LaJout.Piano)piano.owner.pianos.elementAt(i)).ctexts.elementAt(j)).idx_attr
												+ "|" + ((LaJout.DescText)((LaJout.Piano)piano.owner.pianos.elementAt(i)).ctexts.elementAt(j)).text
												+ "\n";
							}

						}
						catch (Exception ex) { };
					}
					for (j = 0; j <= ((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispimage_nr; j++) {
						try {
							if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispimage.elementAt(j) != null) {
								toSend += "DISPIMAGE" + "|" + j + "|" + ((LaJout.DispImage)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispimage.elementAt(j)).xd + "|" + ((LaJout.DispImage)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispimage.elementAt(j)).yd + "|" + ((LaJout.DispImage)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispimage.elementAt(j)).wd + "|" + ((LaJout.DispImage)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispimage.elementAt(j)).hd + "|" + ((LaJout.DispImage)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispimage.elementAt(j)).imageName + "\n";
							}
						}
						catch (Exception ex) { };
					}

					// Device blocks are written only when saving_all equals 1; otherwise a layer's
					// devices are left out of the snapshot entirely.
					if (piano.saving_all == 1) {
						for (j = 0; j < ((LaJout.Piano)piano.owner.pianos.elementAt(i)).device_nr; j++) {
							try {
								if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j) != null) {
									// cDev is the index into the owner's devData table, from which
									// the device's uid fields, original name and channel counts
									// are copied into the DEV line.
									cDev = ((LaJout.Dispositivo)
											((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).cDev;
									// The DEV line carries labels_nr, inputs_nr and images_nr,
									// which give the field counts of the six lines that follow it:
									// label names, label positions, input names, input positions,
									// input blink flags and image positions.
									toSend += "DEV" + "|" + j + "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).xd 
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).yd 
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).wd 
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).hd + "|" 
											+ cDev + "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).labels_nr
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).inputs_nr
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).images_nr
											+ "|" + piano.owner.encodeColor(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).colord)
											+ "|" + piano.owner.encodeColor(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).fgcolord)
											+ "|" + piano.owner.encodeColor(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).analcolor)
											+ "|" + piano.owner.encodeColor(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).analfgcolor)
											+ "|" + piano.owner.encodeColorR(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).inputcolor)
											+ "|" + piano.owner.encodeColorR(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).statecolor)
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).labeld

											+ "|" + piano.owner.devData[cDev].realuid
											+ "|" + piano.owner.devData[cDev].uid
											+ "|" + piano.owner.devData[cDev].nomeDisp_orig

											+ "|" + piano.owner.devData[cDev].cmds_nr
											+ "|" + piano.owner.devData[cDev].digiNR
											+ "|" + piano.owner.devData[cDev].analNR
											+ "|" + piano.owner.devData[cDev].inputNR

											+ "|" + piano.owner.mySHF(piano.owner.devData[cDev].labels_orig)
											+ "|" + piano.owner.mySHF(piano.owner.devData[cDev].inputs_orig)
											+ "|" + piano.owner.myIHF(piano.owner.devData[cDev].digioBit)
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).fsize1
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).fsize2
											+ "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).fsize3
											+ "\n";
									
									// sX is reset here but not filled until the input loop below.
									sStr = sX = sL = "";
									
									// Builds the label-name line and the matching position line in
									// parallel. Example: labels A and B at positions 3 and 4
									// produce "A|B|" then "3|4|".
									for (k = 0; k < ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).labels_nr; k++)
									{
										myLabel = (String)((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).labels.elementAt(k);
										sStr += myLabel + "|"; 
										sL += String.valueOf(((Integer)((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).values_pos.elementAt(k)).intValue()) + "|";
									}
									
									// Both lines are written even when labels_nr is 0, as bare
									// newlines, so the number of lines after each DEV stays fixed
									// at six.
									toSend += sStr + "\n" + sL + "\n";
									
									sStr = sX = sL = "";
									
									// For each input, the name, position and a 1 or 0 blink flag
									// go to three parallel lines, each entry followed by "|".
									for (k = 0; k < ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).inputs_nr; k++){
										myInput = (String)((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).inputs.elementAt(k);
										sStr += myInput + "|";
										sL += (Integer)((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).inputs_pos.elementAt(k) + "|";
										if (((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).inputs_blink[k] == true)	{	
											sX += "1|";
										}
										else {	sX+= "0|";
										}
									}
									toSend += sStr + "\n" + sL + "\n" + sX + "\n";
									
									sStr = sX = sL = "";
									// Only image positions are saved here; sStr holds them as
									// integers joined by "|".
									for (k = 0; k < ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).images_nr; k++){
										sStr += ((Integer)((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).images_pos.elementAt(k)).intValue() + "|";

									}
									toSend += sStr + "\n";											
								}
							}
							catch (Exception ex) { };

			        	}
					}

					// DISPRECT has no slot index field; it records geometry, the cDev and cBit
					// pair, both colours through encodeColorExt, and the line thickness.
					for (j = 0; j < ((LaJout.Piano)(piano.owner.pianos.elementAt(i))).disprect_nr; j++) {
						try {
        					if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).disprect.elementAt(j) != null) {
        						toSend += "DISPRECT" + "|" + ((LaJout.DispRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).disprect.elementAt(j)).xd + "|" + ((LaJout.DispRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).disprect.elementAt(j)).yd + "|" 
        								+ ((LaJout.DispRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).disprect.elementAt(j)).wd + "|" + ((LaJout.DispRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).disprect.elementAt(j)).hd + "|" + ((LaJout.DispRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).disprect.elementAt(j)).cDev + "|" + ((LaJout.DispRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).disprect.elementAt(j)).cBit
        								+ "|" + piano.owner.encodeColorExt( ((LaJout.DispRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).disprect.elementAt(j)).bgColor ) + "|" + piano.owner.encodeColorExt( ((LaJout.DispRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).disprect.elementAt(j)).fgColor )
        								+ "|" + ((LaJout.DispRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).disprect.elementAt(j)).thick
        								+ "\n";
            					}
							}
							catch (Exception ex) { };

						}

					// hasShadow is written as 1 or 0 in the last field.
					for (j = 0; j < ((LaJout.Piano)(piano.owner.pianos.elementAt(i))).simplerect_nr; j++) {
						try {
        					if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).simplerect.elementAt(j) != null) {
        						flag = 0;
        						if (((LaJout.SimpleRect)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).simplerect.elementAt(j))).hasShadow) flag = 1;
        						toSend +=  "SIMRECT" + "|" + ((LaJout.SimpleRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).simplerect.elementAt(j)).xd + "|" 
        								 + ((LaJout.SimpleRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).simplerect.elementAt(j)).yd + "|" 
        								 + ((LaJout.SimpleRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).simplerect.elementAt(j)).wd + "|" 
        								 + ((LaJout.SimpleRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).simplerect.elementAt(j)).hd + "|"
        								 + piano.owner.encodeColorExt( ((LaJout.SimpleRect)((LaJout.Piano)piano.owner.pianos.elementAt(i)).simplerect.elementAt(j)).bgColor )
        								 + "|" + flag + "\n";
            					}
							}
							catch (Exception ex) { };

					}

					// This loop has no inner try, so an exception on one command leaves the rest
					// of this layer to the outer catch.
					for (j = 0; j < ((LaJout.Piano)(piano.owner.pianos.elementAt(i))).dispcmd_nr; j++)
						if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j) != null) {
							// The has_text boolean becomes a 1 or 0 field placed between
							// background and text colour.
							flag = 0; if (((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).has_text) flag = 1;
							toSend +=  "DISPCMD" + "|" + ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).xd + "|" 
									+ ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).yd + "|" 
									+ ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).wd + "|" 
									+ ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).hd + "|"
									+ ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).cDev + "|" 
									+ ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).cCmd + "|" 
									+ piano.owner.encodeColorExt( ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).bgColor )
									+ "|" + flag + "|"
									+ piano.owner.encodeColorExt( ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).textColor )
									+ "|" + ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).globalNR + "|";
							// globalNR is written before the uid list so a reader knows how many
							// uid fields follow; with globalNR 0 the list is empty.
							for (int fr=0; fr<((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).globalNR; fr++)
								toSend += ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).globalUids[fr] + "|";
							// flag is reused here for usecode after serving as the has_text field
							// above.
							flag = 0;
							String sCode = ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).code;
							if (((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).usecode) flag = 1;
							// An empty code is sent as "000"; the substitution exists only in the
							// message, the command keeps its empty code.
							if (sCode.length()==0) sCode = "000";
							
							// An empty name is replaced by a single space on the command object
							// itself, so the change persists after the save and also shows up in
							// the GC_ lines of the second upload.
							if (((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).myname.length()==0) ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).myname = " ";
							
							// After name, font size, code and the usecode flag, commandNR precedes
							// its list of command indices in the same count-then-items pattern.
							toSend += ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).myname + "|" + ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).fontSize + "|"
							+ sCode + "|" + flag + "|" + ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).commandNR + "|";
							for (int fr=0; fr<((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).commandNR; fr++)
								toSend += ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).commandList[fr] + "|"; 
							
							// show_lcd ends the line; a value of 1 also selects this command for
							// the GC_ lines below.
							toSend += ((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).show_lcd + "\n";
						}

					// ENDPIANO marks where this layer's element lines stop.
					toSend += "ENDPIANO\n";
				}
			}
			catch (Exception ex) { };

		} //end for

		// The two digital input bindings are saved only for model 500 in global mode; a null slot
		// is skipped without writing a line.
		if (piano.owner.xweb_model==500 && piano.owner.isGlobal==true)
		{
			for (i=0; i<2; i++)
			{
				if (piano.owner.dicmds[i]!=null)
				{
					flag = 0; if (piano.owner.dicmds[i].has_text) flag = 1;
					// DIGINP follows the DISPCMD layout but adds the slot number and its dienable
					// value after the tag and has no trailing show_lcd field.
					toSend += "DIGINP" + "|" + i + "|" + piano.owner.dienable[i] + "|" + piano.owner.dicmds[i].xd + "|" + piano.owner.dicmds[i].yd + "|" + piano.owner.dicmds[i].wd + "|" + piano.owner.dicmds[i].hd + "|"
					+ piano.owner.dicmds[i].cDev + "|" + piano.owner.dicmds[i].cCmd + "|" + piano.owner.encodeColorExt(piano.owner.dicmds[i].bgColor) + "|" + flag + "|" + piano.owner.encodeColorExt( piano.owner.dicmds[i].textColor )
					+ "|" + piano.owner.dicmds[i].globalNR + "|";
					for (j=0; j<piano.owner.dicmds[i].globalNR; j++)
						toSend += piano.owner.dicmds[i].globalUids[j] + "|"; 
					flag = 0;
					String sCode = piano.owner.dicmds[i].code;
					if (piano.owner.dicmds[i].usecode) flag = 1;
					// As with layer commands, "000" stands in for an empty code in the message
					// only.
					if (sCode.length()==0) sCode = "000";
					
					// Writes a space back into an empty name, as for layer commands.
					if (piano.owner.dicmds[i].myname.length()==0) piano.owner.dicmds[i].myname = " ";
					
					toSend += piano.owner.dicmds[i].myname + "|" + piano.owner.dicmds[i].fontSize + "|"
					+ sCode + "|" + flag + "|" + piano.owner.dicmds[i].commandNR + "|";
					for (j=0; j<piano.owner.dicmds[i].commandNR; j++)
						toSend += piano.owner.dicmds[i].commandList[j] + "|";
					toSend += "\n";
				}
			}
		}

		// Any failure opening, writing or reading the connection is only logged; the second upload
		// and hiding the wait window still follow.
		try {
			String sPage = "";

			// Model 3000 posts to lo_save_all.cgi and model 500 to lo_utils.cgi. Any other value
			// leaves sPage empty, new URL("") throws MalformedURLException, and nothing is sent.
			if (piano.owner.xweb_model==3000)
				sPage = "http://" + piano.owner.getCodeBase().getHost() + "/cgi-bin/lo_save_all.cgi";
			else if (piano.owner.xweb_model==500)
				sPage = "http://" + piano.owner.getCodeBase().getHost() + "/cgi-bin/lo_utils.cgi";
			URL apigcExe = new URL(sPage);
			URLConnection conn = apigcExe.openConnection();
			// setDoOutput must be set before getOutputStream so the connection accepts a request
			// body.
			conn.setDoOutput(true);
			PrintWriter pw = new PrintWriter(conn.getOutputStream());
			// Body lines before the snapshot: model 500 first gets ACTION=2, then every model gets
			// a target line, globc in global mode and syslo otherwise.
			if (piano.owner.xweb_model==500)
				pw.println("ACTION=2");

			if (piano.owner.isGlobal==true)
				pw.println("globc");
			else
				pw.println("syslo");

			pw.print(toSend);pw.close();
			// Asking for the input stream completes the request; the response body is never read
			// and the stream is closed at once.
			BufferedReader dis = new BufferedReader (new InputStreamReader (conn.getInputStream()));
			dis.close();
		}
		catch( Exception ex ) {System.err.println( "Save error: " + ex );
		}
		
				// Second payload for global mode on model 500: one line each for the two digital
				// inputs, then one GC_ line per LCD-visible command across all layers.
				if (piano.owner.xweb_model==500 && piano.owner.isGlobal==true)
				{
					String toSend2 = "",sG ="";
					// Line format is DIN-OFF|enable|uids|commands, where each uid and each
					// cmd,id_500 pair ends with ";".
					sG = "DIN-OFF|" + piano.owner.dienable[0] + "|";
					// A cDev other than -1 names one device; -1 switches to the globalUids list,
					// each entry an index into devData. Example: cDev -1 with globalUids {4,7}
					// writes devData[4].realuid;devData[7].realuid;.
					if (piano.owner.dicmds[0].cDev!=-1) sG += piano.owner.devData[piano.owner.dicmds[0].cDev].realuid+";";
					else { for (j=0; j<piano.owner.dicmds[0].globalNR; j++) sG+=piano.owner.devData[piano.owner.dicmds[0].globalUids[j]].realuid+";" ; }
					sG+="|";
					// A cCmd of -1 switches to commandList, and -2 contributes no command whether
					// it is the single cCmd or a list entry. Example: cCmd 3 writes
					// allCommands[3].cmd,allCommands[3].id_500;.
					if (piano.owner.dicmds[0].cCmd!=-1) { if (piano.owner.dicmds[0].cCmd!=-2) sG += piano.owner.allCommands[piano.owner.dicmds[0].cCmd].cmd+","+piano.owner.allCommands[piano.owner.dicmds[0].cCmd].id_500+";"; }
					else { for (j=0; j<piano.owner.dicmds[0].commandNR; j++) if (piano.owner.dicmds[0].commandList[j]!=-2) sG += piano.owner.allCommands[piano.owner.dicmds[0].commandList[j]].cmd+","+piano.owner.allCommands[piano.owner.dicmds[0].commandList[j]].id_500+";"; }
					sG+="\n";
					toSend2 += sG;
					// Same construction for the second input slot, tagged DIN-ON.
					sG = "DIN-ON|" + piano.owner.dienable[1] + "|";
					if (piano.owner.dicmds[1].cDev!=-1) sG += piano.owner.devData[piano.owner.dicmds[1].cDev].realuid+";";
					else { for (j=0; j<piano.owner.dicmds[1].globalNR; j++) sG+=piano.owner.devData[piano.owner.dicmds[1].globalUids[j]].realuid+";"; }
					sG+="|";
					if (piano.owner.dicmds[1].cCmd!=-1) { if (piano.owner.dicmds[1].cCmd!=-2) sG += piano.owner.allCommands[piano.owner.dicmds[1].cCmd].cmd+","+piano.owner.allCommands[piano.owner.dicmds[1].cCmd].id_500+";"; }
					else { for (j=0; j<piano.owner.dicmds[1].commandNR; j++) if (piano.owner.dicmds[1].commandList[j]!=-2) sG += piano.owner.allCommands[piano.owner.dicmds[1].commandList[j]].cmd+","+piano.owner.allCommands[piano.owner.dicmds[1].commandList[j]].id_500+";"; }
					sG+="\n";
					toSend2 += sG;
					
					// k numbers the GC_ lines across all layers, not per layer. Example: two LCD
					// commands in layer 0 and one in layer 2 become GC_0, GC_1 and GC_2.
					k = 0;
					for (i=0; i<=LaJout.MAX_PIANOS; i++)
					{
						try
						{
							// Walks the same layer slots as the first pass; here the catches log
							// their errors instead of hiding them.
							if (piano.owner.pianos.elementAt(i) != null)
							{
								for (j=0; j<((LaJout.Piano)(piano.owner.pianos.elementAt(i))).dispcmd_nr; j++)
								{
									try
									{
										if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j) != null)
											if (((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).show_lcd==1)
											{
												// The name written is the one possibly replaced by a
												// space during the first pass.
												toSend2 += "GC_" + k + "|" + ((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).myname+"|";
												// The code field holds the code only when usecode is
												// set and stays empty otherwise, with no "000"
												// substitute here.
												if (((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).usecode)
													toSend2 += ((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).code;
												toSend2 += "|";
												// Device field uses the same cDev / globalUids rule
												// as the DIN lines.
												if (((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cDev!=-1) toSend2 += piano.owner.devData[((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cDev].realuid+";";
													else for (int fr=0; fr<((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).globalNR; fr++) toSend2+=piano.owner.devData[((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).globalUids[fr]].realuid+";"; 
												toSend2+="|";

												// Command field uses the same cCmd / commandList
												// rule, skipping -2 entries.
												if (((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd!=-1) { if (((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd!=-2) toSend2+=piano.owner.allCommands[((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd].cmd+","+piano.owner.allCommands[((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd].id_500+";"; }
													else for (int fr=0; fr<((LaJout.DispCmd)((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).commandNR; fr++) if (((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).commandList[fr]!=-2) toSend2+=piano.owner.allCommands[((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).commandList[fr]].cmd+","+piano.owner.allCommands[((LaJout.DispCmd)(((LaJout.Piano)piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).commandList[fr]].id_500+";"; 

												toSend2+="\n";
												// k advances only for commands actually written, so
												// the numbering has no gaps.
												k++;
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

					// This upload goes to lo_utils.cgi on every path, whatever happened to the
					// first request.
					try
					{
						String sPage = "";
						sPage = "http://" + piano.owner.getCodeBase().getHost() + "/cgi-bin/lo_utils.cgi";
						URL apigcExe = new URL(sPage);
						URLConnection conn = apigcExe.openConnection();
						conn.setDoOutput(true);
						PrintWriter pw = new PrintWriter(conn.getOutputStream());
						// The header lines for this upload are ACTION=2 followed by the target
						// name globc.xweb.
						pw.println("ACTION=2");
						pw.println("globc.xweb");
						// The input stream is requested only to complete the request; its content
						// is discarded.
						pw.print(toSend2);pw.close();BufferedReader dis = new BufferedReader (new InputStreamReader (conn.getInputStream()));dis.close();
					}
					catch(Exception ex)
					{
						System.err.println ("Save error: " + ex);
					}
					
				} //end if

		// Hides the owner's wait window once the upload steps above have run.
		piano.owner.waitWindow.setVisible(false);
	}
}
