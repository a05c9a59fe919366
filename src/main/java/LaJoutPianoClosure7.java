import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

class LaJoutPianoClosure7 extends Thread
{
  LaJout.Piano owner;
  LaJoutPianoClosure7 (LaJout.Piano owner)
    {
    super ();
    this.owner = owner;
  }
  public void run ()
  {
    LaJout.access$5100 (owner.layout).setFile (LaJout.Piano.access$4800 (owner).getSelectedItem ());
    LaJout.access$5100 (owner.layout).show ();
    String fn=LaJout.access$5100 (owner.layout).getFile(); //  filename
    String fdn=LaJout.access$5100 (owner.layout).getDirectory (); //  path
    if (fn!=null)
      {
        try
          {
            File bf = new File (fdn+fn);
            FileOutputStream bfo=new FileOutputStream(bf);
            URL logourl= new URL ("http://"+owner.layout.getCodeBase ().getHost ()+"/Datashow/Layout/images/"+LaJout.Piano.access$4800 (owner).getSelectedItem ());
            InputStream bfi=logourl.openConnection ().getInputStream ();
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
          }
      }
  }
}
