import java.net.URL;

class BackgroundImageThread extends Thread
{

  LaJout.Piano owner;

  BackgroundImageThread (LaJout.Piano owner)
  {
    super ();
    this.owner = owner;
  }
      public void run ()
      {
        try
          {
            owner.mybgimageName=owner.flist.getSelectedItem ();
            owner.mybgimage = owner.owner.getImage (new URL (owner.owner.getCodeBase (), "/Datashow/Layout/images/"+owner.flist.getSelectedItem ()));
            owner.owner.tracker.addImage (owner.mybgimage, 0);
            owner.owner.tracker.waitForAll ();
            owner.owner.tracker = null;
          }
        catch (Exception e)
          {
            System.err.println ("eek loading");
          }
        owner.owner.waitWindow.setVisible(false);
        owner.repaint();
      }
}
