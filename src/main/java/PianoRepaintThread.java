/**
 * Repaints each visible piano of the owner whenever its picture may have changed, polling while
 * owner.runRT is true with one pass per owner.sleepTimeout. A piano is repainted when it has
 * display rectangles, on every twelfth pass, or when it has a lit blinking input while
 * needsFastRefresh is set. It is also repainted when one of its devices is in alarm, or when an
 * area of it points at a piano with an alarmed device or area. These are the flags the blink
 * thread changes, and here they decide which pianos get redrawn.
 */
class PianoRepaintThread extends Thread {
    PianoRepaintThread(LaJout.Piano piano) {
    	this.piano = piano;
    }
    
	final LaJout.Piano piano;
	
    public void run() {
	int i, k;
	int j;
	int tick_rt = 0;
	while (piano.owner.runRT == true) {
	    for (i = 0; i < LaJout.MAX_PIANOS; i++) {
		try {
		    boolean willUpdate = false;
		    
		    if ((piano.owner.pianos.elementAt(i)!= null) && (((LaJout.Piano)piano.owner.pianos.elementAt(i)).isVisible() == true)) {
			// tick_rt starts at 0, so passes 0, 12, 24 and so on repaint every visible piano.
			if ( (((LaJout.Piano)piano.owner.pianos.elementAt(i)).disprect_nr > 0) || (tick_rt % 12 == 0) ) {
			    willUpdate = true;
			} else if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).needsFastRefresh) {
			    // A device has a lit blinking input when an input marked in inputs_blink maps
			    // through inputs_pos to a true value in devData[cDev].inputsVal.
			    for (j = 0; (willUpdate == false) && (j < ((LaJout.Piano)piano.owner.pianos.elementAt(i)).device_nr); j++) {
				try {
				    for (k = 0; k < ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).inputs_nr; k++) {
					if ((((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).inputs_blink[k] == true) &&
					    (piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).cDev].inputsVal[((Integer)((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).inputs_pos.elementAt(k)).intValue()] == true)) {
					    willUpdate = true;
					    break;
					}
				    }
				} catch (Exception e) { }
			    }
			}
			
			// A null or malformed device throws here, and that device is skipped.
			for (j = 0; (willUpdate == false) && (j < ((LaJout.Piano)piano.owner.pianos.elementAt(i)).device_nr); j++) {
			    try {
				if (piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).cDev].inAlarm != false) willUpdate = true;
			    } catch (Exception e) { }
			}
			
			// This loop has no inner catch, so an error in it drops the whole piano from this pass
			// through the outer catch.
			for (j = 0; (willUpdate == false) && (j < ((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses_nr); j++) {
			    if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j) != null) {
				
				/* is the referenced piano present ? */
				if (piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx) != null) {
				    for (k =0; (willUpdate == false) && (k < ((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx)).device_nr); k++) {
					if ((((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx)).devices.elementAt(k) != null) &&
					    (piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx)).devices.elementAt(k)).cDev].inAlarm != false)) {
					    willUpdate = true;
					}
				    }
				    if (willUpdate == false) {
					for (k = 0; (willUpdate == false) && (k < ((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx)).senses_nr); k++) {
					    if ((((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx)).senses.elementAt(k) != null) &&
						(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx)).senses.elementAt(k)).inAlarm != false)) {
						willUpdate = true;
					    }
					}
				    }
				}
			    }
			}
			if (willUpdate == true) {
			    ((LaJout.Piano)piano.owner.pianos.elementAt(i)).repaint();
			}
		    }
		} catch (Exception e) { 
		}
	    }
	    // A pass is one sleepTimeout, so the forced full refresh comes every twelve sleepTimeout
	    // periods.
	    try { sleep(piano.owner.sleepTimeout); } catch (Exception e) { }
	    tick_rt++;
	}
    }
}
