/*
 * Creates and registers a new piano in the owner's pianos Vector. It picks a slot, fills it with a
 * new Piano initialised either with a colour chosen in New_colore or with an image selected in
 * flist, adds a window-menu entry for it to every other piano, and adds a checkbox for it to
 * pianiList. pianos_number grows only when the new piano takes the slot numbered pianos_number, so
 * reusing an earlier gap leaves it unchanged.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.net.URL;

class NewPianoThread extends Thread
{
	private final LaJout.Piano piano;
	
	NewPianoThread(LaJout.Piano piano)
	{
		this.piano=piano;
	}
	
	public void run()
	{
		// The search ends as soon as idx differs from pianos_number; if no null slot is found, idx
		// stays at pianos_number. Indices past the Vector's end throw and are skipped by the
		// catch.
		int idx=piano.owner.pianos_number;
		//cerco un idx di piano libero
		for(int i=0; i<LaJout.MAX_PIANOS && idx==piano.owner.pianos_number; i++)
		{
			try
			{
				if(piano.owner.pianos.elementAt(i)==null)
				{
					//abbiamo trovato un piano libero, usiamo questo
					idx=i;
				}
			}
			catch(Exception e){}
		}
		// setElementAt replaces a slot that already exists; insertElementAt adds one when idx is
		// not below the current size, and Vector accepts that only when idx equals the size.
		if(idx<piano.owner.pianos.size())
			piano.owner.pianos.setElementAt(piano.owner.new Piano(),idx);
		else
			piano.owner.pianos.insertElementAt(piano.owner.new Piano(),idx);
		int clr=0;
		// Cyan remains the colour for image-based pianos, because only the plain-colour branch
		// replaces it.
		Color colore=Color.cyan;
		if(piano.choosenImg==0)
		{
			clr=piano.New_colore.getSelectedIndex();
			colore=piano.owner.decodeColor(clr);
			((LaJout.Piano)piano.owner.pianos.elementAt(idx)).init(piano.New_nome.getText(),colore,0,0,piano.owner.screenX,piano.owner.screenY,null,null,true,idx);
		}
		else
		{
			// The wait window stays up while the tracker blocks on the image; if loading fails,
			// eek loading is printed and init still runs with whatever image getImage returned.
			piano.owner.waitWindow.setVisible(true);
			Image image=null;
			try
			{                     
				URL bu=piano.owner.getCodeBase();
				image=piano.owner.getImage(new URL(bu,"/Datashow/Layout/images/"+piano.flist.getSelectedItem()));
				piano.owner.tracker.addImage(image,0);
				piano.owner.tracker.waitForAll();
				piano.owner.tracker=null;
			}
			catch(Exception e){System.err.println("eek loading");}
			((LaJout.Piano)piano.owner.pianos.elementAt(idx)).init(piano.New_nome.getText(),colore,0,0,piano.owner.screenX,piano.owner.screenY,image,piano.flist.getSelectedItem(),true,idx);
			piano.owner.waitWindow.setVisible(false);
		}
		// Each other existing piano gets a menu entry pointing to the new index.
		for(int i=0; i<LaJout.MAX_PIANOS; i++)
		{
			try
			{
				if(piano.owner.pianos.elementAt(i)!=null)
					if(i!=idx)
						((LaJout.Piano)piano.owner.pianos.elementAt(i)).addWinMenu(((LaJout.Piano)piano.owner.pianos.elementAt(idx)).pianoName,idx);
			}catch(Exception e){}
		}
		// Built with pianiGroup, the checkbox acts as one radio button of that group, starting
		// unselected.
		piano.owner.pianos_ncb[idx]=new Checkbox(((LaJout.Piano)piano.owner.pianos.elementAt(idx)).pianoName,piano.owner.pianiGroup,false);
		piano.owner.pianiList.add(piano.owner.pianos_ncb[idx]);
		// Above ten entries the grid grows to one row per entry plus one, so the eleventh checkbox
		// gives a twelve-row grid; up to ten, the shared gr_lo_10_1 layout is used.
		if(piano.owner.pianiList.getComponentCount()>10)
			piano.owner.pianiList.setLayout(new GridLayout(piano.owner.pianiList.getComponentCount()+1,1));
		else
		{
			piano.owner.pianiList.setLayout(piano.owner.gr_lo_10_1);
		}
		// Example: slots 0 to 2 used with slot 1 freed means idx is 1 and the count stays 3; with
		// no gap idx is 3 and the count becomes 4.
		if(idx==piano.owner.pianos_number)
			piano.owner.pianos_number++;
	}
}
