/*
 * Serializes every non-null Piano in owner.pianos into one newline-separated, pipe-delimited text
 * and posts it over HTTP to a CGI script on the code-base host. The text holds a command map, then
 * a PIANO block for each piano with SENSE, TEXT, DISPIMAGE, optional DEV, DISPRECT, SIMRECT and
 * DISPCMD records, each block closed by ENDPIANO. The piano given to the constructor supplies the
 * shared owner: its pianos vector, allCommands, devData, dicmds and xweb_model drive every pass,
 * and that piano's saving_all flag decides whether DEV records are written. For model 500 in
 * global mode, DIGINP records are appended, and a second text with the digital-input mappings and
 * the LCD-enabled commands is posted after the first. All the work happens in run, which ends by
 * hiding owner.waitWindow.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

class SaveAllThread extends Thread {
    /**
     * Used only to reach owner, which holds every piano and the shared tables, and to read
     * saving_all; the pianos themselves are read through owner.pianos, so this piano is serialized
     * like any other.
     */
    private final LaJout.Piano piano;
    
    SaveAllThread (LaJout.Piano p) {
        piano = p;
    }
    /**
     * When the thread is started with start(), the serialization and both HTTP posts run on this
     * thread rather than the caller's. The counters i, j and k are reused across every pass below.
     */
    public void run(){
        int i, j, k;
        String toSend;
        String cmdmap;
        int piano_nr = 0;
        
        // Counts the pianos for the TNRL header. Slots 0 to MAX_PIANOS inclusive are probed, and
        // an index beyond the vector's size throws inside the try and is ignored. For example,
        // with MAX_PIANOS 5 and a vector of size 3 holding [p0, null, p2], piano_nr is 2 and
        // indices 3 to 5 are skipped.
        for (i = 0; i<=LaJout.MAX_PIANOS; i++) {
            try {
                if (piano.owner.pianos.elementAt(i) != null)
                    piano_nr++;
            } catch (Exception e) {
                
            }
        }
        
        // Three header lines: the piano count, owner.mainLayer, and a CMDMAP line that the loop
        // below extends before the newline at 39 closes it.
        cmdmap = "TNRL|" + piano_nr + "\n" + "MAINLAYER|" + piano.owner.mainLayer + "\n" + "CMDMAP";
        
        for (i=0; i<piano.owner.allCommandsNR; i++) {
            // Model 500 writes a cmd and id_500 pair for each command; any other model writes cmd,
            // rx and dv. For example, two commands on model 500 give "CMDMAP|a|7|b|9" when their
            // id_500 values are 7 and 9.
            if (piano.owner.xweb_model == 500)
                cmdmap += "|" + piano.owner.allCommands[i].cmd + "|" + piano.owner.allCommands[i].id_500;
            else
                cmdmap += "|" + piano.owner.allCommands[i].cmd + "|" + piano.owner.allCommands[i].rx +
                    "|" + piano.owner.allCommands[i].dv;
        }
        
        cmdmap += "\n";
        
        toSend = cmdmap;
        
        // Second pass over the same slot range. The outer try covers a whole piano, so an
        // exception not caught by an inner handler drops the rest of that piano's lines, including
        // its ENDPIANO.
        for (i=0; i<=LaJout.MAX_PIANOS; i++) {
            try {
                if (piano.owner.pianos.elementAt(i) != null) {
                    
                    // PIANO line: slot index i (so empty slots keep their numbering), wd, hd, the
                    // encoded myBgcolor, the background image name or "-", and pianoName.
                    toSend += "PIANO|" + i + "|" + ((LaJout.Piano) piano.owner.pianos.elementAt(i)).wd + "|" +
                        ((LaJout.Piano) piano.owner.pianos.elementAt(i)).hd + "|" + piano.owner.encodeColor(((LaJout.Piano) piano.owner.pianos.elementAt(i)).myBgcolor) + "|";
                    
                    // A null image name is written as "-" so that the field between the separators
                    // is never empty.
                    if (((LaJout.Piano) piano.owner.pianos.elementAt(i)).mybgimageName != null)
                        toSend += ((LaJout.Piano) piano.owner.pianos.elementAt(i)).mybgimageName;
                    else
                        toSend += "-";
                    
                    toSend += "|" + ((LaJout.Piano) piano.owner.pianos.elementAt(i)).pianoName + "\n";

                    // SENSE records carry their slot index j, so a null slot leaves a gap in the
                    // numbering rather than shifting later entries. Each element has its own try,
                    // so one failing element is skipped and the loop continues.
                    for (j=0; j < ((LaJout.Piano) piano.owner.pianos.elementAt(i)).senses_nr; j++) {
                        try {
                            if (((LaJout.Piano) piano.owner.pianos.elementAt(i)).senses.elementAt(j) != null) {
                                toSend += "SENSE|" + j + "|" + (((LaJout.SensibleArea) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).senses.elementAt(j))).xd +
                                    "|" + (((LaJout.SensibleArea) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).senses.elementAt(j))).yd + "|" +
                                    (((LaJout.SensibleArea) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).senses.elementAt(j))).wd + "|" +
                                    (((LaJout.SensibleArea) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).senses.elementAt(j))).hd + "|" +
                                    (((LaJout.SensibleArea) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).senses.elementAt(j))).pIdx + "|" +
                                    (piano.owner.encodeColor(((LaJout.SensibleArea) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).senses.elementAt(j)).color)) + "\n";
                            }
                        } catch (Exception e) {
                            
                        }
                    }
                    
                    // This loop runs through index ctexts_nr inclusive. An index past the end of
                    // ctexts throws and is swallowed by the per-element catch, so only existing
                    // non-null texts are written, each with its index and the four idx_ fields
                    // before the text.
                    for (j=0; j <= ((LaJout.Piano) piano.owner.pianos.elementAt(i)).ctexts_nr; j++) {
                        try {
                            if (((LaJout.Piano) piano.owner.pianos.elementAt(i)).ctexts.elementAt(j) != null) {
                                toSend += "TEXT|" + j + "|" + (((LaJout.DescText) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).ctexts.elementAt(j))).xd +
                                    "|" + (((LaJout.DescText) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).ctexts.elementAt(j))).yd + "|" +
                                    (((LaJout.DescText) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).ctexts.elementAt(j))).idx_font + "|" +
                                    (((LaJout.DescText) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).ctexts.elementAt(j))).idx_col + "|" +
                                    (((LaJout.DescText) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).ctexts.elementAt(j))).idx_size + "|" +
                                    (((LaJout.DescText) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).ctexts.elementAt(j))).idx_attr + "|" +
                                    (((LaJout.DescText) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).ctexts.elementAt(j))).text + "\n";
                            }
                        } catch (Exception e) {
                            
                        }
                    }

                    // Same inclusive bound and per-element catch as the TEXT loop; each DISPIMAGE
                    // record carries j, xd, yd, wd, hd and imageName.
                    for (j=0; j <= ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispimage_nr; j++) {
                        try {
                            if (((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispimage.elementAt(j) != null) {
                                toSend += "DISPIMAGE|" + j + "|" + (((LaJout.DispImage) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispimage.elementAt(j))).xd +
                                    "|" + (((LaJout.DispImage) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispimage.elementAt(j))).yd + "|" +
                                    (((LaJout.DispImage) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispimage.elementAt(j))).wd + "|" +
                                    (((LaJout.DispImage) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispimage.elementAt(j))).hd + "|" +
                                    (((LaJout.DispImage) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispimage.elementAt(j))).imageName + "\n";
                            }
                        } catch (Exception e) {
                            
                        }
                    }
                    
                    // The flag is read from the constructor's piano, not from the piano being
                    // written, so it switches DEV records on or off for every piano at once.
                    if (piano.saving_all == 1) {
                        int cDev;
                    
                        // Each DEV record is one long line followed by six list lines. Its counts
                        // labels_nr, inputs_nr and images_nr tell the reader how many items to
                        // expect on those lines.
                        for (j=0; j < ((LaJout.Piano) piano.owner.pianos.elementAt(i)).device_nr; j++) {
                            try {
                                if (((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j) != null) {
                                    // cDev indexes owner.devData. The DEV line mixes this
                                    // placement's own fields with fields of that shared devData
                                    // entry, so two devices with the same cDev repeat identical
                                    // devData values.
                                    cDev = ((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j)).cDev;
                                    
                                    toSend += "DEV|" + j + "|" + (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).xd +
                                        "|" + (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).yd + "|" +
                                        (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).wd + "|" +
                                        (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).hd + "|" + cDev + "|" +
                                        (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).labels_nr + "|" +
                                        (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).inputs_nr + "|" +
                                        (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).images_nr + "|" +
                                        (piano.owner.encodeColor(((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j)).colord)) + "|" +
                                        (piano.owner.encodeColor(((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j)).fgcolord)) + "|" +
                                        (piano.owner.encodeColor(((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j)).analcolor)) + "|" +
                                        (piano.owner.encodeColor(((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j)).analfgcolor)) + "|" +
                                        (piano.owner.encodeColorR(((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j)).inputcolor)) + "|" +
                                        (piano.owner.encodeColorR(((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j)).statecolor)) + "|" +
                                        (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j)).labeld) + "|" +
                                        piano.owner.devData[cDev].realuid + "|" +
                                        piano.owner.devData[cDev].uid + "|" +
                                        piano.owner.devData[cDev].nomeDisp_orig + "|" +
                                        piano.owner.devData[cDev].cmds_nr + "|" +
                                        piano.owner.devData[cDev].digiNR + "|" +
                                        piano.owner.devData[cDev].analNR + "|" +
                                        piano.owner.devData[cDev].inputNR + "|" +
                                        piano.owner.mySHF(piano.owner.devData[cDev].labels_orig) + "|" +
                                        piano.owner.mySHF(piano.owner.devData[cDev].inputs_orig) + "|" +
                                        piano.owner.myIHF(piano.owner.devData[cDev].digioBit) + "|" +
                                        (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).fsize1 + "|" +
                                        (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).fsize2 + "|" +
                                        (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).fsize3 + "\n";
                                    
                                    // p and po collect one entry per label, each followed by "|".
                                    // For example, labels "A" and "B" at positions 3 and 5 produce
                                    // the lines "A|B|" and "3|5|". A device with no labels yields
                                    // two empty lines, which keeps the line count fixed.
                                    String p = "";
                                    String po = "";
                                    
                                    for(k=0; k < (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).labels_nr; k++) {
                                        p += ((String) (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).labels.elementAt(k)) + "|";
                                        po += ((Integer) (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).values_pos.elementAt(k)).intValue() + "|";
                                    }
                                    
                                    toSend += p + "\n" + po + "\n";
                                    
                                    // p is cleared and reused for the blink flags, while pp and
                                    // ppb collect input names and positions. The three lines are
                                    // written in the order names, positions, flags.
                                    p = "";
                                    String pp = "";
                                    String ppb = "";
                                    
                                    for(k=0; k < (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).inputs_nr; k++) {
                                        pp += ((String) (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).inputs.elementAt(k)) + "|";
                                        ppb += ((Integer) (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).inputs_pos.elementAt(k)) + "|";
                                        // A blink flag is written as "1|" when true and "0|"
                                        // otherwise, one per input. For example, two inputs with
                                        // blink set only on the second give "0|1|".
                                        if( (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).inputs_blink[k] == true )
                                            p += "1|";
                                        else
                                            p += "0|";
                                    }
                                    
                                    toSend += pp + "\n" + ppb + "\n" + p + "\n";
                                    
                                    p = "";
                                    // The last line of a DEV record lists the images_pos values.
                                    // With images_nr 0 it is an empty line.
                                    for(k=0; k < (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).images_nr; k++)
                                        p += (((Integer) (((LaJout.Dispositivo) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).devices.elementAt(j))).images_pos.elementAt(k)).intValue()) + "|";
                                    
                                    toSend += p + "\n";

                                }
                            } catch (Exception e) {
                                
                            }
                        }
                    }
                    
                    // DISPRECT records carry no slot index, unlike SENSE, TEXT, DISPIMAGE and DEV,
                    // so they are identified only by their order. The two colours go through
                    // encodeColorExt.
                    for (j=0; j < ((LaJout.Piano) piano.owner.pianos.elementAt(i)).disprect_nr; j++) {
                        try {
                            if (((LaJout.Piano) piano.owner.pianos.elementAt(i)).disprect.elementAt(j) != null) {
                                toSend += "DISPRECT|" + (((LaJout.DispRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).disprect.elementAt(j))).xd +
                                    "|" + (((LaJout.DispRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).disprect.elementAt(j))).yd + "|" +
                                    (((LaJout.DispRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).disprect.elementAt(j))).wd + "|" +
                                    (((LaJout.DispRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).disprect.elementAt(j))).hd + "|" +
                                    (((LaJout.DispRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).disprect.elementAt(j))).cDev + "|" +
                                    (((LaJout.DispRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).disprect.elementAt(j))).cBit + "|" +
                                    (piano.owner.encodeColorExt(((LaJout.DispRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).disprect.elementAt(j)).bgColor)) + "|" +
                                    (piano.owner.encodeColorExt(((LaJout.DispRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).disprect.elementAt(j)).fgColor)) + "|" +
                                    (((LaJout.DispRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).disprect.elementAt(j))).thick + "\n";
                            }
                        } catch (Exception e) {
                            
                        }
                    }
                    
                    // hasShadow is written as 1 or 0 in the last field of each SIMRECT record.
                    for (j=0; j < ((LaJout.Piano) piano.owner.pianos.elementAt(i)).simplerect_nr; j++) {
                        try {
                            if (((LaJout.Piano) piano.owner.pianos.elementAt(i)).simplerect.elementAt(j) != null) {
                                int z = 0;
                                if ((((LaJout.SimpleRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).simplerect.elementAt(j))).hasShadow == true)
                                    z = 1;
                                
                                toSend += "SIMRECT|" + (((LaJout.SimpleRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).simplerect.elementAt(j))).xd +
                                    "|" + (((LaJout.SimpleRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).simplerect.elementAt(j))).yd + "|" +
                                    (((LaJout.SimpleRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).simplerect.elementAt(j))).wd + "|" +
                                    (((LaJout.SimpleRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).simplerect.elementAt(j))).hd + "|" +
                                    (piano.owner.encodeColorExt(((LaJout.SimpleRect) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).simplerect.elementAt(j)).bgColor)) + "|" + z + "\n";
                            }
                        } catch (Exception e) {
                            
                        }
                    }
                    
                    // This loop has no per-element try, so an exception here is caught only by the
                    // per-piano handler, and the remaining DISPCMD records and ENDPIANO of that
                    // piano are not written.
                    for (j=0; j < ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd_nr; j++) {
                        if (((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j) != null) {
                            // flag turns has_text into 0 or 1 for the field after the encoded
                            // bgColor.
                            int flag = 0;
                            if ((((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).has_text == true) {
                                flag = 1;
                            }
                            
                            toSend += "DISPCMD|" + (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).xd +
                                "|" + (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).yd + "|" +
                                (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).wd + "|" +
                                (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).hd + "|" +
                                (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cDev + "|" +
                                (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd + "|" +
                                (piano.owner.encodeColorExt(((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).bgColor)) + "|" + flag + "|" +
                                (piano.owner.encodeColorExt(((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).textColor)) + "|" +
                                (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).globalNR + "|";
                            // globalNR is written first, then that many globalUids entries, so the
                            // reader can find where the list ends. For example, globalNR 2 with
                            // uids 4 and 9 gives "2|4|9|".
                            for (k=0; k< (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).globalNR; k++) {
                                toSend += (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).globalUids[k] + "|";
                            }
                            
                            
                            // flag is reused, now for usecode. code is a local copy, so replacing
                            // an empty code with "000" changes only the sent text and not the
                            // DispCmd.
                            flag = 0;
                            String code = (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).code;
                            if ((((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).usecode == true)
                                flag = 1;
                            
                            if (code.length() == 0)
                                code = "000";
                            
                            // An empty myname is replaced in the DispCmd object itself, not just
                            // in the text. Later reads, including the GC_ lines built at 397,
                            // therefore see " ".
                            if ((((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).myname.length() == 0) {
                                ((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).myname = " ";
                            }

                            toSend += (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).myname +
                                "|" + (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).fontSize +
                                "|" + code + "|" + flag + "|" +
                                (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).commandNR + "|";
                            // commandNR is followed by that many commandList entries. show_lcd
                            // then closes the record, and it is the same field the LCD pass later
                            // tests for 1.
                            for (k=0; k< (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).commandNR; k++) {
                                toSend += (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).commandList[k] + "|";
                            }
                            
                            toSend += ((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).show_lcd + "\n";
                            
                        }
                    }
                    
                    // Closes each piano block. Only pianos whose block completes without an
                    // uncaught exception get this line.
                    toSend += "ENDPIANO\n";
                }
            } catch (Exception e) {
                
            }
        } 
        
        // Questi sono solo per X-Web 500
        
        if (piano.owner.xweb_model == 500 && piano.owner.isGlobal == true) {
            
            // Slots 0 and 1 of dicmds are the only ones written. A null slot is skipped, so zero,
            // one or two DIGINP lines may be appended.
            for (i=0; i<2; i++) {
                
                if (piano.owner.dicmds[i] != null) {
                    
                    int m = 0;
                    
                    if (piano.owner.dicmds[i].has_text == true)
                        m = 1;
                    
                    // DIGINP has the DISPCMD layout, with the slot index and dienable[i] in front
                    // and no show_lcd at the end. m holds has_text as 0 or 1.
                    toSend = toSend + ("DIGINP|" + i + "|" + piano.owner.dienable[i] + "|" + piano.owner.dicmds[i].xd + "|" + piano.owner.dicmds[i].yd + "|" + piano.owner.dicmds[i].wd + "|" + piano.owner.dicmds[i].hd + "|" + piano.owner.dicmds[i].cDev + "|" + piano.owner.dicmds[i].cCmd + "|" + piano.owner.encodeColorExt(piano.owner.dicmds[i].bgColor) + "|" + m + "|" + piano.owner.encodeColorExt(piano.owner.dicmds[i].textColor) + "|" + piano.owner.dicmds[i].globalNR + "|");
                    
                    for (j=0; j< piano.owner.dicmds[i].globalNR; j++) {
                        toSend = toSend + (piano.owner.dicmds[i].globalUids[j] + "|");
                    }
                    
                    // As in the DISPCMD records, m is reused for usecode, and an empty code
                    // becomes "000" only in the sent text.
                    m = 0;                  
                    String code = piano.owner.dicmds[i].code;
                    if (piano.owner.dicmds[i].usecode == true)
                        m = 1;
                    
                    if (code.length() == 0)
                        code = "000";
                                        
                    // Like the DISPCMD case, an empty myname is overwritten in the shared dicmds
                    // entry itself.
                    if ((piano.owner.dicmds[i]).myname.length() == 0)
                        (piano.owner.dicmds[i]).myname = " ";
                    
                    toSend += (piano.owner.dicmds[i].myname + "|" + piano.owner.dicmds[i].fontSize + "|" + code + "|" + m + "|" + piano.owner.dicmds[i].commandNR +"|");
                    
                    for (j=0; j< piano.owner.dicmds[i].commandNR; j++) {
                        toSend = toSend + (piano.owner.dicmds[i].commandList[j] + "|");
                    }
                    
                    toSend = toSend + ("\n");
                }
            }
        }
        
        // First upload. Every failure here, including an unknown model, is caught and only printed
        // to stderr, and the LCD pass below still runs.
        try {
            String urltosend = "";
            
            // Only models 3000 and 500 get a script address. Any other model leaves urltosend
            // empty, so the URL constructor throws MalformedURLException, "Save error" is printed,
            // and nothing is posted.
            if (piano.owner.xweb_model == 3000)
                urltosend = "http://" + piano.owner.getCodeBase().getHost() + "/cgi-bin/lo_save_all.cgi";
            else if (piano.owner.xweb_model == 500)
                urltosend = "http://" + piano.owner.getCodeBase().getHost() + "/cgi-bin/lo_utils.cgi";
            
            // Send data 
            URL url = new URL(urltosend);
            // setDoOutput(true) must come before getOutputStream; it enables a request body, which
            // for an HTTP URL makes the request a POST.
            URLConnection conn = url.openConnection();
            conn.setDoOutput(true);
            // The body is written as raw lines, not URL-encoded form fields: an optional
            // "ACTION=2" line, then "globc" or "syslo" depending on isGlobal, then the whole
            // serialized text.
            PrintWriter po = new PrintWriter(conn.getOutputStream());
            
            if (piano.owner.xweb_model == 500)
                po.println("ACTION=2");
            
            if (piano.owner.isGlobal == true)
                po.println("globc");
            else
                po.println("syslo");
            
            // print rather than println, because toSend already ends in a newline after its last
            // record.
            po.print(toSend);       
            po.close();
            // Asking for the input stream is what makes URLConnection finish the exchange and
            // receive the response. The reply itself is closed without being read.
            BufferedReader result = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            result.close();
        } catch (Exception e) {
            System.err.println("Save error: " + e);
        }

        
        // Second text, only for model 500 in global mode, built only after the first upload has
        // been attempted. It maps digital input 0 to a DIN-OFF line and input 1 to a DIN-ON line.
        if (piano.owner.xweb_model == 500 && piano.owner.isGlobal == true) {
            String toSendXweb = "";
            int z;
                
                // Mappo i comandi reali o fittizzi
                
            toSendXweb = toSendXweb + ("DIN-OFF|" + piano.owner.dienable[0] + "|");
                
            // Device field: when cDev is not -1 it holds the single realuid of devData[cDev];
            // otherwise there is one realuid for each globalUids entry, and each entry is ended
            // with ";".
            if (piano.owner.dicmds[0].cDev != -1)
                 toSendXweb += (piano.owner.devData[piano.owner.dicmds[0].cDev].realuid + ";");
            else
                for (j=0; j< piano.owner.dicmds[0].globalNR; j++)
                    toSendXweb += (piano.owner.devData[piano.owner.dicmds[0].globalUids[j]].realuid + ";");
                
            toSendXweb = toSendXweb + "|";
            // Command field: cCmd -2 writes nothing, any other value except -1 writes that
            // command, and -1 falls back to commandList with -2 entries skipped. For example, cCmd
            // -1 with commandList [4, -2, 7] writes entries for commands 4 and 7 as "cmd,id_500;".
            if (piano.owner.dicmds[0].cCmd != -1) {
                if (piano.owner.dicmds[0].cCmd != -2)
                    toSendXweb += (piano.owner.allCommands[piano.owner.dicmds[0].cCmd].cmd + "," + piano.owner.allCommands[piano.owner.dicmds[0].cCmd].id_500 + ";");
            } else {
                for (z=0; z < piano.owner.dicmds[0].commandNR; z++) {
                    if (piano.owner.dicmds[0].commandList[z] != -2)
                        toSendXweb += (piano.owner.allCommands[piano.owner.dicmds[0].commandList[z]].cmd + "," + piano.owner.allCommands[piano.owner.dicmds[0].commandList[z]].id_500 + ";");
                }
            }
                
            toSendXweb += "\n";
            // DIN-ON repeats the DIN-OFF steps for dicmds[1] and dienable[1].
            toSendXweb += "DIN-ON|" + piano.owner.dienable[1] + "|";
            if (piano.owner.dicmds[1].cDev != -1)
                toSendXweb += (piano.owner.devData[piano.owner.dicmds[1].cDev].realuid + ";");
            else
                for (j=0; j< piano.owner.dicmds[1].globalNR; j++)
                    toSendXweb += piano.owner.devData[piano.owner.dicmds[1].globalUids[j]].realuid + ";";
            
            toSendXweb = toSendXweb + "|";
                
            if (piano.owner.dicmds[1].cCmd != -1) {
                if (piano.owner.dicmds[1].cCmd != -2)
                    toSendXweb += (piano.owner.allCommands[piano.owner.dicmds[1].cCmd].cmd + "," + piano.owner.allCommands[piano.owner.dicmds[1].cCmd].id_500 + ";");
            } else {
                for (z=0; z < piano.owner.dicmds[1].commandNR; z++) {
                    if (piano.owner.dicmds[1].commandList[z] != -2)
                        toSendXweb += (piano.owner.allCommands[piano.owner.dicmds[1].commandList[z]].cmd + "," + piano.owner.allCommands[piano.owner.dicmds[1].commandList[z]].id_500 + ";");
                }
            }
            
            toSendXweb += "\n";
            
            // Ora mi restano solo i DISPCMD che hanno l'opzione LCD attivata...
            
            int lcd_nr = 0;
            String lcdc = "";
            
            // Walks every piano again and emits a GC_ line only for DISPCMDs whose show_lcd is 1.
            // lcd_nr numbers these lines consecutively across all pianos, so GC_0, GC_1 and so on
            // have no gaps even where other commands are skipped.
            for (i=0; i<=LaJout.MAX_PIANOS; i++) {
                try {
                    if (piano.owner.pianos.elementAt(i) != null) {
                        for (j=0; j < ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd_nr; j++) {
                            try {
                                if (((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j) != null) {
                                    if ((((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).show_lcd == 1)
                                        {
                                            // myname may already be " " because of the replacement
                                            // at 241, which runs earlier in the same call.
                                            lcdc += "GC_" + lcd_nr + "|" + (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).myname;
                                            lcdc += "|";
                                            // Unlike the DISPCMD record, the code is written only
                                            // when usecode is true, and an empty code stays empty
                                            // here instead of becoming "000".
                                            if ((((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).usecode == true)
                                                lcdc += (((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).code;
                                            lcdc += "|";
                                            
                                            // The device and command fields follow the same -1 and
                                            // -2 rules as the DIN-OFF and DIN-ON lines.
                                            if ((((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cDev != -1)
                                                lcdc += (piano.owner.devData[(((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cDev].realuid + ";");
                                            else
                                                for (z=0; z < ((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).globalNR; z++)
                                                    lcdc += (piano.owner.devData[(((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).globalUids[z]].realuid + ";");
                                            
                                            lcdc += "|";
                                            
                                            if ((((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd != -1) {
                                                if ((((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd != -2)
                                                    lcdc += (piano.owner.allCommands[(((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd].cmd + "," + piano.owner.allCommands[(((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).cCmd].id_500 + ";");
                                            } else {
                                                for (z=0; z < ((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j)).commandNR; z++) {
                                                    if ((((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).commandList[z] != -2)
                                                        lcdc += (piano.owner.allCommands[(((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).commandList[z]].cmd + "," + piano.owner.allCommands[(((LaJout.DispCmd) ((LaJout.Piano) piano.owner.pianos.elementAt(i)).dispcmd.elementAt(j))).commandList[z]].id_500 + ";");
                                                }
                                            }
                                            
                                            lcdc += "\n";
                                            
                                            // Counts only the lines actually emitted, so GC_
                                            // numbering stays dense.
                                            lcd_nr++;
                                        }
                                }
                            } catch (Exception e) { System.err.println ("SPEinS: " + e); }
                        }
                    }
                } catch (Exception e) { 
                    // Unlike the first pass, exceptions in this pass are printed to stderr before
                    // being skipped.
                    System.err.println ("SPE " + e);
                }
            }
            
            toSendXweb += lcdc;
            
            try {
                // The second upload always goes to the same script used for model 500, with
                // "ACTION=2" followed by "globc.xweb" as its first two body lines.
                String urltosend = "http://" + piano.owner.getCodeBase().getHost() + "/cgi-bin/lo_utils.cgi";
                // Send data 
                URL url = new URL(urltosend);
                URLConnection conn = url.openConnection();
                conn.setDoOutput(true);
                PrintWriter po = new PrintWriter(conn.getOutputStream());
                po.println("ACTION=2");
                po.println("globc" + ".xweb");
                po.print(toSendXweb);        
                po.close();
                // As in the first upload, opening the input stream completes the request, and the
                // response is discarded.
                BufferedReader result = new BufferedReader(new InputStreamReader(conn.getInputStream()));            
                result.close();
            } catch (Exception e) {
                System.err.println("Save error: " + e);
            }
        }
        
        // Hides owner.waitWindow at the end of run. Failures of either post are caught above, so a
        // failed upload still reaches this line.
        piano.owner.waitWindow.setVisible(false);
    }
}
