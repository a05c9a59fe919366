class PianoRepaintThread extends Thread {
    PianoRepaintThread(LaJout.Piano paraPiano) {
    	piano = paraPiano;
    }
    
	final LaJout.Piano piano;
	
    public void run() {
	int i_rt, i_rt2;
	int j_rt;
	int tick_rt = 0;
	while (piano.owner.runRT == true) {
	    for (i_rt = 0; i_rt < 512; i_rt++) {
		try {
		    boolean willUpdate = false;
		    
		    if ((piano.owner.pianos.elementAt(i_rt)!= null) && (((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).isVisible() == true)) {
			if ( (((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).disprect_nr > 0) || (tick_rt % 12 == 0) ) {
			    willUpdate = true;
			} else if (((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).needsFastRefresh) {
			    for (j_rt = 0; (willUpdate == false) && (j_rt < ((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).device_nr); j_rt++) {
				try {
				    for (i_rt2 = 0; i_rt2 < ((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).inputs_nr; i_rt2++) {
					if ((((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).inputs_blink[i_rt2] == true) &&
					    (piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).cDev].inputsVal[((Integer)((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).inputs_pos.elementAt(i_rt2)).intValue()] == true)) {
					    willUpdate = true;
					    break;
					}
				    }
				} catch (Exception __tmp) { }
			    }
			}
			
			for (j_rt = 0; (willUpdate == false) && (j_rt < ((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).device_nr); j_rt++) {
			    try {
				if (piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).devices.elementAt(j_rt)).cDev].inAlarm != false) willUpdate = true;
			    } catch (Exception __tmp) { }
			}
			
			for (j_rt = 0; (willUpdate == false) && (j_rt < ((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses_nr); j_rt++) {
			    if (((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)) != null) {
				
				/* is the referenced piano present ? */
				if ((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx) != null) {
				    for (i_rt2 =0; (willUpdate == false) && (i_rt2 < ((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx)).device_nr); i_rt2++) {
					if ((((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx)).devices.elementAt(i_rt2)) != null) &&
					    (piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx)).devices.elementAt(i_rt2)).cDev].inAlarm != false)) {
					    willUpdate = true;
					}
				    }
				    if (willUpdate == false) {
					for (i_rt2 = 0; (willUpdate == false) && (i_rt2 < ((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx)).senses_nr); i_rt2++) {
					    if ((((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx)).senses.elementAt(i_rt2)) != null) &&
						(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).senses.elementAt(j_rt)).pIdx)).senses.elementAt(i_rt2)).inAlarm != false)) {
						willUpdate = true;
					    }
					}
				    }
				}
			    }
			}
			if (willUpdate == true) {
			    ((LaJout.Piano)piano.owner.pianos.elementAt(i_rt)).repaint();
			}
		    }
		} catch (Exception __tmp) { 
		}
	    }
	    try { sleep(piano.owner.sleepTimeout); } catch (Exception __tmp) { }
	    tick_rt++;
	}
    }
}
