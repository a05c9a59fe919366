/**
 * Blinks the command window's label between "Sending command..." and blank every 650 ms while the
 * piano's sendingBool stays 1. After a 100 ms pause it first grows the button at drawing_cmd_which
 * by one pixel on each side, unless the owner's fastCommandSend is set. Any exception, an
 * interrupt included, ends the thread silently.
 */
class CommandBlinkThread extends Thread
	{
	final LaJout.Piano piano;
	
	CommandBlinkThread(LaJout.Piano piano)
	{
		this.piano=piano;
	}
	
	public void run()
		{
		try
			{
			boolean toggle=true;
			sleep(100);
			if(!piano.owner.fastCommandSend)
				{
				((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).xd--;
				((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).yd--;
				((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).wd+=2;
				((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).hd+=2;
				}
			// lampeggia l'etichetta finche' il comando e' in invio
			while(piano.sendingBool==1)
				{
				sleep(650);
				if(piano.sendingBool==1)
					{
					if(toggle==true)
						piano.owner.cmdWindowLabel.setText("Sending command...");
					else
						piano.owner.cmdWindowLabel.setText("");
					toggle=!toggle;
					}
				}
			}
		catch(Exception e){}
		}
	}
