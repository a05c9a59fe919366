import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener {

int xweb_model = 3000;
// Frames
public Vector pianos = new Vector(1,1);

public boolean runRT = false;
public boolean isGlobal = false;

// variabili varie
public int devDatanr = 0;
public DispData [] devData = new DispData[250]; // array di tutti i dispositivi che sono nei layout
String pass_url;

private Dialog loaderrWindow;
Dialog loaderrWindowfin;
Dialog waitWindow;
Dialog exitDialog;
Dialog placeWindow;
Dialog deviceListWin;
Choice deviceList = new Choice();
LaJout Myself;
Dialog doppioWin;
Dialog uploadWin;
List fromList;
List toList;
String currentDir;
int sendok = 0;
public Choice drectColor;
public Choice drectColor1;
public Choice drectThick;
public boolean first_time_put = true;
public int modify_disprect = 0;
public int disprect_position = 0;
public int disprect_piano = 0;

protected class DispRect {
	public int xd;
	public int yd;
	public int wd;
	public int hd;
	public int cDev;
	public int cBit;
	public Color fgColor;
	public Color bgColor;
	public byte thick;	// spessore linea
	public byte phase;

	public DispRect ( int xd, int yd, int wd, int hd, 
		int cDev, int cBit, Color bgColor, Color fgColor, byte thick ) {
		this.phase = 0;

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


public String getAppletInfo() {
	return "LaJout applet for Example Controls\nby John Doe 2004-2006\n";
}

public void actionPerformed ( ActionEvent a ) { 
	// gestione dei comandi dei vari dialoghi

	if ( a.getActionCommand() == "evmw" ) {
		sendok=3636;
		waitWindow.setVisible(false);
		Myself=null;
		try {
			getAppletContext().showDocument(new URL("http://"+getCodeBase().getHost()+"/closew.html"));
		} catch (Exception e) {};
		waitWindow=null;
		return;
	}

	if ( ( uploadWin != null ) && ( uploadWin.isVisible() ) ) { // gestisce selezione files etc.
		if ( a.getActionCommand() == "..pba" ) {
			String [] fl = fromList.getSelectedItems();
			int [] tmp = fromList.getSelectedIndexes();
			for (int i=0;i<fl.length;i++) {
				if ( !fl[i].endsWith(File.separator)) {
					String g = currentDir + fl[i];
					toList.add(g);
				}
				fromList.deselect(tmp[i]);
			}
			return;
		} else if ( a.getActionCommand() == "..pbr" ) {
			int [] fl = toList.getSelectedIndexes();
			for (int i=fl.length-1;i>=0;i--) {
				toList.remove(fl[i]);
			}
			return;

		} else if ( a.getActionCommand() == "..send" ) {
			sendok=1;
			uploadWin.setVisible(false);
			return;
		} else if ( a.getActionCommand() == "..canc" ) {
			sendok=0;
			uploadWin.setVisible(false);
			return;
		} else if ( a.getActionCommand().endsWith(File.separator) ) {
			// directory
			// carica lista... nel caso gestisce il tornare indietro
			fromList.removeAll();
			fromList.add(".."+File.separatorChar);
			File cd = null;	

			cd = new File(currentDir + a.getActionCommand().substring(0,a.getActionCommand().length()-1)+File.separatorChar);
			
			if ( a.getActionCommand().equals(".."+File.separatorChar)) {
				// torno indietro
				int p = currentDir.lastIndexOf(File.separatorChar,currentDir.length()-3);
				if (p>=0) {
					cd = new File(currentDir.substring(0,p)+File.separatorChar);
				} else{
					cd = new File(currentDir);
				}
					currentDir=cd.getAbsolutePath();
					if (!currentDir.endsWith(File.separator)) {
						currentDir=currentDir+File.separatorChar;
					}

			} else {
				currentDir=cd.getAbsolutePath()+File.separatorChar;
			}	
			String [] st = cd.list();
			for (int i=0;i < st.length;i++) {
				File f = new File(cd.getAbsolutePath()+File.separatorChar+st[i]);
				if ( f.isDirectory() ) {
					st[i]=st[i]+File.separatorChar;
					fromList.add(st[i]);
				}
				else if ( st[i].toLowerCase().endsWith(".jpg") ||
					st[i].toLowerCase().endsWith(".jpeg") ||
					st[i].toLowerCase().endsWith(".gif")
				) {

					// inserisci nella lista
					fromList.add(st[i]);

				}
			}
			return;
		}
	} else if ( ( a.getActionCommand() == "canc_imgup" ) ) {
		sendok=0;
		doppioWin.setVisible(false);
		return;
	} else if ( ( a.getActionCommand() == "EXIT-YES" ) ) {
		// cleanup
		runRT=false;
		for (int i=0;i<512;i++) {
			try {
				if ((Piano)pianos.elementAt(i) != null) {
					((Piano)pianos.elementAt(i)).setVisible(false);
					pianos.setElementAt(null,i);
				}
			} catch (Exception xx){};// if there is some piano removed (from the end for example)
		}
		for (int i=0;i<devDatanr;i++) {
			if (devData[i] != null) {
				devData[i] = null;	
			}
		}

		pianos.removeAllElements();
		exitDialog.setVisible(false);
		Myself=null;
		try {
			getAppletContext().showDocument(new URL("http://"+getCodeBase().getHost()+"/closew.html"));
		} catch (Exception e) {};

		return;
	} else if ( ( a.getActionCommand() == "EXIT-NO" ) ) {
		exitDialog.setVisible(false);
		return;
	} else if ( a.getActionCommand() == "close_place" ) {
		if ( modify_disprect == 1 ) {
			// fai modifiche a disprect
			((DispRect)((Piano)pianos.elementAt(disprect_piano)).disprect.elementAt(disprect_position)).bgColor=decodeColorExt(drectColor.getSelectedIndex());
			((DispRect)((Piano)pianos.elementAt(disprect_piano)).disprect.elementAt(disprect_position)).fgColor=decodeColorExt(drectColor1.getSelectedIndex());
	
			((DispRect)((Piano)pianos.elementAt(disprect_piano)).disprect.elementAt(disprect_position)).thick=(byte)(drectThick.getSelectedIndex()+1);
			modify_disprect=0;
		}
	
		placeWindow.setVisible(false);
		((Piano)pianos.elementAt(disprect_piano)).repaint();
		return;
	} else if ( ( a.getActionCommand() == "cont_imgup" ) ) {
		sendok=1;
		doppioWin.setVisible(false);
		return;
	} else if (a.getActionCommand().startsWith("DLCLOSE")) {
		for (int i=0;i<devDatanr;i++) {
			if (devData[i].valDialog != null) devData[i].valDialog.setVisible(false);
		}
		deviceListWin.setVisible(false);
		deviceList.select(0);
		first_time_put=true;
	} else if (a.getActionCommand() == "okloaderrfin") {
		loaderrWindowfin.setVisible(false);
	} else if (a.getActionCommand() == "okloaderr") {
		loaderrWindow.setVisible(false);
	}
}

public void updateData() {

	if (isGlobal) { // in locale non faccio nulla
		return;
	}


	String cmd_to_send="";
	
	// comincio facendo un solo invio delle lettura dal server
	String CMD_LINE="";

	if ( xweb_model == 3000 ) { // modello xweb

		for (int i=0;i<devDatanr;i++) {
			cmd_to_send+=devData[i].realuid; // compongo comando
			if (i<devDatanr-1) {
				cmd_to_send+="|"; // separo da dispositivi successivi con |
			}
		}

		try {	
			// compongo la riga di comando
			CMD_LINE = "DEVLST=0|"+cmd_to_send;
			// fai la connessione
			URL dati = null;
			dati = new URL("http://"+getCodeBase().getHost()+"/cgi-bin/runtime.cgi");

			URLConnection xcon = null;
			xcon = dati.openConnection();
			xcon.setDoOutput(true);
			OutputStream uscita = xcon.getOutputStream();
			PrintWriter wscrivi = new PrintWriter(uscita);

			wscrivi.println(CMD_LINE);
			wscrivi.close();

			// inizio lettura risposta
			BufferedReader br = new BufferedReader(new InputStreamReader(xcon.getInputStream()));
		
			String risposta;
			for (int i=0;i<devDatanr;i++) { // aggiorna ogni dispositivo nel layout

				risposta=br.readLine();

				if (risposta==null) { 
					break; // errore!
				}
				if (risposta.equals("-123")) {
					break; // errore!
				}
				if (risposta.startsWith("ERROR")) {
					break; // errore!
				}

				// dati ritornati come analogico0|analogico1|...|stato|input|digitali|allarmi
				int records_attesi=devData[i].analNR+1+1+1+1;
	
				int records_letti=0;
				
				StringTokenizer sp = new StringTokenizer(risposta,"|");
				records_letti=sp.countTokens();
				
				if (records_attesi!=records_letti) {
					break; // errore!
				} else {

					// leggi tutti i parametri che mi sono tornati
					
					// Analogiche
					for (int k=0;k<devData[i].analNR;k++) {
						String dataval = sp.nextToken();
						devData[i].values[k]=dataval+" "+devData[i].um[k];
					}
					
					// state ON/OFF (in realta' prendo il primo bit di 31)
					String digii = sp.nextToken();
					if (( ( Integer.parseInt(String.valueOf(digii.charAt(31)),16)) & 1) != 0) {
						devData[i].state_onoff=true;
					} else {
						devData[i].state_onoff=false;
					}

					// Input
					digii=sp.nextToken();
					for (int k=0;k<devData[i].inputNR;k++) {
						if ( (( Integer.parseInt(

							String.valueOf(digii.charAt(31-devData[i].inputsBit[k]/4))
							
							,16) ) & (1 << (devData[i].inputsBit[k] % 4) )) != 0 ) {
							devData[i].inputsVal[k]=true;
						} else {
							devData[i].inputsVal[k]=false;
						}
					}

					// Digital
					digii=sp.nextToken();
					for (int k=0;k<devData[i].digiNR;k++) {
						if ( (( Integer.parseInt(
								String.valueOf(digii.charAt(31-devData[i].digioBit[k]/4)),16
							) )&(1 << (devData[i].digioBit[k] % 4))) != 0) {
							devData[i].digiVal[k]=true;
						} else {
							devData[i].digiVal[k]=false;
						}
					}

					// varie
					digii=sp.nextToken();

					if ( !( digii.equals("00000000000000000000000000000000")) ) {
						devData[i].inAlarm=true;
					} else {
						devData[i].inAlarm=false;
					}

					if ( (( Integer.parseInt(String.valueOf(digii.charAt(0)),16)>>3) & 0x01)==1) {
						devData[i].state_nolink=true;
						devData[i].state_onoff=false;
					} else {
						devData[i].state_nolink=false;
					}

					// se siamo nolink o off non ho dati!
					if ( (devData[i].state_nolink) || (!devData[i].state_onoff) ) {
						for (int k=0;k<devData[i].analNR;k++) {
							devData[i].values[k]=" - - - "+devData[i].um[k];
						}
						for (int k=0;k<devData[i].digiNR;k++) {
							devData[i].digiVal[k]=false;
						}
						for (int k=0;k<devData[i].inputNR;k++) {
							devData[i].inputsVal[k]=false;
						}
					}	
				}

			} // ~for

			br.close();

		} catch (Exception e) {
			System.err.println("In updatedata:"+e);
		} // end of catch

	} else if ( xweb_model == 500 ) { // modello xweb 500
		try {
	
			URL dati;
			dati = new URL("http://"+getCodeBase().getHost()+"/cgi-bin/runtime.cgi");

			URLConnection xcon;
			xcon = dati.openConnection();
			xcon.setDoOutput(true);
			PrintWriter wscrivi = new PrintWriter(xcon.getOutputStream());

			// compone linee comando
			String cmd_line="NDVC="+devDatanr+"&";
			for (int i=0;i<devDatanr;i++) {
				cmd_line+= "DEV_"+i+"=1|"+
					devData[i].uid+"|" ; // uid

				// paramatri analogici
				for (int k=0;k<devData[i].analNR;k++) {
					cmd_line+=devData[i].analogiche_index_500[k]+"|";
				}

				// bit digitali
				for (int k=0;k<devData[i].digiNR;k++) {
					cmd_line+=devData[i].digioBit[k]+"|";
				}

				// bit input
				for (int k=0;k<devData[i].inputNR;k++) {
					cmd_line+=devData[i].inputsBit[k]+"|";
				}

				cmd_line+="&";
			}

			wscrivi.println(cmd_line.substring(0,cmd_line.length()-1)); // elimina ultimo carattere
			wscrivi.close();

			BufferedReader br = new BufferedReader(new InputStreamReader(xcon.getInputStream()));
		

			String appoggio;
			for (int i=0;i<devDatanr;i++) { // aggiorna ogni dispositivo nel layout

				// per ogni dispositivo...
				int and_con=0; // diventa 1 se i valori non vanno letti

				appoggio=br.readLine();
				if (appoggio==null) { // errore!
					continue;
				} else if (appoggio.equals("-123")) { // errore!
					continue;
				} else if (appoggio.startsWith("ERROR")) { // errore!
					continue;
				} else {

					// dati ritornati come campo0|onoff|nolink|analogici...|digitali...|input...|allarmi
					StringTokenizer sp = new StringTokenizer(appoggio,"|");
		
					// primo campo non usato
					sp.nextToken();
	
					// ON/OFF
					appoggio=sp.nextToken();
					if ( appoggio.equals("0") ) {
						and_con=1;
						devData[i].state_onoff=true;
					} else {
						devData[i].state_onoff=false;
					}

					// scollegato
					appoggio=sp.nextToken();
					if ( appoggio.equals("1") ) {
						and_con=1;
						devData[i].state_nolink=true;
					} else {
						devData[i].state_nolink=false;
					}
	
					if (and_con==0) {
						// leggi parametri
	
						for (int k=0;k<devData[i].analNR;k++) { // analogiche
							appoggio = sp.nextToken();	
							devData[i].values[k]=appoggio+" "+devData[i].um[k];
						}
							
						for (int k=0;k<devData[i].digiNR;k++) { // digitali
							appoggio = sp.nextToken();	
							if ( appoggio.equals("1") ) {
								devData[i].digiVal[k]=true;
							} else {
								devData[i].digiVal[k]=false;	
							}
						}

						for (int k=0;k<devData[i].inputNR;k++) { // input
							appoggio = sp.nextToken();	
							if ( appoggio.equals("1") ) {
								devData[i].inputsVal[k]=true;
							} else {
								devData[i].inputsVal[k]=false;	
							}
						}
	
						// allarmi in
						appoggio = sp.nextToken();	
						if ( appoggio.indexOf("1") >= 0 ) {
							devData[i].inAlarm = true;	
						} else {
							devData[i].inAlarm = false;	
						}
					} else {
						// nessun dato: azzera i valori
						for (int k=0;k<devData[i].analNR;k++) {
							devData[i].values[k]=" - - - "+devData[i].um[k];
						}
						for (int k=0;k<devData[i].inputNR;k++) {
							devData[i].inputsVal[k]=false;
						}
						for (int k=0;k<devData[i].digiNR;k++) {
							devData[i].digiVal[k]=false;
						}
					}
				}
			}


		} catch (Exception e) {
			System.err.println("In updatedata: "+e);
		}
	}
}

public class myFilenameFilter implements FilenameFilter {
	public boolean accept ( File dir, String name ) {
		if ( name.toLowerCase().endsWith(".jpg") ||
			name.toLowerCase().endsWith(".jpeg")  ||
			name.toLowerCase().endsWith(".gif")) return true;
		return false;
	}
}

// ------- PIANO Classe ------
protected static class Piano extends Frame 
								implements
								MouseMotionListener,
								MouseListener, ActionListener,WindowListener,
								ItemListener
{
	final LaJout owner;

	public boolean needsFastRefresh;
	public Dialog codeDialog;
	public TextField codeValue;
	public Color gridColor;
	public Choice gridColorCh;
	public boolean hasGrid;
	private CheckboxMenuItem grid;
	private Dialog gridWindow;
	private Choice globalDeviceType;
	private Dialog warnPlaceCom;
	public int hd;
	public int wd;
	private Dialog imgloader;
	List flist;
	Dialog ctextWindow;
	int disprect_nr;
	public Vector disprect; // disp lines
	int simplerect_nr;
	public Vector simplerect; // line of normal stuff
	int senses_nr;
	public Vector senses; // sensors areas
	int ctexts_nr;
	public Vector ctexts; // text stuff
	int device_nr;
	public Vector devices; // devices
	int dispcmd_nr;
	public Vector dispcmd; // command line display
	int dispimage_nr;
	public Vector dispimage; // image display
	Image mybgimage;
	String mybgimageName;
	public TextField ctextTF;
	private Choice ctextFont;
	private Choice ctextAttr;
	private Choice ctextDim;
	private Choice ctextCol;
	public Dialog rectWindow;
	public Choice rectBgColor;
	public Checkbox rectShadow;
	public Dialog sensaWindow;
	private Choice sensaColor;
	public Dialog globalWindow;
	private MenuBar mb;
	private Menu tool_menu;
	private Menu winMenu;
	private Menu layer_menu;
	private Menu fileMenu;
	private Menu imagesMenu;
	private Menu runtimeMenu;
	private Menu digital_inputs;
	private MenuItem addSensArea;
	private MenuItem winMain;
	private MenuItem startRT;
	private MenuItem stopRT;
	private MenuItem saveAllMi;
	private MenuItem newPiano;
	private MenuItem saveLayoutMI;
	private Dialog newDialog;
	TextField New_nome;
	Choice New_colore;
	private Choice New_colore2;
	private Button new_yes;
	private Button new_no;
	private Dialog confirmDialog;
	private Dialog confirmDialog1;
	private Dialog confirmDialogSave;
	private PopupMenu helperMenu;
	private PopupMenu helperMenuExt;
	private PopupMenu helperMenuSmall;
	private MenuItem moveMI;
	private MenuItem editMI;
	private MenuItem deleteMI;
	private MenuItem editListMI;
	boolean inserting_small_image;
	int choosenImg;
	private int myIndex;
	Color myBgcolor;
	String pianoName;
	public Image buffer;
	public Graphics gg;
	public int adding_device_which;
	public boolean firstDTdrag;
	boolean doFontMetrics;
	boolean doDeviceMetrics;
	boolean doDeviceMetricsAll;
	public String stringa_500;
	Frame tempBack;
	public Dialog nospaceWin;
	Piano loader;
	int sendingBool;
	int saving_all;
	private int deleting_image;
	private int dnload_image;
	int countimages;
	private TextField newLayerText;
	private Dialog newLayerName;
	private Dialog newLayout;
	public int total_cmd;
	private int mod_x;
	private int mod_y;
	private boolean firstdragging;
	int onWhat;

	protected Piano ( LaJout o ) {
		super();
		owner = o;
		needsFastRefresh = true;
		gridColor = Color.lightGray;
		hasGrid=false;
		disprect_nr = 0;
		disprect = new Vector(1,1);
		simplerect_nr = 0;
		simplerect = new Vector(1,1);
		senses_nr = 0;
		senses = new Vector(1,1);
		ctexts_nr = 0;
		ctexts = new Vector(1,1);
		device_nr = 0;
		devices = new Vector(1,1);
		dispcmd_nr = 0;
		dispcmd = new Vector(1,1);
		dispimage_nr = 0;
		dispimage = new Vector(1,1);
		mb = new MenuBar();
		tool_menu = new Menu("Insert");
		winMenu = new Menu("Windows");
		layer_menu = new Menu("Layers");
		fileMenu = new Menu("File");
		imagesMenu = new Menu("Images");
		runtimeMenu = new Menu("Layout");
		digital_inputs = new Menu("Digital Input");
		inserting_small_image=false;
		choosenImg=0;
		myIndex=0;
		adding_device_which=0;
		firstDTdrag=false;
		doFontMetrics=false;
		doDeviceMetrics=false;
		doDeviceMetricsAll=false;
		stringa_500 = "";
		sendingBool = 0;
		saving_all = 0;
		deleting_image = 0;
		dnload_image = 0;
		countimages = 0;
		total_cmd = 0;
		mod_x=0;
		mod_y=0;
		firstdragging=false;
		onWhat=0;
	}
}

}
