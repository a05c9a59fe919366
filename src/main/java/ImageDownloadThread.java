/*
 * Runs on its own thread: it shows a dialog so the user can choose a target file for the image
 * selected in the piano's list. It then copies that image, fetched over HTTP from the applet
 * host's images path, into the chosen file.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

class ImageDownloadThread extends Thread
{
  LaJout.Piano piano;
  ImageDownloadThread (LaJout.Piano piano)
    {
    super ();
    this.piano = piano;
  }
  public void run ()
  {
    piano.owner.dnlDialog.setFile (piano.flist.getSelectedItem ());
    piano.owner.dnlDialog.show ();
    String fn=piano.owner.dnlDialog.getFile(); //  filename
    String fdn=piano.owner.dnlDialog.getDirectory (); //  path
    // A download only starts when the dialog yields a file name.
    if (fn!=null)
      {
        FileOutputStream bfo=null;
        try
          {
            // The path is a plain concatenation of the directory and file name.
            File bf = new File (fdn+fn);
            URL imageurl= new URL ("http://"+piano.owner.getCodeBase ().getHost ()+"/Datashow/Layout/images/"+piano.flist.getSelectedItem ());
            InputStream bfi=imageurl.openConnection ().getInputStream ();
            bfo=new FileOutputStream(bf);
            byte bft[]=new byte[4096];
            int i;
            // Copies in chunks of up to 4096 bytes; read returns -1 at end of stream.
            while( (i=bfi.read(bft))!=-1)
              bfo.write(bft, 0, i);
            bfo.close ();
            bfi.close ();
          }
        catch (Exception e)
          {
            System.err.println ("image dnload error:"+e);
            // If the failure came before the output stream opened, bfo is still null and the inner
            // catch swallows that exception.
            try { bfo.close (); } catch (Exception ec) {}
          }
      }
  }
}
