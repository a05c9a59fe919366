/*
 * Builds a new piano on a background thread. It picks a slot in the owner's pianos vector and
 * initializes the piano either with a chosen colour or with an image loaded from the code base. It
 * then gives every other piano a menu entry for it and adds a checkbox for it to the owner's list.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.net.URL;

class PianoNewPianoThread extends Thread
{
  LaJout.Piano piano;

  PianoNewPianoThread (LaJout.Piano piano)
    {
      super ();
      this.piano = piano;
    };

  public void run ()
  {
    // added_at starts at pianos_number, meaning append. The loop stops once a null slot changes
    // it. For example, with a null at index 2 and pianos_number 5, added_at becomes 2. elementAt
    // past the vector's size throws, and that is ignored.
    int i, added_at=piano.owner.pianos_number;
    // look for the first free slot
    for (i=0; (i<LaJout.MAX_PIANOS) && (added_at==piano.owner.pianos_number); i++)
      {
        try {if (piano.owner.pianos.elementAt(i)==null) added_at=i;} catch (Exception ex) {};
      }
    // A reused slot lies inside the vector and is overwritten; otherwise the piano is inserted at
    // added_at.
    if (added_at<piano.owner.pianos.size())
      piano.owner.pianos.setElementAt(piano.owner.new Piano(),added_at);
    else
      piano.owner.pianos.insertElementAt(piano.owner.new Piano(),added_at);
    // Cyan stays as the colour passed for image-backed pianos.
    Color parent_col=Color.cyan;
    if (piano.choosenImg==0)
      {parent_col=piano.owner.decodeColor(piano.New_colore.getSelectedIndex());((LaJout.Piano)piano.owner.pianos.elementAt(added_at)).init(piano.New_nome.getText(),parent_col,0,0,piano.owner.screenX,piano.owner.screenY, null,null,true,added_at);
      }
    else
      {
        piano.owner.waitWindow.setVisible(true);
                    Image logo=null;
                    try
                      {
                        logo = piano.owner.getImage (new URL (piano.owner.getCodeBase (), "/Datashow/Layout/images/"+piano.flist.getSelectedItem ()));
                        piano.owner.tracker.addImage (logo, 0);
                        piano.owner.tracker.waitForAll ();
                        piano.owner.tracker = null;
                      }
                    catch (Exception e)
                      {
                        System.err.println ("eek loading");
                      }
        ((LaJout.Piano)piano.owner.pianos.elementAt(added_at)).init(piano.New_nome.getText(),parent_col,0,0,piano.owner.screenX,piano.owner.screenY, logo,piano.flist.getSelectedItem(),true,added_at);
        piano.owner.waitWindow.setVisible(false);
      }



    // Every existing piano except the new one receives a window-menu entry carrying its name and
    // slot index.
    for (int p=0;p<LaJout.MAX_PIANOS;p++)
      {
        try {          if (piano.owner.pianos.elementAt(p)!=null)
          {
            if (p!=added_at)
              {
                ((LaJout.Piano)piano.owner.pianos.elementAt(p)).addWinMenu(piano.New_nome.getText (),added_at);
              }
          }}catch (Exception e) {}
      }


    piano.owner.pianos_ncb[added_at]=(new Checkbox(piano.New_nome.getText(),piano.owner.pianiGroup,false));
    piano.owner.pianiList.add(piano.owner.pianos_ncb[added_at]);
    // Beyond ten checkboxes, the grid gets one row per component plus one; otherwise it uses the
    // shared layout.
    if (piano.owner.pianiList.getComponentCount()>10)
      piano.owner.pianiList.setLayout(new GridLayout(piano.owner.pianiList.getComponentCount()+1,1));
    else
      piano.owner.pianiList.setLayout(piano.owner.gr_lo_10_1);

    // The count grows only when the piano took a new slot at the end.
    if (added_at==piano.owner.pianos_number)
      piano.owner.pianos_number++;
  }
}
