import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener{

	int xweb_model=3000;

	public boolean canSendCommands=true;
	// button sizes indexed by [currentres][cmdDimension]
	private static final int button_dims_x[][] = {{ 38,56,112,150,225},{ 50,75,150,200,300},{ 64, 96,192,256,384},{ 80, 120,240,320,480},{100, 150,300,400,600}};
	private static final int button_dims_y[][] = {{ 17,24, 36, 56, 72},{ 21,30, 45, 70, 90},{ 27, 38, 58, 90,115},{ 36, 51, 77,119,196},{ 42, 60, 90,140,180}};

	public byte currentres=1;

	public Vector pianos=new Vector(1,1);

   	final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
   	int	screenX = 800;
   	int screenY = 600;

	private CheckboxGroup fastCBG; // send command radio group
	public boolean runRT=false; // runtime
	public boolean justRT=false;

	public Frame mF=new Frame();

	int mainLayer=0;

	public int currDev=0;

	private Color blu_scuro = new Color(0x9db5cd);
	Color blu_chiaro = new Color(0x6593b1);

	public DispData devData[] = new DispData[250];
	public Comando allCommands[] = new Comando[75];

   public Cursor defaultCur = new Cursor(Cursor.DEFAULT_CURSOR);
   public Cursor handCur = new Cursor(Cursor.HAND_CURSOR);

   public boolean just_added_device = false;
	public boolean just_added_drawrect = false;

	public int ditype=0;


   Font appFont = getFontARB(12);

	private FlowLayout fl_lo_left = new FlowLayout(FlowLayout.LEFT); 
	private FlowLayout fl_lo_left_0_0 = new FlowLayout(FlowLayout.LEFT,0,0); 
	GridLayout gr_lo_0_1 = new GridLayout(0,1);
	private GridLayout gr_lo_1_1 = new GridLayout(1,1);
	GridLayout gr_lo_1_2 = new GridLayout(1,2);
	private GridLayout gr_lo_1_3 = new GridLayout(1,3);

	public Checkbox globalChecked[] = new Checkbox[250];
	public int globalIndexes[] = new int[250];
	public int globalNumber;
	public int adding_global=0;
	
	public int adding_text=0;
	public int dragging_text=0;
	public int dragging_text_which=0;
	public int dragging_sense_which=0;
	public int dragging_sense = 0;
	public int dragging_rect = 0;
	public int dragging_srect = 0;

	public int adding_device = 0;

   public int modify_device = 0;
   public int dragging_device_which=0;
   public int dragging = 0;
	public Dialog alarmsDialog;
	
	public  int drawing_rect = 0;

	public int drawing_rect_which=0;
	public int checking_rect_which=0;

	public int drawing_srect_which=0;

	public int drawing_cmd=0;
	public int cmd_x, cmd_y, cmd_x_end, cmd_y_end;
	public int drawing_cmd_which=0;
	public int dragging_cmd = 0;

	// dispimage
	public int drawing_image_which=0;
	public int dragging_image=0;

	public Checkbox cmdCB[] = new Checkbox[75];

	public Dialog cmdWindow;
	public Checkbox cmdPutnameCB = new Checkbox("",true);
	public TextField cmdName = new TextField(25);

	public int cboxes_id[] = new int[75];
	
	Dialog placeWindow;
    Label placeStatus = new Label("                                         ",Label.CENTER);

	private Dialog warnWaitAlm;
	
	public Choice cmdDimension, cmdFsize, cmdBgColor, cmdTextColor; 
   public Checkbox cmdCode = new Checkbox("Code",false);
   public TextField cmdCodeVal = new TextField("000",3); 
   public Checkbox cmdLCD = new Checkbox("Show on Local LCD",false);
	
	protected class Piano extends Frame implements MouseMotionListener, MouseListener, ActionListener, WindowListener, ItemListener{

		public Dialog codeDialog;
		public TextField codeValue;

		public int hd;
		public int wd;

		int disprect_nr; 
		public Vector disprect;

		int simplerect_nr; 
		public Vector simplerect;

		int senses_nr; 
		public Vector senses;

		int ctexts_nr; 
		public Vector ctexts;

		int device_nr; 
		public Vector devices;

		int dispcmd_nr; 
		public Vector dispcmd;

		int dispimage_nr; 
		public Vector dispimage;

		public TextField ctextTF;
		private Choice ctextFont, ctextAttr, ctextDim, ctextCol;

		private PopupMenu helperMenu, helperMenuExt, helperMenuSmall;

		private int myIndex;

		public Image buffer;
		public Graphics gg;

		public int adding_device_which;

		public boolean firstDTdrag;

		boolean doFontMetrics;
		boolean doDeviceMetrics;

		public int total_cmd;

		private int mod_x=0, mod_y=0;
		private boolean firstdragging;
		int onWhat;

		public void mouseClicked(MouseEvent evt) {

			LaJout owner=LaJout.this;

			int x=evt.getX();
			int y=evt.getY();

			onWhat=0;

		  	if((evt.getModifiers() & InputEvent.BUTTON3_MASK)!=0 && !owner.runRT && !owner.justRT) { // design-time context menu

				owner.dragging_srect=0;
				owner.dragging_cmd=0;
				owner.dragging_rect=0;
				owner.dragging_sense=0;
				owner.dragging_text=0;
				owner.dragging=0;
				owner.drawing_image_which=0;
				owner.drawing_cmd_which=0;
				owner.drawing_rect_which=0;
				owner.dragging_text_which=0;
				owner.dragging_device_which=0;
				owner.dragging_sense_which=0;
				owner.drawing_srect_which=0;

				for(int d=0;d<dispimage_nr;d++)
					if(((DispImage)dispimage.elementAt(d))!=null && x >= ((DispImage)dispimage.elementAt(d)).xd && x <= ((DispImage)dispimage.elementAt(d)).xd + ((DispImage)dispimage.elementAt(d)).wd && y >= ((DispImage)dispimage.elementAt(d)).yd && y <= ((DispImage)dispimage.elementAt(d)).yd+((DispImage)dispimage.elementAt(d)).hd) {
						owner.drawing_image_which=d;
						firstDTdrag=true;
						onWhat=7;
					}

				for(int d=0;d<simplerect_nr;d++)
					if(((SimpleRect)simplerect.elementAt(d))!=null && x >= ((SimpleRect)simplerect.elementAt(d)).xd && x <= ((SimpleRect)simplerect.elementAt(d)).xd + ((SimpleRect)simplerect.elementAt(d)).wd && y >= ((SimpleRect)simplerect.elementAt(d)).yd && y <= ((SimpleRect)simplerect.elementAt(d)).yd+((SimpleRect)simplerect.elementAt(d)).hd) {
						owner.drawing_srect_which=d;
						firstDTdrag=true;
						onWhat=6;
					}

				for(int s=0;s<senses_nr;s++)
					if(((SensibleArea)senses.elementAt(s))!=null && x > ((SensibleArea)senses.elementAt(s)).xd && x < ((SensibleArea)senses.elementAt(s)).xd + ((SensibleArea)senses.elementAt(s)).wd && y > ((SensibleArea)senses.elementAt(s)).yd && y < ((SensibleArea)senses.elementAt(s)).yd+((SensibleArea)senses.elementAt(s)).hd) {
						owner.dragging_sense_which=s;
						firstDTdrag=true;
						onWhat=3;
					}

				for(int d=0;d<disprect_nr;d++)
					if(((DispRect)disprect.elementAt(d))!=null && x >= ((DispRect)disprect.elementAt(d)).xd && x <= ((DispRect)disprect.elementAt(d)).xd + ((DispRect)disprect.elementAt(d)).wd && y >= ((DispRect)disprect.elementAt(d)).yd && y <= ((DispRect)disprect.elementAt(d)).yd+((DispRect)disprect.elementAt(d)).hd) {
						owner.drawing_rect_which=d;
						firstDTdrag=true;
						onWhat=4;
					}

				for(int d=0;d<device_nr;d++) {
					try {
						if(((Dispositivo)devices.elementAt(d))!=null && x > ((Dispositivo)devices.elementAt(d)).xd && x < ((Dispositivo)devices.elementAt(d)).xd + ((Dispositivo)devices.elementAt(d)).wd && y > ((Dispositivo)devices.elementAt(d)).yd && y < ((Dispositivo)devices.elementAt(d)).yd+((Dispositivo)devices.elementAt(d)).hd) {
							owner.dragging_device_which=d;
							firstDTdrag=true;
							onWhat=1;
						}
					} catch(Exception e) {
						System.err.println("CDV: "+e);
					}
				}

				// a command without a device is a global one and gets the extended menu
				boolean globalCmd=false;
				for(int d=0;d<dispcmd_nr;d++)
					if(((DispCmd)dispcmd.elementAt(d))!=null && x >= ((DispCmd)dispcmd.elementAt(d)).xd && x <= ((DispCmd)dispcmd.elementAt(d)).xd + ((DispCmd)dispcmd.elementAt(d)).wd && y >= ((DispCmd)dispcmd.elementAt(d)).yd && y <= ((DispCmd)dispcmd.elementAt(d)).yd+((DispCmd)dispcmd.elementAt(d)).hd) {
						owner.drawing_cmd_which=d;
						firstDTdrag=true;
						globalCmd=((DispCmd)dispcmd.elementAt(d)).cDev==-1;
						onWhat=5;
					}

				for(int ct=0;ct<ctexts_nr;ct++)
					if(((DescText)ctexts.elementAt(ct))!=null && x >= ((DescText)ctexts.elementAt(ct)).xd && x <= ((DescText)ctexts.elementAt(ct)).xd + ((DescText)ctexts.elementAt(ct)).len && y >= ((DescText)ctexts.elementAt(ct)).yd-((DescText)ctexts.elementAt(ct)).size && y <= ((DescText)ctexts.elementAt(ct)).yd) {
						owner.dragging_text_which=ct;
						firstDTdrag=true;
						onWhat=2;
					}

				if(firstDTdrag) {
					if(onWhat==5 && globalCmd) helperMenuExt.show(this,x,y);
					else if(onWhat==7) helperMenuSmall.show(this,x,y);
					else helperMenu.show(this,x,y);
				} else if(owner.devData[owner.currDev].valDialog!=null && owner.devData[owner.currDev].valDialog.isVisible()) owner.devData[owner.currDev].valDialog.toFront();

			} else {

				if(!firstDTdrag && owner.currDev!=-1 && 
					(owner.devData[owner.currDev].valDialog!=null) &&
					(owner.devData[owner.currDev].valDialog.isVisible()) ) owner.devData[owner.currDev].valDialog.toFront();

				if(owner.adding_text==1){
					// reuse a free slot if there is one
					boolean did_place_new=true;
					int ct;
					for(ct=0;ct<ctexts_nr && did_place_new;ct++)
					{
						if((DescText)ctexts.elementAt(ct)==null) {
							ctexts.setElementAt(new DescText(ctextTF.getText(),x,y,(byte)ctextAttr.getSelectedIndex(),(byte)ctextDim.getSelectedIndex(),(byte)ctextFont.getSelectedIndex(),(byte)ctextCol.getSelectedIndex()),ct);
							did_place_new=false;
						}
					}

					int where_added=ct-1;
					if(did_place_new) { where_added=ctexts_nr; ctexts.insertElementAt(new DescText(ctextTF.getText(),x,y,(byte)ctextAttr.getSelectedIndex(),(byte)ctextDim.getSelectedIndex(),(byte)ctextFont.getSelectedIndex(),(byte)ctextCol.getSelectedIndex()),ctexts_nr); ctexts_nr++; }

					owner.adding_text=0;

					setCursor(owner.defaultCur);

					doFontMetrics=true;

					repaint();

					firstdragging=true;

					owner.dragging_text_which = where_added;
					owner.dragging_text = 1;
					onWhat=2;
					firstDTdrag=true;

				} else if(owner.adding_device==1) {
					String nomeDispDraw=null;

					int s_val=0;
					int s_imgs=0;
					int s_inp=0;
					int h_text=0;
					String labs_val[]=new String[32];
					int   idxs_val[]=new int[32];
					String labs_inp[]=new String[128];
					int   idxs_inp[]=new int[128];
					boolean  blks_inp[]=new boolean[128];
					int  imgs_inp[]=new int[128];

					for(int i=0;i<owner.devData[owner.currDev].analNR;i++){
						if(owner.devData[owner.currDev].valCB[i].getState()) {
							labs_val[s_val]=owner.devData[owner.currDev].labels[i].getText();
							idxs_val[s_val]=i;
							s_val++;
						}
					}
					for(int i=0;i<owner.devData[owner.currDev].inputNR;i++){
						if(owner.devData[owner.currDev].inputsCB[i].getState()) {
							labs_inp[s_inp]=owner.devData[owner.currDev].inputs[i].getText();
							idxs_inp[s_inp]=i;
							blks_inp[s_inp]=owner.devData[owner.currDev].inputsBlink[i].getState();
							s_inp++;
						}
					}
					for(int i=0;i<owner.devData[owner.currDev].digiNR;i++){
						if(owner.devData[owner.currDev].digioCB[i].getState() && (owner.devData[owner.currDev].digioCBType[i].getSelectedCheckbox().getLabel()).equals("Icon")) {
							imgs_inp[s_imgs]=i;
							s_imgs++;
						}
					}
					if(s_val!=0) h_text=(owner.devData[owner.currDev].fsize2.getSelectedIndex()*2+10)*2+5;
					if(s_imgs!=0) h_text+=10*2+2;
					if(s_inp!=0) h_text+=(owner.devData[owner.currDev].fsize3.getSelectedIndex()*2+10+2)*s_inp;

					if(s_val+s_imgs+s_inp==0 && owner.devData[owner.currDev].devPutname.getState()==false) // no data display, no putname
					{
						// adding only the rect
						owner.drawing_rect=0;
						for(int d=0;d<owner.devData[owner.currDev].digiNR && owner.drawing_rect==0;d++) 
							if(owner.devData[owner.currDev].digioCB[d].getState() && (owner.devData[owner.currDev].digioCBType[d].getSelectedCheckbox().getLabel()).equals("Motion")) {
								owner.drawing_rect=1; 
								owner.just_added_drawrect=true;
								owner.checking_rect_which=d;

								owner.placeStatus.setText("Please place the rectangle for "+owner.devData[owner.currDev].digioCB_name[d]);
								owner.placeWindow.setVisible(true);
								setCursor(owner.handCur);
							}
					}
					else {
						boolean did_place_new=true;
						int where_added;
						for(where_added=0;where_added<device_nr && did_place_new;where_added++)
							if((Dispositivo)devices.elementAt(where_added)==null) did_place_new=false;

						if(did_place_new) where_added=device_nr++;
						else where_added--;

						adding_device_which=where_added;

						if(owner.devData[owner.currDev].devPutname.getState()) {
							nomeDispDraw=owner.devData[owner.currDev].nomeDisp.getText();
							h_text+=owner.devData[owner.currDev].fsize2.getSelectedIndex()*2+10+2; // the labeld one
						}

						devices.insertElementAt(new Dispositivo(nomeDispDraw,x,y,100,h_text,decodeColor(owner.devData[owner.currDev].devColor.getSelectedIndex()),labs_val,s_val,s_imgs,decodeColor(owner.devData[owner.currDev].devFGColor.getSelectedIndex()),owner.currDev,idxs_val,imgs_inp,s_inp,labs_inp,idxs_inp,decodeColor(owner.devData[owner.currDev].analColor.getSelectedIndex()),decodeColor(owner.devData[owner.currDev].analFGColor.getSelectedIndex()),decodeColorR(owner.devData[owner.currDev].inputColor.getSelectedIndex()),decodeColorR(owner.devData[owner.currDev].stateColor.getSelectedIndex()),owner.devData[owner.currDev].fsize1.getSelectedIndex()*2+10,owner.devData[owner.currDev].fsize2.getSelectedIndex()*2+10,owner.devData[owner.currDev].fsize3.getSelectedIndex()*2+10,blks_inp),where_added);
						doDeviceMetrics=true;
						update(gg);
						// shift the new device left by its measured width
						((Dispositivo)devices.elementAt(where_added)).xd-=((Dispositivo)devices.elementAt(where_added)).wd;

						owner.just_added_device=true;
						// dragging it
						firstdragging=true;
						owner.dragging_device_which = where_added;
						owner.dragging = 1;
						onWhat=1;
						firstDTdrag=true;
					}
					owner.adding_device = 0;
					repaint();

				} else if(owner.drawing_cmd==1) {

					int bk_currDev=owner.currDev;

					short gl_NR_x=0;
					short gl_IDs[] = new short[250];

					repaint();

					setCursor(owner.defaultCur);

					int xs_x = x;
					int xs_y = y;

					int xe_x = x+100;
					int xe_y = y+24;

					switch(owner.cmdDimension.getSelectedIndex()){
						case 0: xe_x=x+button_dims_x[owner.currentres][0]; xe_y=y+button_dims_y[owner.currentres][0]; break;
						case 1: xe_x=x+button_dims_x[owner.currentres][1]; xe_y=y+button_dims_y[owner.currentres][1]; break;
						case 2: xe_x=x+button_dims_x[owner.currentres][2]; xe_y=y+button_dims_y[owner.currentres][2]; break;
						case 3: xe_x=x+button_dims_x[owner.currentres][3]; xe_y=y+button_dims_y[owner.currentres][3]; break;
						case 4: xe_x=x+button_dims_x[owner.currentres][4]; xe_y=y+button_dims_y[owner.currentres][4]; break;
					}

					int clicked[] = new int[250];
					int cn_c=0;

					int cmdShowOnLCD=0;

					for(int c=0;c<total_cmd;c++) {
						if(owner.cmdCB[c].getState()) {
							clicked[cn_c]=owner.cboxes_id[c];
							cn_c++;
						}
					}
					int nmdsToSend=cn_c;

					if(cn_c>0) {
						if(owner.xweb_model==500 && owner.ditype==0 && owner.cmdLCD.getState()) cmdShowOnLCD=1;

						int cInser=-1; if(cn_c==1) cInser=clicked[0];

						if(owner.adding_global==1) {
							for(int g=0;g<owner.globalNumber;g++)
								if(owner.globalChecked[g].getState()) {
									gl_IDs[gl_NR_x]=(short)owner.globalIndexes[g];
									gl_NR_x++;
								}
							owner.currDev=-1; // not bound to a device
						}

						boolean did_place_new=true;
						int ct;
						for(ct=0;ct<dispcmd_nr && did_place_new;ct++)
						{
							if((DispCmd)dispcmd.elementAt(ct)==null) {
								dispcmd.setElementAt(new DispCmd(xs_x,xs_y,xe_x-xs_x,xe_y-xs_y,owner.currDev,cInser,decodeColorExt(owner.cmdBgColor.getSelectedIndex()),owner.cmdPutnameCB.getState(),decodeColorExt(owner.cmdTextColor.getSelectedIndex()),gl_NR_x,gl_IDs,owner.cmdName.getText(),owner.cmdFsize.getSelectedIndex()*2+8,owner.cmdCodeVal.getText(),owner.cmdCode.getState(),nmdsToSend,clicked,cmdShowOnLCD),ct);
								did_place_new=false;
							}
						}
						int where_added=ct-1;
						if(did_place_new) { where_added=dispcmd_nr; dispcmd.insertElementAt(new DispCmd(xs_x,xs_y,xe_x-xs_x,xe_y-xs_y,owner.currDev,cInser,decodeColorExt(owner.cmdBgColor.getSelectedIndex()),owner.cmdPutnameCB.getState(),decodeColorExt(owner.cmdTextColor.getSelectedIndex()),gl_NR_x,gl_IDs,owner.cmdName.getText(),owner.cmdFsize.getSelectedIndex()*2+8,owner.cmdCodeVal.getText(),owner.cmdCode.getState(),nmdsToSend,clicked,cmdShowOnLCD),dispcmd_nr); dispcmd_nr++; }

						// if putname I recalc FM
						if(owner.cmdPutnameCB.getState()) doFontMetrics=true;

						owner.cmd_y_end=0;
						owner.cmd_x_end=0;
						owner.cmd_y=0;
						owner.cmd_x=0;
						owner.drawing_cmd=0;
						repaint();

						owner.currDev=bk_currDev;

						// move immediately with mpos
						owner.dragging_cmd = 1;
						firstdragging=true;
						owner.drawing_cmd_which = where_added; 
						onWhat=5;
						firstDTdrag=true;
					} else { // user simply clicked without checking any command
						owner.cmd_y_end=0;
						owner.cmd_x_end=0;
						owner.cmd_y=0;
						owner.cmd_x=0;
						owner.drawing_cmd=0;
						repaint();
						owner.currDev=bk_currDev;
					}

				} else if(owner.dragging_text == 1) {
					if(!firstdragging) {
						((DescText)ctexts.elementAt(owner.dragging_text_which)).xd = evt.getX()-mod_x; // x offset
						((DescText)ctexts.elementAt(owner.dragging_text_which)).yd = evt.getY()-mod_y; // y offset
					}
					owner.dragging_text = 0;
					onWhat=0;
					setCursor(owner.defaultCur);
					repaint();

				} else if(owner.dragging_cmd == 1) {

					if(!firstdragging) {
						((DispCmd)dispcmd.elementAt(owner.drawing_cmd_which)).xd = evt.getX()-mod_x; // x offset
						((DispCmd)dispcmd.elementAt(owner.drawing_cmd_which)).yd = evt.getY()-mod_y; // y offset
					}
					owner.dragging_cmd = 0;
					onWhat=0;
					setCursor(owner.defaultCur);
					repaint();

				} else if(owner.dragging_sense == 1) {
					if(!firstdragging) {
						((SensibleArea)senses.elementAt(owner.dragging_sense_which)).xd = evt.getX()-mod_x; // x offset
						((SensibleArea)senses.elementAt(owner.dragging_sense_which)).yd = evt.getY()-mod_y; // y offset
					}
					owner.dragging_sense = 0;
					onWhat=0;
					setCursor(owner.defaultCur);
					repaint();

				} else if(owner.dragging_srect == 1) {
					if(!firstdragging) {
						((SimpleRect)simplerect.elementAt(owner.drawing_srect_which)).xd = evt.getX()-mod_x; // x offset
						((SimpleRect)simplerect.elementAt(owner.drawing_srect_which)).yd = evt.getY()-mod_y; // y offset
					}
					owner.dragging_srect = 0;
					onWhat=0;
					setCursor(owner.defaultCur);
					repaint();

				} else if(owner.dragging_image == 1) {
					if(!firstdragging) {
						((DispImage)dispimage.elementAt(owner.drawing_image_which)).xd = evt.getX()-mod_x; // x offset
						((DispImage)dispimage.elementAt(owner.drawing_image_which)).yd = evt.getY()-mod_y; // y offset
					}
					owner.dragging_image = 0;
					onWhat=0;
					setCursor(owner.defaultCur);
					repaint();

				} else if(owner.dragging_rect == 1) {
					if(!firstdragging) {
						((DispRect)disprect.elementAt(owner.drawing_rect_which)).xd = evt.getX()-mod_x; // x offset
						((DispRect)disprect.elementAt(owner.drawing_rect_which)).yd = evt.getY()-mod_y; // y offset
					}
					owner.dragging_rect = 0;
					onWhat=0;
					setCursor(owner.defaultCur);
					repaint();

					if(owner.just_added_drawrect) {
						owner.just_added_drawrect=false;
						// search for the remaining motion rects
						for(int d=owner.checking_rect_which+1;d<owner.devData[owner.currDev].digiNR && owner.drawing_rect==0;d++) 
							if(owner.devData[owner.currDev].digioCB[d].getState() && (owner.devData[owner.currDev].digioCBType[d].getSelectedCheckbox().getLabel()).equals("Motion")) {
								owner.drawing_rect=1; 
								owner.just_added_drawrect=true;
								owner.checking_rect_which=d;

								owner.placeStatus.setText("Please place the rectangle for "+owner.devData[owner.currDev].digioCB_name[d]);
								owner.placeWindow.setVisible(true);
								setCursor(owner.handCur);
							}
						if(owner.drawing_rect==0 && owner.modify_device==0) {
							owner.devData[owner.currDev].resetOrig();
							owner.devData[owner.currDev].valDialog.toFront();
						}
					} // just added rect

				} else if(owner.dragging == 1) {
					if(!firstdragging) {
						((Dispositivo)devices.elementAt(owner.dragging_device_which)).xd = evt.getX()-mod_x; // x offset
						((Dispositivo)devices.elementAt(owner.dragging_device_which)).yd = evt.getY()-mod_y; // y offset
					}
					owner.dragging = 0;
					onWhat=0;
					repaint();

					if(owner.just_added_device) {

						owner.just_added_device=false;
						owner.drawing_rect=0;
						for(int d=0;d<owner.devData[owner.currDev].digiNR && owner.drawing_rect==0;d++) 
							if(owner.devData[owner.currDev].digioCB[d].getState() && (owner.devData[owner.currDev].digioCBType[d].getSelectedCheckbox().getLabel()).equals("Motion")) {
								owner.drawing_rect=1; 
								owner.checking_rect_which=d;
								owner.just_added_drawrect=true;

								owner.placeStatus.setText("Please place the rectangle for "+owner.devData[owner.currDev].digioCB_name[d]);
								owner.placeWindow.setVisible(true);
								setCursor(owner.handCur);
							}

						if(owner.drawing_rect==0) owner.devData[owner.currDev].resetOrig();

					} // just added device
				} else {

					if(!owner.justRT && !owner.runRT) {

						for(int d=0;d<device_nr;d++) if(((Dispositivo)devices.elementAt(d))!=null && x > ((Dispositivo)devices.elementAt(d)).xd && x < ((Dispositivo)devices.elementAt(d)).xd + ((Dispositivo)devices.elementAt(d)).wd && y > ((Dispositivo)devices.elementAt(d)).yd && y < ((Dispositivo)devices.elementAt(d)).yd+((Dispositivo)devices.elementAt(d)).hd) {
							owner.dragging_device_which = d;
							owner.adding_global=0;
							owner.cmdWindow=new Dialog(this, "Place Command",false);
							owner.cmdWindow.setResizable(false);
							owner.cmdWindow.setBackground(owner.blu_scuro);

							total_cmd=0;
							int k;
							for(k=0;k<owner.devData[((Dispositivo)devices.elementAt(d)).cDev].cmds_nr;k++) {
								owner.cmdCB[k] = new Checkbox(owner.allCommands[owner.devData[((Dispositivo)devices.elementAt(d)).cDev].commands[k]].desc,false);
								owner.cboxes_id[k]=owner.devData[((Dispositivo)devices.elementAt(d)).cDev].commands[k]; // ref name to id in db
								owner.cmdWindow.add(owner.cmdCB[k]);
								owner.cmdCB[k].addItemListener(this);
								total_cmd++;
							}
							Panel panel = new Panel();
							panel.setLayout(owner.fl_lo_left_0_0);  
							panel.add(owner.cmdPutnameCB); 
							owner.cmdName.setText("");
							panel.add(owner.cmdName);
							owner.cmdWindow.add(panel);
							Panel panel1b_OPZ = new Panel();
							panel1b_OPZ.add(new Label("BG/TXT/SZ:"));
							panel1b_OPZ.add(owner.cmdBgColor);
							panel1b_OPZ.add(owner.cmdTextColor);
							panel1b_OPZ.add(owner.cmdFsize);
							panel1b_OPZ.setLayout(owner.gr_lo_1_3);
							owner.cmdWindow.add(panel1b_OPZ);
							Panel panel1c_TOTAL = new Panel();
							Panel panel1c_CODE = new Panel();        
							panel1c_CODE.setLayout(owner.fl_lo_left);
							panel1c_CODE.add(new Label("Dim:"));			
							panel1c_CODE.add(owner.cmdDimension);  
							owner.cmdDimension.removeItemListener(this); // avoid registering the listener twice
							owner.cmdDimension.addItemListener(this);
							panel1c_TOTAL.add(panel1c_CODE);  
							Panel panel1c_CODE_ACT = new Panel();   
							panel1c_CODE_ACT.setLayout(owner.fl_lo_left);
							panel1c_CODE_ACT.add(owner.cmdCode);
							panel1c_CODE_ACT.add(owner.cmdCodeVal);
							panel1c_TOTAL.setLayout(owner.gr_lo_1_2);
							panel1c_TOTAL.add(panel1c_CODE_ACT);
							owner.cmdWindow.add(panel1c_TOTAL);

							Panel panel2 = new Panel();
							Button button = new Button("Place");
							button.setActionCommand("PlaceCom");
							button.addActionListener(this);
							panel2.add(button);
							Button button1 = new Button("Exit");
							button1.setActionCommand("ExitBut");
							button1.addActionListener(this);
							panel2.add(button1);
							panel2.setLayout(owner.gr_lo_1_2);
							owner.cmdWindow.add(panel2);
							owner.cmdWindow.setLayout(owner.gr_lo_0_1);

							owner.cmdWindow.setBounds(owner.screenX/2-145,owner.screenY/2-29*(k+3)/2,290,29*(k+3));
							owner.cmdWindow.setVisible(true);
							return;

						}
					}

					for(int s=0;s<senses_nr;s++) {
						if(((SensibleArea)senses.elementAt(s))!=null && x > ((SensibleArea)senses.elementAt(s)).xd && x < ((SensibleArea)senses.elementAt(s)).xd + ((SensibleArea)senses.elementAt(s)).wd && y > ((SensibleArea)senses.elementAt(s)).yd && y < ((SensibleArea)senses.elementAt(s)).yd+((SensibleArea)senses.elementAt(s)).hd) {

							// switch to the layer linked to this area
							if(myIndex!=owner.mainLayer){
								((Piano)owner.pianos.elementAt(myIndex)).setVisible(false);
								((Piano)owner.pianos.elementAt(myIndex)).gg=null;
								((Piano)owner.pianos.elementAt(myIndex)).buffer=null;
							}

							((Piano)owner.pianos.elementAt(((SensibleArea)senses.elementAt(s)).pIdx)).setVisible(true);

							return;

						}

					}

					if(owner.justRT || owner.runRT) {// runtime
						for(int d=0;d<dispcmd_nr;d++)
							if(((DispCmd)dispcmd.elementAt(d))!=null && x >= ((DispCmd)dispcmd.elementAt(d)).xd && x <= ((DispCmd)dispcmd.elementAt(d)).xd + ((DispCmd)dispcmd.elementAt(d)).wd && y >= ((DispCmd)dispcmd.elementAt(d)).yd && y <= ((DispCmd)dispcmd.elementAt(d)).yd+((DispCmd)dispcmd.elementAt(d)).hd) {

								if(owner.canSendCommands) {

									// show the button pressed
									((DispCmd)dispcmd.elementAt(d)).xd++;
									((DispCmd)dispcmd.elementAt(d)).yd++;
									((DispCmd)dispcmd.elementAt(d)).wd-=2;
									((DispCmd)dispcmd.elementAt(d)).hd-=2;

									owner.drawing_cmd_which=d;
									repaint();

									if(((DispCmd)dispcmd.elementAt(owner.drawing_cmd_which)).usecode) {

										codeDialogCreate();

										codeValue.setText("");
										codeValue.requestFocus();
										codeDialog.setVisible(true);

									} else actionPerformed(new ActionEvent(this,1001,"c-ok"));

								}

								return;

							}


						for(int d=0;d<device_nr;d++) {
							if(((Dispositivo)devices.elementAt(d))!=null && x > ((Dispositivo)devices.elementAt(d)).xd && x < ((Dispositivo)devices.elementAt(d)).xd + ((Dispositivo)devices.elementAt(d)).wd && y > ((Dispositivo)devices.elementAt(d)).yd && y < ((Dispositivo)devices.elementAt(d)).yd+((Dispositivo)devices.elementAt(d)).hd) {
								owner.dragging_device_which = d;

								if((evt.getModifiers() & InputEvent.BUTTON3_MASK)!=0) {
									if(!owner.canSendCommands) return;

									if(owner.cmdWindow!=null) owner.cmdWindow.setVisible(false);
									owner.cmdWindow=new Dialog(this, "Send Command",false);
									owner.cmdWindow.setResizable(false);
									owner.cmdWindow.setBackground(owner.blu_scuro);

									total_cmd=0;
									// radio boxes: only one command can be sent
									owner.fastCBG = new CheckboxGroup();
									int k;
									for(k=0;k<owner.devData[((Dispositivo)devices.elementAt(d)).cDev].cmds_nr;k++) {
										owner.cmdCB[k] = new Checkbox(owner.allCommands[owner.devData[((Dispositivo)devices.elementAt(d)).cDev].commands[k]].desc,owner.fastCBG,false);
										owner.cboxes_id[k]=owner.devData[((Dispositivo)devices.elementAt(d)).cDev].commands[k]; // ref name to id in db
										owner.cmdWindow.add(owner.cmdCB[k]);
										total_cmd++;
									}

									if(total_cmd==0) { 
										owner.cmdWindow.add(new Label("No Commands Available",Label.CENTER));

										Panel panel = new Panel();
										Button button = new Button("Exit");
										button.setActionCommand("ExitBut");
										button.addActionListener(this);
										panel.add(button);
										panel.setLayout(owner.gr_lo_1_1);
										owner.cmdWindow.add(panel);
										k++;
										k++;
									} else {
										Panel panel = new Panel();
										Button button = new Button("Send");
										button.setActionCommand("c-ok2");
										button.addActionListener(this);
										panel.add(button);
										Button button1 = new Button("Exit");
										button1.setActionCommand("ExitBut");
										button1.addActionListener(this);
										panel.add(button1);
										panel.setLayout(owner.gr_lo_1_2);
										owner.cmdWindow.add(panel);
									}
									owner.cmdWindow.setLayout(owner.gr_lo_0_1);
									owner.cmdWindow.setBounds(owner.screenX/2-145,owner.screenY/2-29*(k+1)/2,290,29*(k+1));
									owner.cmdWindow.setVisible(true);
									return;
								}

								if(!owner.devData[((Dispositivo)devices.elementAt(d)).cDev].inAlarm) return;

								Color alRich_ARGB = new Color(0x99cccc);
								int k=0;

								if(owner.alarmsDialog!=null) {
									owner.alarmsDialog.setVisible(false);
									owner.alarmsDialog=null;
								}

								owner.alarmsDialog = new Dialog(owner.mF,"Device Alarm List");
								owner.alarmsDialog.addWindowListener(this);
								owner.alarmsDialog.setResizable(false);
								owner.alarmsDialog.setBackground(owner.blu_chiaro);
								owner.alarmsDialog.setFont(owner.appFont);

								owner.warnWaitAlm.setVisible(true);
								try {

									String line_alm="";

									String urlAlm;
									if(owner.xweb_model != 500)
										urlAlm= new StringBuffer("http://" ).append(owner.getCodeBase().getHost()).append("/cgi-bin/devalarm.cgi?UID=").append(owner.devData[((Dispositivo)devices.elementAt(d)).cDev].realuid).toString();
									else // 500
										urlAlm = new StringBuffer("http://" ).append(owner.getCodeBase().getHost()).append("/cgi-bin/runtime.cgi?pg=2&UID=").append(owner.devData[((Dispositivo)devices.elementAt(d)).cDev].realuid).toString();

									URLConnection url_conn = (new URL(urlAlm)).openConnection();

									BufferedReader buffer_alm = new BufferedReader(new InputStreamReader(url_conn.getInputStream()));
									Panel panel = new Panel();
									Label tmpLabel = new Label(((Dispositivo)devices.elementAt(d)).labeld, Label.CENTER);	 
									tmpLabel.setBackground(alRich_ARGB);
									tmpLabel.setForeground(Color.red);
									owner.alarmsDialog.add(tmpLabel);

									panel.setLayout(owner.gr_lo_1_2);
									tmpLabel = new Label("Alarm Type", Label.CENTER);
									tmpLabel.setBackground(alRich_ARGB);
									tmpLabel.setForeground(Color.black);
									panel.add(tmpLabel);
									tmpLabel = new Label("Started", Label.CENTER);
									tmpLabel.setBackground(alRich_ARGB);
									tmpLabel.setForeground(Color.black);
									panel.add(tmpLabel);

									panel.setBackground(alRich_ARGB);
									owner.alarmsDialog.add(panel);

									// one "type|start" line per alarm
									while((line_alm=buffer_alm.readLine())!=null){
										Panel panel_tmp = new Panel();
										panel_tmp.setLayout(owner.gr_lo_1_2);
										panel_tmp.setBackground(owner.blu_chiaro);
										StringTokenizer str_alm=new StringTokenizer(line_alm,"|");
										tmpLabel=new Label(str_alm.nextToken(),Label.LEFT);
										tmpLabel.setForeground(Color.white);
										panel_tmp.add(tmpLabel);
										tmpLabel=new Label(str_alm.nextToken(),Label.RIGHT);
										tmpLabel.setForeground(Color.white);
										panel_tmp.add(tmpLabel);
										owner.alarmsDialog.add(panel_tmp);
										k++;
									}
									buffer_alm.close();
								} catch(Exception e) {}

								owner.warnWaitAlm.setVisible(false);

								Panel panel_RS = new Panel();
								panel_RS.setLayout(owner.gr_lo_1_3);

								Button button_close = new Button("Close");
								button_close.setActionCommand("closeal");
								button_close.addActionListener(this);

								panel_RS.add(new Label(""));								  
								panel_RS.add(button_close);
								panel_RS.add(new Label(""));
								owner.alarmsDialog.add(panel_RS);

								// device label, header, alarm rows and close row
								owner.alarmsDialog.setLayout(new GridLayout(k+3,1)); 

								int popw = 310;

								int poph=(k+3)*26+20;

								owner.alarmsDialog.setBounds(owner.screenSize.width/2-155,owner.screenSize.height/2-poph/2,popw,poph);
								owner.alarmsDialog.setVisible(true);

								return;
							}
						}

						// nothing hit: back to the main layer
						if(myIndex!=owner.mainLayer){
							((Piano)owner.pianos.elementAt(myIndex)).setVisible(false);
							((Piano)owner.pianos.elementAt(myIndex)).gg=null;
							((Piano)owner.pianos.elementAt(myIndex)).buffer=null;
						}
						((Piano)owner.pianos.elementAt(owner.mainLayer)).setVisible(true);
					}


				}

			}

		} // mouse click
	}
}
