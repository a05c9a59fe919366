/*
 * Loads the image picked in the piano's file list from the server's layout images folder as the
 * layer's background, then hides the wait window and repaints the layer.
 */
import java.net.URL;

class BackgroundImageThread extends Thread
{

  LaJout.Piano piano;

  BackgroundImageThread (LaJout.Piano piano)
  {
    super ();
    this.piano = piano;
  }
      public void run ()
      {
        try
          {
            piano.mybgimageName=piano.flist.getSelectedItem ();
            piano.mybgimage = piano.owner.getImage (new URL (piano.owner.getCodeBase (), "/Datashow/Layout/images/"+piano.flist.getSelectedItem ()));
            piano.owner.tracker.addImage (piano.mybgimage, 0);
            // The tracker is set to null right after this wait, so each later background load
            // needs a new tracker on the owner first.
            piano.owner.tracker.waitForAll ();
            piano.owner.tracker = null;
          }
        catch (Exception e)
          {
            System.err.println ("eek loading");
          }
        piano.owner.waitWindow.setVisible(false);
        piano.repaint();
      }
}
