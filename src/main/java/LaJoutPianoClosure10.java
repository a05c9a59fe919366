class LaJoutPianoClosure10 extends Thread
	{
	final LaJout.Piano piano;
	
	LaJoutPianoClosure10(LaJout.Piano piano)
	{
		this.piano=piano;
	}
	
	public void run()
		{
		try
			{
			boolean toggle=true;
			sleep(100);
			if(!piano.laJout.fastCommandSend)
				{
				((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).xd--;
				((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).yd--;
				((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).wd+=2;
				((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).hd+=2;
				}
			// lampeggia l'etichetta finche' il comando e' in invio
			while(LaJout.Piano.access$5800(piano)==1)
				{
				sleep(650);
				if(LaJout.Piano.access$5800(piano)==1)
					{
					if(toggle==true)
						piano.laJout.cmdWindowLabel.setText("Sending command...");
					else
						piano.laJout.cmdWindowLabel.setText("");
					toggle=!toggle;
					}
				}
			}
		catch(Exception e){}
		}
	}
