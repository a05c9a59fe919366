import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener {

	int xweb_model = 3000;

	private static final int[][] button_dims_x = { { 38, 56, 112, 150, 225 },
			{ 50, 75, 150, 200, 300 }, { 64, 96, 192, 256, 384 },
			{ 80, 120, 240, 320, 480 }, { 100, 150, 300, 400, 600 } };
	private static final int[][] button_dims_y = { { 17, 24, 36, 56, 72 },
			{ 21, 30, 45, 70, 90 }, { 27, 38, 58, 90, 115 },
			{ 36, 51, 77, 119, 196 }, { 42, 60, 90, 140, 180 } };

	public byte currentres = 1;
	public int pianos_number = 0;
	public Vector pianos = new Vector(1, 1);
	public Checkbox[] pianos_ncb;
	public CheckboxGroup pianiGroup;
	final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	int screenX = 800;
	int screenY = 600;
	boolean fastCommandSend = false;
	private CheckboxGroup fastCBG;
	String cmd_nome;
	public Dialog delete_main;
	public boolean runRT = false;
	public boolean isGlobal = false;
	public Dialog propDialog;
	public Frame mF = new Frame();
	Dialog filesendDialog;
	int mainLayer = 0;
	public int fromWhich = 0;
	public int currDev = 0;
	private String actual_filename = null;
	public float ratio = 1.0f;
	private Color blu_scuro = new Color(10335693);
	Color blu_chiaro = new Color(6656945);
	public DispData devData[] = new DispData[250];
	public Comando allCommands[] = new Comando[75];
	public Cursor defaultCur = new Cursor(Cursor.DEFAULT_CURSOR);
	public Cursor handCur = new Cursor(Cursor.HAND_CURSOR);
	MediaTracker tracker = new MediaTracker(this);
	public boolean just_added_drawrect = false;
	// global commands
	public int ditype = 0;
	public Dialog diconfigure;
	public CheckboxGroup dicbgroup = new CheckboxGroup();
	public Checkbox dicb_disabled = new Checkbox("Disabled", dicbgroup, true);
	public Checkbox dicb_enabled = new Checkbox("Enabled", dicbgroup, false);
	public int[] dienable = new int[2];
	public DispCmd[] dicmds = new DispCmd[2];
	Font appFont = getFontARB(12);
	private FlowLayout fl_lo_left = new FlowLayout(FlowLayout.LEFT);
	private FlowLayout fl_lo_left_0_0 = new FlowLayout(FlowLayout.LEFT, 0, 0);
	GridLayout gr_lo_0_1 = new GridLayout(0, 1);
	GridLayout gr_lo_1_2 = new GridLayout(1, 2);
	private GridLayout gr_lo_1_3 = new GridLayout(1, 3);
	GridLayout gr_lo_10_1 = new GridLayout(10, 1);
	String pass_url;

	// for the global commands dialog

	public Checkbox[] globalChecked = new Checkbox[250];
	public int[] globalIndexes = new int[250];
	public int globalNumber;
	public int adding_global = 0;
	public boolean showingAllDevList = true;
	private boolean changing_srect = false;
	private boolean changing_cmd = false;
	private boolean changing_moved = false;

	public int adding_text = 0;
	public int dragging_text = 0;
	public int dragging_text_which = 0;
	public int modify_text = 0;
	public int modify_text_which = 0;
	public int adding_sens = 0;
	public int modify_sens_which = 0;
	public int dragging_sense_which = 0;
	public int dragging_sense = 0;
	public int dragging_rect = 0;
	public int dragging_srect = 0;
	public int adding_device = 0;
	public int modify_device = 0;
	public int modify_device_which = 0;
	public int dragging_device_which = 0;
	public int dragging = 0;
	public Dialog alarmsDialog;

	public int drawing_rect = 0;
	public int drawing_rect_which = 0;

	public int checking_rect_which = 0;

	public int drawing_srect = 0;
	public int drawing_srect_which = 0;

	public int drawing_cmd = 0;
	public int cmd_x;
	public int cmd_y;
	public int cmd_x_end;
	public int cmd_y_end;

	public int drawing_cmd_which = 0;
	public int dragging_cmd = 0;
	public int drawing_image = 0;
	public int image_x;
	public int image_y;
	public int image_x_end;
	public int image_y_end;
	public int drawing_image_which = 0;
	public int dragging_image = 0;
	public Checkbox[] cmdCB = new Checkbox[75];
	public Dialog cmdWindow;
	public Dialog cmdWindowSend;
	public Label cmdWindowLabel;
	public Checkbox cmdPutnameCB = new Checkbox("", true);
	public TextField cmdName = new TextField(25);
	List flistMain = new List(5);
	public Dialog pianiListWin;
	public Panel pianiList = new Panel();
	public int pianiDone = 0;
	public int modify_sens = 0;
	public int sens_piano = 0;
	Dialog errorCommands;
	private Dialog globalChooser = new Dialog(mF, "Devices", false);
	public int[] cboxes_id = new int[75];
	private Dialog loaderrWindow;
	private Label loaderrLabel = new Label("                                         ", Label.CENTER);
	private Button loaderrButton;
	Dialog waitWindow;
	Dialog exitDialog;

	protected class Piano extends Frame implements MouseMotionListener,
			MouseListener, ActionListener, WindowListener, ItemListener {

		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == codeValue) {
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "c-ok"));
				return;
			}
			if (LaJout.this.currDev != -1) {
				if (LaJout.this.devData[LaJout.this.currDev].valDialog != null
						&& LaJout.this.devData[LaJout.this.currDev].valDialog.isVisible()) {
					LaJout.this.devData[LaJout.this.currDev].valDialog.toFront();
				}
			} else {
				if (globalWindow.isVisible()) {
					globalWindow.toFront();
				}
				if (LaJout.this.globalChooser.isVisible()) {
					LaJout.this.globalChooser.toFront();
				}
				if (LaJout.this.cmdWindow.isVisible()) {
					LaJout.this.cmdWindow.toFront();
				}
			}
			if (event.getActionCommand() == "di-open" || event.getActionCommand() == "di-close") {
				String text = "";
				String title;
				if (event.getActionCommand() == "di-open") {
					LaJout.this.ditype = 1;
					title = "Open Contact Configuration";
				} else {
					LaJout.this.ditype = 2;
					title = "Close Contact Configuration";
				}
				LaJout.this.diconfigure = new Dialog(this, "Digital Input Configuration", true);
				LaJout.this.diconfigure.setBounds(LaJout.this.screenX / 2 - 120, LaJout.this.screenY / 2 - 80, 240, 160);
				LaJout.this.diconfigure.setResizable(false);
				LaJout.this.diconfigure.setLayout(new GridBagLayout());
				LaJout.this.diconfigure.setBackground(LaJout.this.blu_chiaro);
				LaJout.this.diconfigure.setForeground(Color.black);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.gridwidth = 1;
				constraints.gridheight = 1;
				constraints.fill = GridBagConstraints.BOTH;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.weightx = 1.0;
				constraints.weighty = 1.0;
				Label label = new Label(title, Label.CENTER);
				label.setFont(LaJout.this.appFont);
				label.setBackground(LaJout.this.blu_chiaro);
				label.setForeground(Color.black);
				LaJout.this.diconfigure.add(label, constraints);
				constraints.gridy++;
				Panel panel = new Panel();
				panel.setBackground(LaJout.this.blu_chiaro);
				panel.setForeground(Color.white);
				panel.add(LaJout.this.dicb_disabled);
				panel.add(LaJout.this.dicb_enabled);
				if (LaJout.this.dienable[LaJout.this.ditype - 1] == 1) {
					LaJout.this.dicb_enabled.setState(true);
				} else {
					LaJout.this.dicb_disabled.setState(true);
				}
				LaJout.this.dicb_enabled.setBackground(LaJout.this.blu_chiaro);
				LaJout.this.dicb_enabled.setForeground(Color.black);
				LaJout.this.dicb_enabled.setFont(LaJout.this.appFont);
				LaJout.this.dicb_disabled.setBackground(LaJout.this.blu_chiaro);
				LaJout.this.dicb_disabled.setForeground(Color.black);
				LaJout.this.dicb_disabled.setFont(LaJout.this.appFont);
				LaJout.this.diconfigure.add(panel, constraints);
				constraints.gridy++;
				Button button = new Button("Continue");
				button.setBackground(LaJout.this.blu_chiaro);
				button.setForeground(Color.black);
				button.setFont(LaJout.this.appFont);
				button.setActionCommand("di-cont");
				button.addActionListener(this);
				LaJout.this.diconfigure.add(button, constraints);
				if (LaJout.this.diconfigure != null) {
					LaJout.this.diconfigure.setVisible(true);
				}
			}
			if (event.getActionCommand() == "di-cont") {
				if (LaJout.this.diconfigure != null) {
					LaJout.this.diconfigure.setVisible(false);
				}
				if (LaJout.this.dicbgroup.getSelectedCheckbox().getLabel() == "Enabled") {
					LaJout.this.dienable[LaJout.this.ditype - 1] = 1;
					globalDeviceType.select(1);
					if (LaJout.this.dicmds[LaJout.this.ditype - 1].commandNR == 0) {
						LaJout.this.showingAllDevList = true;
					} else {
						LaJout.this.showingAllDevList = false;
					}
					globalWindow.setVisible(true);
					itemStateChanged(new ItemEvent(globalDeviceType, ItemEvent.ITEM_STATE_CHANGED, globalDeviceType, 0));
				} else {
					LaJout.this.dienable[LaJout.this.ditype - 1] = 0;
					LaJout.this.ditype = 0;
				}
			}
			if (event.getActionCommand() == "PC2OK") {
				warnPlaceCom.setVisible(false);
				LaJout.this.drawing_cmd = 1;
				setCursor(LaJout.this.handCur);
				return;
			}
			if (event.getActionCommand() == "PC2EX") {
				warnPlaceCom.setVisible(false);
				return;
			}
			if (event.getActionCommand() == "PlaceCom") {
				if (LaJout.this.changing_cmd && LaJout.this.ditype == 0) {
					((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).has_text = LaJout.this.cmdPutnameCB.getState();
					((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).bgColor = LaJout.this.decodeColorExt(LaJout.this.cmdBgColor.getSelectedIndex());
					((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).textColor = LaJout.this.decodeColorExt(LaJout.this.cmdTextColor.getSelectedIndex());
					((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).myname = LaJout.this.cmdName.getText();
					((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).fontSize = LaJout.this.cmdFsize.getSelectedIndex() * 2 + 8;
					((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).code = LaJout.this.cmdCodeVal.getText();
					((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).usecode = LaJout.this.cmdCode.getState();
					if (LaJout.this.xweb_model == 500) {
						if (LaJout.this.cmdLCD.getState()) {
							((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).show_lcd = 1;
						} else {
							((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).show_lcd = 0;
						}
					}
					int[] ids = new int[250];
					int count = 0;
					int pos = 0;
					for (int k = 0; k < total_cmd; k++) {
						if (LaJout.this.cmdCB[k].getState()) {
							ids[count] = LaJout.this.cboxes_id[k];
							count++;
						}
					}
					int commandNR = count;
					if (commandNR == 1) {
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).commandNR = commandNR;
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).commandList = ids;
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cCmd = ids[0];
					} else {
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).commandNR = commandNR;
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).commandList = ids;
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cCmd = -1;
					}
					switch (LaJout.this.cmdDimension2.getSelectedIndex()) {
					case 0:
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).wd = LaJout.button_dims_x[LaJout.this.currentres][0];
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).hd = LaJout.button_dims_y[LaJout.this.currentres][0];
						break;
					case 1:
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).wd = LaJout.button_dims_x[LaJout.this.currentres][1];
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).hd = LaJout.button_dims_y[LaJout.this.currentres][1];
						break;
					case 2:
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).wd = LaJout.button_dims_x[LaJout.this.currentres][2];
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).hd = LaJout.button_dims_y[LaJout.this.currentres][2];
						break;
					case 3:
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).wd = LaJout.button_dims_x[LaJout.this.currentres][3];
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).hd = LaJout.button_dims_y[LaJout.this.currentres][3];
						break;
					case 4:
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).wd = LaJout.button_dims_x[LaJout.this.currentres][4];
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).hd = LaJout.button_dims_y[LaJout.this.currentres][4];
						break;
					default:
						break;
					}
					doFontMetrics = true;
					repaint();
				} else {
					int checked = 0;
					for (int k = 0; k < total_cmd; k++) {
						if (LaJout.this.cmdCB[k].getState()) {
							checked++;
						}
					}
					if (LaJout.this.ditype == 0) {
						if (checked == 1) {
							LaJout.this.drawing_cmd = 1;
							setCursor(LaJout.this.handCur);
						} else {
							warnPlaceComCreate();
							warnPlaceCom.setVisible(true);
						}
					} else {
						int oldDev = LaJout.this.currDev;
						short globalCount = 0;
						short[] globalUids = new short[250];
						int yEnd = 0;
						int xEnd = 0;
						int y = 0;
						int x = 0;
						int[] ids = new int[250];
						int count = 0;
						int pos = 0;
						for (int k = 0; k < total_cmd; k++) {
							if (LaJout.this.cmdCB[k].getState()) {
								ids[count] = LaJout.this.cboxes_id[k];
								count++;
							}
						}
						int commandNR = count;
						if (commandNR > 0) {
							int cmd;
							if (count == 1) {
								cmd = ids[0];
							} else {
								cmd = -1;
							}
							if (LaJout.this.adding_global == 1) {
								for (int k = 0; k < LaJout.this.globalNumber; k++) {
									if (LaJout.this.globalChecked[k].getState()) {
										globalUids[globalCount] = (short) LaJout.this.globalIndexes[k];
										globalCount++;
									}
								}
								LaJout.this.currDev = -1;
							}
							LaJout.this.dicmds[LaJout.this.ditype - 1] = LaJout.this.new DispCmd(x, y, xEnd - x, yEnd - y,
									LaJout.this.currDev, cmd, LaJout.this.decodeColorExt(LaJout.this.cmdBgColor.getSelectedIndex()),
									LaJout.this.cmdPutnameCB.getState(),
									LaJout.this.decodeColorExt(LaJout.this.cmdTextColor.getSelectedIndex()), globalCount, globalUids,
									LaJout.this.cmdName.getText(), LaJout.this.cmdFsize.getSelectedIndex() * 2 + 8,
									LaJout.this.cmdCodeVal.getText(), LaJout.this.cmdCode.getState(), commandNR, ids, 0);
							LaJout.this.cmd_x = LaJout.this.cmd_y = LaJout.this.cmd_x_end = LaJout.this.cmd_y_end = 0;
							LaJout.this.drawing_cmd = 0;
							repaint();
							LaJout.this.currDev = oldDev;
						} else {
							LaJout.this.cmd_x = LaJout.this.cmd_y = LaJout.this.cmd_x_end = LaJout.this.cmd_y_end = 0;
							LaJout.this.drawing_cmd = 0;
							repaint();
							LaJout.this.currDev = oldDev;
						}
						LaJout.this.ditype = 0;
						LaJout.this.fastCommandSend = false;
						LaJout.this.changing_cmd = false;
						LaJout.this.adding_global = 0;
						LaJout.this.showingAllDevList = true;
						LaJout.this.globalChooser.setVisible(false);
						globalWindow.setVisible(false);
						if (LaJout.this.cmdWindow != null) {
							LaJout.this.cmdWindow.setVisible(false);
						}
					}
				}
				return;
			}
			if (event.getActionCommand() == "ldelete") {
				confirmDialog1.setVisible(true);
			}
			if (event.getActionCommand() == "ldeletecanc") {
				confirmDialog1.setVisible(false);
			}
			if (event.getActionCommand() == "ldeleteok") {
				confirmDialog1.setVisible(false);
				if (LaJout.this.mainLayer != myIndex) {
					LaJout.this.pianiList.remove(LaJout.this.pianos_ncb[myIndex]);
					if (LaJout.this.pianiList.getComponentCount() > 10) {
						LaJout.this.pianiList.setLayout(new GridLayout(LaJout.this.pianiList.getComponentCount(), 1));
					} else {
						LaJout.this.pianiList.setLayout(LaJout.this.gr_lo_10_1);
					}
					LaJout.this.pianos_ncb[myIndex] = null;
					for (int i = 0; i < 512; i++) {
						try {
							if ((Piano) LaJout.this.pianos.elementAt(i) != null) {
								((Piano) LaJout.this.pianos.elementAt(i)).removeWinMenu(myIndex);
							}
						} catch (Exception e) {
						}
					}
					((Piano) LaJout.this.pianos.elementAt(myIndex)).setVisible(false);
					LaJout.this.pianos.setElementAt(null, myIndex);
				} else {
					if (LaJout.this.delete_main != null) {
						LaJout.this.delete_main.setVisible(false);
					}
					LaJout.this.delete_main = new Dialog(LaJout.this.mF, "Error", true);
					LaJout.this.delete_main.setBackground(LaJout.this.blu_chiaro);
					LaJout.this.delete_main.setForeground(Color.black);
					LaJout.this.delete_main.setBounds(LaJout.this.screenX / 2 - 150, LaJout.this.screenY / 2 - 45, 300, 90);
					LaJout.this.delete_main.setLayout(LaJout.this.gr_lo_0_1);
					LaJout.this.delete_main.add(new Label("Main Layer Cannot be Deleted!", Label.CENTER));
					Panel panel = new Panel();
					Button button = new Button("Ok");
					button.setActionCommand("ok_delete_main");
					button.addActionListener(this);
					panel.add(button);
					LaJout.this.delete_main.add(panel);
					LaJout.this.delete_main.setVisible(true);
				}
			}
			if (event.getActionCommand() == "ok_delete_main") {
				if (LaJout.this.delete_main != null) {
					LaJout.this.delete_main.setVisible(false);
				}
				LaJout.this.delete_main = null;
			}
			if (event.getActionCommand() == "exitall") {
				LaJout.this.exitDialog.setVisible(true);
			}
			if (event.getActionCommand() == "startRT") {
				LaJout.this.runRT = true;
				for (int i = 0; i < 512; i++) {
					try {
						if ((Piano) LaJout.this.pianos.elementAt(i) != null) {
							((Piano) LaJout.this.pianos.elementAt(i)).setRT(true);
						}
					} catch (Exception e) {
					}
				}
				if (!LaJout.this.isGlobal) {
					new LaJoutClosure(this).start();
					new LaJoutClosure2(this).start();
					new LaJoutClosure3(this).start();
				}
			}
			if (event.getActionCommand() == "stopRT") {
				LaJout.this.runRT = false;
				for (int i = 0; i < 512; i++) {
					try {
						if ((Piano) LaJout.this.pianos.elementAt(i) != null) {
							((Piano) LaJout.this.pianos.elementAt(i)).setRT(false);
						}
					} catch (Exception e) {
					}
				}
				if (LaJout.this.cmdWindowSend != null) {
					LaJout.this.cmdWindowSend.setVisible(false);
				}
			}
			if (event.getActionCommand() == "okgrid") {
				gridColor = LaJout.this.decodeColorExt(gridColorCh.getSelectedIndex());
				gridWindow.setVisible(false);
			}
			if (event.getActionCommand() == "loadall") {
				LaJout.this.ratio = 1.0f;
				LaJout.this.sendok = 1;
				saving_all = 1;
				for (int i = 0; i <= 512; i++) {
					try {
						if ((Piano) LaJout.this.pianos.elementAt(i) != null) {
							((Piano) LaJout.this.pianos.elementAt(i)).setVisible(false);
							LaJout.this.pianos.setElementAt(null, i);
						}
					} catch (Exception e) {
					}
				}
				LaJout.this.pianos_number = 0;
				tempBack = new Frame("Loading Layout");
				tempBack.setBackground(Color.white);
				tempBack.setBounds(0, 0, LaJout.this.screenSize.width, LaJout.this.screenSize.height);
				tempBack.setVisible(true);
				LaJout.this.imgwaitWindow = new Frame("Please wait..");
				LaJout.this.imgwaitWindow.setBackground(LaJout.this.blu_chiaro);
				LaJout.this.imgwaitWindow.setForeground(Color.black);
				LaJout.this.imgwaitWindow.setBounds(LaJout.this.screenX / 2 - 115, LaJout.this.screenY / 2 - 70, 230, 163);
				LaJout.this.imgwaitWindow.setLayout(LaJout.this.gr_lo_0_1);
				LaJout.this.imgwaitWindow.add(new Label("Transferring data, please wait...", Label.CENTER));
				LaJout.this.imgwaitWindow.add(LaJout.this.imgwaitStatus);
				Panel panel = new Panel();
				Button button = new Button("Cancel");
				button.addActionListener(this);
				button.setActionCommand("canc_imgup");
				panel.add(button);
				LaJout.this.imgwaitWindow.add(panel);
				LaJout.this.imgwaitWindow.addWindowListener(this);
				LaJout.this.imgwaitWindow.setVisible(true);
				LaJout.this.loaderrWindow = new Dialog(LaJout.this.imgwaitWindow, "Warning", true);
				LaJout.this.loaderrWindow.setBackground(Color.white);
				LaJout.this.loaderrWindow.setForeground(Color.black);
				LaJout.this.loaderrWindow.setBounds(LaJout.this.screenX / 2 - 210, LaJout.this.screenY / 2 - 65, 420, 130);
				LaJout.this.loaderrWindow.setLayout(LaJout.this.gr_lo_0_1);
				LaJout.this.loaderrWindow.add(new Label("Change detected in device setup:", Label.CENTER));
				LaJout.this.loaderrWindow.add(LaJout.this.loaderrLabel);
				Panel panel1 = new Panel();
				LaJout.this.loaderrButton = new Button("Ok");
				LaJout.this.loaderrButton.setActionCommand("okloaderr");
				LaJout.this.loaderrButton.addActionListener(LaJout.this.Myself);
				panel1.add(LaJout.this.loaderrButton);
				LaJout.this.loaderrWindow.add(panel1);
				new LaJoutClosure4(this).start();
			}
			if (event.getActionCommand() == "SAVE-YES") {
				confirmDialogSave.setVisible(true);
			}
			if (event.getActionCommand() == "SAVE-NO") {
				confirmDialogSave.setVisible(false);
			}
			if (event.getActionCommand() == "PROP-NO" || event.getActionCommand() == "PROP-YES") {
				LaJout.this.propDialog.setVisible(false);
				LaJout.this.drawing_image = 0;
				int image_x;
				int image_x_end;
				if (LaJout.this.image_x < LaJout.this.image_x_end) {
					image_x = LaJout.this.image_x;
					image_x_end = LaJout.this.image_x_end;
				} else {
					image_x_end = LaJout.this.image_x;
					image_x = LaJout.this.image_x_end;
				}
				int image_y;
				int image_y_end;
				if (LaJout.this.image_y < LaJout.this.image_y_end) {
					image_y = LaJout.this.image_y;
					image_y_end = LaJout.this.image_y_end;
				} else {
					image_y_end = LaJout.this.image_y;
					image_y = LaJout.this.image_y_end;
				}
				if (LaJout.this.changing_moved) {
					((DispImage) dispimage.elementAt(LaJout.this.drawing_image_which)).xd = image_x;
					((DispImage) dispimage.elementAt(LaJout.this.drawing_image_which)).yd = image_y;
					((DispImage) dispimage.elementAt(LaJout.this.drawing_image_which)).wd = image_x_end - image_x;
					if (event.getActionCommand() == "PROP-NO") {
						((DispImage) dispimage.elementAt(LaJout.this.drawing_image_which)).hd = image_y_end - image_y;
						((DispImage) dispimage.elementAt(LaJout.this.drawing_image_which)).proportion = (float) ((DispImage) dispimage.elementAt(LaJout.this.drawing_image_which)).wd
								/ ((DispImage) dispimage.elementAt(LaJout.this.drawing_image_which)).hd;
					} else {
						((DispImage) dispimage.elementAt(LaJout.this.drawing_image_which)).hd = (int) (((DispImage) dispimage.elementAt(LaJout.this.drawing_image_which)).wd
								/ ((DispImage) dispimage.elementAt(LaJout.this.drawing_image_which)).proportion);
					}
				}
				repaint();
				LaJout.this.image_x = LaJout.this.image_y = LaJout.this.image_x_end = LaJout.this.image_y_end = 0;
				LaJout.this.dragging_image = 1;
				firstdragging = true;
				onWhat = 7;
				firstDTdrag = true;
			}
			if (event.getActionCommand() == "saveall") {
				confirmDialogSave.setVisible(false);
				saving_all = 1;
				LaJout.this.waitWindow.setVisible(true);
				new LaJoutClosure5(this).start();
			}
			if (event.getActionCommand() == "adds") {
				sensaWindow.setVisible(true);
			}
			if (event.getActionCommand() == "insglobal") {
				LaJout.this.showingAllDevList = true;
				globalDeviceType.select(0);
				globalWindow.setVisible(true);
			}
			if (event.getActionCommand() == "global_close") {
				LaJout.this.showingAllDevList = true;
				LaJout.this.globalChooser.setVisible(false);
				globalWindow.setVisible(false);
				if (LaJout.this.cmdWindow != null) {
					LaJout.this.cmdWindow.setVisible(false);
				}
			}
			if (event.getActionCommand() == "choo_close") {
				LaJout.this.globalChooser.setVisible(false);
			}
			if (event.getActionCommand() == "gl_sall") {
				for (int i = 0; i < LaJout.this.globalNumber; i++) {
					LaJout.this.globalChecked[i].setState(true);
				}
			}
			if (event.getActionCommand() == "gl_dall") {
				for (int i = 0; i < LaJout.this.globalNumber; i++) {
					LaJout.this.globalChecked[i].setState(false);
				}
			}
			if (event.getActionCommand() == "global_place") {
				if (!LaJout.this.showingAllDevList) {
					int count = 0;
					for (int k = 0; k < LaJout.this.globalNumber; k++) {
						if (LaJout.this.globalChecked[k].getState()) {
							if (LaJout.this.ditype == 0) {
								((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[count] = (short) LaJout.this.globalIndexes[k];
							} else {
								LaJout.this.dicmds[LaJout.this.ditype - 1].globalUids[count] = (short) LaJout.this.globalIndexes[k];
							}
							count++;
						}
					}
					if (LaJout.this.ditype == 0) {
						((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalNR = (short) count;
					} else {
						LaJout.this.dicmds[LaJout.this.ditype - 1].globalNR = (short) count;
					}
					if (LaJout.this.ditype == 0) {
						return;
					}
				}
				total_cmd = 0;
				LaJout.this.adding_global = 1;
				if (LaJout.this.cmdWindow != null) {
					LaJout.this.cmdWindow.setVisible(false);
				}
				LaJout.this.cmdWindow = new Dialog(this, "Place Command", false);
				LaJout.this.cmdWindow.setResizable(false);
				LaJout.this.cmdWindow.setBackground(LaJout.this.blu_scuro);
				// list only the commands shared by every checked device
				for (int dev = 0; dev < LaJout.this.globalNumber; dev++) {
					if (LaJout.this.globalChecked[dev].getState()) {
						for (int c = 0; c < LaJout.this.devData[LaJout.this.globalIndexes[dev]].cmds_nr; c++) {
							int found = 0;
							for (int k = 0; k < total_cmd; k++) {
								if (LaJout.this.cboxes_id[k]
										== LaJout.this.allCommands[LaJout.this.devData[LaJout.this.globalIndexes[dev]].commands[c]].id) {
									found = 1;
								}
							}
							if (found == 0) {
								int pos = 0;
								int common = 1;
								for (int other = 0; other < LaJout.this.globalNumber; other++) {
									if (LaJout.this.globalChecked[other].getState()) {
										int has = 0;
										for (int k = 0; k < LaJout.this.devData[LaJout.this.globalIndexes[other]].cmds_nr; k++) {
											if (LaJout.this.allCommands[LaJout.this.devData[LaJout.this.globalIndexes[other]].commands[k]].id
													== LaJout.this.allCommands[LaJout.this.devData[LaJout.this.globalIndexes[dev]].commands[c]].id) {
												has = 1;
											}
										}
										if (has == 0) {
											common = 0;
										}
									}
								}
								if (common != 0) {
									boolean checked = false;
									if (LaJout.this.ditype != 0) {
										if (LaJout.this.dicmds[LaJout.this.ditype - 1].cCmd != -1) {
											if (LaJout.this.dicmds[LaJout.this.ditype - 1].cCmd
													== LaJout.this.allCommands[LaJout.this.devData[LaJout.this.globalIndexes[dev]].commands[c]].id) {
												checked = true;
											}
										} else {
											for (int k = 0; k < LaJout.this.dicmds[LaJout.this.ditype - 1].commandNR; k++) {
												if (LaJout.this.dicmds[LaJout.this.ditype - 1].commandList[k]
														== LaJout.this.allCommands[LaJout.this.devData[LaJout.this.globalIndexes[dev]].commands[c]].id) {
													checked = true;
												}
											}
										}
									}
									LaJout.this.cmdCB[total_cmd] = new Checkbox(LaJout.this.allCommands[LaJout.this.devData[LaJout.this.globalIndexes[dev]].commands[c]].desc,
											checked);
									LaJout.this.cmdCB[total_cmd].addItemListener(this);
									LaJout.this.cboxes_id[total_cmd] = LaJout.this.devData[LaJout.this.globalIndexes[dev]].commands[c];
									LaJout.this.cmdWindow.add(LaJout.this.cmdCB[total_cmd]);
									total_cmd++;
								}
							}
						}
					}
				}
				Panel panel = new Panel();
				Panel panel1 = new Panel();
				int extra = 0;
				if (LaJout.this.ditype == 0) {
					panel.setLayout(LaJout.this.fl_lo_left_0_0);
					panel.add(LaJout.this.cmdPutnameCB);
					LaJout.this.cmdName.setText("");
					panel.add(LaJout.this.cmdName);
					LaJout.this.cmdWindow.add(panel);
					Panel panel2 = new Panel();
					panel2.add(new Label("BG/TXT/SZ:"));
					panel2.add(LaJout.this.cmdBgColor);
					panel2.add(LaJout.this.cmdTextColor);
					panel2.add(LaJout.this.cmdFsize);
					panel2.setLayout(new GridLayout(1, 4));
					LaJout.this.cmdWindow.add(panel2);
					Panel panel3 = new Panel();
					panel3.add(new Label("Dim:"));
					panel3.add(LaJout.this.cmdDimension);
					panel1.add(panel3);
					panel3.setLayout(LaJout.this.fl_lo_left);
					Panel panel4 = new Panel();
					LaJout.this.cmdDimension.removeItemListener(this);
					LaJout.this.cmdDimension.addItemListener(this);
					panel4.add(LaJout.this.cmdCode);
					panel4.add(LaJout.this.cmdCodeVal);
					panel4.setLayout(LaJout.this.fl_lo_left);
					panel1.add(panel4);
					panel1.setLayout(LaJout.this.gr_lo_1_2);
					LaJout.this.cmdWindow.add(panel1);
					if (LaJout.this.xweb_model == 500) {
						Panel panel5 = new Panel();
						panel5.add(LaJout.this.cmdLCD);
						LaJout.this.cmdWindow.add(panel5);
						extra += 20;
					}
				} else {
					extra = -35;
				}
				Panel panel2 = new Panel();
				new Button("Place");
				Button button1;
				if (LaJout.this.ditype == 0) {
					button1 = new Button("Place");
				} else {
					button1 = new Button("Confirm");
				}
				button1.setActionCommand("PlaceCom");
				button1.addActionListener(this);
				panel2.add(button1);
				Button button2 = new Button("Exit");
				button2.setActionCommand("ExitBut");
				button2.addActionListener(this);
				panel2.add(button2);
				panel2.setLayout(LaJout.this.gr_lo_1_2);
				LaJout.this.cmdWindow.add(panel2);
				LaJout.this.cmdWindow.setLayout(LaJout.this.gr_lo_0_1);
				LaJout.this.cmdWindow.setBounds(LaJout.this.screenX / 2 - 145, LaJout.this.screenY / 2 + extra - 29 * (total_cmd + 4) / 2,
						290, extra + 29 * (total_cmd + 4));
				LaJout.this.cmdWindow.setVisible(true);
				return;
			}
			if (event.getActionCommand() == "insimage") {
				inserting_small_image = true;
				imgloader.setVisible(true);
			}
			if (event.getActionCommand() == "insrect") {
				rectWindow.setVisible(true);
			}
			if (event.getActionCommand() == "caddrect") {
				rectWindow.setVisible(false);
				LaJout.this.drawing_srect = 0;
				LaJout.this.changing_srect = false;
			}
			if (event.getActionCommand() == "caddsens") {
				sensaWindow.setVisible(false);
				LaJout.this.modify_sens = 0;
			}
			if (event.getActionCommand() == "loadimg") {
				flist.setMultipleMode(false);
				imgloader.setVisible(true);
			}
			if (event.getActionCommand() == "deleteimg") {
				flist.setMultipleMode(true);
				deleting_image = 1;
				imgloader.setVisible(true);
			}
			if (event.getActionCommand() == "dnloadimg") {
				flist.setMultipleMode(false);
				dnload_image = 1;
				imgloader.setVisible(true);
			}
			if (event.getActionCommand() == "okaddrect") {
				rectWindow.setVisible(false);
				if (LaJout.this.changing_srect) {
					((SimpleRect) simplerect.elementAt(LaJout.this.drawing_srect_which)).bgColor = LaJout.this.decodeColorExt(rectBgColor.getSelectedIndex());
					((SimpleRect) simplerect.elementAt(LaJout.this.drawing_srect_which)).hasShadow = rectShadow.getState();
					LaJout.this.changing_srect = false;
					repaint();
				} else {
					LaJout.this.drawing_srect = 1;
					setCursor(LaJout.this.handCur);
				}
			}
			if (event.getActionCommand() == "ExitBut") {
				LaJout.this.ditype = 0;
				LaJout.this.fastCommandSend = false;
				LaJout.this.changing_cmd = false;
				LaJout.this.adding_global = 0;
				if (LaJout.this.cmdWindow != null) {
					LaJout.this.cmdWindow.setVisible(false);
				}
			}
			if (event.getActionCommand() == "procpl") {
				if (LaJout.this.modify_sens == 1) {
					LaJout.this.modify_sens = 0;
					if (LaJout.this.pianiGroup.getSelectedCheckbox() != null) {
						for (int i = 0; i < 512; i++) {
							try {
								if ((Piano) LaJout.this.pianos.elementAt(i) != null
										&& ((Piano) LaJout.this.pianos.elementAt(i)).pianoName
												.equals(LaJout.this.pianiGroup.getSelectedCheckbox().getLabel())) {
									((SensibleArea) ((Piano) LaJout.this.pianos.elementAt(LaJout.this.sens_piano)).senses
											.elementAt(LaJout.this.modify_sens_which)).pIdx = i;
								}
							} catch (Exception e) {
							}
						}
					}
				}
				LaJout.this.pianiDone = 1;
				LaJout.this.pianiListWin.setVisible(false);
			}
			if (event.getActionCommand() == "cancpl") {
				LaJout.this.pianiListWin.setVisible(false);
			}
			if (event.getActionCommand() == "okaddsens") {
				sensaWindow.setVisible(false);
				if (LaJout.this.modify_sens == 1) {
					if ((SensibleArea) senses.elementAt(LaJout.this.modify_sens_which) != null) {
						((SensibleArea) senses.elementAt(LaJout.this.modify_sens_which)).color = LaJout.this.decodeColor(sensaColor.getSelectedIndex());
						repaint();
						LaJout.this.pianiDone = 0;
						LaJout.this.pianiListWin.setVisible(true);
					}
				} else {
					LaJout.this.adding_sens = 1;
					setCursor(LaJout.this.handCur);
				}
			}
			if (event.getActionCommand().substring(0, 2).equals("JW")) {
				if (myIndex != LaJout.this.mainLayer) {
					try {
						((Piano) LaJout.this.pianos.elementAt(myIndex)).setVisible(false);
						((Piano) LaJout.this.pianos.elementAt(myIndex)).gg = null;
						((Piano) LaJout.this.pianos.elementAt(myIndex)).buffer = null;
					} catch (Exception e) {
					}
				}
				int layer = Integer.parseInt(event.getActionCommand().substring(2));
				((Piano) LaJout.this.pianos.elementAt(layer)).setVisible(true);
				((Piano) LaJout.this.pianos.elementAt(layer)).toFront();
			}
			if (event.getActionCommand() == "canc_limg") {
				choosenImg = 0;
				deleting_image = 0;
				dnload_image = 0;
				inserting_small_image = false;
				flist.setMultipleMode(false);
				imgloader.setVisible(false);
			}
			if (event.getActionCommand() == "CONF-YES") {
				confirmDialog.setVisible(false);
				if (deleting_image == 1) {
					deleting_image = 0;
					String[] selectedItems = flist.getSelectedItems();
					int length = selectedItems.length;
					for (int i = 0; i < length; i++) {
						try {
							String url = "";
							if (LaJout.this.xweb_model == 3000) {
								url = "http://" + LaJout.this.getCodeBase().getHost()
										+ "/cgi-bin/lo_del_image.cgi";
							} else if (LaJout.this.xweb_model == 500) {
								url = "http://" + LaJout.this.getCodeBase().getHost()
										+ "/cgi-bin/lo_utils.cgi";
							}
							URLConnection connection = new URL(url).openConnection();
							String item = selectedItems[i];
							connection.setDoOutput(true);
							PrintWriter writer = new PrintWriter(connection.getOutputStream());
							if (LaJout.this.xweb_model == 500) {
								writer.println("ACTION=4");
							}
							writer.println(item);
							writer.close();
							new BufferedReader(new InputStreamReader(connection.getInputStream())).close();
							for (int j = 0; j < 512; j++) {
								try {
									if ((Piano) LaJout.this.pianos.elementAt(j) != null) {
										((Piano) LaJout.this.pianos.elementAt(j)).flist.remove(item);
									}
								} catch (Exception e) {
								}
							}
							LaJout.this.flistMain.remove(item);
						} catch (Exception e) {
							System.err.println("Error deleting: " + e);
						}
					}
					flist.setMultipleMode(false);
				}
			}
			if (event.getActionCommand() == "CONF-NO") {
				confirmDialog.setVisible(false);
			}
			if (event.getActionCommand() == "ok_limg") {
				choosenImg = 1;
				imgloader.setVisible(false);
				if (inserting_small_image) {
					// reuse the first free slot, if any
					int found = 0;
					int slot;
					for (slot = 0; slot < dispimage_nr && found == 0; slot++) {
						if ((DispImage) dispimage.elementAt(slot) == null) {
							found = 1;
						}
					}
					if (found != 0) {
						slot--;
					} else {
						slot = dispimage_nr;
						dispimage_nr++;
					}
					LaJout.this.drawing_image_which = slot;
					LaJout.this.waitWindow.setVisible(true);
					new LaJoutClosure6(this).start();
					return;
				}
				if (newDialog.isVisible()) {
					New_colore.setEnabled(false);
				} else if (deleting_image == 1) {
					confirmDialog.setVisible(true);
				} else if (dnload_image == 1) {
					new LaJoutClosure7(this).start();
				} else {
					LaJout.this.waitWindow.setVisible(true);
					if (LaJout.this.tracker == null) {
						LaJout.this.tracker = new MediaTracker(this);
					}
					new LaJoutClosure8(this).start();
				}
			}
			if (event.getActionCommand() == "new_yes") {
				newDialog.setVisible(false);
				if (LaJout.this.tracker == null) {
					LaJout.this.tracker = new MediaTracker(this);
				}
				new LaJoutClosure9(this).start();
			}
			if (event.getActionCommand() == "new_no") {
				newDialog.setVisible(false);
			}
			if (event.getActionCommand() == "c-exit") {
				codeDialog.setVisible(false);
			}
			if (event.getActionCommand() == "c-ok" || event.getActionCommand() == "c-ok2") {
				if (event.getActionCommand() == "c-ok2") {
					LaJout.this.fastCommandSend = true;
				} else {
					LaJout.this.fastCommandSend = false;
				}
				if (!LaJout.this.fastCommandSend && (codeValue == null
						|| !codeValue.getText().equals(((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).code))
						&& ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).usecode) {
					codeValue.setText("");
					codeValue.requestFocus();
				} else {
					if (codeDialog != null) {
						codeDialog.setVisible(false);
					}
					if (LaJout.this.cmdWindowSend != null) {
						LaJout.this.cmdWindowSend.setVisible(false);
					}
					if (LaJout.this.errorCommands != null) {
						LaJout.this.errorCommands.setVisible(false);
					}
					LaJout.this.cmdWindowSend = new Dialog(this, "Send Command", false);
					LaJout.this.cmdWindowLabel = new Label("", Label.CENTER);
					LaJout.this.cmdWindowLabel.setFont(LaJout.this.appFont);
					LaJout.this.cmdWindowLabel.setBackground(Color.white);
					LaJout.this.cmdWindowLabel.setForeground(Color.blue);
					LaJout.this.cmdWindowSend.add(LaJout.this.cmdWindowLabel);
					Panel panel = new Panel();
					Button button = new Button("Close");
					button.setActionCommand("closeCWS");
					button.addActionListener(this);
					panel.add(button);
					LaJout.this.cmdWindowSend.add(panel);
					LaJout.this.cmdWindowSend.setResizable(false);
					LaJout.this.cmdWindowSend.setBackground(LaJout.this.blu_scuro);
					LaJout.this.cmdWindowSend.setLayout(LaJout.this.gr_lo_0_1);
					LaJout.this.cmdWindowSend.setBounds(LaJout.this.screenX / 2 - 100, LaJout.this.screenY / 2 - 50 - 40, 200, 80);
					int devCount = 0;
					stringa_500 = "";
					if (LaJout.this.xweb_model == 3000) {
						LaJout.this.pass_url = "/cgi-bin/devcmd.cgi?";
					} else if (LaJout.this.xweb_model == 500) {
						LaJout.this.pass_url = "/cgi-bin/runtime.cgi";
					}
					int cmdCount = 1;
					int spare1 = 0;
					int spare2 = 0;
					int sent = 0;
					if (!LaJout.this.fastCommandSend) {
						if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cCmd == -1) {
							cmdCount = ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).commandNR;
						}
						for (int k = 0; k < cmdCount; k++) {
							int cCmd;
							if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cCmd != -1) {
								cCmd = ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cCmd;
							} else {
								cCmd = ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).commandList[k];
							}
							if (cCmd == -2) {
								LaJout.this.loaderrShow("Button Refeers to an Unknown Command");
							} else {
								if (sent > 0 && LaJout.this.xweb_model == 3000) {
									LaJout.access$5684(LaJout.this, "&");
								}
								if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cDev != -1) {
									if (LaJout.this.xweb_model == 3000) {
										LaJout.access$5684(LaJout.this,
												"CMD_" + sent + "="
														+ LaJout.this.allCommands[cCmd].cmd + "|"
														+ LaJout.this.allCommands[cCmd].rx + "|"
														+ LaJout.this.allCommands[cCmd].dv + "|"
														+ LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cDev].uid);
									} else if (LaJout.this.xweb_model == 500) {
										stringa_500 = stringa_500 + "DEV_" + devCount + "=2|"
												+ LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cDev].uid
												+ "|" + LaJout.this.allCommands[cCmd].cmd + "|"
												+ LaJout.this.allCommands[cCmd].id_500 + "&";
										devCount++;
									}
								} else {
									if (LaJout.this.xweb_model == 3000) {
										LaJout.access$5684(LaJout.this,
												"CMD_" + sent + "="
														+ LaJout.this.allCommands[cCmd].cmd + "|"
														+ LaJout.this.allCommands[cCmd].rx + "|"
														+ LaJout.this.allCommands[cCmd].dv + "|");
									} else if (LaJout.this.xweb_model == 500) {
									}
									int g;
									for (g = 0; g < ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalNR - 1; g++) {
										if (LaJout.this.xweb_model == 3000) {
											LaJout.access$5684(LaJout.this,
													LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].uid
															+ "|");
										} else if (LaJout.this.xweb_model == 500) {
											stringa_500 = stringa_500 + "DEV_" + devCount + "=2|"
													+ LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].uid
													+ "|" + LaJout.this.allCommands[cCmd].cmd + "|"
													+ LaJout.this.allCommands[cCmd].id_500 + "&";
											devCount++;
										}
									}
									if (LaJout.this.xweb_model == 3000) {
										LaJout.access$5684(LaJout.this,
												String.valueOf(LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].uid));
									} else {
										stringa_500 = stringa_500 + "DEV_" + devCount + "=2|"
												+ LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].uid
												+ "|" + LaJout.this.allCommands[cCmd].cmd + "|"
												+ LaJout.this.allCommands[cCmd].id_500 + "&";
										devCount++;
									}
								}
								sent++;
							}
						}
					} else {
						if (LaJout.this.fastCBG.getSelectedCheckbox() == null) {
							return;
						}
						for (int k = 0; k < total_cmd; k++) {
							if (LaJout.this.cmdCB[k] != null && LaJout.this.cmdCB[k].getLabel()
									.equals(LaJout.this.fastCBG.getSelectedCheckbox().getLabel())) {
								if (LaJout.this.xweb_model == 3000) {
									LaJout.access$5684(LaJout.this,
											"CMD_0="
													+ LaJout.this.allCommands[LaJout.this.cboxes_id[k]].cmd + "|"
													+ LaJout.this.allCommands[LaJout.this.cboxes_id[k]].rx + "|"
													+ LaJout.this.allCommands[LaJout.this.cboxes_id[k]].dv + "|"
													+ LaJout.this.devData[((Dispositivo) devices.elementAt(LaJout.this.dragging_device_which)).cDev].uid);
								} else if (LaJout.this.xweb_model == 500) {
									stringa_500 = stringa_500 + "DEV_" + devCount + "=2|"
											+ LaJout.this.devData[((Dispositivo) devices.elementAt(LaJout.this.dragging_device_which)).cDev].uid
											+ "|" + LaJout.this.allCommands[LaJout.this.cboxes_id[k]].cmd
											+ "|" + LaJout.this.allCommands[LaJout.this.cboxes_id[k]].id_500
											+ "&";
									devCount++;
								}
								LaJout.this.cmd_nome = LaJout.this.allCommands[LaJout.this.cboxes_id[k]].desc;
							}
						}
					}
					LaJout.this.cmdWindowSend.setVisible(true);
					sendingBool = 1;
					new LaJoutClosure10(this).start();
					LaJout.this.errorCommands = new Dialog(LaJout.this.mF, "Commands Error");
					LaJout.this.errorCommands.addWindowListener(this);
					LaJout.this.errorCommands.setResizable(false);
					LaJout.this.errorCommands.setBackground(LaJout.this.blu_scuro);
					LaJout.this.errorCommands.setLayout(new GridBagLayout());
					if (LaJout.this.xweb_model == 500) {
						if (stringa_500.length() > 2) {
							stringa_500 = stringa_500.substring(0, stringa_500.length() - 1);
						}
						stringa_500 = "NDVC=" + devCount + "&" + stringa_500;
					}
					new LaJoutClosure11(this).start();
				}
			}
			if (event.getActionCommand() == "newlayout") {
				newLayout = new Dialog(this, "New Layout", true);
				newLayout.setBackground(Color.white);
				newLayout.setSize(280, 110);
				newLayout.setLayout(LaJout.this.gr_lo_0_1);
				newLayout.add(new Label("All the changes will be lost! Proceed?", Label.CENTER));
				Panel panel = new Panel();
				Button button = new Button("Ok");
				button.setActionCommand("oknl");
				button.addActionListener(this);
				panel.add(button);
				Button button1 = new Button("Cancel");
				button1.setActionCommand("clnl");
				button1.addActionListener(this);
				panel.add(button1);
				newLayout.add(panel);
				newLayout.setVisible(true);
			}
			if (event.getActionCommand() == "clnl") {
				newLayout.setVisible(false);
			}
			if (event.getActionCommand() == "oknl") {
				LaJout.this.actual_filename = null;
				for (int i = 0; i < 512; i++) {
					try {
						if ((Piano) LaJout.this.pianos.elementAt(i) != null) {
							((Piano) LaJout.this.pianos.elementAt(i)).setVisible(false);
							LaJout.this.pianos.setElementAt(null, i);
							LaJout.this.pianos_ncb[i] = null;
						}
					} catch (Exception e) {
					}
				}
				LaJout.this.pianiList = new Panel();
				LaJout.this.pianiGroup = new CheckboxGroup();
				if (newLayout != null) {
					newLayout.setVisible(false);
				}
				LaJout.this.pianos.removeAllElements();
				LaJout.this.pianos_number = 0;
				LaJout.this.pianos.insertElementAt(new Piano(), LaJout.this.pianos_number);
				if (!LaJout.this.isGlobal) {
					((Piano) LaJout.this.pianos.elementAt(LaJout.this.pianos_number))
							.init("New Layer...", Color.white, 0, 0, LaJout.this.screenX, LaJout.this.screenY, null, null, true,
									LaJout.this.pianos_number);
				} else {
					((Piano) LaJout.this.pianos.elementAt(LaJout.this.pianos_number))
							.init("Global Commands", Color.white, 0, 0, LaJout.this.screenX, LaJout.this.screenY, null, null,
									true, LaJout.this.pianos_number);
				}
				LaJout.this.pianos_ncb[LaJout.this.pianos_number] = new Checkbox("New Layer...", LaJout.this.pianiGroup, false);
				LaJout.this.pianiList.add(LaJout.this.pianos_ncb[LaJout.this.pianos_number]);
				LaJout.this.pianiList.setLayout(LaJout.this.gr_lo_10_1);
				LaJout.this.mainLayer = 0;
				LaJout.this.pianos_number++;
			}
			if (event.getActionCommand() == "instext") {
				ctextWindow.setVisible(true);
			}
			if (event.getActionCommand() == "cinstext") {
				ctextWindow.setVisible(false);
				LaJout.this.modify_text = 0;
			}
			if (event.getActionCommand() == "okinstext") {
				ctextWindow.setVisible(false);
				if (LaJout.this.modify_text == 1) {
					int xd = ((DescText) ctexts.elementAt(LaJout.this.modify_text_which)).xd;
					int yd = ((DescText) ctexts.elementAt(LaJout.this.modify_text_which)).yd;
					ctexts.setElementAt(LaJout.this.new DescText(ctextTF.getText(), xd, yd,
							(byte) ctextAttr.getSelectedIndex(), (byte) ctextDim.getSelectedIndex(),
							(byte) ctextFont.getSelectedIndex(), (byte) ctextCol.getSelectedIndex()),
							LaJout.this.modify_text_which);
					LaJout.this.modify_text = 0;
					doFontMetrics = true;
					repaint();
				} else {
					setCursor(LaJout.this.handCur);
					LaJout.this.adding_text = 1;
				}
			}
			if (event.getActionCommand() == "lsetmain") {
				setTitle(pianoName + " (Main)");
				for (int i = 0; i < 512; i++) {
					try {
						if ((Piano) LaJout.this.pianos.elementAt(i) != null && i != myIndex) {
							((Piano) LaJout.this.pianos.elementAt(i))
									.setTitle(((Piano) LaJout.this.pianos.elementAt(i)).pianoName);
						}
					} catch (Exception e) {
					}
				}
				LaJout.this.mainLayer = myIndex;
			}
			if (event.getActionCommand() == "clcol") {
				newLayerName.setVisible(false);
			}
			if (event.getActionCommand() == "oklcol") {
				myBgcolor = LaJout.this.decodeColor(New_colore2.getSelectedIndex());
				setBackground(myBgcolor);
				repaint();
				newLayerName.setVisible(false);
			}
			if (event.getActionCommand() == "lcolor") {
				newLayerName = new Dialog(this, "Select Color", true);
				newLayerName.setBackground(Color.white);
				newLayerName.setSize(250, 110);
				newLayerName.setLayout(LaJout.this.gr_lo_0_1);
				New_colore.setForeground(Color.black);
				New_colore2.add("White");
				New_colore2.add("Blue");
				New_colore2.add("Yellow");
				New_colore2.add("Red");
				New_colore2.add("Pink");
				New_colore2.add("Green");
				New_colore2.add("Black");
				newLayerName.add(New_colore2);
				Panel panel = new Panel();
				Button button = new Button("Ok");
				button.setActionCommand("oklcol");
				button.addActionListener(this);
				panel.add(button);
				Button button1 = new Button("Cancel");
				button1.setActionCommand("clcol");
				button1.addActionListener(this);
				panel.add(button1);
				newLayerName.add(panel);
				newLayerName.setVisible(true);
			}
			if (event.getActionCommand() == "lrimage") {
				mybgimage = null;
				mybgimageName = null;
				repaint();
			}
			if (event.getActionCommand() == "lname") {
				newLayerName = new Dialog(this, "Insert New Name", true);
				newLayerName.setBackground(Color.white);
				newLayerName.setSize(250, 110);
				newLayerName.setLayout(LaJout.this.gr_lo_0_1);
				if (newLayerText == null) {
					newLayerText = new TextField();
				}
				newLayerName.add(newLayerText);
				Panel panel = new Panel();
				Button button = new Button("Ok");
				button.setActionCommand("oklname");
				button.addActionListener(this);
				panel.add(button);
				Button button1 = new Button("Cancel");
				button1.setActionCommand("clname");
				button1.addActionListener(this);
				panel.add(button1);
				newLayerName.add(panel);
				newLayerName.setVisible(true);
			}
			if (event.getActionCommand() == "clname") {
				newLayerName.setVisible(false);
			}
			if (event.getActionCommand() == "EDITMI") {
				switch (onWhat) {
				case 1: {
					LaJout.this.modify_device = 1;
					LaJout.this.modify_device_which = LaJout.this.dragging_device_which;
					if (LaJout.this.devData[LaJout.this.currDev].valDialog != null
							&& LaJout.this.devData[LaJout.this.currDev].valDialog.isVisible()) {
						LaJout.this.devData[LaJout.this.currDev].butPlace.removeActionListener(this);
						LaJout.this.devData[LaJout.this.currDev].butFinish.removeActionListener(this);
						LaJout.this.devData[LaJout.this.currDev].valDialog.setVisible(false);
					}
					LaJout.this.currDev = ((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).cDev;
					LaJout.this.devData[LaJout.this.currDev].createDialog();
					LaJout.this.devData[LaJout.this.currDev].resetOrig();
					for (int i = 0; i < ((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).labels_nr; i++) {
						try {
							LaJout.this.devData[LaJout.this.currDev].valCB[((Integer) ((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).values_pos
									.elementAt(i)).intValue()].setState(true);
							LaJout.this.devData[LaJout.this.currDev].labels[((Integer) ((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).values_pos
									.elementAt(i)).intValue()]
									.setText((String) ((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).labels
											.elementAt(i));
						} catch (Exception e) {
							System.err.println("Cannot set default input: " + e);
						}
					}
					for (int i = 0; i < ((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).inputs_nr; i++) {
						try {
							LaJout.this.devData[LaJout.this.currDev].inputsCB[((Integer) ((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).inputs_pos
									.elementAt(i)).intValue()].setState(true);
							LaJout.this.devData[LaJout.this.currDev].inputsBlink[((Integer) ((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).inputs_pos
									.elementAt(i)).intValue()]
									.setState(((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).inputs_blink[i]);
							LaJout.this.devData[LaJout.this.currDev].inputs[((Integer) ((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).inputs_pos
									.elementAt(i)).intValue()]
									.setText((String) ((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).inputs
											.elementAt(i));
						} catch (Exception e) {
							System.err.println("Cannot set default input: " + e);
						}
					}
					for (int i = 0; i < disprect_nr; i++) {
						try {
							if ((DispRect) disprect.elementAt(i) != null
									&& ((DispRect) disprect.elementAt(i)).cDev == LaJout.this.currDev) {
								int cBit = ((DispRect) disprect.elementAt(i)).cBit;
								LaJout.this.devData[LaJout.this.currDev].digioCB[cBit].setState(true);
								LaJout.this.devData[LaJout.this.currDev].digioCBTypeMot[cBit].setState(true);
							}
						} catch (Exception e) {
						}
					}
					for (int i = 0; i < ((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).images_nr; i++) {
						try {
							LaJout.this.devData[LaJout.this.currDev].digioCB[((Integer) ((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).images_pos
									.elementAt(i)).intValue()].setState(true);
						} catch (Exception e) {
							System.err.println("Cannot set default output: " + e);
						}
					}
					if (((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).labeld == null) {
						LaJout.this.devData[LaJout.this.currDev].devPutname.setState(false);
					} else {
						LaJout.this.devData[LaJout.this.currDev].devPutname.setState(true);
						LaJout.this.devData[LaJout.this.currDev].nomeDisp
								.setText(((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).labeld);
					}
					try {
						LaJout.this.devData[LaJout.this.currDev].devColor
								.select(LaJout.this.encodeColor(((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).colord));
					} catch (Exception e) {
					}
					try {
						LaJout.this.devData[LaJout.this.currDev].devFGColor
								.select(LaJout.this.encodeColor(((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).fgcolord));
					} catch (Exception e) {
					}
					try {
						LaJout.this.devData[LaJout.this.currDev].analColor
								.select(LaJout.this.encodeColor(((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).analcolor));
					} catch (Exception e) {
					}
					try {
						LaJout.this.devData[LaJout.this.currDev].analFGColor
								.select(LaJout.this.encodeColor(((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).analfgcolor));
					} catch (Exception e) {
					}
					try {
						LaJout.this.devData[LaJout.this.currDev].inputColor
								.select(LaJout.this.encodeColorR(((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).inputcolor));
					} catch (Exception e) {
					}
					try {
						LaJout.this.devData[LaJout.this.currDev].stateColor
								.select(LaJout.this.encodeColorR(((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).statecolor));
					} catch (Exception e) {
					}
					int size1 = (((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).fsize1 - 10) / 2;
					if (size1 < 0) {
						size1 = 0;
					}
					try {
						LaJout.this.devData[LaJout.this.currDev].fsize1.select(size1);
					} catch (Exception e) {
					}
					int size2 = (((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).fsize2 - 10) / 2;
					if (size2 < 0) {
						size2 = 0;
					}
					try {
						LaJout.this.devData[LaJout.this.currDev].fsize2.select(size2);
					} catch (Exception e) {
					}
					int size3 = (((Dispositivo) devices.elementAt(LaJout.this.modify_device_which)).fsize3 - 10) / 2;
					if (size3 < 0) {
						size3 = 0;
					}
					try {
						LaJout.this.devData[LaJout.this.currDev].fsize3.select(size3);
					} catch (Exception e) {
					}
					LaJout.this.devData[LaJout.this.currDev].butPlace.addActionListener(this);
					LaJout.this.devData[LaJout.this.currDev].butFinish.addActionListener(this);
					LaJout.this.devData[LaJout.this.currDev].valDialog.setVisible(true);
					break;
				}
				case 2:
					LaJout.this.modify_text = 1;
					LaJout.this.modify_text_which = LaJout.this.dragging_text_which;
					ctextTF.setText(((DescText) ctexts.elementAt(LaJout.this.dragging_text_which)).text);
					ctextFont.select(((DescText) ctexts.elementAt(LaJout.this.dragging_text_which)).idx_font);
					ctextCol.select(((DescText) ctexts.elementAt(LaJout.this.dragging_text_which)).idx_col);
					ctextDim.select(((DescText) ctexts.elementAt(LaJout.this.dragging_text_which)).idx_size);
					ctextAttr.select(((DescText) ctexts.elementAt(LaJout.this.dragging_text_which)).idx_attr);
					ctextWindow.setVisible(true);
					break;
				case 3:
					LaJout.this.modify_sens = 1;
					LaJout.this.modify_sens_which = LaJout.this.dragging_sense_which;
					LaJout.this.sens_piano = myIndex;
					sensaWindow.setVisible(true);
					break;
				case 4:
					LaJout.this.disprect_piano = myIndex;
					LaJout.this.disprect_position = LaJout.this.drawing_rect_which;
					LaJout.this.drectColor.select(LaJout.this.encodeColorExt(((DispRect) disprect.elementAt(LaJout.this.disprect_position)).bgColor));
					LaJout.this.drectColor1.select(LaJout.this.encodeColorExt(((DispRect) disprect.elementAt(LaJout.this.disprect_position)).fgColor));
					LaJout.this.drectThick.select(((DispRect) disprect.elementAt(LaJout.this.disprect_position)).thick - 1);
					LaJout.this.modify_disprect = 1;
					LaJout.this.placeStatus.setText("Please modify parameters for "
							+ LaJout.this.devData[((DispRect) disprect.elementAt(LaJout.this.disprect_position)).cDev].nomeDisp_orig
							+ " - "
							+ LaJout.this.devData[((DispRect) disprect.elementAt(LaJout.this.disprect_position)).cDev].digioCB_name[((DispRect) disprect.elementAt(LaJout.this.disprect_position)).cBit]);
					LaJout.this.placeWindow.setVisible(true);
					break;
				case 5: {
					LaJout.this.changing_cmd = true;
					LaJout.this.cmdPutnameCB.setState(((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).has_text);
					LaJout.this.cmdBgColor.select(LaJout.this.encodeColorExt(((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).bgColor));
					LaJout.this.cmdTextColor.select(LaJout.this.encodeColorExt(((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).textColor));
					LaJout.this.cmdName.setText(((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).myname);
					LaJout.this.cmdCodeVal.setText(((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).code);
					if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).code.length() == 0) {
						LaJout.this.cmdCodeVal.setText("000");
					}
					LaJout.this.cmdCode.setState(((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).usecode);
					LaJout.this.cmdFsize.select((((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).fontSize - 8) / 2);
					if (LaJout.this.xweb_model == 500) {
						if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).show_lcd == 1) {
							LaJout.this.cmdLCD.setState(true);
						} else {
							LaJout.this.cmdLCD.setState(false);
						}
					}
					if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).wd == LaJout.button_dims_x[LaJout.this.currentres][0]
							&& ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).hd == LaJout.button_dims_y[LaJout.this.currentres][0]) {
						LaJout.this.cmdDimension2.select(0);
					} else if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).wd == LaJout.button_dims_x[LaJout.this.currentres][1]
							&& ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).hd == LaJout.button_dims_y[LaJout.this.currentres][1]) {
						LaJout.this.cmdDimension2.select(1);
					} else if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).wd == LaJout.button_dims_x[LaJout.this.currentres][2]
							&& ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).hd == LaJout.button_dims_y[LaJout.this.currentres][2]) {
						LaJout.this.cmdDimension2.select(2);
					} else if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).wd == LaJout.button_dims_x[LaJout.this.currentres][3]
							&& ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).hd == LaJout.button_dims_y[LaJout.this.currentres][3]) {
						LaJout.this.cmdDimension2.select(3);
					} else if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).wd == LaJout.button_dims_x[LaJout.this.currentres][4]
							&& ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).hd == LaJout.button_dims_y[LaJout.this.currentres][4]) {
						LaJout.this.cmdDimension2.select(4);
					} else {
						LaJout.this.cmdDimension2.select(5);
					}
					if (LaJout.this.cmdWindow != null) {
						LaJout.this.cmdWindow.setVisible(false);
					}
					LaJout.this.cmdWindow = new Dialog(this, "Modify Command", true);
					LaJout.this.cmdWindow.setResizable(false);
					LaJout.this.cmdWindow.setBackground(LaJout.this.blu_scuro);
					total_cmd = 0;
					try {
						if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalNR == 0) {
							int cDev = ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cDev;
							for (int c = 0; c < LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[cDev]].cmds_nr; c++) {
								int found = 0;
								for (int k = 0; k < total_cmd; k++) {
									if (LaJout.this.cboxes_id[k]
											== LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[cDev]].commands[c]].id) {
										found = 1;
									}
								}
								if (found == 0) {
									int pos = 0;
									int common = 1;
									for (int g = 0; g < ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalNR; g++) {
										int has = 0;
										for (int k = 0; k < LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].cmds_nr; k++) {
											if (LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].commands[k]].id
													== LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[cDev]].commands[c]].id) {
												has = 1;
											}
										}
										if (has == 0) {
											common = 0;
										}
									}
									if (common != 0) {
										boolean checked = false;
										if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cCmd != -1) {
											if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cCmd
													== LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[cDev]].commands[c]].id) {
												checked = true;
											}
										} else {
											for (int k = 0; k < ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).commandNR; k++) {
												if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).commandList[k]
														== LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[cDev]].commands[c]].id) {
													checked = true;
												}
											}
										}
										LaJout.this.cmdCB[total_cmd] = new Checkbox(LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[cDev]].commands[c]].desc,
												checked);
										LaJout.this.cmdCB[total_cmd].addItemListener(this);
										LaJout.this.cboxes_id[total_cmd] = LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[cDev]].commands[c];
										LaJout.this.cmdWindow.add(LaJout.this.cmdCB[total_cmd]);
										total_cmd++;
									}
								}
							}
						} else {
							for (int dev = 0; dev < ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalNR; dev++) {
								for (int c = 0; c < LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[dev]].cmds_nr; c++) {
									int found = 0;
									for (int k = 0; k < total_cmd; k++) {
										if (LaJout.this.cboxes_id[k]
												== LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[dev]].commands[c]].id) {
											found = 1;
										}
									}
									if (found == 0) {
										int pos = 0;
										int common = 1;
										for (int g = 0; g < ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalNR; g++) {
											int has = 0;
											for (int k = 0; k < LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].cmds_nr; k++) {
												if (LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].commands[k]].id
														== LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[dev]].commands[c]].id) {
													has = 1;
												}
											}
											if (has == 0) {
												common = 0;
											}
										}
										if (common != 0) {
											boolean checked = false;
											if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cCmd != -1) {
												if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cCmd
														== LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[dev]].commands[c]].id) {
													checked = true;
												}
											} else {
												for (int k = 0; k < ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).commandNR; k++) {
													if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).commandList[k]
															== LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[dev]].commands[c]].id) {
														checked = true;
													}
												}
											}
											LaJout.this.cmdCB[total_cmd] = new Checkbox(LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[dev]].commands[c]].desc,
													checked);
											LaJout.this.cmdCB[total_cmd].addItemListener(this);
											LaJout.this.cboxes_id[total_cmd] = LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[dev]].commands[c];
											LaJout.this.cmdWindow.add(LaJout.this.cmdCB[total_cmd]);
											total_cmd++;
										}
									}
								}
							}
						}
					} catch (Exception e) {
						System.err.println("CMSH: " + e);
					}
					Panel panel = new Panel();
					panel.setLayout(LaJout.this.fl_lo_left_0_0);
					panel.add(LaJout.this.cmdPutnameCB);
					panel.add(LaJout.this.cmdName);
					LaJout.this.cmdWindow.add(panel);
					Panel panel1 = new Panel();
					panel1.add(new Label("BG/TXT/SZ:"));
					panel1.add(LaJout.this.cmdBgColor);
					panel1.add(LaJout.this.cmdTextColor);
					panel1.add(LaJout.this.cmdFsize);
					panel1.setLayout(LaJout.this.gr_lo_1_3);
					LaJout.this.cmdWindow.add(panel1);
					Panel panel2 = new Panel();
					Panel panel3 = new Panel();
					panel3.setLayout(LaJout.this.fl_lo_left);
					panel3.add(new Label("Dim:"));
					panel3.add(LaJout.this.cmdDimension2);
					LaJout.this.cmdDimension2.removeItemListener(this);
					LaJout.this.cmdDimension2.addItemListener(this);
					panel2.add(panel3);
					Panel panel4 = new Panel();
					panel4.setLayout(LaJout.this.fl_lo_left);
					panel4.add(LaJout.this.cmdCode);
					panel4.add(LaJout.this.cmdCodeVal);
					panel2.setLayout(LaJout.this.gr_lo_1_2);
					panel2.add(panel4);
					LaJout.this.cmdWindow.add(panel2);
					int extra = 0;
					if (LaJout.this.xweb_model == 500) {
						Panel panel5 = new Panel();
						panel5.add(LaJout.this.cmdLCD);
						LaJout.this.cmdWindow.add(panel5);
						extra += 25;
					}
					Panel panel5 = new Panel();
					Button button = new Button("Modify");
					button.setActionCommand("PlaceCom");
					button.addActionListener(this);
					panel5.add(button);
					Button button1 = new Button("Exit");
					button1.setActionCommand("ExitBut");
					button1.addActionListener(this);
					panel5.add(button1);
					panel5.setLayout(LaJout.this.gr_lo_1_2);
					LaJout.this.cmdWindow.add(panel5);
					LaJout.this.cmdWindow.setLayout(LaJout.this.gr_lo_0_1);
					LaJout.this.cmdWindow.setBounds(LaJout.this.screenX / 2 - 145,
							LaJout.this.screenY / 2 - (extra + (145 + total_cmd)) / 2, 290, extra + 29 * (5 + total_cmd));
					LaJout.this.cmdWindow.setVisible(true);
					break;
				}
				case 6: {
					LaJout.this.changing_srect = true;
					rectBgColor.select(LaJout.this.encodeColorExt(((SimpleRect) simplerect.elementAt(LaJout.this.drawing_srect_which)).bgColor));
					rectShadow.setState(((SimpleRect) simplerect.elementAt(LaJout.this.drawing_srect_which)).hasShadow);
					rectWindow.setVisible(true);
					break;
				}
				default:
					break;
				}
				onWhat = 0;
			}
			if (event.getActionCommand() == "DELETEMI") {
				switch (onWhat) {
				case 1:
					devices.setElementAt(null, LaJout.this.dragging_device_which);
					break;
				case 2:
					ctexts.setElementAt(null, LaJout.this.dragging_text_which);
					break;
				case 3:
					senses.setElementAt(null, LaJout.this.dragging_sense_which);
					break;
				case 4:
					disprect.setElementAt(null, LaJout.this.drawing_rect_which);
					break;
				case 5:
					dispcmd.setElementAt(null, LaJout.this.drawing_cmd_which);
					break;
				case 6:
					simplerect.setElementAt(null, LaJout.this.drawing_srect_which);
					break;
				case 7:
					dispimage.setElementAt(null, LaJout.this.drawing_image_which);
					break;
				default:
					break;
				}
				onWhat = 0;
				repaint();
			}
			if (event.getActionCommand() == "MOVEMI") {
				setCursor(LaJout.this.handCur);
				switch (onWhat) {
				case 1:
					LaJout.this.dragging = 1;
					firstdragging = true;
					break;
				case 2:
					LaJout.this.dragging_text = 1;
					firstdragging = true;
					break;
				case 3:
					LaJout.this.dragging_sense = 1;
					firstdragging = true;
					break;
				case 4:
					LaJout.this.dragging_rect = 1;
					firstdragging = true;
					break;
				case 5:
					LaJout.this.dragging_cmd = 1;
					firstdragging = true;
					break;
				case 6:
					LaJout.this.dragging_srect = 1;
					firstdragging = true;
					break;
				case 7:
					LaJout.this.dragging_image = 1;
					firstdragging = true;
					break;
				default:
					setCursor(LaJout.this.defaultCur);
					onWhat = 0;
					break;
				}
				repaint();
			}
			if (event.getActionCommand() == "ELISTMI" && onWhat == 5) {
				LaJout.this.showingAllDevList = false;
				globalWindow.setVisible(true);
				globalDeviceType.select("All");
				itemStateChanged(new ItemEvent(globalDeviceType, ItemEvent.ITEM_STATE_CHANGED, globalDeviceType, 0));
			}
			if (event.getActionCommand() == "oklname") {
				pianoName = newLayerText.getText();
				if (pianoName.equals("")) {
					pianoName = "Untitled " + myIndex;
				}
				setTitle(pianoName);
				LaJout.this.pianos_ncb[myIndex].setLabel(pianoName);
				for (int i = 0; i < 512; i++) {
					try {
						if ((Piano) LaJout.this.pianos.elementAt(i) != null) {
							((Piano) LaJout.this.pianos.elementAt(i)).changeWinMenu(pianoName, myIndex);
						}
					} catch (Exception e) {
					}
				}
				newLayerName.setVisible(false);
			}
			if (event.getActionCommand() == "newp") {
				choosenImg = 0;
				New_colore.setEnabled(true);
				newDialog.setVisible(true);
			}
			if (event.getActionCommand() == "FSDclose") {
				LaJout.this.filesendDialog.setVisible(false);
			}
			if (event.getActionCommand() == "sendimage") {
				loader = this;
				new LaJoutClosure12(this).start();
			}
			if (event.getActionCommand() == "closenospacewin" && nospaceWin != null) {
				nospaceWin.setVisible(false);
			}
			if (event.getActionCommand() == "add_device") {
				LaJout.this.fromWhich = myIndex;
				if (LaJout.this.devData[LaJout.this.currDev].valDialog != null
						&& LaJout.this.devData[LaJout.this.currDev].valDialog.isVisible()) {
					LaJout.this.devData[LaJout.this.currDev].butPlace.removeActionListener(this);
					LaJout.this.devData[LaJout.this.currDev].butFinish.removeActionListener(this);
					LaJout.this.devData[LaJout.this.currDev].valDialog.setVisible(false);
				}
				LaJout.this.deviceListWin.setVisible(true);
			}
			if (event.getActionCommand() == "closeal") {
				LaJout.this.alarmsDialog.setVisible(false);
			}
			if (event.getActionCommand() == "place_add_device") {
				if (LaJout.this.modify_device == 0) {
					int count = 0;
					for (int k = 0; k < LaJout.this.devData[LaJout.this.currDev].analNR; k++) {
						if (LaJout.this.devData[LaJout.this.currDev].valCB[k].getState()) {
							count++;
						}
					}
					for (int k = 0; k < LaJout.this.devData[LaJout.this.currDev].inputNR; k++) {
						if (LaJout.this.devData[LaJout.this.currDev].inputsCB[k].getState()) {
							count++;
						}
					}
					for (int k = 0; k < LaJout.this.devData[LaJout.this.currDev].digiNR; k++) {
						if (LaJout.this.devData[LaJout.this.currDev].digioCB[k].getState()
								&& LaJout.this.devData[LaJout.this.currDev].digioCBType[k].getSelectedCheckbox().getLabel()
										.equals("Icon")) {
							count++;
						}
					}
					if (count <= 0 && !LaJout.this.devData[LaJout.this.currDev].devPutname.getState()) {
						LaJout.this.drawing_rect = 0;
						for (int k = 0; k < LaJout.this.devData[LaJout.this.currDev].digiNR && LaJout.this.drawing_rect == 0; k++) {
							if (LaJout.this.devData[LaJout.this.currDev].digioCB[k].getState()
									&& LaJout.this.devData[LaJout.this.currDev].digioCBType[k].getSelectedCheckbox().getLabel()
											.equals("Motion")) {
								LaJout.this.drawing_rect = 1;
								LaJout.this.just_added_drawrect = true;
								LaJout.this.checking_rect_which = k;
								LaJout.this.placeStatus.setText("Please place the rectangle for "
										+ LaJout.this.devData[LaJout.this.currDev].digioCB_name[k]);
								LaJout.this.placeWindow.setVisible(true);
								setCursor(LaJout.this.handCur);
							}
						}
					} else {
						setCursor(LaJout.this.handCur);
						LaJout.this.adding_device = 1;
					}
				} else {
					int spare = 0;
					int analogCount = 0;
					int iconCount = 0;
					int inputCount = 0;
					String[] labels = new String[32];
					int[] analogPos = new int[32];
					String[] inputLabels = new String[128];
					int[] inputPos = new int[128];
					boolean[] blink = new boolean[128];
					int[] iconPos = new int[128];
					for (int k = 0; k < LaJout.this.devData[LaJout.this.currDev].analNR; k++) {
						if (LaJout.this.devData[LaJout.this.currDev].valCB[k].getState()) {
							labels[analogCount] = LaJout.this.devData[LaJout.this.currDev].labels[k].getText();
							analogPos[analogCount] = k;
							analogCount++;
						}
					}
					for (int k = 0; k < LaJout.this.devData[LaJout.this.currDev].inputNR; k++) {
						if (LaJout.this.devData[LaJout.this.currDev].inputsCB[k].getState()) {
							inputLabels[inputCount] = LaJout.this.devData[LaJout.this.currDev].inputs[k].getText();
							inputPos[inputCount] = k;
							blink[inputCount] = LaJout.this.devData[LaJout.this.currDev].inputsBlink[k].getState();
							inputCount++;
						}
					}
					for (int k = 0; k < LaJout.this.devData[LaJout.this.currDev].digiNR; k++) {
						if (LaJout.this.devData[LaJout.this.currDev].digioCB[k].getState()
								&& LaJout.this.devData[LaJout.this.currDev].digioCBType[k].getSelectedCheckbox().getLabel()
										.equals("Icon")) {
							iconPos[iconCount] = k;
							iconCount++;
						}
					}
					int height = 0;
					if (analogCount != 0) {
						height += (LaJout.this.devData[LaJout.this.currDev].fsize2.getSelectedIndex() * 2 + 10) * 2 + 5;
					}
					if (iconCount != 0) {
						height += 22;
					}
					if (inputCount != 0) {
						height += (LaJout.this.devData[LaJout.this.currDev].fsize3.getSelectedIndex() * 2 + 10 + 2) * inputCount;
					}
					if (analogCount + iconCount + inputCount != 0 || LaJout.this.devData[LaJout.this.currDev].devPutname.getState()) {
						int modify_device_which = LaJout.this.modify_device_which;
						adding_device_which = modify_device_which;
						String text;
						if (LaJout.this.devData[LaJout.this.currDev].devPutname.getState()) {
							text = LaJout.this.devData[LaJout.this.currDev].nomeDisp.getText();
							height += LaJout.this.devData[LaJout.this.currDev].fsize2.getSelectedIndex() * 2 + 10 + 2;
						} else {
							text = null;
						}
						int xd = ((Dispositivo) devices.elementAt(modify_device_which)).xd;
						int yd = ((Dispositivo) devices.elementAt(modify_device_which)).yd;
						int cDev = ((Dispositivo) devices.elementAt(modify_device_which)).cDev;
						devices.setElementAt(LaJout.this.new Dispositivo(text, xd, yd, 100, height,
								LaJout.this.decodeColor(LaJout.this.devData[LaJout.this.currDev].devColor.getSelectedIndex()), labels, analogCount,
								iconCount, LaJout.this.decodeColor(LaJout.this.devData[LaJout.this.currDev].devFGColor.getSelectedIndex()),
								cDev, analogPos, iconPos, inputCount, inputLabels, inputPos,
								LaJout.this.decodeColor(LaJout.this.devData[LaJout.this.currDev].analColor.getSelectedIndex()),
								LaJout.this.decodeColor(LaJout.this.devData[LaJout.this.currDev].analFGColor.getSelectedIndex()),
								LaJout.this.decodeColorR(LaJout.this.devData[LaJout.this.currDev].inputColor.getSelectedIndex()),
								LaJout.this.decodeColorR(LaJout.this.devData[LaJout.this.currDev].stateColor.getSelectedIndex()),
								LaJout.this.devData[LaJout.this.currDev].fsize1.getSelectedIndex() * 2 + 10,
								LaJout.this.devData[LaJout.this.currDev].fsize2.getSelectedIndex() * 2 + 10,
								LaJout.this.devData[LaJout.this.currDev].fsize3.getSelectedIndex() * 2 + 10, blink),
								modify_device_which);
						doDeviceMetrics = true;
					}
					repaint();
					LaJout.this.drawing_rect = 0;
					for (int bit = 0; bit < LaJout.this.devData[LaJout.this.currDev].digiNR && LaJout.this.drawing_rect == 0; bit++) {
						if (LaJout.this.devData[LaJout.this.currDev].digioCB[bit].getState()
								&& LaJout.this.devData[LaJout.this.currDev].digioCBType[bit].getSelectedCheckbox().getLabel()
										.equals("Motion")) {
							int found = 0;
							for (int k = 0; k < disprect_nr; k++) {
								try {
									if ((DispRect) disprect.elementAt(k) != null
											&& ((DispRect) disprect.elementAt(k)).cDev == LaJout.this.currDev
											&& ((DispRect) disprect.elementAt(k)).cBit == bit) {
										found = 1;
									}
								} catch (Exception e) {
								}
							}
							if (found == 0) {
								LaJout.this.drawing_rect = 1;
								LaJout.this.just_added_drawrect = true;
								LaJout.this.checking_rect_which = bit;
								LaJout.this.placeStatus.setText("Please place the rectangle for "
										+ LaJout.this.devData[LaJout.this.currDev].digioCB_name[bit]);
								LaJout.this.placeWindow.setVisible(true);
								setCursor(LaJout.this.handCur);
							}
						}
					}
				}
			}
			if (event.getActionCommand() == "closeCWS") {
				LaJout.this.errorCommands.setVisible(false);
				LaJout.this.cmdWindowSend.setVisible(false);
			}
			if (event.getActionCommand() == "close_add_device") {
				LaJout.this.modify_device = 0;
				LaJout.this.devData[LaJout.this.currDev].butPlace.removeActionListener(this);
				LaJout.this.devData[LaJout.this.currDev].butFinish.removeActionListener(this);
				LaJout.this.devData[LaJout.this.currDev].valDialog.setVisible(false);
			}
		}
	}
}
