import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.StringTokenizer;

public class LaJout extends Applet implements ActionListener, ItemListener { 
	int 	xweb_model			= 3000;  // Default model is 3000
	final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	public boolean isGlobal	= false;
	public Frame mF			= new Frame();

	Color blu_chiaro		= new Color(6656945);
	private Color col2		= new Color(10277863);
	MediaTracker tracker	= new MediaTracker(this);
	Font appFont			= getFontARB(12);
	private FlowLayout fl_lo_left_0_0	= new FlowLayout(FlowLayout.LEFT, 0, 0);
	private FlowLayout fl_lo_right_0_0	= new FlowLayout(FlowLayout.RIGHT, 0, 0);
	private FlowLayout fl_lo_center_0_0	= new FlowLayout(FlowLayout.CENTER, 0, 0);
	GridLayout gr_lo_0_1	= new GridLayout(0, 1);

/******************************************************************************/	
// Class that caches and manage the 'image' of the atlas

	protected class DispImage {
		public String imageName;
		public int xd, yd, wd, hd;
		public Image myImage;
		public float proportion;
	
		public DispImage(int xx, int yy, int w, int h, String n) {
			xd = xx; yd = yy;
			wd = w; hd = h;
			imageName = n;
			tracker = new MediaTracker(mF);
			try {
				myImage = getImage(new URL(getCodeBase(), "/Datashow/Layout/images/" + imageName));   
				tracker.addImage(myImage, 0);
				tracker.waitForAll();
				if (wd == 0 && hd == 0) {
					wd = myImage.getWidth(null);
					hd = myImage.getHeight(null);
				}
			} catch (Exception e) { System.err.println("eek loading image"); }
			tracker = null;	
			proportion = (float)wd/(float)hd;
		}
	}

// Class that caches and manage the 'rectangle' of the atlas
	protected class DispRect {
		public int cDev,cBit;
		public int xd, yd, wd, hd;
		public Color fgColor,bgColor;
		public byte thick;
		public byte phase = 0;

		public DispRect(int x,int y, int w, int h, int _cDev, int _cBit, Color back, Color fore, byte thick) {
			xd=x; yd=y; wd=w; hd=h;
			cDev=_cDev; cBit=_cBit;
			fgColor= fore; bgColor= back;
			this.thick=thick;
		}
	}

// Class that caches and manage the 'device data' of the atlas
	protected class DispData {
		public short realuid,uid;
		public String typology;
		public String	nomeDisp_orig;


		public TextField nomeDisp; 								// device name
		public String[] um=new String[32], 						// measure units (like g, m, etc)
		values=new String[32],									// characters that represent the value (like 55.20 or 12) 
		labels_orig=new String[32],								// labels of the analogics (like P_1_int, etc)
		inputs_orig=new String[128];							// labels of the inputs (like 'door', etc)

		public int []inputsBit=new int[128], 					// bits of the inputs (like 18,19, etc)
		digioBit=new int[128];									// bits of the digital outputs (like 2,3, etc)


		public boolean []inputsVal=new boolean[128],digiVal=new boolean[128];
		public Image[] digioImg=new Image[256];					// icones of the digital outputs
		public String[] digioCB_name=new String[128];			// names of the digital outputs
		public TextField[] labels,inputs;											
		public Checkbox[] inputsCB,inputsBlink,valCB,digioCB,digioReset;															
		public Checkbox[] digioCBTypeMot; // CBs for choosing motion
		public CheckboxGroup[] digioCBType;

		public byte [] commands=new byte[25];

		public byte cmds_nr=0, digiNR=0, analNR=0, inputNR=0;
		public boolean has_on = true, state_onoff=false, state_nolink=false, inAlarm=false;
        	public Dialog valDialog;
        	public Choice devColor, devFGColor, fsize1, fsize2, fsize3, analColor, analFGColor, stateColor, inputColor;
        	public Checkbox devPutname;
        	public Button butPlace, butFinish;

		public void resetOrig() {
			nomeDisp.setText(nomeDisp_orig);
			for (int i=0;i<analNR;i++) {
				labels[i].setText(labels_orig[i]);
				valCB[i].setState(false);
			}
			for (int i=0;i<inputNR;i++) {
				inputs[i].setText(inputs_orig[i]);
				inputsCB[i].setState(false);
			}
			for (int i=0;i<digiNR;i++) {
				digioCB[i].setState(false);
				digioReset[i].setState(true);
			}
		}


        	int []analogiche_index_500=new int[32];

		public void createDialog() {
			if (valDialog!=null) return;

			labels=new TextField[32];
			inputs=new TextField[128]; 
			inputsCB=new Checkbox[128];
			inputsBlink=new Checkbox[128];
			valCB=new Checkbox[32];
			digioCB=new Checkbox[128];
			digioReset=new Checkbox[128];
			digioCBType=new CheckboxGroup[128];
			digioCBTypeMot=new Checkbox[128];
			
			Color bg= col2; 

    	    		devColor = new Choice(); devFGColor= new Choice(); devPutname= new Checkbox("Name:",true);
			fsize1=new Choice();
			fsize2=new Choice();
			fsize3=new Choice();
			analColor= new Choice(); analFGColor= new Choice();
                    	stateColor =new Choice(); 
                    	inputColor= new Choice();

			nomeDisp = new TextField(nomeDisp_orig,19); nomeDisp.setBackground(Color.white); nomeDisp.setForeground(Color.black);
       		valDialog = new Dialog(mF,nomeDisp.getText(),false);

			ScrollPane sp= new ScrollPane();
			Panel pannone= new Panel();

			valDialog.setLayout( new GridBagLayout() );
			GridBagConstraints gbc = new GridBagConstraints();  
			Panel p,p2,p3;			

			pannone .setLayout( gr_lo_0_1 );
			valDialog.setBackground(blu_chiaro); valDialog.setForeground(Color.white); valDialog.setFont( appFont );

			p=new Panel(); p.setLayout( fl_lo_left_0_0 ); p.add(devPutname); p.add(nomeDisp); pannone.add(p);	
            p=new Panel(); p.setLayout( fl_lo_left_0_0 );
        	devColor.setForeground(Color.black); 
			devColor.add("White"); devColor.add("Blue"); devColor.add("Yellow"); devColor.add("Red"); devColor.add("Pink"); devColor.add("Green"); devColor.add("Black"); devColor.add("<None>");	p.add(new Label("BG/TX/SZ"));  p.add(devColor);
        	devFGColor.setForeground(Color.black); 
			devFGColor.add("White"); devFGColor.add("Blue"); devFGColor.add("Yellow"); devFGColor.add("Red"); devFGColor.add("Pink"); devFGColor.add("Green"); devFGColor.add("Black"); devFGColor.select(6);	p.add(devFGColor);

			fsize1.setForeground(Color.black);
			fsize1.add("10");	
			fsize1.add("12");	
			fsize1.add("14");	
			fsize1.add("16");	
			fsize1.add("18");	
			fsize1.add("20");	
			fsize1.add("22");	
			fsize1.add("24");	
			fsize1.add("26");	
			fsize1.add("28");	
			fsize1.add("30");	
			fsize1.add("32");	
			fsize1.add("34");	
			fsize1.add("36");	
			fsize1.add("38");	
			fsize1.add("40");	
			fsize1.add("42");	
			p.add(fsize1);

			pannone.add(p);

			for (int i=0;i<analNR;i++) {
				p=new Panel(); p.setBackground(bg); p.setLayout( fl_lo_left_0_0 );
				valCB[i]= new Checkbox("");
				labels[i]=new TextField(labels_orig[i],20); labels[i].setBackground(Color.white);labels[i].setForeground(Color.black);
				p.add(valCB[i]);p.add(labels[i]);
				pannone.add(p);
			}
			if (analNR>0) {
				p=new Panel(); p.setBackground(bg); p.setForeground(Color.black); p.setLayout( fl_lo_left_0_0 );
				analColor.setForeground(Color.black);
				analColor.add("White"); analColor.add("Blue"); analColor.add("Yellow"); analColor.add("Red"); analColor.add("Pink"); analColor.add("Green"); analColor.add("Black"); analColor.add("<None>");	p.add(new Label("BG/TX/SZ"));   p.add(analColor);
        		analFGColor.setForeground(Color.black);
				analFGColor.add("White"); analFGColor.add("Blue"); analFGColor.add("Yellow"); analFGColor.add("Red"); analFGColor.add("Pink"); analFGColor.add("Green"); analFGColor.add("Black"); analFGColor.select(6);	p.add(analFGColor);

				fsize2.setForeground(Color.black);
				fsize2.add("10");	
				fsize2.add("12");	
				fsize2.add("14");	
				fsize2.add("16");	
				fsize2.add("18");	
				fsize2.add("20");	
				fsize2.add("22");	
				fsize2.add("24");	
				fsize2.add("26");	
				fsize2.add("28");	
				fsize2.add("30");	
				fsize2.add("32");	
				fsize2.add("34");	
				fsize2.add("36");	
				fsize2.add("38");	
				fsize2.add("40");	
				fsize2.add("42");

				p.add(fsize2);

				pannone.add(p);
                		bg = blu_chiaro;
			}

			for (int i=0;i<inputNR;i++) {
				p=new Panel(); p.setBackground(bg); p.setLayout(new GridBagLayout());
				p2=new Panel(); p2.setLayout( fl_lo_left_0_0 );
				inputsCB[i]= new Checkbox("");
				inputs[i]=new TextField(inputs_orig[i],20); inputs[i].setBackground(Color.white);inputs[i].setForeground(Color.black);
				p2.add(inputsCB[i]);p2.add(inputs[i]);
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.gridwidth = 1;
				gbc.gridheight = 1;
				gbc.fill = GridBagConstraints.BOTH;
				gbc.anchor = GridBagConstraints.EAST;
				gbc.weightx = 1.0;
				gbc.weighty = 1.0;
				p.add(p2,gbc);
				p3=new Panel(); p3.setLayout( fl_lo_right_0_0 ); p3.setForeground(Color.black);
				inputsBlink[i]=new Checkbox("Blink",false);
				p3.add(inputsBlink[i]);
				gbc.gridx = 1;
				gbc.fill = GridBagConstraints.NONE;
				gbc.anchor = GridBagConstraints.WEST;
				gbc.weightx = 0.0;
				p.add(p3,gbc);
				pannone.add(p);
			}
			

			if (inputNR>0) {
				p=new Panel(); p.setBackground(bg); p.setForeground(Color.black); p.setLayout( fl_lo_left_0_0 );
                		inputColor.setForeground(Color.black);
                		inputColor.add("White"); inputColor.add("Yellow"); inputColor.add("<None>");	p.add(new Label("Bkg:"));  p.add(inputColor);

				fsize3.setForeground(Color.black);
				p.add(new Label("Font size:"));
				fsize3.add("10");	
				fsize3.add("12");	
				fsize3.add("14");	
				fsize3.add("16");	
				fsize3.add("18");	
				fsize3.add("20");	
				fsize3.add("22");	
				fsize3.add("24");	
				fsize3.add("26");	
				fsize3.add("28");	
				fsize3.add("30");	
				fsize3.add("32");	
				fsize3.add("34");	
				fsize3.add("36");	
				fsize3.add("38");	
				fsize3.add("40");	
				fsize3.add("42");	
				p.add(fsize3);

				pannone.add(p);
               			if (bg==blu_chiaro) bg =col2;
                		else bg=blu_chiaro;
			}
 
			if (tracker==null) tracker = new MediaTracker(mF);
			for (int i=0;i<digiNR;i++) {
				p=new Panel(); p.setBackground(bg); p.setLayout(new GridBagLayout());
				p2=new Panel(); p2.setLayout( fl_lo_left_0_0 );
				digioCB[i]= new Checkbox(digioCB_name[i]); digioCB[i].setForeground(Color.black);
				p2.add(digioCB[i]);
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.gridwidth = 1;
				gbc.gridheight = 1;
				gbc.fill = GridBagConstraints.BOTH;
				gbc.anchor = GridBagConstraints.EAST;
				gbc.weightx = 1.0;
				gbc.weighty = 1.0;
				p.add(p2,gbc);
				p3=new Panel(); p3.setLayout( fl_lo_right_0_0 ); p3.setForeground(Color.black);
				digioCBType[i]=new CheckboxGroup();
				digioReset[i]=new Checkbox("Icon",digioCBType[i],true);
				p3.add(digioReset[i]);
				digioCBTypeMot[i]=new Checkbox("Motion",digioCBType[i],false);
				p3.add(digioCBTypeMot[i]);
				gbc.gridx = 1;
				gbc.fill = GridBagConstraints.NONE;
				gbc.anchor = GridBagConstraints.WEST;
				gbc.weightx = 0.0;
				p.add(p3,gbc);
				pannone.add(p);
			}

			if (digiNR>0) {
				p=new Panel(); p.setBackground(bg); p.setForeground(Color.black); p.setLayout( fl_lo_left_0_0 );
                		stateColor.setForeground(Color.black);
                		stateColor.add("White"); stateColor.add("Yellow"); stateColor.add("<None>");	p.add(new Label("Bkg:"));  p.add(stateColor);
				pannone.add(p);
               			if (bg==blu_chiaro) bg =col2;
                		else bg=blu_chiaro;
			}

			p=new Panel(); p.setLayout( fl_lo_center_0_0 ); p.setBackground(bg);
			butPlace = new Button("Place"); butPlace.setActionCommand("place_add_device"); butPlace.setForeground(Color.black); p.add(butPlace);
			butFinish= new Button("Finish");butFinish.setForeground(Color.black); butFinish.setActionCommand("close_add_device");p.add(butFinish);


			valDialog.setResizable(false);
			int h = (digiNR+analNR+inputNR+2)*38; 	// bottom and top panel plus 2 to forse the resize to not be needed.
			if (digiNR>0) h+=38;
			if (analNR>0) h+=38;
			sp.setSize(311,h);
			if (h>screenSize.height-175) 	// don't allow to go over the Screen limits
         			h=screenSize.height-175;
			valDialog.setSize(313,h+20+38);	// 20 is for the title bar, 38 for the button bars

			sp.add(pannone);
			gbc.gridy = 0;
				gbc.gridwidth = 1;
				gbc.gridheight = 1;
				gbc.fill = GridBagConstraints.BOTH;
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.weightx = 0.0;
				gbc.weighty = 1.0;
			valDialog.add(sp,gbc);
				gbc.gridy = 1;
				gbc.fill = GridBagConstraints.NONE;
				gbc.weighty = 0.0;
			valDialog.add(p,gbc);
		

			p=null; p2=null;
		}


		public DispData(short cid,String nome,String analNome,String digiIcons,String digiNome,String inputsNome,String inputsBits,String type, String comms,short realuid, String onoff, String analogUmIndexes,String analogUmValues) {			
			int i;
			StringTokenizer a=null,b=null,c=null;
			if (onoff!=null) has_on = false;
			typology=type;
			this.realuid=realuid;
			uid=cid; nomeDisp_orig=""; if (uid <100) nomeDisp_orig+="0";  if (uid <10) nomeDisp_orig+="0"; nomeDisp_orig+=uid+" "+nome;
			if (analNome!=null) {
				StringTokenizer och;
				och = new StringTokenizer(analNome, "|");
				while ( och.hasMoreTokens() ) {
					labels_orig[analNR]=(String)och.nextToken();
					um[analNR] = (String)och.nextToken();
					values[analNR]="0.00000 "+um[analNR];		
					analNR++;
				}
     	  			if(xweb_model == 500) {
					i = 0;
					och = new StringTokenizer(analogUmIndexes, "|");
					while ( och.hasMoreTokens() ) {
						analogiche_index_500[i]=Integer.parseInt(och.nextToken());
						i++;
					}
				}
			}
			if (inputsNome!=null && inputsBits!=null) {
				a = new StringTokenizer(inputsNome, "|");
				b = new StringTokenizer(inputsBits, "|");
				while ( a.hasMoreTokens() ) {
					inputs_orig[inputNR]=(String)a.nextToken();
					inputsBit[inputNR]=Integer.parseInt(b.nextToken());
					inputNR++;
				}
			}
			if (digiNome!=null && digiIcons!=null) {
				a = new StringTokenizer(digiNome, "|");
				b = new StringTokenizer(digiIcons, "|");
				while (  b.hasMoreTokens() && a.hasMoreTokens() ) {	
					try {		
						digioImg[digiNR*2]=  getImage(new URL(getCodeBase(), (String)b.nextToken()));
						digioImg[digiNR*2+1]=  getImage(new URL(getCodeBase(), (String)b.nextToken()));
						if (!isGlobal) {
							tracker.addImage(digioImg[digiNR*2],0); tracker.addImage(digioImg[digiNR*2+1],0);
						}
					} catch (Exception e) {System.err.println("jaaart"+e);}
					digioCB_name[digiNR]=(String)a.nextToken();digioBit[digiNR]=Integer.parseInt(a.nextToken());
					digiNR++;
				} 
			}

			cmds_nr=0;
			if (comms!=null) {
				c = new StringTokenizer(comms, "|");
				while (  c.hasMoreTokens() ) {
					commands[cmds_nr]= Byte.parseByte(c.nextToken());
					cmds_nr++;
				}
			}
			a=null;b=null;c=null;
		}
   	}
 
/******************************************************************************/	
// Class that caches and manage the 'descriptive text' of the atlas
   	protected class DescText {
		public int xd, yd;
		public String text;
		public int size=10,len;
		public Font myFont; public Color color;
		public byte idx_attr,idx_size,idx_font,idx_col;

		public DescText(String  s, int x, int y, byte sz, byte attr, byte font, byte col) {
			Color c=decodeColor(col);
			idx_size=attr;idx_attr=sz;idx_font=font;idx_col=col;
			xd = x; yd = y;
			if (s.equals("")) s="(empty)";
			text= s;
			len=s.length()*7;
			color = c;
			int a;
			switch(sz) {
				case (byte)0: a=Font.PLAIN;break;
				case (byte)1: a=Font.BOLD;break;
				case (byte)2: a=Font.ITALIC;break;
				default: a=Font.PLAIN;break;
			}
			size=10+(int)attr*2;
			if (font==(byte)1 && sz==(byte)1) myFont= getFontARB(size); 
			else myFont= new Font(decodeFont(font),a,size);
		}

	}
/******************************************************************************/	

//Commands
protected class Comando {
	String cmd,rx,dv,desc,label;
	short id;
	String id_500;
	public Comando(String inline, short idc) {
		if(xweb_model == 3000) {
			StringTokenizer och = new StringTokenizer(inline, "|");
			cmd=och.nextToken();
			try {
				rx=och.nextToken();				
			} catch (Exception cz) {System.err.println("Danger No RX in Command"); }
			try {
				dv=och.nextToken();				
			} catch (Exception cz) {System.err.println("Danger NO DV in Command"); }
			try {
				desc=och.nextToken();				
			} catch (Exception cz) {System.err.println("Danger NO Desc in Command"); }

			try {
				label=och.nextToken();				
			} catch (Exception cz) {System.err.println("Danger NO Label in Command"); }

			id= idc;
			inline=null; och=null;
		} else if (xweb_model==500) {
			StringTokenizer och = new StringTokenizer(inline, "|");
			cmd=och.nextToken();
			desc=och.nextToken();				
			id_500=och.nextToken();	
			id= idc;
		}
			
	}
}




}
