class LaJoutPianoClosure extends Thread
{
	final LaJout.Piano piano;
	
	LaJoutPianoClosure(LaJout.Piano piano)
	{
		this.piano=piano;
	}
	
	public void run()
	{
		while(piano.laJout.runRT)
		{
			piano.laJout.updateData();
			try
			  {
				sleep(5000);
				}
				catch(Exception e){}
		}
	}
}
