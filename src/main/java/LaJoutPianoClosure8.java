import java.net.URL;

class LaJoutPianoClosure8 extends Thread
{

  LaJout.Piano owner;

  LaJoutPianoClosure8 (LaJout.Piano owner)
  {
    super ();
    this.owner = owner;
  }
      public void run ()
      {
        try
          {
            owner.mybgimageName=LaJout.Piano.access$4800 (owner).getSelectedItem ();
            owner.mybgimage = owner.layout.getImage (new URL (owner.layout.getCodeBase (), "/Datashow/Layout/images/"+LaJout.Piano.access$4800 (owner).getSelectedItem ()));
            owner.layout.tracker.addImage (owner.mybgimage, 0);
            owner.layout.tracker.waitForAll ();
            owner.layout.tracker = null;
          }
        catch (Exception e)
          {
            System.err.println ("eek loading");
          }
        LaJout.access$4200 (owner.layout).setVisible(false);
        owner.repaint();
      }
}
