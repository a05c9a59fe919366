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

public class LaJout extends Applet implements ActionListener, ItemListener {

   protected class SensibleArea {
     public int xd;
     public int yd;
     public int wd;
     public int hd;
     public int pIdx;
     public Color color;
     public boolean inAlarm = false;

     public SensibleArea(int xd, int yd, int wd, int hd, int pIdx, Color color) {
       this.xd = xd; this.yd = yd; this.wd = wd; this.hd = hd;
       this.pIdx = pIdx;
       this.color = color;
     }
   }

   protected class SimpleRect {
     public int xd;
     public int yd;
     public int wd;
     public int hd;
     public Color bgColor;
     public boolean hasShadow;

     public SimpleRect(int xd, int yd, int wd, int hd, Color bgColor, boolean hasShadow) {
       this.xd = xd; this.yd = yd; this.wd = wd; this.hd = hd;
       this.bgColor = bgColor;
       this.hasShadow = hasShadow;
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
     public byte phase = 0;

     public DispRect(int xd, int yd, int wd, int hd, int cDev, int cBit, Color bgColor, Color fgColor, byte thick) {
       this.xd = xd; this.yd = yd; this.wd = wd; this.hd = hd;
       this.cDev = cDev;
       this.cBit = cBit;
       this.fgColor = fgColor;
       this.bgColor = bgColor;
       this.thick = thick;
     }
   }

   protected class Piano extends Frame implements MouseMotionListener,
	MouseListener, ActionListener, WindowListener, ItemListener {
       int disprect_nr;
       public Vector disprect;
       int simplerect_nr;
       public Vector simplerect;
       int senses_nr;
       public Vector senses;
       int dispcmd_nr;
       public Vector dispcmd;
       int dispimage_nr;
       public Vector dispimage;

       public void mouseEntered(MouseEvent e) {}
       public void mouseExited(MouseEvent e) {}
       public void mousePressed(MouseEvent e) {
         int x = e.getX(), y = e.getY(), i;
         DispRect dr;
         SimpleRect sr;
         DispCmd dc;
         SensibleArea sa;
         if (LaJout.this.runRT) return;
         if (LaJout.this.drawing_rect == 1) {
           LaJout.this.rect_x = x; LaJout.this.rect_y = y;
         } else if (LaJout.this.drawing_srect == 1) {
           LaJout.this.srect_x = x; LaJout.this.srect_y = y;
         } else if (LaJout.this.drawing_cmd == 1) {
           LaJout.this.cmd_x = x; LaJout.this.cmd_y = y;
         } else if (LaJout.this.adding_sens == 0) {
	   if ((LaJout.this.dragging + LaJout.this.dragging_text + LaJout.this.dragging_sense + 
	 	LaJout.this.dragging_rect) != 0) {repaint(); return;}
	   // a press near the bottom-right corner of an element starts resizing it
	   for (i = 0; i < disprect_nr; i++) {
	     dr = (DispRect) disprect.elementAt(i);
             if (dr == null ) continue;
	     if ((x >= (dr.xd + dr.wd - 12))&&(x <= (dr.xd + dr.wd + 3))&&
	       (y >= (dr.yd + dr.hd - 12))&&(y <= (dr.yd + dr.hd + 3))) {
 	        LaJout.this.drawing_rect_which = i; LaJout.this.drawing_rect = 1;
		LaJout.this.changing_rect = true; LaJout.this.changing_moved = false;
	        LaJout.this.rect_x = dr.xd; LaJout.this.rect_y = dr.yd;	
		setCursor (LaJout.this.handCur);
	     }
	   }
	   for (i = 0; i < simplerect_nr; i++) {
	     sr = (SimpleRect) simplerect.elementAt(i);
             if (sr == null ) continue;
	     if ((x >= (sr.xd + sr.wd - 12))&&(x <= (sr.xd + sr.wd + 3))&&
	       (y >= (sr.yd + sr.hd - 12))&&(y <= (sr.yd + sr.hd + 3))) {
 	        LaJout.this.drawing_srect_which = i; LaJout.this.drawing_srect = 1;
		LaJout.this.changing_srect = true; LaJout.this.changing_moved = false;
	        LaJout.this.srect_x = sr.xd; LaJout.this.srect_y = sr.yd;	
		setCursor (LaJout.this.handCur);
	     }
	   }
	   for (i = 0; i < dispimage_nr; i++) {
	     DispImage di = (DispImage) dispimage.elementAt(i);
             if (di == null ) continue;
	     if ((x >= (di.xd + di.wd - 12))&&(x <= (di.xd + di.wd + 3))&&
	       (y >= (di.yd + di.hd - 12))&&(y <= (di.yd + di.hd + 3))) {
 	        LaJout.this.drawing_image_which = i; LaJout.this.drawing_image = 1;
		LaJout.this.changing_image = true; LaJout.this.changing_moved = false;
	        LaJout.this.image_x = di.xd; LaJout.this.image_y = di.yd;	
		setCursor (LaJout.this.handCur);
	     }
	   }
	   for (i = 0; i < dispcmd_nr; i++) {
	     dc = (DispCmd) dispcmd.elementAt(i);
             if (dc == null ) continue;
	     if ((x >= (dc.xd + dc.wd - 12))&&(x <= (dc.xd + dc.wd + 3))&&
	       (y >= (dc.yd + dc.hd - 12))&&(y <= (dc.yd + dc.hd + 3))) {
 	        LaJout.this.drawing_cmd_which = i; LaJout.this.drawing_cmd = 1;
		LaJout.this.changing_cmd = true; LaJout.this.changing_moved = false;
	        LaJout.this.cmd_x = dc.xd; LaJout.this.cmd_y =dc.yd;	
		setCursor (LaJout.this.handCur);
	     }
	   }		
	   for (i = 0; i < senses_nr; i++) {
	     sa = (SensibleArea) senses.elementAt(i);
             if (sa == null ) continue;
	     if ((x >= (sa.xd + sa.wd - 12))&&(x <= (sa.xd + sa.wd))&&
	       (y >= (sa.yd + sa.hd - 12))&&(y <= (sa.yd + sa.hd))) {
 	        LaJout.this.dragging_sense_which = i; LaJout.this.dragging_sense = 1;
		LaJout.this.changing_sense = true; LaJout.this.changing_moved = false;
	        LaJout.this.sens_x = sa.xd; LaJout.this.sens_y = sa.yd;	
		setCursor (LaJout.this.handCur);
	     }
	   }
	 } else {
	   LaJout.this.sens_x = x; LaJout.this.sens_y = y;
	 }     
       }//mousePressed

   }

	
}
