import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.net.URL;

class PianoNewPianoThread extends Thread
{
  LaJout.Piano owner;

  PianoNewPianoThread (LaJout.Piano owner)
    {
      super ();
      this.owner = owner;
    };

  public void run ()
  {
    int i, added_at=owner.owner.pianos_number;
    // look for the first free slot
    for (i=0; (i<LaJout.MAX_PIANOS) && (added_at==owner.owner.pianos_number); i++)
      {
        try {if (owner.owner.pianos.elementAt(i)==null) added_at=i;} catch (Exception ex) {};
      }
    if (added_at<owner.owner.pianos.size())
      owner.owner.pianos.setElementAt(owner.owner.new Piano(),added_at);
    else
      owner.owner.pianos.insertElementAt(owner.owner.new Piano(),added_at);
    Color parent_col=Color.cyan;
    if (owner.choosenImg==0)
      {parent_col=owner.owner.decodeColor(owner.New_colore.getSelectedIndex());((LaJout.Piano)owner.owner.pianos.elementAt(added_at)).init(owner.New_nome.getText(),parent_col,0,0,owner.owner.screenX,owner.owner.screenY, null,null,true,added_at);
      }
    else
      {
        owner.owner.waitWindow.setVisible(true);
                    Image logo=null;
                    try
                      {
                        logo = owner.owner.getImage (new URL (owner.owner.getCodeBase (), "/Datashow/Layout/images/"+owner.flist.getSelectedItem ()));
                        owner.owner.tracker.addImage (logo, 0);
                        owner.owner.tracker.waitForAll ();
                        owner.owner.tracker = null;
                      }
                    catch (Exception e)
                      {
                        System.err.println ("eek loading");
                      }
        ((LaJout.Piano)owner.owner.pianos.elementAt(added_at)).init(owner.New_nome.getText(),parent_col,0,0,owner.owner.screenX,owner.owner.screenY, logo,owner.flist.getSelectedItem(),true,added_at);
        owner.owner.waitWindow.setVisible(false);
      }



    for (int p=0;p<LaJout.MAX_PIANOS;p++)
      {
        try {          if (owner.owner.pianos.elementAt(p)!=null)
          {
            if (p!=added_at)
              {
                ((LaJout.Piano)owner.owner.pianos.elementAt(p)).addWinMenu(owner.New_nome.getText (),added_at);
              }
          }}catch (Exception e) {}
      }


    owner.owner.pianos_ncb[added_at]=(new Checkbox(owner.New_nome.getText(),owner.owner.pianiGroup,false));
    owner.owner.pianiList.add(owner.owner.pianos_ncb[added_at]);
    if (owner.owner.pianiList.getComponentCount()>10)
      owner.owner.pianiList.setLayout(new GridLayout(owner.owner.pianiList.getComponentCount()+1,1));
    else
      owner.owner.pianiList.setLayout(owner.owner.gr_lo_10_1);

    if (added_at==owner.owner.pianos_number)
      owner.owner.pianos_number++;
  }
}
