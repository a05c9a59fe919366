import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Vector;

public class LaJout extends Applet
    implements ActionListener, ItemListener {
  protected class SensibleArea {
    public int xd;
    public int yd;
    public int wd;
    public int hd;
    public Color color;
    public boolean inAlarm = false;
    public int pIdx;

    public SensibleArea(int x, int y, int w, int h, int i, Color c) {
      xd = x;
      yd = y;
      wd = w;
      hd = h;
      pIdx = i;
      color = c;
    }
  }

  protected class SimpleRect {
    public int xd;
    public int yd;
    public int wd;
    public int hd;
    public Color bgColor;
    public boolean hasShadow;

    public SimpleRect(int x, int y, int w, int h, Color bg, boolean s) {
      xd = x;
      yd = y;
      wd = w;
      hd = h;
      bgColor = bg;
      hasShadow = s;
    }
  }

  protected class DispRect {
    public int cDev;
    public int cBit;
    public int xd;
    public int yd;
    public int wd;
    public int hd;
    public Color fgColor;
    public Color bgColor;
    public byte thick;
    public byte phase = (byte)0;

    public DispRect(int x, int y, int w, int h, int cd, int cb, Color bgColor, Color fgColor, byte t) {
      xd = x;
      yd = y;
      wd = w;
      hd = h;
      cDev = cd;
      cBit = cb;
      this.fgColor = fgColor;
      this.bgColor = bgColor;
      thick = t;
    }
  }

  protected static class Piano extends Frame
      implements MouseMotionListener, MouseListener, ActionListener,
      WindowListener, ItemListener {
    int disprect_nr;
    public Vector disprect;
    int simplerect_nr;
    public Vector simplerect;
    int senses_nr;
    public Vector senses; // Sensible areas
    public Vector ctexts; // text descriptions
    public Vector devices; // devices pictures
    int dispcmd_nr;
    public Vector dispcmd;
    int dispimage_nr;
    public Vector dispimage;
    public boolean firstDTdrag;
    private int mod_x;
    private int mod_y;
    private boolean firstdragging;
    int onWhat;
    final LaJout outer;

    public void mouseDragged(MouseEvent e) {
      int x = e.getX(),
          y = e.getY();

      if (outer.adding_sens == 0) {
        if (outer.drawing_rect == 1) {
          outer.changing_moved = true;
          outer.rect_x_end = x;
          outer.rect_y_end = y;
          repaint();
        } // if..
        if (outer.drawing_srect == 1) {
          outer.changing_moved = true;
          outer.srect_x_end = x;
          outer.srect_y_end = y;
          repaint();
        } // if..
        if (outer.drawing_image == 1) {
          outer.changing_moved = true;
          outer.image_x_end = x;
          outer.image_y_end = y;
          repaint();
        } // if..
        if (outer.drawing_cmd == 1) {
          outer.changing_moved = true;
          outer.cmd_x_end = x;
          outer.cmd_y_end = y;
          repaint();
        } // if..
        if (outer.dragging_sense == 1) {
          outer.changing_moved = true;
          outer.sens_x_end = x;
          outer.sens_y_end = y;
          repaint();
        } // if..
      }
      else { // if adding_sens.. sposta il riquadro sensibile
        outer.sens_x_end = x;
        outer.sens_y_end = y;
        int temp_dx1, temp_dy1, temp_dx2, temp_dy2;

        if (outer.sens_x < outer.sens_x_end) {
          temp_dx1 = outer.sens_x;
          temp_dx2 = outer.sens_x_end;
        }
        else {
          temp_dx1 = outer.sens_x;
          temp_dx2 = outer.sens_x_end;
        } // if ..

        if (outer.sens_y < outer.sens_y_end) {
          temp_dy1 = outer.sens_y;
          temp_dy2 = outer.sens_y_end;
        }
        else {
          temp_dy1 = outer.sens_y;
          temp_dy2 = outer.sens_y_end;
        } // if ..
        repaint();
      } // if .. else
    } // mouseDragged

    public void mouseMoved(MouseEvent e) {
      int x = e.getX(),
          y = e.getY(),
          i;

      boolean toON;
      firstDTdrag = false;

      if (outer.adding_text + outer.modify_text +
          outer.deleting_text + outer.adding_sens +
          outer.deleting_sens + outer.adding_device +
          outer.deleting_device + onWhat + outer.drawing_cmd +
          outer.drawing_srect == 0) {

        toON = false;

        for (i = 0; i < senses_nr; i++) {
          try {
            if (senses.elementAt(i) != null)
              if (x > ( (SensibleArea) senses.elementAt(i)).xd &&
                  x < ( (SensibleArea) senses.elementAt(i)).xd +
                  ( (SensibleArea) senses.elementAt(i)).wd &&
                  y > ( (SensibleArea) senses.elementAt(i)).yd &&
                  y < ( (SensibleArea) senses.elementAt(i)).yd +
                  ( (SensibleArea) senses.elementAt(i)).hd)
                toON = true;
          }
          catch (Exception ce1) {}
        }

        if (outer.runRT) {
          for (i = 0; i < dispcmd_nr; i++) {
            try {
              if (dispcmd.elementAt(i) != null)
                if (x > ( (DispCmd) dispcmd.elementAt(i)).xd &&
                    x < ( (DispCmd) dispcmd.elementAt(i)).xd +
                    ( (DispCmd) dispcmd.elementAt(i)).wd &&
                    y > ( (DispCmd) dispcmd.elementAt(i)).yd &&
                    y < ( (DispCmd) dispcmd.elementAt(i)).yd +
                    ( (DispCmd) dispcmd.elementAt(i)).hd &&
                    outer.canSendCommands)
                  toON = true;
            }
            catch (Exception cmdre10) {}
          }
        }

        if (outer.runRT == false) {
          for (i = 0; i < disprect_nr; i++) {
            try {
              if (disprect.elementAt(i) != null)
                if (x >= ( (DispRect) disprect.elementAt(i)).xd +
                    ( (DispRect) disprect.elementAt(i)).wd - 12 &&
                    x <= ( (DispRect) disprect.elementAt(i)).xd +
                    ( (DispRect) disprect.elementAt(i)).wd + 3 &&
                    y >= ( (DispRect) disprect.elementAt(i)).yd +
                    ( (DispRect) disprect.elementAt(i)).hd - 12 &&
                    y <= ( (DispRect) disprect.elementAt(i)).yd +
                    ( (DispRect) disprect.elementAt(i)).hd + 3)
                  toON = true;
            }
            catch (Exception ce2) {}
          }

          for (i = 0; i < simplerect_nr; i++) {
            try {
              if (simplerect.elementAt(i) != null)
                if (x >= ( (SimpleRect) simplerect.elementAt(i)).xd +
                    ( (SimpleRect) simplerect.elementAt(i)).wd - 12 &&
                    x <= ( (SimpleRect) simplerect.elementAt(i)).xd +
                    ( (SimpleRect) simplerect.elementAt(i)).wd + 3 &&
                    y >= ( (SimpleRect) simplerect.elementAt(i)).yd +
                    ( (SimpleRect) simplerect.elementAt(i)).hd - 12 &&
                    y <= ( (SimpleRect) simplerect.elementAt(i)).yd +
                    ( (SimpleRect) simplerect.elementAt(i)).hd + 3)
                  toON = true;
            }
            catch (Exception cimage3) {}
          }

          for (i = 0; i < dispimage_nr; i++) {
            try {
              if (dispimage.elementAt(i) != null)
                if (x >= ( (DispImage) dispimage.elementAt(i)).xd +
                    ( (DispImage) dispimage.elementAt(i)).wd - 12 &&
                    x <= ( (DispImage) dispimage.elementAt(i)).xd +
                    ( (DispImage) dispimage.elementAt(i)).wd + 3 &&
                    y >= ( (DispImage) dispimage.elementAt(i)).yd +
                    ( (DispImage) dispimage.elementAt(i)).hd - 12 &&
                    y <= ( (DispImage) dispimage.elementAt(i)).yd +
                    ( (DispImage) dispimage.elementAt(i)).hd + 3)
                  toON = true;
            }
            catch (Exception cimage4) {}
          }

          for (i = 0; i < dispcmd_nr; i++) {
            try {
              if (dispcmd.elementAt(i) != null)
                if (x >= ( (DispCmd) dispcmd.elementAt(i)).xd +
                    ( (DispCmd) dispcmd.elementAt(i)).wd - 12 &&
                    x <= ( (DispCmd) dispcmd.elementAt(i)).xd +
                    ( (DispCmd) dispcmd.elementAt(i)).wd + 3 &&
                    y >= ( (DispCmd) dispcmd.elementAt(i)).yd +
                    ( (DispCmd) dispcmd.elementAt(i)).hd - 12 &&
                    y <= ( (DispCmd) dispcmd.elementAt(i)).yd +
                    ( (DispCmd) dispcmd.elementAt(i)).hd + 3)
                  toON = true;
            }
            catch (Exception cmdre11) {}
          }
        } // runRT

        if (toON == true)
          setCursor(outer.handCur);
        else
          setCursor(outer.defaultCur);
      }

      else { // qualche elemento nuovo in disegno
        if (onWhat != 0) { // se e' gia' "agganciato", lo rincorre ;-)
          if (outer.dragging == 1) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (Dispositivo) devices.elementAt(outer.dragging_device_which)).xd;
              mod_y = y - ( (Dispositivo) devices.elementAt(outer.dragging_device_which)).yd;
            }
            ( (Dispositivo) devices.elementAt(outer.dragging_device_which)).xd = e.getX() -
                mod_x;
            ( (Dispositivo) devices.elementAt(outer.dragging_device_which)).yd = e.getY() -
                mod_y;
          }

          else if (outer.dragging_text == 1) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (DescText) ctexts.elementAt(outer.
                  dragging_text_which)).xd;
              mod_y = y - ( (DescText) ctexts.elementAt(outer.
                  dragging_text_which)).yd;
            }
            ( (DescText) ctexts.elementAt(outer.dragging_text_which)).xd = x -
                mod_x;
            ( (DescText) ctexts.elementAt(outer.dragging_text_which)).yd = y -
                mod_y;
          }

          else if (outer.dragging_sense == 1) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (SensibleArea) senses.elementAt(outer.
                  dragging_sense_which)).xd;
              mod_y = y - ( (SensibleArea) senses.elementAt(outer.
                  dragging_sense_which)).yd;
            }
            ( (SensibleArea) senses.elementAt(outer.dragging_sense_which)).xd = x -
                mod_x;
            ( (SensibleArea) senses.elementAt(outer.dragging_sense_which)).yd = y -
                mod_y;
          }

          else if (outer.dragging_rect == 1) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (DispRect) disprect.elementAt(outer.
                  drawing_rect_which)).xd;
              mod_y = y - ( (DispRect) disprect.elementAt(outer.
                  drawing_rect_which)).yd;
            }
            ( (DispRect) disprect.elementAt(outer.drawing_rect_which)).xd = x -
                mod_x;
            ( (DispRect) disprect.elementAt(outer.drawing_rect_which)).yd = y -
                mod_y;
          }

          else if (outer.dragging_srect == 1) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (SimpleRect) simplerect.elementAt(outer.
                  drawing_srect_which)).xd;
              mod_y = y - ( (SimpleRect) simplerect.elementAt(outer.
                  drawing_srect_which)).yd;
            }
            ( (SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).xd = x -
                mod_x;
            ( (SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).yd = y -
                mod_y;
          }

          else if (outer.dragging_image == 1) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (DispImage) dispimage.elementAt(outer.
                  drawing_image_which)).xd;
              mod_y = y - ( (DispImage) dispimage.elementAt(outer.
                  drawing_image_which)).yd;
            }
            ( (DispImage) dispimage.elementAt(outer.drawing_image_which)).xd = x -
                mod_x;
            ( (DispImage) dispimage.elementAt(outer.drawing_image_which)).yd = y -
                mod_y;
          }

          else if (outer.dragging_cmd == 1 && outer.ditype == 0) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).
                      xd;
              mod_y = y - ( (DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).
                      yd;
            }
            ( (DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).xd = x -
                mod_x;
            ( (DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).yd = y -
                mod_y;
          }

          repaint();
        } // if onWhat != 0
      } // else..
    } // mouseMoved
  }
}
