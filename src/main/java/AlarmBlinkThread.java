/*
 * Drives alarm blinking while owner.runRT holds. Each pass walks every piano slot: it alternates
 * the colord of each Dispositivo whose devData entry is in alarm, puts the others back on
 * orig_colord, then toggles the inAlarm flag of each SensibleArea whose target piano (pIdx) holds
 * an alarmed device or an area flagged inAlarm. Between passes it sleeps and flips
 * owner.globalInputsBlink. RepaintThread reads these same alarm and area flags to decide when to
 * redraw.
 */
import java.awt.Color;

class AlarmBlinkThread extends Thread
	{
	/**
	 * The piano this thread was started with; only its owner is used, and through it every piano
	 * and the device data are reached.
	 */
	private final LaJout.Piano piano;
	
	AlarmBlinkThread(LaJout.Piano piano)
	{
		this.piano=piano;
	}
	
	public void run()
		{
		int i, iepiano, dev, area, linkedArea;
		boolean setta;
		while(piano.owner.runRT)
			{
			// Runs up to MAX_PIANOS rather than the Vector's size; an index past the end makes
			// elementAt throw, and the outer catch silently skips that slot.
			for(iepiano=0; iepiano<LaJout.MAX_PIANOS; iepiano++)
				{
				try
					{
					if(piano.owner.pianos.elementAt(iepiano)!=null)
						{
						for(dev=0; dev<((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).device_nr; dev++)
							{
							// A failure on one device is printed with an ALM: prefix and does not
							// stop the remaining devices of the same piano.
							try
								{
								if(((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)!=null)
									{
									// Two-phase blink: an alarmed icon alternates between red and
									// orig_colord, or between red and white when orig_colord is
									// itself red. With a blue original it goes blue to red on one
									// pass and red back to blue on the next; with a red original
									// it goes red to white to red.
									if(piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)).cDev].inAlarm==true)
										//assegna all'icona il colore rosso
										if(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)).colord==Color.red)
											{
											// siamo nel grado (rossoorig/bianco)
			                if(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)).orig_colord==Color.red)
												{
												// quindi devo mettere bianco per far lampeggiare in caso di icona con 
												// colore di fondo ROSSO
												((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)).colord=Color.white;
												}
											else
												{
												((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)).colord=((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)).orig_colord;
												}
											}
										else
											((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)).colord=Color.red;
									else
										//assegna il colore con cui e' stato ottimizzato il PNG
										((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)).colord=((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)).orig_colord;
									}
								}
							catch(Exception me)
								{
								System.err.println("ALM:"+me);
								}
							}
						// An area's target piano is looked up through pIdx; the area is marked
						// only if that piano's own devices or areas show an alarm, and the areas
						// it checks are toggled by this same loop.
						for(area=0; area<((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses_nr; area++)
							{
							// Reset for each area so one area's result never leaks into the next.
							setta=false;
							if(((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(area)!=null)
								if(piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(area)).pIdx)!=null)
								{
							for(i=0; i<((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(area)).pIdx)).device_nr; i++)
								{
								if(((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(area)).pIdx)).devices.elementAt(i)!=null)
								if(piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(area)).pIdx)).devices.elementAt(i)).cDev].inAlarm==true)
									setta=true;
								}
							for(linkedArea=0; linkedArea<((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(area)).pIdx)).senses_nr; linkedArea++)
								{
								if(((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(area)).pIdx)).senses.elementAt(linkedArea)!=null)
									{
									if(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(area)).pIdx)).senses.elementAt(linkedArea)).inAlarm==true)
										setta=true;
									}
								}
							// Toggling instead of setting true makes the flag blink, true on one
							// pass and false on the next, for as long as the condition holds; with
							// no alarm found it is forced to false.
							if(setta)
								((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(area)).inAlarm=!(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(area)).inAlarm);
							else
								((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(area)).inAlarm=false;
							}
							}
						}
					}catch(Exception e){}
				}
				// One pass lasts three sleepTimeout units, so the blink runs slower than
				// RepaintThread's single-unit polling; globalInputsBlink flips once per pass in
				// step with the icons.
				try {sleep(3*piano.owner.sleepTimeout);}catch(Exception e){}
				piano.owner.globalInputsBlink=!piano.owner.globalInputsBlink;
				}
				// Reached only once runRT turns false: every device goes back to orig_colord so no
				// icon is left red or white, then each visible piano is repainted once.
				for(iepiano=0; iepiano<LaJout.MAX_PIANOS; iepiano++)
					{
					try
						{
						if(piano.owner.pianos.elementAt(iepiano)!=null)
							{
							for(dev=0; dev<((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).device_nr; dev++)
								{
								if(((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)!=null)
									//assegna il colore con cui e' stato ottimizzato il PNG
									((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)).colord=((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(dev)).orig_colord;
								}
							if(((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).isVisible())
								((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).repaint();
							}
						}catch(Exception e){}
					}
		}
}
