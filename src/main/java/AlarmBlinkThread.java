import java.awt.Color;

class AlarmBlinkThread extends Thread
	{
	private final LaJout.Piano piano;
	
	AlarmBlinkThread(LaJout.Piano piano)
	{
		this.piano=piano;
	}
	
	public void run()
		{
		int i, iepiano, D, dis, _i;
		boolean setta;
		while(piano.owner.runRT)
			{
			for(iepiano=0; iepiano<512; iepiano++)
				{
				try
					{
					if(piano.owner.pianos.elementAt(iepiano)!=null)
						{
						for(D=0; D<((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).device_nr; D++)
							{
							try
								{
								if(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D))!=null)
									{
									if(piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D)).cDev].inAlarm==true)
										//assegna all'icona il colore rosso
										if(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D)).colord==Color.red)
											{
											// siamo nel grado (rossoorig/bianco)
			                if(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D)).orig_colord==Color.red)
												{
												// quindi devo mettere bianco per far lampeggiare in caso di icona con 
												// colore di fondo ROSSO
												((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D)).colord=Color.white;
												}
											else
												{
												((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D)).colord=((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D)).orig_colord;
												}
											}
										else
											((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D)).colord=Color.red;
									else
										//assegna il colore con cui e' stato ottimizzato il PNG
										((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D)).colord=((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D)).orig_colord;
									}
								}
							catch(Exception me)
								{
								System.err.println("ALM:"+me);
								}
							}
						for(dis=0; dis<((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses_nr; dis++)
							{
							setta=false;
							if(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(dis))!=null)
								if((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(dis)).pIdx)!=null)
								{
							for(i=0; i<((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(dis)).pIdx)).device_nr; i++)
								{
								if(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(dis)).pIdx)).devices.elementAt(i))!=null)
								if(piano.owner.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(dis)).pIdx)).devices.elementAt(i)).cDev].inAlarm==true)
									setta=true;
								}
							for(_i=0; _i<((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(dis)).pIdx)).senses_nr; _i++)
								{
								if(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(dis)).pIdx)).senses.elementAt(_i))!=null)
									{
									if(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(dis)).pIdx)).senses.elementAt(_i)).inAlarm==true)
										setta=true;
									}
								}
							if(setta)
								((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(dis)).inAlarm=!(((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(dis)).inAlarm);
							else
								((LaJout.SensibleArea)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).senses.elementAt(dis)).inAlarm=false;
							}
							}
						}
					}catch(Exception e){}
				}
				try {sleep(3*piano.owner.sleepTimeout);}catch(Exception e){}
				piano.owner.globalInputsBlink=!piano.owner.globalInputsBlink;
				}
				for(iepiano=0; iepiano<512; iepiano++)
					{
					try
						{
						if(piano.owner.pianos.elementAt(iepiano)!=null)
							{
							for(D=0; D<((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).device_nr; D++)
								{
								if(((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D))!=null)
									//assegna il colore con cui e' stato ottimizzato il PNG
									((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D)).colord=((LaJout.Dispositivo)((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).devices.elementAt(D)).orig_colord;
								}
							if(((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).isVisible())
								((LaJout.Piano)piano.owner.pianos.elementAt(iepiano)).repaint();
							}
						}catch(Exception e){}
					}
		}
}
