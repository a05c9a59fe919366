import java.awt.Color;

class PianoAlarmBlinkThread extends Thread {
    PianoAlarmBlinkThread(LaJout.Piano paraPiano) {
    	piano = paraPiano;
    }
    
    final LaJout.Piano piano;
    
    public void run() {
	int i_rt, i_rt2;
	int j_rt;
	while (piano.owner.runRT == true) {
	    for (i_rt = 0; i_rt < 512; i_rt++) {
		try {
		    if ((piano.owner.pianos.elementAt(i_rt)== null)) continue;
		    for (j_rt = 0; j_rt < ((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).device_nr; j_rt++) {
			try {
			    if (((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)) != null) {
				if (piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).cDev].inAlarm == true) {
				    if ( ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).colord == Color.red ) {
					if (((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).orig_colord == Color.red )
					    ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).colord = Color.white;
					else
					    ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).colord = ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).orig_colord;
				    } else
					((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).colord = Color.red;
				} else
				    ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).colord = ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).orig_colord;
			    }
			} catch (Exception exc) {System.err.println("ALM:" + exc);}
		    }
		    for (j_rt = 0; j_rt < ((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses_nr; j_rt++) {
			boolean willupdate = false;
			if (((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)) != null) {
			    if ((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx) != null) {
				for (i_rt2 =0; i_rt2 < ((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx)).device_nr; i_rt2++) {
				    if ((((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx)).devices.elementAt(i_rt2)) != null) &&
					(piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx)).devices.elementAt(i_rt2)).cDev].inAlarm != false)) {
					willupdate = true;
				    }
				}
				for (i_rt2 = 0; i_rt2 < ((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx)).senses_nr; i_rt2++) {
				    if ((((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx)).senses.elementAt(i_rt2)) != null) &&
					((((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx)).senses.elementAt(i_rt2)).inAlarm) != false)) {
					willupdate = true;
				    }
				}
				if ( willupdate == true ) {
				    ((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).inAlarm = !((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).inAlarm;
				} else {
				    ((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).inAlarm = false;
				}
			    }
			}
		    }
		} catch (Exception __tmp) { }
	    }
	    try { sleep(3*piano.owner.sleepTimeout); } catch (Exception __tmp) { }
	    piano.owner.globalInputsBlink = !piano.owner.globalInputsBlink;
	}
	for (i_rt = 0; i_rt < 512; i_rt++) {
	    try {
		if (((LaJout.Piano)piano.owner.pianos.elementAt(i_rt) != null)) {
		    for (j_rt = 0; j_rt < ((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).device_nr; j_rt++) {
			if ((((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)) != null)) {
			    ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).colord = ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).orig_colord;
			}
		    }
		    if (((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).isVisible() == true) {
			((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).repaint();
		    }
		}
	    }catch (Exception __tmp) {}
	}
    }
}
