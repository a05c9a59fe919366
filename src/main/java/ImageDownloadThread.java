import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

class ImageDownloadThread extends Thread
{
  LaJout.Piano owner;
  ImageDownloadThread (LaJout.Piano owner)
    {
    super ();
    this.owner = owner;
  }
  public void run ()
  {
    owner.owner.dnlDialog.setFile (owner.flist.getSelectedItem ());
    owner.owner.dnlDialog.show ();
    String fn=owner.owner.dnlDialog.getFile(); //  filename
    String fdn=owner.owner.dnlDialog.getDirectory (); //  path
    if (fn!=null)
      {
        FileOutputStream bfo=null;
        try
          {
            File bf = new File (fdn+fn);
            URL logourl= new URL ("http://"+owner.owner.getCodeBase ().getHost ()+"/Datashow/Layout/images/"+owner.flist.getSelectedItem ());
            InputStream bfi=logourl.openConnection ().getInputStream ();
            bfo=new FileOutputStream(bf);
            byte bft[]=new byte[4096];
            int i;
            while( (i=bfi.read(bft))!=-1)
              bfo.write(bft, 0, i);
            bfo.close ();
            bfi.close ();
          }
        catch (Exception e)
          {
            System.err.println ("image dnload error:"+e);
            try { bfo.close (); } catch (Exception ec) {}
          }
      }
  }
}
