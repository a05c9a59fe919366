import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener{

	// ---- INITIALS
    public Vector pianos = new Vector(1,1);

	// ---- MOUSE SENSIBLE AREA DATA
	public	int sens_x, sens_y, sens_x_end, sens_y_end;
	// ---- RECT DATA
	public	int rect_x, rect_y, rect_x_end, rect_y_end;
	// ---- SIMPLERECT DATA
	public	int srect_x, srect_y, srect_x_end, srect_y_end;
	// ---- COMMAND AREA DATA
	public	int cmd_x, cmd_y, cmd_x_end, cmd_y_end;
	// ---- IMAGE DATA
	public	int image_x, image_y, image_x_end, image_y_end;


	// -----------------------------------------------------------------
	// ---- DISPLAY SENSIBLE AREA
	// -----------------------------------------------------------------
	// ---- Class Def.
	protected class SensibleArea {

		public int xd, yd, wd, hd, pIdx;
		// pIdx: piano index in "pianos" vector
		public Color color;
		public boolean inAlarm = false;

		public SensibleArea(int xd, int yd, int wd, int hd, int pIdx, Color color) {
			this.xd = xd;
			this.yd = yd;
			this.wd = wd;
			this.hd = hd;
			this.pIdx = pIdx;
			this.color = color;
		}
	}

	// -----------------------------------------------------------------
	// ---- SIMPLERECT AREA
	// -----------------------------------------------------------------
	// ---- Class Def.
	protected class SimpleRect {

		public int xd, yd, wd, hd;
		public Color bgColor;
		public boolean hasShadow;

		public SimpleRect(int xd, int yd, int wd, int hd, Color bgColor, boolean hasShadow) {
			this.xd = xd;
			this.yd = yd;
			this.wd = wd;
			this.hd = hd;
			this.bgColor = bgColor;
			this.hasShadow = hasShadow;
		}
	}


	// -----------------------------------------------------------------
	// ---- DISPLAY RECTANGLES
	// -----------------------------------------------------------------
	// ---- Class Def.
	protected class DispRect {

		public int cDev, cBit, xd, yd, wd, hd;
		public Color fgColor;
		public Color bgColor; // if null draw the border normally else fill with fillcolor
		public byte thick; // thickness
		public byte phase = 0;

		public DispRect(int xd, int yd, int wd, int hd, int cDev, int cBit, Color bgColor, Color fgColor, byte thick) {
			this.xd = xd;
			this.yd = yd;
			this.wd = wd;
			this.hd = hd;
			this.cDev = cDev;
			this.cBit = cBit;
			this.fgColor = fgColor;
			this.bgColor = bgColor;
			this.thick = thick;
		}
	}



	// -----------------------------------------------------------------
	// ---- PIANO (WINDOW)
	// -----------------------------------------------------------------
	// ---- Class Def.
	protected class Piano extends Frame implements MouseMotionListener, MouseListener, ActionListener, WindowListener, ItemListener{

		public Color gridColor;
		public boolean hasGrid;
		// ---- ANALOG/DIGITAL OUTPUTS RECTANGLES
			int disprect_nr;
			public Vector disprect;
		// ---- RECTANGLES (plain)
			int simplerect_nr;
			public Vector simplerect;
		// ---- MOUSE SENSIBLE AREAS
			int senses_nr;
			public Vector senses;
		// ---- COMMENT TEXTS
			int ctexts_nr;
			public Vector ctexts;
		// ---- DEVICE DEFINITION
			int device_nr;
			public Vector devices;
		// ---- COMMANDS
			int dispcmd_nr;
			public Vector dispcmd;
		// ---- IMAGES
			int dispimage_nr;
			public Vector dispimage;
		Image mybgimage;
		// ---- Menu items
		private Menu winMenu;
		private MenuItem winMain;

	
		Color myBgcolor;
		public Image buffer; // full view image buffer
		public Graphics gg;
		public	int adding_device_which; // device whose metrics are evaluated next


	// ---- DRAWINGS...
	boolean doFontMetrics; // to evaluate font next refresh on each: DISPCMD, DISPTEXT
	boolean doDeviceMetrics; // to evaluate font next refresh on each: DEVICE
	boolean doDeviceMetricsAll; // to evaluate metrics for all devices

	public void update(Graphics graphics) {

		if(gg == null) { // if not created...
			buffer = createImage(getSize().width, getSize().height); // buildup a buffer
			gg = buffer.getGraphics();
		}

		Dimension srcSize = getSize();
		Font orig_font = gg.getFont();
		Color orig_color = gg.getColor();


		// ----------------- Calculate Device data (if all alone ) -------------------------------
		if(doDeviceMetrics) {
	    // DEVICE FONT METRICS
		try {
	    	int device_wd=0;
	    	int device_wd1=0;
	    	int wn,wt=0;
	    	// ---- CHECK if device really exists
	    	try {
		    	if((Dispositivo)devices.elementAt(adding_device_which) == null) {
			    	doDeviceMetrics=false;
					return;
		    	}
		    }
		    catch(Exception e) {
		    }


	    	// ---- test fontmetrics on analog value labels first
	  		gg.setFont(getFontARB(((Dispositivo)devices.elementAt(adding_device_which)).fsize2));
        	for (int l=0; l<((Dispositivo)devices.elementAt(adding_device_which)).labels_nr; l++) {
	            FontMetrics fm = gg.getFontMetrics();
		        device_wd1 = fm.stringWidth((String) ((Dispositivo)devices.elementAt(adding_device_which)).labels.elementAt(l));
		        wn = fm.stringWidth("0.000000   UM");
		        if(device_wd1>wn) wn=device_wd1;
		        ((Dispositivo)devices.elementAt(adding_device_which)).labels_dim.insertElementAt(new Integer(wn), l);
		        device_wd+=wn+7;
        	}
  			gg.setFont(getFontARB(((Dispositivo)devices.elementAt(adding_device_which)).fsize3));
	    	// ---- test fontmetrics on inputs now
        	for (int l=0; l<((Dispositivo)devices.elementAt(adding_device_which)).inputs_nr; l++) {
		        device_wd1 = gg.getFontMetrics().stringWidth((String) ((Dispositivo)devices.elementAt(adding_device_which)).inputs.elementAt(l))+7;
		        if(device_wd1>device_wd) { // ---- let's get the wider one
			        device_wd=device_wd1;
		        }
        	}

	    	// ---- test digital output images now
        	for (int l=0; l<((Dispositivo)devices.elementAt(adding_device_which)).images_nr; l++) {
    			try {
			        device_wd1 = LaJout.this.devData[((Dispositivo)devices.elementAt(adding_device_which)).cDev].digioImg[((Integer) ((Dispositivo)devices.elementAt(adding_device_which)).images_pos.elementAt(l)).intValue()*2].getWidth(null)+2;
			        wt+=device_wd1;
    			}
        		catch(Exception e) {
	        		System.err.println("Invalid image: "+e);
    			}
        	}
        	// and... electrical on icon, if needed
        	if(LaJout.this.devData[((Dispositivo)devices.elementAt(adding_device_which)).cDev].has_on && LaJout.this.icona_on!=null) {
	        	wt+=LaJout.this.icona_on.getWidth(null)+2;
        	}
			
			// --- Now deal with title
    	  	gg.setFont(getFontARB(((Dispositivo)devices.elementAt(adding_device_which)).fsize1));
   		  	if(((Dispositivo)devices.elementAt(adding_device_which)).labeld!=null) { // --- If with title...
			  device_wd1 = gg.getFontMetrics().stringWidth(((Dispositivo)devices.elementAt(adding_device_which)).labeld)+4;
			  ((Dispositivo)devices.elementAt(adding_device_which)).labeld_dim = device_wd1;
		    
			 if(device_wd1>wt) wt=device_wd1;

		     gg.setFont(orig_font);
           }

		   if(device_wd>wt) { // the wider of text rows and icon/title row is the FINAL dimension
     		   	((Dispositivo)devices.elementAt(adding_device_which)).wd = device_wd;
		   } else {
     		   ((Dispositivo)devices.elementAt(adding_device_which)).wd = wt+2;
		   }
		   
		}
		catch (Exception devmetricerror) { };
		   
			doDeviceMetrics=false;
  		}

		// ----------------- Calculate Metrics of all the Devices -------------------------------
		if(doDeviceMetricsAll) {
			if(adding_device_which>=device_nr) {
				doDeviceMetricsAll=false;
			}
			else {
				adding_device_which++;
				try {
					while(adding_device_which<device_nr && (Dispositivo)devices.elementAt(adding_device_which) == null) adding_device_which++;
				}
				catch(Exception e) {
					System.err.println("DDMA: "+e);
				}
				
				doDeviceMetrics=true;
				repaint();
			}
		}
		// ----  Calculate fontmetrics (if all alone)
		// it needs all canvas updated...
		if(doFontMetrics) {
		  // DISPCMD FONT METRICS
		  for (int i=0; i<dispcmd_nr; i++) {
		    try {
		      if((DispCmd)dispcmd.elementAt(i) != null) {
			  	if(((DispCmd)dispcmd.elementAt(i)).has_text) {
				  gg.setFont(getFontARB(((DispCmd)dispcmd.elementAt(i)).fontSize));
				  FontMetrics fm = gg.getFontMetrics();
				  ((DispCmd)dispcmd.elementAt(i)).strlen = fm.stringWidth(((DispCmd)dispcmd.elementAt(i)).myname);
				}
		      }
			}
			catch (Exception dispcmdmetricerror) { };
			} // for
		  // DISPTEXT FONT METRICS
		  for (int i=0; i<ctexts_nr; i++) {
		    try {
		      if((DescText)ctexts.elementAt(i) != null) {
				  gg.setFont(((DescText)ctexts.elementAt(i)).myFont);
				  FontMetrics fm = gg.getFontMetrics();
				  ((DescText)ctexts.elementAt(i)).len = fm.stringWidth(((DescText)ctexts.elementAt(i)).text);
		      }
			}
			catch (Exception disptextmetricerror) { };
		  } // for
		  doFontMetrics = false;
		}

		gg.setFont(orig_font);
		gg.setColor(Color.white);
		gg.fillRect(0,0, srcSize.width, srcSize.height);


		if(mybgimage != null) 
			gg.drawImage(mybgimage, 0, (int)(40*LaJout.this.ratio), srcSize.width, srcSize.height-(int)(40*LaJout.this.ratio),  null);
		else {
			gg.setColor(myBgcolor);
			gg.fill3DRect(0, 0, srcSize.width, srcSize.height, true);
			gg.setColor(orig_color);
		}

		// -------- DisplayImages
		for (int i=0; i<dispimage_nr; i++) {
			try {
				if((DispImage)dispimage.elementAt(i) != null && (LaJout.this.drawing_image!=1 || i!=LaJout.this.drawing_image_which)) {
					gg.drawImage(((DispImage)dispimage.elementAt(i)).myImage, 
				   			 ((DispImage)dispimage.elementAt(i)).xd,
				    		 ((DispImage)dispimage.elementAt(i)).yd,
							 ((DispImage)dispimage.elementAt(i)).wd,
							 ((DispImage)dispimage.elementAt(i)).hd, null);
				}
			}
			catch (Exception dispimageerror) { };
		}

		// -------- SimpleRect
		for (int i=0; i<simplerect_nr; i++) {
			try {
				if((SimpleRect)simplerect.elementAt(i) != null) {
			  		if(((SimpleRect)simplerect.elementAt(i)).bgColor == null) {
				  		gg.setColor(Color.black);
						gg.drawRect(((SimpleRect)simplerect.elementAt(i)).xd,
									((SimpleRect)simplerect.elementAt(i)).yd,
									((SimpleRect)simplerect.elementAt(i)).wd,
			   						((SimpleRect)simplerect.elementAt(i)).hd);
			  		}
			  		else {
						gg.setColor(((SimpleRect)simplerect.elementAt(i)).bgColor);
						gg.fillRect(((SimpleRect)simplerect.elementAt(i)).xd,
									((SimpleRect)simplerect.elementAt(i)).yd,
									((SimpleRect)simplerect.elementAt(i)).wd,
			   						((SimpleRect)simplerect.elementAt(i)).hd);
			  		}

					if(((SimpleRect)simplerect.elementAt(i)).hasShadow)	{
				  		gg.setColor(Color.darkGray);
						gg.drawRect(((SimpleRect)simplerect.elementAt(i)).xd,
									((SimpleRect)simplerect.elementAt(i)).yd,
									((SimpleRect)simplerect.elementAt(i)).wd,
			   						((SimpleRect)simplerect.elementAt(i)).hd);
						gg.drawRect(((SimpleRect)simplerect.elementAt(i)).xd,
									((SimpleRect)simplerect.elementAt(i)).yd,
									((SimpleRect)simplerect.elementAt(i)).wd+1,
			   						((SimpleRect)simplerect.elementAt(i)).hd);
						gg.drawRect(((SimpleRect)simplerect.elementAt(i)).xd,
									((SimpleRect)simplerect.elementAt(i)).yd,
									((SimpleRect)simplerect.elementAt(i)).wd+2,
			   						((SimpleRect)simplerect.elementAt(i)).hd);
						gg.drawRect(((SimpleRect)simplerect.elementAt(i)).xd,
									((SimpleRect)simplerect.elementAt(i)).yd,
									((SimpleRect)simplerect.elementAt(i)).wd+2,
			   						((SimpleRect)simplerect.elementAt(i)).hd+1);
						gg.drawRect(((SimpleRect)simplerect.elementAt(i)).xd,
									((SimpleRect)simplerect.elementAt(i)).yd,
									((SimpleRect)simplerect.elementAt(i)).wd+1,
			   						((SimpleRect)simplerect.elementAt(i)).hd+2);
					}
				}
			}
			catch (Exception simplerecterror) { };
		}
				

		// -------- RECTANGLES
		for (int i=0; i<disprect_nr; i++) {
			try {
				if((DispRect)disprect.elementAt(i) != null) {
					if(LaJout.this.runRT == false || ((DispRect)disprect.elementAt(i)).bgColor != null) {
						if(((DispRect)disprect.elementAt(i)).bgColor == null) gg.setColor(Color.lightGray);
						else gg.setColor(((DispRect)disprect.elementAt(i)).bgColor);
							gg.fillRect(((DispRect)disprect.elementAt(i)).xd - ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd - ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).wd + ((DispRect)disprect.elementAt(i)).thick*2, ((DispRect)disprect.elementAt(i)).thick);
							gg.fillRect(((DispRect)disprect.elementAt(i)).xd - ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd + ((DispRect)disprect.elementAt(i)).hd, ((DispRect)disprect.elementAt(i)).wd + ((DispRect)disprect.elementAt(i)).thick*2, ((DispRect)disprect.elementAt(i)).thick);
							gg.fillRect(((DispRect)disprect.elementAt(i)).xd - ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd, ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).hd);
							gg.fillRect(((DispRect)disprect.elementAt(i)).xd + ((DispRect)disprect.elementAt(i)).wd, ((DispRect)disprect.elementAt(i)).yd, ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).hd);
					}
				}
			}
			catch (Exception disprecterror) { };
		}
				

		// ----------------- DISPLAY SENSIBLE AREAS ----------------------
		for (int i=0; i<senses_nr; i++) {
			try {
				if((SensibleArea)senses.elementAt(i) != null) {
			  		if(((SensibleArea)senses.elementAt(i)).color == null) {
				  		gg.setColor(Color.gray);
						gg.drawRect(((SensibleArea)senses.elementAt(i)).xd, ((SensibleArea)senses.elementAt(i)).yd, ((SensibleArea)senses.elementAt(i)).wd, ((SensibleArea)senses.elementAt(i)).hd);
			  		}
			  		else {
						gg.setColor(((SensibleArea)senses.elementAt(i)).color);
						gg.fillRect(((SensibleArea)senses.elementAt(i)).xd, ((SensibleArea)senses.elementAt(i)).yd, ((SensibleArea)senses.elementAt(i)).wd, ((SensibleArea)senses.elementAt(i)).hd);
			  		}
					if(((SensibleArea)senses.elementAt(i)).inAlarm == true && LaJout.this.runRT == true) {//red
				  		gg.setColor(Color.white);
						gg.drawRect(((SensibleArea)senses.elementAt(i)).xd +1, ((SensibleArea)senses.elementAt(i)).yd +1, ((SensibleArea)senses.elementAt(i)).wd -2, ((SensibleArea)senses.elementAt(i)).hd-2);
						gg.drawRect(((SensibleArea)senses.elementAt(i)).xd -2, ((SensibleArea)senses.elementAt(i)).yd -2, ((SensibleArea)senses.elementAt(i)).wd +4, ((SensibleArea)senses.elementAt(i)).hd+4);
				  		gg.setColor(Color.red);
						gg.drawRect(((SensibleArea)senses.elementAt(i)).xd, ((SensibleArea)senses.elementAt(i)).yd, ((SensibleArea)senses.elementAt(i)).wd, ((SensibleArea)senses.elementAt(i)).hd);
						gg.drawRect(((SensibleArea)senses.elementAt(i)).xd -1, ((SensibleArea)senses.elementAt(i)).yd -1, ((SensibleArea)senses.elementAt(i)).wd +2, ((SensibleArea)senses.elementAt(i)).hd+2);
					}
				}
			}
			catch (Exception sensible_error) { };
		}

		gg.setColor(Color.black);

	 	if(LaJout.this.runRT == false) {
		
// ---- ongoing Processes ----------------------------------------------
// ---- adding sense
		  if((LaJout.this.adding_sens==1) || (LaJout.this.changing_sense==true)) {
		    int sens_x, sens_x_end, sens_y, sens_y_end;
		    if(LaJout.this.sens_x<LaJout.this.sens_x_end) {sens_x = LaJout.this.sens_x;sens_x_end = LaJout.this.sens_x_end;}
		    else {sens_x_end = LaJout.this.sens_x;sens_x = LaJout.this.sens_x_end;}
		    if(LaJout.this.sens_y<LaJout.this.sens_y_end) {sens_y = LaJout.this.sens_y;sens_y_end = LaJout.this.sens_y_end;}
		    else {sens_y_end = LaJout.this.sens_y;sens_y = LaJout.this.sens_y_end;}
		    gg.drawRect(sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y);
		  } // sense

// ---- drawing rect (analog value or digital)
		  if(LaJout.this.drawing_rect==1) { 
		    int rect_x, rect_x_end, rect_y, rect_y_end;
		    if(LaJout.this.rect_x<LaJout.this.rect_x_end) { rect_x = LaJout.this.rect_x; rect_x_end = LaJout.this.rect_x_end; }
		    else { rect_x_end = LaJout.this.rect_x; rect_x = LaJout.this.rect_x_end; }
		    if(LaJout.this.rect_y<LaJout.this.rect_y_end) { rect_y = LaJout.this.rect_y; rect_y_end = LaJout.this.rect_y_end; }
		    else { rect_y_end = LaJout.this.rect_y; rect_y = LaJout.this.rect_y_end; }
		    gg.drawRect(rect_x, rect_y, rect_x_end-rect_x, rect_y_end-rect_y);
		  } // drawing_rect

// ---- drawing simplerect (for outline)
		  if(LaJout.this.drawing_srect==1) { 
		    int srect_x, srect_x_end, srect_y, srect_y_end;
		    if(LaJout.this.srect_x<LaJout.this.srect_x_end) { srect_x = LaJout.this.srect_x; srect_x_end = LaJout.this.srect_x_end; }
		    else { srect_x_end = LaJout.this.srect_x; srect_x = LaJout.this.srect_x_end; }
		    if(LaJout.this.srect_y<LaJout.this.srect_y_end) { srect_y = LaJout.this.srect_y; srect_y_end = LaJout.this.srect_y_end; }
		    else { srect_y_end = LaJout.this.srect_y; srect_y = LaJout.this.srect_y_end; }
		    gg.drawRect(srect_x, srect_y, srect_x_end-srect_x, srect_y_end-srect_y);
		  } // drawing_srect

// ---- drawing image
		  if(LaJout.this.drawing_image==1) {
		    int image_x, image_x_end, image_y, image_y_end;
		    if(LaJout.this.image_x<LaJout.this.image_x_end) { image_x = LaJout.this.image_x; image_x_end = LaJout.this.image_x_end; }	
		    else { image_x_end = LaJout.this.image_x; image_x = LaJout.this.image_x_end; }
		    if(LaJout.this.image_y<LaJout.this.image_y_end) { image_y = LaJout.this.image_y; image_y_end = LaJout.this.image_y_end; }
		    else { image_y_end = LaJout.this.image_y; image_y = LaJout.this.image_y_end; }
		    gg.drawImage(((DispImage)dispimage.elementAt(LaJout.this.drawing_image_which)).myImage,image_x, image_y, image_x_end-image_x, image_y_end-image_y, null);
		  } // drawing_image

// ---- drawing cmd
		  if(LaJout.this.drawing_cmd==1) { 
		    int cmd_x, cmd_x_end, cmd_y, cmd_y_end;
		    if(LaJout.this.cmd_x<LaJout.this.cmd_x_end) { cmd_x = LaJout.this.cmd_x; cmd_x_end = LaJout.this.cmd_x_end; }
		    else { cmd_x_end = LaJout.this.cmd_x; cmd_x = LaJout.this.cmd_x_end; }
		    if(LaJout.this.cmd_y<LaJout.this.cmd_y_end) { cmd_y = LaJout.this.cmd_y; cmd_y_end = LaJout.this.cmd_y_end; }
		    else { cmd_y_end = LaJout.this.cmd_y; cmd_y = LaJout.this.cmd_y_end; }
		    gg.drawRect(cmd_x, cmd_y, cmd_x_end-cmd_x, cmd_y_end-cmd_y);
		  } // drawing_cmd
		  
		} // if not runRT
	
	
// ---- DISPLAY DEVICES, COMMANDS, etc...
		gg.setFont(orig_font);
		for (int i=0; i<device_nr; i++) {
		  try {
			if((Dispositivo)devices.elementAt(i) != null) { // print it only if valid

				int yy=0;
				int xx=2;
				yy = ((Dispositivo)devices.elementAt(i)).fsize1;

				// ---- Print Title...
      		  	if(((Dispositivo)devices.elementAt(i)).labeld!=null) { // --- If with title...
				  if(((Dispositivo)devices.elementAt(i)).colord!=null) {
				  	gg.setColor(((Dispositivo)devices.elementAt(i)).colord);
					gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd, ((Dispositivo)devices.elementAt(i)).wd, ((Dispositivo)devices.elementAt(i)).fsize1+4);
				  }
				  gg.setColor(((Dispositivo)devices.elementAt(i)).fgcolord);
				  gg.setFont(getFontARB(((Dispositivo)devices.elementAt(i)).fsize1));
				gg.drawString(((Dispositivo)devices.elementAt(i)).labeld, ((Dispositivo)devices.elementAt(i)).xd+xx+(((Dispositivo)devices.elementAt(i)).wd/2-((Dispositivo)devices.elementAt(i)).labeld_dim/2), ((Dispositivo)devices.elementAt(i)).yd+yy);
				  yy=yy+2+((Dispositivo)devices.elementAt(i)).fsize2;
				} else {
				  if(((Dispositivo)devices.elementAt(i)).colord!=null) {
				  	gg.setColor(((Dispositivo)devices.elementAt(i)).colord);
					gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd-1, ((Dispositivo)devices.elementAt(i)).wd, 3);
				  }
				  yy=2+((Dispositivo)devices.elementAt(i)).fsize2;
				}

				// ---- Print Text Analogic Values
		    	if(((Dispositivo)devices.elementAt(i)).labels_nr>0) {
  				  gg.setFont(getFontARB(((Dispositivo)devices.elementAt(i)).fsize2));
				if(((Dispositivo)devices.elementAt(i)).analcolor!=null) {
				  	gg.setColor(((Dispositivo)devices.elementAt(i)).analcolor);
				gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd+yy-((Dispositivo)devices.elementAt(i)).fsize2, ((Dispositivo)devices.elementAt(i)).wd, 6+(2*((Dispositivo)devices.elementAt(i)).fsize2));
				}
				  gg.setColor(((Dispositivo)devices.elementAt(i)).analfgcolor);
				}
		
				int l=0;
				for (l=0; l<((Dispositivo)devices.elementAt(i)).labels_nr; l++) {
		    	try { // -------- Print Labels and Values...
					gg.drawString((String) ((Dispositivo)devices.elementAt(i)).labels.elementAt(l), ((Dispositivo)devices.elementAt(i)).xd+xx, ((Dispositivo)devices.elementAt(i)).yd+yy);
					gg.drawString(LaJout.this.devData[((Dispositivo)devices.elementAt(i)).cDev].values[((Integer)((Dispositivo)devices.elementAt(i)).values_pos.elementAt(l)).intValue()], ((Dispositivo)devices.elementAt(i)).xd+xx, ((Dispositivo)devices.elementAt(i)).yd+yy+3+((Dispositivo)devices.elementAt(i)).fsize2);
					xx=xx+(((Integer) (((Dispositivo)devices.elementAt(i)).labels_dim.elementAt(l)) ).intValue())+7;
			    } // -------- Print Labels and Values...
		    	catch(Exception e) {
		    	}
		        } // stampa singolo output
				int xb=1;
				int yb; 
				if(l>0) yb = yy+((Dispositivo)devices.elementAt(i)).fsize2+6;
				else yb = yy-((Dispositivo)devices.elementAt(i)).fsize2;

				// ---- Print Digital Output Images...
				if(((Dispositivo)devices.elementAt(i)).images_nr>0) {
					if(((Dispositivo)devices.elementAt(i)).statecolor!=null) {
				  		gg.setColor(((Dispositivo)devices.elementAt(i)).statecolor);
						gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd+yb,((Dispositivo)devices.elementAt(i)).wd, (12+10+1));
					}
				// the on/off icon first
					if(LaJout.this.devData[((Dispositivo)devices.elementAt(i)).cDev].has_on && LaJout.this.icona_on!=null && LaJout.this.icona_off!=null) {
				  		gg.setColor(Color.blue);
						if(LaJout.this.devData[((Dispositivo)devices.elementAt(i)).cDev].state_nolink && LaJout.this.icona_nolink != null) {
				   			gg.drawImage(LaJout.this.icona_nolink,((Dispositivo)devices.elementAt(i)).xd+xb, ((Dispositivo)devices.elementAt(i)).yd+yb+2, null);
							xb=xb+LaJout.this.icona_nolink.getWidth(null)+2;
						}
						else {
			    			if(LaJout.this.devData[((Dispositivo)devices.elementAt(i)).cDev].state_onoff) {
				   				gg.drawImage(LaJout.this.icona_on,((Dispositivo)devices.elementAt(i)).xd+xb, ((Dispositivo)devices.elementAt(i)).yd+yb+2, null);
						  		gg.drawRect(((Dispositivo)devices.elementAt(i)).xd+xb,((Dispositivo)devices.elementAt(i)).yd+yb+2, LaJout.this.icona_on.getWidth(null)-1, LaJout.this.icona_on.getHeight(null)-1);
								xb=xb+LaJout.this.icona_on.getWidth(null)+2;
			    			} // if state_onoff
			    			else {
			    				// turned off...
				   				gg.drawImage(LaJout.this.icona_off,((Dispositivo)devices.elementAt(i)).xd+xb, ((Dispositivo)devices.elementAt(i)).yd+yb+2, null);
								xb=xb+LaJout.this.icona_off.getWidth(null)+2;
			    			} // else
						}
					}
				}

				// print digital output images
				gg.setColor(Color.blue);
				int m=0;
				int onder=0; // default, 'off'
		    	for (m=0; m<((Dispositivo)devices.elementAt(i)).images_nr; m++) {
					if(LaJout.this.devData[((Dispositivo)devices.elementAt(i)).cDev].digiVal[((Integer)((Dispositivo)devices.elementAt(i)).images_pos.elementAt(m)).intValue()]) onder++;
		    	 	try {
				    	gg.drawImage(
		    	  		LaJout.this.devData[((Dispositivo)devices.elementAt(i)).cDev].digioImg[
		    	  		((Integer)((Dispositivo)devices.elementAt(i)).images_pos.elementAt(m)).intValue()*2+onder
		    	  		],
				  		((Dispositivo)devices.elementAt(i)).xd+xb,
				      	((Dispositivo)devices.elementAt(i)).yd+yb+2, null
				     	);
					}
		    	 	catch(Exception e) {
		    	 	}
				  	if(onder==1) {
				  		try {
				  			gg.drawRect(((Dispositivo)devices.elementAt(i)).xd+xb, ((Dispositivo)devices.elementAt(i)).yd+yb+2, LaJout.this.devData[((Dispositivo)devices.elementAt(i)).cDev].digioImg[((Integer) ((Dispositivo)devices.elementAt(i)).images_pos.elementAt(m)).intValue()*2+onder].getWidth(null)-1, LaJout.this.devData[((Dispositivo)devices.elementAt(i)).cDev].digioImg[((Integer) ((Dispositivo)devices.elementAt(i)).images_pos.elementAt(m)).intValue()*2+onder].getHeight(null)-1);
				  		}
				  		catch(Exception e) {
				  		}
				  	}
				  	onder=0; // default off
					try {
				   		xb=xb+LaJout.this.devData[((Dispositivo)devices.elementAt(i)).cDev].digioImg[
		    			((Integer)((Dispositivo)devices.elementAt(i)).images_pos.elementAt(m)).intValue()*2].getWidth(null)+2;
					}
		    	 	catch(Exception e) {
		    	 	}
		    	}
		    	if(m>0) yb+=22; // again, in case an image of any type was printed

				// ---- Now print inputs
				if(((Dispositivo)devices.elementAt(i)).inputs_nr>0) yb+= ((Dispositivo)devices.elementAt(i)).fsize3;
				xb=1;
				if(((Dispositivo)devices.elementAt(i)).inputs_nr>0) {
  				  gg.setFont(getFontARB(((Dispositivo)devices.elementAt(i)).fsize3));
				if(((Dispositivo)devices.elementAt(i)).inputcolor!=null) {
				  	gg.setColor(((Dispositivo)devices.elementAt(i)).inputcolor);
				gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd+yb-((Dispositivo)devices.elementAt(i)).fsize3, ((Dispositivo)devices.elementAt(i)).wd, ((((Dispositivo)devices.elementAt(i)).fsize3+2)*((Dispositivo)devices.elementAt(i)).inputs_nr));
				}
				}
    		  	for (l=0; l<((Dispositivo)devices.elementAt(i)).inputs_nr; l++) {
                // ---- Blinking inputs
				if(LaJout.this.runRT == true && ((Dispositivo)devices.elementAt(i)).inputs_blink[l]==true) {
					if(LaJout.this.devData[((Dispositivo)devices.elementAt(i)).cDev].inputsVal[((Integer)((Dispositivo)devices.elementAt(i)).inputs_pos.elementAt(l)).intValue()]) {
						if(LaJout.this.globalInputsBlink==true) gg.setColor(LaJout.this.colorOn);
						else	gg.setColor(LaJout.this.colorOff);
					}
					else gg.setColor(LaJout.this.colorOff);

				} else {// not blinking

	      			if(LaJout.this.devData[((Dispositivo)devices.elementAt(i)).cDev].inputsVal[((Integer)((Dispositivo)devices.elementAt(i)).inputs_pos.elementAt(l)).intValue()])
				      	gg.setColor(LaJout.this.colorOn);
	      			else
				      	gg.setColor(LaJout.this.colorOff);
				}
					gg.drawString((String) ((Dispositivo)devices.elementAt(i)).inputs.elementAt(l), ((Dispositivo)devices.elementAt(i)).xd+xb, ((Dispositivo)devices.elementAt(i)).yd+yb);
					yb=yb+((Dispositivo)devices.elementAt(i)).fsize3+2;
				}
			} ///// if valid
		  }
		  catch(Exception e) {
			System.err.println("DISPMANC: "+e);
		  }
		} // ---- for...disp manc


		// -------- RECTANGLES
		if(LaJout.this.runRT == true) {
			for (int i=0; i<disprect_nr; i++) {
				try {
					if((DispRect)disprect.elementAt(i) != null && LaJout.this.devData[((DispRect)disprect.elementAt(i)).cDev].digiVal[((DispRect)disprect.elementAt(i)).cBit]==true) {
						
						int step=6;
						int yorig=((DispRect)disprect.elementAt(i)).phase;
						int myorig=yorig;
						((DispRect)disprect.elementAt(i)).phase=(byte)((((DispRect)disprect.elementAt(i)).phase+step) % (step*2));
						gg.setColor(((DispRect)disprect.elementAt(i)).fgColor);
						
						while(yorig < ((DispRect)disprect.elementAt(i)).wd + ((DispRect)disprect.elementAt(i)).thick * 2) {
							if(yorig+step > ((DispRect)disprect.elementAt(i)).wd + ((DispRect)disprect.elementAt(i)).thick * 2) {
								step = ((DispRect)disprect.elementAt(i)).wd + ((DispRect)disprect.elementAt(i)).thick * 2 - yorig; 
							}
							gg.fillRect(((DispRect)disprect.elementAt(i)).xd + yorig - ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd - ((DispRect)disprect.elementAt(i)).thick, step, ((DispRect)disprect.elementAt(i)).thick);
							gg.fillRect(((DispRect)disprect.elementAt(i)).xd + yorig - ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd + ((DispRect)disprect.elementAt(i)).hd, step, ((DispRect)disprect.elementAt(i)).thick);
							yorig += step*2;
						}

						int step2=6;
						yorig=myorig;
						while(yorig < ((DispRect)disprect.elementAt(i)).hd) {
							if(yorig+step2 > ((DispRect)disprect.elementAt(i)).hd) {
								step2 = ((DispRect)disprect.elementAt(i)).hd - yorig; 
							}
							gg.fillRect(((DispRect)disprect.elementAt(i)).xd - ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd + yorig, ((DispRect)disprect.elementAt(i)).thick  , step2);
							gg.fillRect(((DispRect)disprect.elementAt(i)).xd + ((DispRect)disprect.elementAt(i)).wd, ((DispRect)disprect.elementAt(i)).yd + yorig, ((DispRect)disprect.elementAt(i)).thick  , step2);
							yorig += step2*2;
						}

					}
				}
				catch (Exception disprecterror) { };
			}
		}
				



        gg.setFont(LaJout.this.appFont);
		for (int i=0; i<dispcmd_nr; i++) {
		  try {
		      if((DispCmd)dispcmd.elementAt(i) != null) {
				  int w1=2; // how many lines to draw?
				  int a1=10;
				  if(((DispCmd)dispcmd.elementAt(i)).wd>70 &&  ((DispCmd)dispcmd.elementAt(i)).hd>25) {w1=2; a1=13;}
				  if(((DispCmd)dispcmd.elementAt(i)).wd>100 && ((DispCmd)dispcmd.elementAt(i)).hd>35) {w1=3; a1=18;}
				  if(((DispCmd)dispcmd.elementAt(i)).wd>150 && ((DispCmd)dispcmd.elementAt(i)).hd>44) {w1=4; a1=20;}
				  if(((DispCmd)dispcmd.elementAt(i)).wd>200 && ((DispCmd)dispcmd.elementAt(i)).hd>50) {w1=5; a1=22;}
				  if(((DispCmd)dispcmd.elementAt(i)).wd>250 && ((DispCmd)dispcmd.elementAt(i)).hd>65) {w1=5; a1=25;}
				  if(((DispCmd)dispcmd.elementAt(i)).wd>300 && ((DispCmd)dispcmd.elementAt(i)).hd>70) {w1=6; a1=30;}

			  if(LaJout.this.runRT == false || ((DispCmd)dispcmd.elementAt(i)).bgColor != null) {
			  if(((DispCmd)dispcmd.elementAt(i)).bgColor == null) {
				  	gg.setColor(Color.lightGray);
					gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd, a1, a1);
				  } else {
					gg.setColor(((DispCmd)dispcmd.elementAt(i)).bgColor);
					gg.fillRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd, a1, a1);

					gg.setColor(Color.darkGray);
					gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd, a1, a1);
					for(int ii=0; ii<w1; ii++) {
						gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd+ii, a1, a1);
						gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd+ii, ((DispCmd)dispcmd.elementAt(i)).hd, a1, a1);
					}
				  }
				}
 				if(((DispCmd)dispcmd.elementAt(i)).has_text) {
	  			  gg.setFont(getFontARB(((DispCmd)dispcmd.elementAt(i)).fontSize));
				  gg.setColor(((DispCmd)dispcmd.elementAt(i)).textColor);
				  gg.drawString(((DispCmd)dispcmd.elementAt(i)).myname, ((DispCmd)dispcmd.elementAt(i)).xd-2+(((DispCmd)dispcmd.elementAt(i)).wd/2-((DispCmd)dispcmd.elementAt(i)).strlen/2), ((DispCmd)dispcmd.elementAt(i)).yd-2+((DispCmd)dispcmd.elementAt(i)).hd/2+((DispCmd)dispcmd.elementAt(i)).fontSize/2);
	  			} // text?
			  }
		  }
		  catch(Exception e) {
				System.err.println("CMDEXC: "+e);
		  }

		} // for disp cmd
		gg.setColor(Color.black);

// drawing CMD
		  if(LaJout.this.drawing_cmd==1) { 
		    int cmd_x, cmd_x_end, cmd_y, cmd_y_end;
		    if(LaJout.this.cmd_x<LaJout.this.cmd_x_end) { cmd_x = LaJout.this.cmd_x; cmd_x_end = LaJout.this.cmd_x_end; }
		    else { cmd_x_end = LaJout.this.cmd_x; cmd_x = LaJout.this.cmd_x_end; }
		    if(LaJout.this.cmd_y<LaJout.this.cmd_y_end) { cmd_y = LaJout.this.cmd_y; cmd_y_end = LaJout.this.cmd_y_end; }
		    else { cmd_y_end = LaJout.this.cmd_y; cmd_y = LaJout.this.cmd_y_end; }
		    gg.drawRect(cmd_x, cmd_y, cmd_x_end-cmd_x, cmd_y_end-cmd_y);
		  } // drawing_cmd

		// ---- Print Text areas...
		for (int i=0; i<ctexts_nr; i++) {
		  try {
			if((DescText)ctexts.elementAt(i) != null) {
	    	  	try { // -------- Print text
				  gg.setColor(((DescText)ctexts.elementAt(i)).color);
  				  gg.setFont(((DescText)ctexts.elementAt(i)).myFont);
				  gg.drawString(((DescText)ctexts.elementAt(i)).text, ((DescText)ctexts.elementAt(i)).xd, ((DescText)ctexts.elementAt(i)).yd);
	    	  }
		      catch(Exception e) {
				System.err.println("TEXTEXC: "+e);
		      }
			}
		  }
		  catch(Exception e) {
			System.err.println("TEXTEXC: "+e);
		  }

		} 

	if(LaJout.this.runRT == false && hasGrid) {
        gg.setColor(gridColor);
		for(int qq=0; qq<srcSize.width; qq=qq+20) gg.drawLine(qq, 0, qq, srcSize.height);
		for(int qq=0; qq<srcSize.height; qq=qq+20) gg.drawLine(0, qq, srcSize.width, qq);
	}
        gg.setColor(orig_color);
		
		graphics.drawImage(buffer, 0, 0, this);
	
		graphics = null;
		orig_font = null;
	}


	public void addWinMenu(String label, int a) {
		int pos=a;
		winMain = new MenuItem(label);
		winMain.setActionCommand("JW"+a);
		winMain.addActionListener(this);
		winMenu.insert(winMain, a);
	}

	public void removeWinMenu(int a) {
		int pos=a;
		// Remove senses in this Menu Window
		for(int q=0; q<senses_nr; q++) {
			if(((SensibleArea)senses.elementAt(q)) == null) continue;
			if(((SensibleArea)senses.elementAt(q)).pIdx == a) senses.setElementAt(null,q);
		}


		// menu position counts only the windows still present before this one
		for(int q=0; q<pos ; q++) {
		  try{
			if(((Piano)LaJout.this.pianos.elementAt(q)) == null) {
				a=a-1;
			}
		  }
		  catch(Exception e) {
		  }
		}
		winMenu.remove(a);
	}

	
	public void changeWinMenu(String label, int a) {

		int position = a;
		int realpos = a;
		// menu position counts only the windows still present before this one
		for(int q=0; q<position ; q++) {
		  try{
			if(((Piano)LaJout.this.pianos.elementAt(q)) == null) {
				a=a-1;
			}
		  }
		  catch(Exception e) {
		  }
		}
		winMenu.remove(a);

		winMain = new MenuItem(label);
		winMain.setActionCommand("JW"+realpos);
		winMain.addActionListener(this);
		winMenu.insert(winMain, a);
	}
	}
	

}
