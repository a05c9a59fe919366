import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Vector;


public class LaJout extends Applet  implements ActionListener, ItemListener {

	int xweb_model=3000;			// defines the model

	public int pianos_number=0;
	public Vector pianos = new Vector(1,1);

	int screenX=800; // default value
	int screenY=600; // default value

	public boolean justRT=false;
	public boolean isGlobal=false;

	public Frame mF= new Frame();

	int mainLayer=0;
	Color blu_chiaro = new  Color(0x6593b1);

	public int devDatanr=0;
	public DispData[] devData= new DispData[250];

	GridLayout gr_lo_0_1 = new GridLayout(0,1);
	private GridLayout gr_lo_1_1 = new GridLayout(1,1);
	GridLayout gr_lo_2_1 = new GridLayout(2,1);
	GridLayout gr_lo_1_2 = new GridLayout(1,2);
	GridLayout gr_lo_10_1 = new GridLayout(10,1);

	public  ScrollPane  pianiListSP  = null;
	public  Dialog      pianiListWin = null;
	public  Panel       pianiList    = new Panel();

	boolean canSaveFast=false;
	protected static class Piano extends Frame implements
			MouseMotionListener, MouseListener,
			ActionListener, WindowListener, ItemListener    {
		public Choice gridColorCh;
		private CheckboxMenuItem grid;
		private Dialog gridWindow;
		private Choice globalDeviceType;
		public  int hd,wd;
		Dialog ctextWindow;
		Image mybgimage;
		String mybgimageName;	// keep the name of the image to easier 'find'
		public TextField ctextTF;
		private Choice ctextFont, ctextAttr;
		private Choice ctextDim,  ctextCol;
/********/
		public Dialog rectWindow;
		public Choice rectBgColor;
		public Checkbox rectShadow;
/********/
		public Dialog sensaWindow;
		private Choice sensaColor;
		public Dialog globalWindow;
		private MenuBar mb;
		private Menu tool_menu, winMenu;
		private Menu layer_menu;
		private Menu fileMenu;
		private Menu imagesMenu;
		private Menu runtimeMenu;
		private Menu digital_inputs;
		private MenuItem addSensArea,winMain, startRT,stopRT;
		private MenuItem saveAllMi;
/********/
		private Dialog newDialog;
		TextField New_nome;
		Choice    New_colore;
		private Choice New_colore2;
		private Button new_yes, new_no;
/********/
		private Dialog confirmDialog;
		private Dialog confirmDialog1;
		private Dialog confirmDialogSave;

		private PopupMenu helperMenu, helperMenuExt,helperMenuSmall;
		private MenuItem moveMI,editMI,deleteMI,editListMI;

		private int myIndex;

		Color myBgcolor;
		String pianoName;
		final LaJout owner;
		public void init(String pianoName, Color myBgcolor, int x, int y,int wd,int hd,
				Image mybgimage, String mybgimageName,
				boolean visible, int myIndex) {

// these are common to all, also in runTime
			this.myBgcolor=myBgcolor;
			this.myIndex=myIndex;
			this.mybgimage=mybgimage;
			this.mybgimageName=mybgimageName;

			this.setBounds(x, y,wd,hd);
			this.hd=hd;
			this.wd=wd;
			this.setResizable(false);
			this.addMouseMotionListener(this);
			this.addMouseListener(this);
			this.pianoName=pianoName;
			if (this.pianoName.equals(""))
				this.pianoName="Untitled "+this.myIndex;
			if( (this.myIndex==owner.mainLayer) && !owner.isGlobal)		// the main layer gets a marked title
				this.setTitle(pianoName+" (Main)");
			else
				this.setTitle(pianoName);

			if (!owner.justRT) {
/****************************************************/
// editing dialogs and menus, not created in runTime
				ctextWindow = new Dialog(this, true);
				ctextTF 	= new TextField();
				ctextFont 	= new Choice();
				ctextAttr 	= new Choice();
				ctextDim 	= new Choice();
				ctextCol  	= new Choice();
				rectWindow  = new Dialog(this, "Rectangle", true);
				rectBgColor = new Choice();

				rectShadow = new Checkbox("Shadow Effect",false);
/*******************************************************/
								sensaWindow = new Dialog(this, true);
								sensaColor = new Choice();
				globalWindow = new Dialog(this,"Globals",false);

				helperMenu = new PopupMenu();
				moveMI = new MenuItem("Move");
				moveMI.setActionCommand("MOVEMI");
				moveMI.addActionListener(this);
				helperMenu.add(moveMI);
				editMI = new MenuItem("Edit");
				editMI.setActionCommand("EDITMI");
				editMI.addActionListener(this);
				helperMenu.add(editMI);
				deleteMI = new MenuItem("Delete");
				deleteMI.setActionCommand("DELETEMI");
				deleteMI.addActionListener(this);
				helperMenu.add(deleteMI);
				this.add(helperMenu);

				helperMenuSmall = new PopupMenu();
				moveMI = new MenuItem("Move");
				moveMI.setActionCommand("MOVEMI");
				moveMI.addActionListener(this);
				helperMenuSmall.add(moveMI);
				deleteMI = new MenuItem("Delete");
				deleteMI.setActionCommand("DELETEMI");
				deleteMI.addActionListener(this);
				helperMenuSmall.add(deleteMI);
				this.add(helperMenuSmall);

				helperMenuExt = new PopupMenu();
				moveMI = new MenuItem("Move");
				moveMI.setActionCommand("MOVEMI");
				moveMI.addActionListener(this);
				helperMenuExt.add(moveMI);
				editMI = new MenuItem("Edit");
				editMI.setActionCommand("EDITMI");
				editMI.addActionListener(this);
				helperMenuExt.add(editMI);
				editListMI = new MenuItem("Edit List");
				editListMI.setActionCommand("ELISTMI");
				editListMI.addActionListener(this);
				helperMenuExt.add(editListMI);
				deleteMI = new MenuItem("Delete");
				deleteMI.setActionCommand("DELETEMI");
				deleteMI.addActionListener(this);
				helperMenuExt.add(deleteMI);
				this.add(helperMenuExt);

				sensaWindow.setTitle("Sensible Area Color Selection");
				sensaWindow.setLayout(owner.gr_lo_0_1);
				sensaWindow.setBounds(100,100, 200,120);
				Panel sensaPanel   = new Panel();

				sensaColor.setForeground(Color.black);
				sensaColor.add("White");
				sensaColor.add("Blue");
				sensaColor.add("Yellow");
				sensaColor.add("Red");
				sensaColor.add("Pink");
				sensaColor.add("Green");
				sensaColor.add("Black");
				sensaColor.add("<Transparent>");
				sensaColor.select(7);
				sensaPanel.add(sensaColor);

				sensaWindow.add(sensaPanel);
				Panel sensaButtonPanel   = new Panel();
				Button sensaOkButton     = new Button("Ok");
				sensaOkButton.setActionCommand("okaddsens");
				sensaOkButton.addActionListener(this);
				sensaButtonPanel.add(sensaOkButton);
				Button sensaCancelButton = new Button("Cancel");
				sensaCancelButton.setActionCommand("caddsens");
				sensaCancelButton.addActionListener(this);
				sensaButtonPanel.add(sensaCancelButton);
				sensaWindow.add(sensaButtonPanel);

				rectBgColor.setForeground(Color.black);
				rectBgColor.add("White");
				rectBgColor.add("Blue");
				rectBgColor.add("Yellow");
				rectBgColor.add("Red");
				rectBgColor.add("Pink");
				rectBgColor.add("Green");
				rectBgColor.add("Black");
				rectBgColor.add("Gray");
				rectBgColor.add("Dk.Gray");
				rectBgColor.add("<none>");
				rectWindow.setLayout(owner.gr_lo_0_1);
				rectWindow.setBackground(owner.blu_chiaro);
				Panel rectPanel = new Panel();
				rectPanel.add(new Label("BG Color:"));
				rectPanel.add(rectBgColor);
				rectWindow.add(rectPanel);
				Panel rectShadowPanel   = new Panel();
				rectShadowPanel.add(rectShadow);
				rectWindow.add(rectShadowPanel);
				Panel rectButtonPanel   = new Panel();
				Button rectOkButton     = new Button("Ok");
				rectOkButton.setActionCommand("okaddrect");
				rectOkButton.addActionListener(this);
				rectButtonPanel.add(rectOkButton);
				Button rectCancelButton = new Button("Cancel");
				rectCancelButton.setActionCommand("caddrect");
				rectCancelButton.addActionListener(this);
				rectButtonPanel.add(rectCancelButton);
				rectWindow.add(rectButtonPanel);

				rectWindow.setBounds(owner.screenX/2-90, owner.screenY/2-80, 180,160);

				ctextWindow.setTitle("Text Insertion");
				ctextWindow.setLayout(owner.gr_lo_0_1);
				ctextWindow.add(ctextTF);
				ctextWindow.setBounds(100,100, 310,160);
				Panel textPanel   = new Panel();

				ctextFont.add("Arial");
				ctextFont.add("Courier");
				ctextFont.add("Helvetica");
				textPanel.add(ctextFont);

				ctextAttr.add("Plain");
				ctextAttr.add("Bold");
				ctextAttr.add("Italic");
				textPanel.add(ctextAttr);

				ctextDim.add("10");
				ctextDim.add("12");
				ctextDim.add("14");
				ctextDim.add("16");
				ctextDim.add("18");
				ctextDim.add("20");
				ctextDim.add("22");
				ctextDim.add("24");
				ctextDim.add("26");
				ctextDim.add("28");
				ctextDim.add("30");
				ctextDim.add("32");
				ctextDim.add("34");
				ctextDim.add("36");
				ctextDim.add("38");
				ctextDim.add("40");
				ctextDim.add("42");

				textPanel.add(ctextDim);

				ctextCol.setForeground(Color.black);
				ctextCol.add("White");
				ctextCol.add("Blue");
				ctextCol.add("Yellow");
				ctextCol.add("Red");
				ctextCol.add("Pink");
				ctextCol.add("Green");
				ctextCol.add("Black");
				textPanel.add(ctextCol);
				ctextWindow.add(textPanel);
				Panel textButtonPanel   = new Panel();
				Button textOkButton     = new Button("Ok");
				textOkButton.setActionCommand("okinstext");
				textOkButton.addActionListener(this);
				textButtonPanel.add(textOkButton);
				Button textCancelButton = new Button("Cancel");
				textCancelButton.setActionCommand("cinstext");
				textCancelButton.addActionListener(this);
				textButtonPanel.add(textCancelButton);
				ctextWindow.add(textButtonPanel);

/*******************************************************/
				if (owner.pianos_number==0) { // only for the first layer
					owner.pianiListWin = new Dialog(owner.mF, true);
					owner.pianiListWin.setSize(180,400);
					owner.pianiListWin.setTitle("Layers...");
					owner.pianiListWin.setLayout(new GridBagLayout());
					GridBagConstraints gbc = new GridBagConstraints();

					owner.pianiListSP  = new ScrollPane();
					owner.pianiList    = new Panel();

					owner.pianiList.setLayout(owner.gr_lo_10_1);
					owner.pianiListSP.add(owner.pianiList);

					Button pokButton = new Button("Proceed");
					pokButton.setActionCommand("procpl");
					pokButton.addActionListener(this);
					gbc.gridx = 0;
					gbc.gridy = 0;
					gbc.gridwidth = 1;
					gbc.gridheight = 1;
					gbc.fill = GridBagConstraints.NONE;
					gbc.anchor = GridBagConstraints.CENTER;
					gbc.weightx = 0.5;
					gbc.weighty = 0.0;
					owner.pianiListWin.add(pokButton, gbc);

					Button pcancButton = new Button("Cancel");
					pcancButton.setActionCommand("cancpl");
					pcancButton.addActionListener(this);
					gbc.gridx = 1;
					gbc.gridy = 0;
					gbc.gridwidth = 1;
					gbc.gridheight = 1;
					gbc.fill = GridBagConstraints.NONE;
					gbc.anchor = GridBagConstraints.CENTER;
					gbc.weightx = 0.5;
					gbc.weighty = 0.0;
					owner.pianiListWin.add(pcancButton, gbc);
					gbc.gridx = 0;
					gbc.gridy = 1;
					gbc.gridwidth = 2;
					gbc.gridheight = 1;
					gbc.fill = GridBagConstraints.BOTH;
					gbc.anchor = GridBagConstraints.CENTER;
					gbc.weightx = 1.0;
					gbc.weighty = 1.0;
					owner.pianiListWin.add(owner.pianiListSP, gbc);
				}
/*******************************************************/
				createImageLoader();
/*******************************************************/
// create 'Helpers'
				New_nome = new TextField(10);
				New_colore = new Choice();
				New_colore2 = new Choice();
				new_yes    = new Button("OK");
				new_no     = new Button("Cancel");
		// Grid:
				gridWindow = new Dialog(owner.mF, "Grid Color", true);
				gridColorCh = new Choice();

				gridWindow.setBounds(owner.screenX/2-80, owner.screenY/2-60, 160,120);
				gridWindow.setBackground(owner.blu_chiaro);
				gridWindow.setForeground(Color.black);
				gridWindow.setLayout(owner.gr_lo_2_1);
				Panel gridPanel   = new Panel();
				gridPanel.add(new Label("Color:"));
				gridColorCh.setForeground(Color.black);
				gridColorCh.add("White");
				gridColorCh.add("Blue");
				gridColorCh.add("Yellow");
				gridColorCh.add("Red");
				gridColorCh.add("Pink");
				gridColorCh.add("Green");
				gridColorCh.add("Black");
				gridColorCh.add("Gray");
				gridColorCh.add("Dk.Gray");
				gridColorCh.select(7);
				gridPanel.add(gridColorCh);
				gridWindow.add(gridPanel);
				Panel gridButtonPanel   = new Panel();
				Button gridOkButton     = new Button("Ok");
				gridOkButton.setActionCommand("okgrid");
				gridOkButton.addActionListener(this);
				gridButtonPanel.add(gridOkButton);
				gridWindow.add(gridButtonPanel);

				newDialog = new Dialog(this, "New Layer", true);
				newDialog.setBackground(Color.white);
				newDialog.setBounds(100,100, 200,160);
				newDialog.setLayout(new GridLayout(4,2));
				newDialog.add(new Label("Name"));
				newDialog.add(New_nome);

				newDialog.add(new Label("Color"));
				New_colore.setForeground(Color.black);
				New_colore.add("White");
				New_colore.add("Blue");
				New_colore.add("Yellow");
				New_colore.add("Red");
				New_colore.add("Pink");
				New_colore.add("Green");
				New_colore.add("Black");
				newDialog.add(New_colore);
				newDialog.add(new Label(""));
				Button loadButton = new Button("Image...");
				loadButton.setActionCommand("loadimg");
				loadButton.addActionListener(this);
				newDialog.add(loadButton);

				new_yes.setActionCommand("new_yes");
				new_yes.addActionListener(this);
				newDialog.add(new_yes);
				new_no.setActionCommand("new_no");
				new_no.addActionListener(this);
				newDialog.add(new_no);

				MenuItem clearAllMi = new MenuItem("New Layout");
				clearAllMi.setActionCommand("newlayout");
				clearAllMi.addActionListener(this);
				fileMenu.add(clearAllMi);

				saveAllMi = new MenuItem("Save");
				saveAllMi.setActionCommand("SAVE-YES");
				saveAllMi.addActionListener(this);
				fileMenu.add(saveAllMi);

				if (owner.canSaveFast==false) {
					saveAllMi.setEnabled(false);
				}

				MenuItem loadAllMi= new MenuItem("Load");
				loadAllMi.setActionCommand("loadall");
				loadAllMi.addActionListener(this);
				fileMenu.add(loadAllMi);

				MenuItem exitMI = new MenuItem("Exit");
				exitMI.setActionCommand("exitall");
				exitMI.addActionListener(this);
				fileMenu.add(exitMI);

				mb.add(fileMenu);

				if (!owner.isGlobal) {
					MenuItem addLayer = new MenuItem("Add Layer");
					addLayer.setActionCommand("newp");
					addLayer.addActionListener(this);
					layer_menu.add(addLayer);

					MenuItem nameLayer = new MenuItem("Name");
					nameLayer.setActionCommand("lname");
					nameLayer.addActionListener(this);
					layer_menu.add(nameLayer);
				}
				else
					layer_menu =  new Menu("Property");

				MenuItem lcolor = new MenuItem("Background Color");
				lcolor.setActionCommand("lcolor");
				lcolor.addActionListener(this);
				layer_menu.add(lcolor);

				MenuItem limage = new MenuItem("Background Image");
				limage.setActionCommand("loadimg");
				limage.addActionListener(this);
				layer_menu.add(limage);

				MenuItem rimage = new MenuItem("Remove Image");
				rimage.setActionCommand("lrimage"); // remove image!!
				rimage.addActionListener(this);
				layer_menu.add(rimage);

				if (!owner.isGlobal) {
					MenuItem lmainRucol = new MenuItem("Set as Main");
					lmainRucol.setActionCommand("lsetmain");
					lmainRucol.addActionListener(this);
					layer_menu.add(lmainRucol);

					MenuItem delHolder = new MenuItem("Delete");
					delHolder.setActionCommand("ldelete");
					delHolder.addActionListener(this);
					layer_menu.add(delHolder);
				}

				mb.add(layer_menu);

				if (!owner.isGlobal) {
					MenuItem toolDeviceMI = new MenuItem("Device");
					toolDeviceMI.setActionCommand("add_device");
					toolDeviceMI.addActionListener(this);
					tool_menu.add(toolDeviceMI);
				}
				if (!owner.isGlobal) {
					addSensArea = new MenuItem("Sensible Area");
					addSensArea.setActionCommand("adds");
					addSensArea.addActionListener(this);
					tool_menu.add(addSensArea);
				}
				MenuItem inserttext = new MenuItem("Text");
				inserttext.setActionCommand("instext");
				inserttext.addActionListener(this);
				tool_menu.add(inserttext);

				MenuItem insertImage = new MenuItem("Image");
				insertImage.setActionCommand("insimage");
				insertImage.addActionListener(this);
				tool_menu.add(insertImage);

				MenuItem insertRect = new MenuItem("Rectangle");
				insertRect.setActionCommand("insrect");
				insertRect.addActionListener(this);
				tool_menu.add(insertRect);

				MenuItem insertGlobal = new MenuItem("Global Commands");
				insertGlobal.setActionCommand("insglobal");
				insertGlobal.addActionListener(this);
				tool_menu.add(insertGlobal);

				grid = new CheckboxMenuItem("Grid", false);
				grid.addItemListener(this);
				tool_menu.add(grid);

				mb.add(tool_menu);

				MenuItem sendImage = new MenuItem("Send to Server");
				sendImage.setActionCommand("sendimage");
				sendImage.addActionListener(this);
				imagesMenu.add(sendImage);

				MenuItem deleteImage = new MenuItem("Delete from Server");
				deleteImage.setActionCommand("deleteimg");
				deleteImage.addActionListener(this);
				imagesMenu.add(deleteImage);

				MenuItem downloadImage = new MenuItem("Download from Server");
				downloadImage.setActionCommand("dnloadimg");
				downloadImage.addActionListener(this);
				imagesMenu.add(downloadImage);

				mb.add(imagesMenu);

				if (owner.isGlobal && owner.xweb_model==500) {
					MenuItem DICloseContact = new MenuItem("Close Contact Setup");
					DICloseContact.setActionCommand("di-close");
					DICloseContact.addActionListener(this);
					digital_inputs.add(DICloseContact);

					MenuItem DIOpenContact = new MenuItem("Open Contact Setup");
					DIOpenContact.setActionCommand("di-open");
					DIOpenContact.addActionListener(this);
					digital_inputs.add(DIOpenContact);

					mb.add(digital_inputs);

				}

			}
			if (owner.isGlobal) {
				if (owner.justRT)
					runtimeMenu = new Menu("Exit");
				else
					runtimeMenu = new Menu("Test");
			}
			startRT = new MenuItem("Start");
			stopRT = new MenuItem("Stop");
			if (owner.justRT) {
				MenuItem exitMI = new MenuItem("Exit");
				exitMI.setActionCommand("exitall");
				exitMI.addActionListener(this);
				runtimeMenu.add(exitMI);
			}
			else {
				startRT.setActionCommand("startRT");
				startRT.addActionListener(this);
				runtimeMenu.add(startRT);

				stopRT.setActionCommand("stopRT");
				stopRT.addActionListener(this);
				stopRT.setEnabled(false);
				runtimeMenu.add(stopRT);
			}
			mb.add(runtimeMenu);
			if (!owner.isGlobal) {
				if (owner.justRT)
					winMenu = new Menu("Layers");
				for (int i=0; i<513||i<=myIndex; i++)    // indices up to 512, or up to this layer
					try {
						Piano someP = (Piano)owner.pianos.elementAt(i);
						if(someP != null){
							winMain = new MenuItem(someP.pianoName);
							winMain.setActionCommand("JW"+i);
							winMain.addActionListener(this);
							winMenu.add(winMain);
						}
					}
					catch(Exception ei) {}
				mb.add(winMenu);
			}
			setMenuBar(mb);
			confirmDialog = new Dialog(this, "Confirm?",true);
			confirmDialog.setBounds(owner.screenX/2-80, owner.screenY/2-60, 160,120);
			confirmDialog.setBackground(owner.blu_chiaro);
			confirmDialog.setForeground(Color.black);
			confirmDialog.setLayout(owner.gr_lo_2_1);
			confirmDialog.add(new Label("Confirm Operation?",Label.CENTER));
			Panel confirmPanel   = new Panel();
			Button confirmYesButton = new Button("Yes");
			confirmYesButton.setActionCommand("CONF-YES");
			confirmYesButton.addActionListener(this);
			confirmPanel.add(confirmYesButton);
			Button confirmNoButton  = new Button("No");
			confirmNoButton.setActionCommand("CONF-NO");
			confirmNoButton.addActionListener(this);
			confirmPanel.add(confirmNoButton);
			confirmDialog.add(confirmPanel);

			confirmDialogSave =
					new Dialog(this, "Confirm Save All?",true);
			confirmDialogSave.setBounds(owner.screenX/2-170, owner.screenY/2-60, 340,120);
			confirmDialogSave.setLayout(owner.gr_lo_2_1);
			confirmDialogSave.setBackground(owner.blu_chiaro);
			confirmDialogSave.setForeground(Color.black);
			confirmDialogSave.add(new Label("Existing Data will be Overwritten, Confirm?",Label.CENTER));
			Panel confirmPanelSave   = new Panel();
			Button saveallYesButton  = new Button("Yes");
			saveallYesButton.setActionCommand("saveall");
			saveallYesButton.addActionListener(this);
			confirmPanelSave.add(saveallYesButton);
			Button saveallNoButton   = new Button("No");
			saveallNoButton.setActionCommand("SAVE-NO");
			saveallNoButton.addActionListener(this);
			confirmPanelSave.add(saveallNoButton);
			confirmDialogSave.add(confirmPanelSave);

			confirmDialog1 = new Dialog(this, "Confirm?",true);
			confirmDialog1.setBounds(owner.screenX/2-80, owner.screenY/2-60, 160,120);
			confirmDialog1.setLayout(owner.gr_lo_2_1);
			confirmDialog1.setBackground(owner.blu_chiaro);
			confirmDialog1.setForeground(Color.black);
			confirmDialog1.add(new Label("Delete Layer?",Label.CENTER));
			Panel confirmPanel1   = new Panel();
			Button layerdeleteYesButton  = new Button("Yes");
			layerdeleteYesButton.setActionCommand("ldeleteok");
			layerdeleteYesButton.addActionListener(this);
			confirmPanel1.add(layerdeleteYesButton);
			Button layerdeleteNoButton   = new Button("No");
			layerdeleteNoButton.setActionCommand("ldeletecanc");
			layerdeleteNoButton.addActionListener(this);
			confirmPanel1.add(layerdeleteNoButton);
			confirmDialog1.add(confirmPanel1);

			if (!owner.justRT) {  //not created in the 'runtime' version!

				Panel globalPanel   = new Panel();
				globalDeviceType    = new Choice();
				globalDeviceType.add("---");
				globalDeviceType.add("All");
				for (int i=0; i<owner.devDatanr; i++) {
					boolean found=false;
					for (int j=0; j<globalDeviceType.getItemCount(); j++)
						if (globalDeviceType.getItem(j).equals(owner.devData[i].typology))
							found=true;
					if (found==false && owner.devData[i].typology!=null)
						globalDeviceType.add(owner.devData[i].typology);
				}
				globalPanel.add(globalDeviceType);
				globalDeviceType.addItemListener(this);
				Button globalCloseButton = new Button("Close");  //GLOBAL CLOSE
				globalCloseButton.addActionListener(this);
				globalCloseButton.setActionCommand("global_close");
				globalPanel.add(globalCloseButton);
				globalPanel.setLayout(owner.gr_lo_1_2);
				globalWindow.setSize(300,60);
				globalWindow.add(globalPanel);
				globalWindow.setLayout(owner.gr_lo_1_1);

			}
			this.addWindowListener(this);

			if (visible)
				this.setVisible(true);

			this.repaint();
		}


	}
}
