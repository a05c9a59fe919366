/*
 * Makes alarmed devices and sensible areas blink on every piano of the owner while owner.runRT is
 * true, then restores the original colours when it stops. Each pass flips each alarmed device's
 * colord, resets colord on devices not in alarm, and toggles the inAlarm flag of areas whose
 * referenced piano has an alarm. The loop itself never repaints; it only changes state.
 */
import java.awt.Color;

class PianoAlarmBlinkThread extends Thread {
    PianoAlarmBlinkThread(LaJout.Piano piano) {
    	this.piano = piano;
    }
    
    /**
     * Only piano.owner is used, so the thread acts on every piano slot, not just this one.
     */
    final LaJout.Piano piano;
    
    public void run() {
	int i, k;
	int j;
	while (piano.owner.runRT == true) {
	    for (i = 0; i < LaJout.MAX_PIANOS; i++) {
		try {
		    if ((piano.owner.pianos.elementAt(i)== null)) continue;
		    for (j = 0; j < ((LaJout.Piano)piano.owner.pianos.elementAt(i)).device_nr; j++) {
			try {
			    if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j) != null) {
				if (piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).cDev].inAlarm == true) {
				    // Blink phase is stored in colord, with red as the on phase. A device with
				    // green orig_colord goes red, green, red on successive passes; one with red
				    // orig_colord alternates red and white so the blink stays visible.
				    if ( ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).colord == Color.red ) {
					if (((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).orig_colord == Color.red )
					    ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).colord = Color.white;
					else
					    ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).colord = ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).orig_colord;
				    } else
					((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).colord = Color.red;
				} else
				    ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).colord = ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).orig_colord;
			    }
			} catch (Exception exc) {System.err.println("ALM:" + exc);}
		    }
		    // An area blinks when the piano at its pIdx has a device in alarm or an area with
		    // inAlarm set. inAlarm then serves as its blink phase, and it is cleared once nothing
		    // there alarms. Referenced areas are read as this pass left them, so slot order
		    // affects the result.
		    for (j = 0; j < ((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses_nr; j++) {
			boolean willupdate = false;
			if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j) != null) {
			    if (piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx) != null) {
				for (k =0; k < ((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx)).device_nr; k++) {
				    if ((((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx)).devices.elementAt(k) != null) &&
					(piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx)).devices.elementAt(k)).cDev].inAlarm != false)) {
					willupdate = true;
				    }
				}
				for (k = 0; k < ((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx)).senses_nr; k++) {
				    if ((((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx)).senses.elementAt(k) != null) &&
					((((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).pIdx)).senses.elementAt(k)).inAlarm) != false)) {
					willupdate = true;
				    }
				}
				if ( willupdate == true ) {
				    ((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).inAlarm = !((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).inAlarm;
				} else {
				    ((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i)).senses.elementAt(j)).inAlarm = false;
				}
			    }
			}
		    }
		} catch (Exception e) { }
	    }
	    // Each pass waits three sleepTimeout periods, so colours and globalInputsBlink change at a
	    // third of the repaint loop's rate.
	    try { sleep(3*piano.owner.sleepTimeout); } catch (Exception e) { }
	    piano.owner.globalInputsBlink = !piano.owner.globalInputsBlink;
	}
	// After runRT goes false, colours are restored and visible pianos are repainted, so none is
	// left stuck in the red phase.
	for (i = 0; i < LaJout.MAX_PIANOS; i++) {
	    try {
		if ((piano.owner.pianos.elementAt(i) != null)) {
		    for (j = 0; j < ((LaJout.Piano)piano.owner.pianos.elementAt(i)).device_nr; j++) {
			if ((((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j) != null)) {
			    ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).colord = ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i)).devices.elementAt(j)).orig_colord;
			}
		    }
		    if (((LaJout.Piano)piano.owner.pianos.elementAt(i)).isVisible() == true) {
			((LaJout.Piano)piano.owner.pianos.elementAt(i)).repaint();
		    }
		}
	    }catch (Exception e) {}
	}
    }
}
