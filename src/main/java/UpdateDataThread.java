/**
 * Calls owner.updateData, then sleeps five seconds, looping until owner.runRT turns false;
 * updateData's own run time adds to each period.
 */
class UpdateDataThread extends Thread
{
	final LaJout.Piano piano;
	
	UpdateDataThread(LaJout.Piano piano)
	{
		this.piano=piano;
	}
	
	public void run()
	{
		while(piano.owner.runRT)
		{
			piano.owner.updateData();
			try
			  {
				sleep(5000);
				}
				catch(Exception e){}
		}
	}
}
