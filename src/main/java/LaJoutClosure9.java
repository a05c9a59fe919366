import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.net.URL;

class LaJoutClosure9 extends Thread
{
	private final LaJout.Piano piano;
	
	LaJoutClosure9(LaJout.Piano piano)
	{
		this.piano=piano;
	}
	
	public void run()
	{
		int idx=piano.laJout.pianos_number;
		//cerco un idx di piano libero
		for(int i=0; i<512 && idx==piano.laJout.pianos_number; i++)
		{
			try
			{
				if(piano.laJout.pianos.elementAt(i)==null)
				{
					//abbiamo trovato un piano libero, usiamo questo
					idx=i;
				}
			}
			catch(Exception e){}
		}
		piano.laJout.pianos.insertElementAt(piano.laJout.new Piano(),idx);
		int clr=0;
		Color colore=Color.cyan;
		if(piano.choosenImg==0)
		{
			clr=piano.New_colore.getSelectedIndex();
			colore=piano.laJout.decodeColor(clr);
			((LaJout.Piano)piano.laJout.pianos.elementAt(idx)).init(piano.New_nome.getText(),colore,0,0,piano.laJout.screenX,piano.laJout.screenY,null,null,true,idx);
		}
		else
		{
			piano.laJout.waitWindow.setVisible(true);
			Image image=null;
			try
			{                     
				URL bu=piano.laJout.getCodeBase();
				image=piano.laJout.getImage(new URL(bu,"/Datashow/Layout/images/"+piano.flist.getSelectedItem()));
				piano.laJout.tracker.addImage(image,0);
				piano.laJout.tracker.waitForAll();
				piano.laJout.tracker=null;
			}
			catch(Exception e){System.err.println("eek loading");}
			((LaJout.Piano)piano.laJout.pianos.elementAt(idx)).init(piano.New_nome.getText(),colore,0,0,piano.laJout.screenX,piano.laJout.screenY,image,piano.flist.getSelectedItem(),true,idx);
			piano.laJout.waitWindow.setVisible(false);
		}
		for(int i=0; i<512; i++)
		{
			try
			{
				if(piano.laJout.pianos.elementAt(i)!=null)
					if(i!=idx)
						((LaJout.Piano)piano.laJout.pianos.elementAt(i)).addWinMenu(piano.New_nome.getText(),idx);
			}catch(Exception e){}
		}
		piano.laJout.pianos_ncb[idx]=new Checkbox(piano.New_nome.getText(),piano.laJout.pianiGroup,false);
		piano.laJout.pianiList.add(piano.laJout.pianos_ncb[idx]);
		if(piano.laJout.pianiList.getComponentCount()>10)
			piano.laJout.pianiList.setLayout(new GridLayout(piano.laJout.pianiList.getComponentCount()+1,1));
		else
		{
			piano.laJout.pianiList.setLayout(piano.laJout.gr_lo_10_1);
		}
		if(idx==piano.laJout.pianos_number)
			piano.laJout.pianos_number++;
	}
}
