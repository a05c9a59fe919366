import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.net.URL;

class LaJoutPianoClosure9 extends Thread
{
  LaJout.Piano owner;

  LaJoutPianoClosure9 (LaJout.Piano owner)
    {
      super ();
      this.owner = owner;
    };

  public void run ()
  {
    int i, added_at=owner.layout.pianos_number;
    // look for the first free slot
    for (i=0; (i<512) && (added_at==owner.layout.pianos_number); i++)
      {
        try {if ((LaJout.Piano)owner.layout.pianos.elementAt(i)==null) added_at=i;} catch (Exception ex) {};
      }
    owner.layout.pianos.insertElementAt(owner.layout.new Piano(),added_at);
    Color parent_col=Color.cyan;
    if (LaJout.Piano.access$5200(owner)==0)
      {parent_col=owner.layout.decodeColor(LaJout.Piano.access$5300(owner).getSelectedIndex());((LaJout.Piano)owner.layout.pianos.elementAt(added_at)).init(LaJout.Piano.access$5400(owner).getText(),parent_col,0,0,owner.layout.screenX,owner.layout.screenY, null,null,true,added_at);
      }
    else
      {
        LaJout.access$4200(owner.layout).setVisible(true);
                    Image logo=null;
                    try
                      {
                        logo = owner.layout.getImage (new URL (owner.layout.getCodeBase (), "/Datashow/Layout/images/"+LaJout.Piano.access$4800(owner).getSelectedItem ()));
                        owner.layout.tracker.addImage (logo, 0);
                        owner.layout.tracker.waitForAll ();
                        owner.layout.tracker = null;
                      }
                    catch (Exception e)
                      {
                        System.err.println ("eek loading");
                      }
        ((LaJout.Piano)owner.layout.pianos.elementAt(added_at)).init(LaJout.Piano.access$5400(owner).getText(),parent_col,0,0,owner.layout.screenX,owner.layout.screenY, logo,LaJout.Piano.access$4800(owner).getSelectedItem(),true,added_at);
        LaJout.access$4200(owner.layout).setVisible(false);
      }



    for (int pwf=0;pwf<512;pwf++)
      {
        try {          if ((LaJout.Piano)owner.layout.pianos.elementAt(pwf)!=null)
          {
            if (pwf!=added_at)
              {
                ((LaJout.Piano)owner.layout.pianos.elementAt(pwf)).addWinMenu(LaJout.Piano.access$5400(owner).getText (),added_at);
              }
          }}catch (Exception ss) {}
      }


    owner.layout.pianos_ncb[added_at]=(new Checkbox(LaJout.Piano.access$5400(owner).getText(),owner.layout.pianiGroup,false));
    owner.layout.pianiList.add(owner.layout.pianos_ncb[added_at]);
    if (owner.layout.pianiList.getComponentCount()>10)
      owner.layout.pianiList.setLayout(new GridLayout(owner.layout.pianiList.getComponentCount()+1,1));
    else
      owner.layout.pianiList.setLayout(owner.layout.gr_lo_10_1);

    if (added_at==owner.layout.pianos_number)
      owner.layout.pianos_number++;
  }
}
