/**
 * Repaints visible pianos only when needed, polling every owner.sleepTimeout milliseconds while
 * owner.runRT holds. A piano is repainted when disprect_nr is above zero, on every twelfth pass,
 * when needsFastRefresh is set and a blinking input currently reads true, when any of its devices
 * is in alarm, or when a SensibleArea's target piano holds an alarmed device or an area flagged
 * inAlarm. Each check stops at the first reason found, and a failing piano is skipped silently.
 */
class RepaintThread extends Thread
	{
	private final LaJout.Piano piano;
	
	RepaintThread(LaJout.Piano piano)
	{
		this.piano=piano;
	}
	
	public void run()
		{
		int ri;
		int li;
		boolean needtorp;
		// sweep counts passes; with a sleepTimeout of 100 the forced repaint comes about every 1.2
		// seconds plus scan time.
		int sweep;
		int it;
		sweep=0;
		while(piano.owner.runRT)
			{
			for(it=0; it<LaJout.MAX_PIANOS; it++)
				{
				try
					{
					needtorp=false;
					if(piano.owner.pianos.elementAt(it)!=null)
						if(((LaJout.Piano)piano.owner.pianos.elementAt(it)).isVisible())
							{
							if(((LaJout.Piano)piano.owner.pianos.elementAt(it)).disprect_nr>0 || sweep%12==0)
								needtorp=true;
							else if(((LaJout.Piano)piano.owner.pianos.elementAt(it)).needsFastRefresh)
								for(ri=0; needtorp==false && ri<((LaJout.Piano)piano.owner.pianos.elementAt(it)).device_nr; ri++)
									{
									try
										{
										// Only inputs marked in inputs_blink matter, and only
										// while their live value in devData, found through
										// inputs_pos, is true; a null or failing device is skipped
										// by the catch.
										for(li=0; li<((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(it)).devices.elementAt(ri)).inputs_nr; li++)
											{
											if(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(it)).devices.elementAt(ri)).inputs_blink[li]==true)
												if(piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(it)).devices.elementAt(ri)).cDev].inputsVal[((Integer)((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(it)).devices.elementAt(ri)).inputs_pos.elementAt(li)).intValue()]==true)
													{
													needtorp=true;
													}
											
											}
										}
									catch(Exception e){}
									}
							// Devices are not null-checked here; a null entry throws into the
							// per-device catch and is skipped, and the loop does nothing once
							// needtorp is already set.
							for(ri=0; needtorp==false && ri<((LaJout.Piano)piano.owner.pianos.elementAt(it)).device_nr; ri++)
							{
								try
								{
									if(piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(it)).devices.elementAt(ri)).cDev].inAlarm==true)
										needtorp=true;
								}
								catch(Exception e){}
							}
								
							// Same test that AlarmBlinkThread uses to toggle area flags, so a
							// piano is redrawn while any of its areas can blink.
							for(ri=0; needtorp==false && ri<((LaJout.Piano)piano.owner.pianos.elementAt(it)).senses_nr; ri++)
								{
									if(((LaJout.Piano)piano.owner.pianos.elementAt(it)).senses.elementAt(ri)!=null)
									{
										if(piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(it)).senses.elementAt(ri)).pIdx)!=null)
										{
										for(li=0; needtorp==false && li<((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(it)).senses.elementAt(ri)).pIdx)).device_nr; li++)
										{
											if(((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(it)).senses.elementAt(ri)).pIdx)).devices.elementAt(li)!=null)
											if(piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(it)).senses.elementAt(ri)).pIdx)).devices.elementAt(li)).cDev].inAlarm==true)
												needtorp=true;
										}
										for(li=0; needtorp==false && li<((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(it)).senses.elementAt(ri)).pIdx)).senses_nr; li++)
											{
													if(((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(it)).senses.elementAt(ri)).pIdx)).senses.elementAt(li)!=null)
														if(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(it)).senses.elementAt(ri)).pIdx)).senses.elementAt(li)).inAlarm==true)
														needtorp=true;
											}
										}
									}
								}
							if(needtorp==true)
								((LaJout.Piano)piano.owner.pianos.elementAt(it)).repaint();
							}
					}catch(Exception e){}
				}
			// sweep keeps counting across passes and drives the twelve-pass forced repaint.
			try{sleep(piano.owner.sleepTimeout);}catch(Exception e){}
			sweep++;
			}
	}

}
