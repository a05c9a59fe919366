import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener,ItemListener{
///////////////////////////////////////
// VARIABILI PRINCIPALI PER APPLETTO //
///////////////////////////////////////
// Parametri vari
int xweb_model=3000;
public int maxFileSize=10000000;
public int sleepTimeout=350;
public boolean canSendCommands=true;
private static final int[][] button_dims_x = {{38,56,112,150,225},{50,75,150,200,300},{64,96,192,256,384},{80,120,240,320,480},{100,150,300,400,600}};
private static final int[][] button_dims_y = {{17,24,36,56,72},{21,30,45,70,90},{27,38,58,90,115},{36,51,77,119,196},{42,60,90,140,180}};
public String myLang="en";
public byte currentres=1;

// Dichiarazioni Pianos e building
public int pianos_number=0;
public Vector pianos= new Vector(1,1);
public Checkbox[] pianos_ncb;
public CheckboxGroup pianiGroup;

// Dichiarazioni devices
private static final int MAX_DISPOSITIVOS=250;
private static final int MAX_CMDS=75;
private static final int MAX_CMDS_PER_DISP=25;
private static final int MAX_DIGIS=128;
private static final int MAX_ANALS=32;
private static final int MAX_PIANOS=512;
final Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
int screenX = 800;
int screenY = 600;

boolean fastCommandSend=false;
private CheckboxGroup fastCBG;
String cmd_nome;
public Dialog delete_main;
public Image icona_on;
public Image icona_off;
public Image icona_nolink;
public boolean runRT=false;
public boolean justRT=false;
public boolean isGlobal=false;
public Dialog propDialog;
public Frame mF=new Frame();
Dialog filesendDialog;
int mainLayer=0;
public int fromWhich=0;
public int currDev=0;
private String actual_filename=null;
public float ratio=1.0f;
public boolean globalInputsBlink=true;
public Color colorOn=Color.blue;
public Color colorOff=new Color(0xA9A9A9);
private Color blu_scuro=new Color(0x9DB5CD);
Color blu_chiaro=new Color(0x6593B1);
private Color col2=new Color(0x9CD3E7);
public int devDatanr=0;
public DispData[] devData=new DispData[MAX_DISPOSITIVOS];
public Comando[] allCommands=new Comando[MAX_CMDS];
public int allCommandsNR=0;
public Cursor defaultCur = new Cursor(Cursor.DEFAULT_CURSOR);
public Cursor handCur = new Cursor(Cursor.HAND_CURSOR);
public Cursor waitCur = new Cursor(Cursor.WAIT_CURSOR);
MediaTracker tracker = new MediaTracker(this);
public boolean just_added_device=false;
public boolean just_added_drawrect=false;
public int ditype=0;
public Dialog diconfigure;
public CheckboxGroup dicbgroup=new CheckboxGroup();
public Checkbox dicb_disabled=new Checkbox("Disabled",dicbgroup,true);
public Checkbox dicb_enabled=new Checkbox("Enabled",dicbgroup,false);
public int[] dienable=new int[2];
public DispCmd[] dicmds=new DispCmd[2];
public Font[] ARBfonts=new Font[80];
Font appFont=getFontARB(12);
FlowLayout fl_lo=new FlowLayout();
private FlowLayout fl_lo_left=new FlowLayout(FlowLayout.LEFT);
private FlowLayout fl_lo_left_0_0=new FlowLayout(FlowLayout.LEFT,0,0);
private FlowLayout fl_lo_right_0_0=new FlowLayout(FlowLayout.RIGHT,0,0);
private FlowLayout fl_lo_center_0_0=new FlowLayout(FlowLayout.CENTER,0,0);
GridLayout gr_lo_0_1=new GridLayout(0,1);
private GridLayout gr_lo_1_1=new GridLayout(1,1);
GridLayout gr_lo_2_1=new GridLayout(2,1);
GridLayout gr_lo_1_2=new GridLayout(1,2);
private GridLayout gr_lo_1_3=new GridLayout(1,3);
GridLayout gr_lo_10_1=new GridLayout(10,1);
String pass_url;
public Checkbox[] globalChecked=new Checkbox[MAX_DISPOSITIVOS];
public int[] globalIndexes=new int[MAX_DISPOSITIVOS];
public int globalNumber;
public int adding_global=0;
public boolean showingAllDevList=true;
private boolean changing_rect=false;
private boolean changing_srect=false;
private boolean changing_cmd=false;
private boolean changing_moved=false;
private boolean changing_sense=false;
private boolean changing_image=false;
public int adding_text=0;
public int deleting_text=0;
public int dragging_text=0;
public int dragging_text_which=0;
public int modify_text=0;
public int modify_text_which=0;
public int adding_sens=0;
public int deleting_sens=0;
public int modify_sens_which=0;
public int dragging_sense_which=0;
public int dragging_sense=0;
public int dragging_rect=0;
public int dragging_srect=0;
public int sens_x,sens_y,sens_x_end,sens_y_end;
public int adding_device=0;
public int modify_device=0;
public int modify_device_which=0;
public int dragging_device_which=0;
public int deleting_device=0;
public int dragging=0;
public int xce,yce;
public Dialog alarmsDialog;
public int drawing_rect=0;
public int rect_x,rect_y,rect_x_end,rect_y_end;
public int drawing_rect_which=0;
public int checking_rect_which=0;
public int drawing_srect=0;
public int srect_x,srect_y,srect_x_end,srect_y_end;
public int drawing_srect_which=0;
public int checking_srect_which=0;
public int drawing_cmd=0;
public int cmd_x,cmd_y,cmd_x_end,cmd_y_end;
public int drawing_cmd_which=0;
public int checking_cmd_which=0;
public int dragging_cmd=0;
public int drawing_image=0;
public int image_x,image_y,image_x_end,image_y_end;
public int drawing_image_which=0;
public int dragging_image=0;
public Checkbox[] cmdCB = new Checkbox[MAX_CMDS];
public Dialog cmdWindow;
public Dialog cmdWindowSend;
public Label cmdWindowLabel;
public Checkbox cmdPutnameCB=new Checkbox("",true);
public TextField cmdName=new TextField(25);
List flistMain=new List(5);
public ScrollPane pianiListSP;
public Dialog pianiListWin;
public Panel pianiList=new Panel();
public int pianiDone=0;
public int modify_sens=0;
public int sens_piano=0;
Dialog errorCommands;
private Dialog globalChooser=new Dialog(mF,"Devices",false);
public int[] cboxes_id=new int[MAX_CMDS];
FileDialog siDialog;
FileDialog dnlDialog;
public myFilenameFilter myFileFilter=new myFilenameFilter();
private Dialog loaderrWindow;
Dialog loaderrWindowfin;
private Label loaderrLabel=new Label("                                         ",Label.CENTER);
private Button loaderrButton;
Dialog waitWindow;
Dialog exitDialog;
Dialog placeWindow;
Label placeStatus=new Label("                                         ",Label.CENTER);
Frame imgwaitWindow;
Label imgwaitStatus=new Label("                                         ",Label.CENTER);
Dialog deviceListWin;
Choice deviceList=new Choice();
Choice deviceType=new Choice();
Label stateLabel=new Label("                                         ",Label.CENTER);
LaJout Myself;
private Dialog warnWaitAlm;
Dialog doppioWin;
Label doppioTitle=new Label("                                         ",Label.CENTER);
Dialog uploadWin;
List fromList;
List toList;
String currentDir;
int sendok=0;
public Choice drectColor;
public Choice drectColor1;
public Choice drectThick;
public Choice cmdDimension;
public Choice cmdDimension2;
public Choice cmdFsize;
public Choice cmdBgColor;
public Choice cmdTextColor;
public Checkbox cmdCode=new Checkbox("Code",false);
public TextField cmdCodeVal=new TextField("000",3);
public Checkbox cmdLCD=new Checkbox("Show on Local LCD",false);
boolean canSaveFast=(false);
public boolean first_time_put=true;
public int modify_disprect=0;
public int disprect_position=0;
public int disprect_piano=0;

/////////////////////////
// UTILITIES CARTELLA: //
/////////////////////////
public int mySHF (String []a){
  int cifra=1;
  int valore=0;
  for (int i=0;i<(a.length-1); i++){
    if (a[i]!=null){
      for (int j=0; j<(a[i].length()-1);j++)
	valore+=a[i].charAt(j)*(j)* cifra;
      cifra*=10;
    }
  }
  return valore;
}
public int myIHF (int []a){
  int cifra=1;
  int valore=0;
  for (int i=0;i<(a.length-1); i++){
	valore+=a[i]* cifra;
	cifra*=10;
  }
  return valore;
}
public int myIHF (byte []a){
  int cifra=1;
  int valore=0;
  for (int i=0;i<(a.length-1); i++){
	valore+=a[i]* cifra;
	cifra*=10;
  }
  return valore;
}
public Font getFontARB(int w){
  if (ARBfonts[w-1]==null){
	ARBfonts[w-1]=new Font("arial",Font.BOLD,w);
  }
  return ARBfonts[w-1];
}
////////////////////
// UTILITIES RRT: //
////////////////////
public String decodeFont(int fnt){
  switch(fnt){
	case 1: return "Arial";
	case 2: return "Courier";
	case 3: return "Helvetica";
	default: return "Arial";
  }
}
public Color decodeColor(int color){
  switch(color){
	case 0: return Color.white;
	case 1: return Color.blue;
	case 2: return Color.yellow;
	case 3: return Color.red;
	case 4: return Color.pink;
	case 5: return Color.green;
	case 6: return Color.black;
  }
  return null;
}
public Color decodeColorExt(int color){
  switch(color){
	case 0: return Color.white;
	case 1: return Color.blue;
	case 2: return Color.yellow;
	case 3: return Color.red;
	case 4: return Color.pink;
	case 5: return Color.green;
	case 6: return Color.black;
	case 7: return Color.lightGray;
	case 8: return Color.gray;
  }
  return null;
}
public Color decodeColorR(int color){
  switch(color){
	case 0: return Color.white;
	case 1: return Color.yellow;
  }
  return null;
}
public int encodeColor(Color color){
  if (color==Color.white) return 0;
  if (color==Color.blue) return 1;
  if (color==Color.yellow) return 2;
  if (color==Color.red) return 3;
  if (color==Color.pink) return 4;
  if (color==Color.green) return 5;
  if (color==Color.black) return 6;
  return 7;
}
public int encodeColorExt(Color color){
  if (color==Color.white) return 0;
  if (color==Color.blue) return 1;
  if (color==Color.yellow) return 2;
  if (color==Color.red) return 3;
  if (color==Color.pink) return 4;
  if (color==Color.green) return 5;
  if (color==Color.black) return 6;
  if (color==Color.lightGray) return 7;
  if (color==Color.gray) return 8;
  return 9;
}
public int encodeColorR(Color color){
  if (color==Color.white) return 0;
  if (color==Color.yellow) return 1;
  return 2;
}
final void loaderrShow(String str){
  loaderrLabel.setText(str);
  loaderrWindow.setVisible(true);
}
////////////////////
// APPLET START:  //
////////////////////
public void stop(){
	destroy();
}
public void destroy(){
  for (int i=0;i<MAX_PIANOS;i++){
	try {
	  if (((Piano)pianos.elementAt(i))!=null){
		((Piano)(pianos.elementAt(i))).setVisible(false);
		pianos.setElementAt(null,i);
	  }
	}catch (Exception e){
	}
  }
  for (int i=0; i<devDatanr;i++){
	if (devData[i]!=null){
	  devData[i]=null;
	}
  }
  if (cmdWindowSend!=null) cmdWindowSend.setVisible(false);
  runRT=false;
}
public void init(){
  if (getParameter("XWEB")!=null){
	xweb_model=Integer.parseInt(getParameter("XWEB"));
  }
  if (getParameter("MAXJPGSIZE")!=null){
	maxFileSize=Integer.parseInt(getParameter("MAXJPGSIZE"));
  }
  if (getParameter("LANG")!=null){
	myLang=getParameter("LANG");
  }
  mF=new Frame();
  Dimension myD=Toolkit.getDefaultToolkit().getScreenSize();
  screenX=myD.width;
  screenY=myD.height;
  // Check the plugin deployment properties for the -Xmx setting
  try{
	if (System.getProperty("java.vendor").indexOf("Sun")!=-1){
	  boolean firstTime=false;
	  String str4=System.getProperty("deployment.user.home");
	  boolean is14=false;
	  String str5="javaplugin.jre.params=-Xmx256m";
	  if (str4==null){
		firstTime=true;
		is14=true;
		str4=System.getProperty("user.home");
		String str6=System.getProperty("java.runtime.version");
		System.err.println(str6);
		int i=str6.indexOf('-');
		System.err.println(i);
		System.err.println(str6.substring(0,i));
		System.err.println(str6.substring(0,8));
		if (i==0){
		  str5="deployment.javapi.jre."+str6+".args=-Xmx256m";
		} else {
		  str5="deployment.javapi.jre."+str6.substring(0,i)+".args=-Xmx256m";
		}
	  }
	  String str1;
	  String str2;
	  FileWriter fW1;
	  boolean addXMX=true;
	  boolean wrote=false;
	  if (System.getProperty("os.name").indexOf("Windows")!=-1){
		str1=str5+"\r\n";
		str2=str4+"\\";
	  } else {
		str1=str5+"\n";
		str2=str4+"/";
      	  }
	  if (firstTime){
		if (System.getProperty("os.name").indexOf("Windows")!=-1){
		  str2+="Application Data\\Sun\\Java\\Deployment\\";
		} else {
		  str2+=".java"+"/deployment/";
		}
	  }

	  String str3=str2+"deployment.properties";
	  System.err.println(str3);
	  // Check for existence of -Xmx
	  try{
		FileReader fre=new FileReader(str3);
		BufferedReader bre=new BufferedReader(fre);
		String str10=null;
		while ((str10=bre.readLine())!=null){
		  if (is14){
			if (str10.indexOf("deployment.javapi.jre")!=-1){
			  if (str10.indexOf("-Xmx")!=-1)
				addXMX=false;
			}
		  } else {
			if (str10.indexOf("javaplugin.jre.params")!=-1){
			  if (str10.indexOf("-Xmx")!=-1)
				addXMX=false;
			}
		  }
		}
		bre.close();
		fre.close();
		if (addXMX){
		  fW1=new FileWriter(str3,true);
		  fW1.write(str1,0,str1.length());
		  fW1.close();
		  wrote=true;
		  addXMX=false;
		}
	  }catch(Exception e5){
		System.err.println(e5);
	  }
	  if (addXMX){
	  	try{
		  fW1=new FileWriter(str3,true);
	          fW1.write(str1,0,str1.length());
	          fW1.close();
		  wrote=true;
		}catch(Exception e6){
		  System.err.println(e6);
		}
	  }
	  if (wrote){
		waitWindow=new Dialog(mF,"Warning",true);
		waitWindow.setBackground(blu_chiaro);
		waitWindow.setForeground(Color.black);
		waitWindow.setBounds(screenX/2-300,screenY/2-90,600,180);
		waitWindow.setLayout(gr_lo_0_1);
		waitWindow.add(new Label("This is the first time you are using the Layout on this computer",Label.CENTER));
  		waitWindow.add(new Label("The XWEB 3000 has tuned your Virtual Machine settings in order",Label.CENTER));
		waitWindow.add(new Label("to improve the performance of the Layout pages.",Label.CENTER));
		waitWindow.add(new Label("Please restart the browser to setup the modifications.",Label.CENTER));
		Panel pWW=new Panel();
		Button bWW=new Button("Ok");
		bWW.setActionCommand("evmw");
		bWW.addActionListener(this);
		pWW.add(bWW);
		waitWindow.add(pWW);
		waitWindow.setVisible(true);
		if(sendok==3636) return;
	  }
	}
  }catch (Exception e){
	System.err.println(e);
  }
  // applet initialization
  Myself=this;
  stateLabel.setText("Starting system...");
  stateLabel.setForeground(Color.black);
  stateLabel.setFont(appFont);
  this.setLayout(gr_lo_1_1);
  this.setBackground(blu_chiaro);
  this.setForeground(Color.black);
  this.add(stateLabel);
  if (getParameter("CANSAVEFAST")!=null){
	canSaveFast=true;
  }
  new LaJoutClosure13(this).start();
  // Avviso di download allarmi:
  warnWaitAlm=new Dialog(mF,"Please Wait...",false);
  warnWaitAlm.setResizable(false);
  warnWaitAlm.setBackground(blu_scuro);
  warnWaitAlm.setBounds(myD.width/2-125,myD.height/2-40,250,80);
  warnWaitAlm.setLayout(gr_lo_1_1);
  warnWaitAlm.add(new Label("Downloading Devices Alarms",Label.CENTER));
}

public void itemStateChanged(ItemEvent e){
  if (justRT) return;
  String lel=deviceList.getSelectedItem();
  for (int i=0; i<devDatanr; i++){
	if (devData[i].valDialog!=null)
	  devData[i].valDialog.setVisible(false);
  }
  if (e.getItemSelectable()==deviceType){
	// Change device list
	deviceList.removeAll();
	deviceList.add("  ---  ");
	for (int i=0; i<devDatanr; i++){
	  if ((devData[i].typology!=null && devData[i].typology.equals(deviceType.getSelectedItem())) || (deviceType.getSelectedItem().equals("All"))){
		deviceList.add(devData[i].nomeDisp_orig);
	  }
	}
  } else {
	for (int i=0; i<devDatanr; i++){
	  if (lel.equals(devData[i].nomeDisp_orig)){
		int j=currDev;
		currDev=i;
		devData[currDev].createDialog();
		devData[currDev].resetOrig();
		devData[currDev].butPlace.addActionListener((Piano)pianos.elementAt(fromWhich));
		devData[currDev].butFinish.addActionListener((Piano)pianos.elementAt(fromWhich));
		if (first_time_put){
		  Rectangle ret1=deviceListWin.getBounds();
		  devData[currDev].valDialog.setLocation(ret1.x,(ret1.y+ret1.height));
		  first_time_put=false;
		} else {
		  Rectangle ret1=devData[j].valDialog.getBounds();
		  devData[currDev].valDialog.setLocation(ret1.x,ret1.y);
		}
		try{
		  devData[currDev].devColor.select(devData[j].devColor.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].devFGColor.select(devData[j].devFGColor.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].analColor.select(devData[j].analColor.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].analFGColor.select(devData[j].analFGColor.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].inputColor.select(devData[j].inputColor.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].stateColor.select(devData[j].stateColor.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].fsize1.select(devData[j].fsize1.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].fsize2.select(devData[j].fsize2.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].fsize3.select(devData[j].fsize3.getSelectedIndex());
		}catch(Exception err){}
		devData[currDev].valDialog.setVisible(true);
		return;
	  }
	}
  }
}

//////////////////////
// Inner definition //
//////////////////////
public class myFilenameFilter implements FilenameFilter{
  public boolean accept (File dir,String name){
	return ((name.toLowerCase().endsWith(".jpg")) || (name.toLowerCase().endsWith(".jpeg")) || (name.toLowerCase().endsWith(".gif")));
  }
}

}
