/*
 * Runs a browser applet for designing, then live-operating, a graphical layout of devices polled
 * from the server. Each layer is a Piano frame whose vectors hold device widgets, command buttons,
 * texts, images, plain rectangles, animated motion rectangles and sensible areas that link to
 * other layers. init reads the applet parameters, may append a heap option to the local deployment
 * properties file, builds a status label and starts StartupThread. Editing works as a state
 * machine: menu and dialog actions set integer and boolean mode fields on the outer LaJout
 * instance, and Piano's mouse handlers read and clear them in the order press, drag or move,
 * release, click. In runtime mode updateData rewrites each DispData's values, states and alarm
 * flag from one server reply, Piano.update paints them through an off-screen buffer, and clicked
 * buttons become request strings that are stored in pass_url or stringa_500 before
 * CommandSendThread is started.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * LaJout is the applet and the single owner of all shared state. The inner classes, Piano above
 * all, read and write its fields directly through LaJout.this or owner, so most mode fields below
 * behave as one global state machine across all layers. Through its two listener interfaces it
 * answers its own dialogs (commands such as EXIT-YES, okloaderr and DLCLOSE) and the device type
 * and device list Choice boxes of the device list window.
 */
public class LaJout extends Applet implements ActionListener,ItemListener{
///////////////////////////////////////
// VARIABILI PRINCIPALI PER APPLETTO //
///////////////////////////////////////
// Parametri vari
int xweb_model=3000;
/**
 * maxFileSize and the model field declared just above are plain defaults; init replaces them with
 * the MAXJPGSIZE and XWEB applet parameters when present. The model value selects between two wire
 * formats in updateData, Comando and the command-send code: 3000 and 500 are the only values those
 * branches test, so any other value makes updateData send nothing.
 */
public int maxFileSize=10000000;
public int sleepTimeout=350;
/**
 * Gates every runtime path that sends a command: the hand cursor over buttons in mouseMoved, the
 * left click on a DispCmd and the right-click send window on a device in mouseClicked. When false,
 * clicks on buttons are swallowed without any feedback.
 */
public boolean canSendCommands=true;
/**
 * Preset command button widths: the row is chosen by currentres and the column by the size index 0
 * to 4 picked in cmdDimension or cmdDimension2. Always read together with button_dims_y at the
 * same two indexes; for example currentres 1 and size 2 give a 150 by 45 button.
 */
private static final int[][] button_dims_x = {{38,56,112,150,225},{50,75,150,200,300},{64,96,192,256,384},{80,120,240,320,480},{100,150,300,400,600}};
/**
 * Heights matching button_dims_x cell for cell. EDITMI reverses the lookup, selecting the size
 * index whose width and height both equal the button's, and falls back to index 5 when none
 * matches.
 */
private static final int[][] button_dims_y = {{17,24,36,56,72},{21,30,45,70,90},{27,38,58,90,115},{36,51,77,119,196},{42,60,90,140,180}};
/**
 * Replaced by the LANG applet parameter in init.
 */
public String myLang="en";
/**
 * Row selector for both button size tables; it starts at 1 and must stay within 0 to 4, the
 * tables' row count.
 */
public byte currentres=1;

// Dichiarazioni Pianos e building
public int pianos_number=0;
/**
 * One Piano frame per layer, indexed by layer number. Deleting a layer writes null into its slot
 * instead of removing it, so the indexes kept in SensibleArea.pIdx, mainLayer, Piano.myIndex and
 * the JW menu commands stay valid; loops therefore walk up to MAX_PIANOS and swallow the exception
 * elementAt throws past the vector's end.
 */
public Vector pianos= new Vector(1,1);
/**
 * Parallel to pianos: the radio checkbox that represents each layer in the pianiList panel,
 * labelled with the layer name. The layer picked for a sensible area is found by matching this
 * label back to Piano.pianoName, so two layers with the same name resolve to the later index.
 */
public Checkbox[] pianos_ncb;
/**
 * Radio group of the layer checkboxes; getSelectedCheckbox is null until the user ticks one, which
 * both procpl and mouseReleased test before using it.
 */
public CheckboxGroup pianiGroup;

// Dichiarazioni devices
static final int MAX_DISPOSITIVOS=250;
/**
 * Capacity limits for the fixed-size arrays of this class and its inner classes: devices,
 * commands, commands per device, digital bits, analog values and layers. Nothing checks them
 * before writing, so exceeding one raises ArrayIndexOutOfBoundsException at the write; the layer
 * limit is also the upper bound of every loop that walks pianos.
 */
static final int MAX_CMDS=75;
private static final int MAX_CMDS_PER_DISP=25;
static final int MAX_DIGIS=128;
static final int MAX_ANALS=32;
static final int MAX_PIANOS=512;
/**
 * Taken once when the applet object is built; DispData.createDialog caps the device dialog height
 * with it and the alarm list dialog is centred on it.
 */
final Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
/**
 * Defaults only; init overwrites both from the toolkit's screen size, and the dialogs centre
 * themselves on screenX/2 and screenY/2.
 */
int screenX = 800;
int screenY = 600;

/**
 * True only while a command picked in the runtime right-click send window (action c-ok2) is being
 * sent. The c-ok handler then skips the access code check, takes the command from fastCBG and the
 * device from dragging_device_which. c-ok and ExitBut set it back to false.
 */
boolean fastCommandSend=false;
/**
 * Radio group built anew each time the right-click send window opens, so at most one command is
 * chosen; with no selection the c-ok2 path returns without sending.
 */
private CheckboxGroup fastCBG;
/**
 * Set to the description of the command picked in the fast send path.
 */
String cmd_nome;
/**
 * Error dialog shown when deleting the main layer is attempted; rebuilt on every attempt and set
 * to null by its Ok (ok_delete_main).
 */
public Dialog delete_main;
/**
 * Icons for the device power state drawn at the start of a widget's icon row; update draws them
 * only when both the on and off icons are loaded, and the no-link icon only when it too is
 * non-null.
 */
public Image icona_on;
public Image icona_off;
public Image icona_nolink;
/**
 * True while the layout runs live: update hides design-only outlines and animates motion
 * rectangles, and the mouse handlers switch from editing to sending commands, following links and
 * opening alarm lists. startRT and stopRT toggle it on every layer; EXIT-YES and destroy clear it.
 */
public boolean runRT=false;
/**
 * Runtime-only mode: Piano.init skips the editing dialogs and menus, the applet's item listener
 * returns at once, and right-click context menus are never shown.
 */
public boolean justRT=false;
/**
 * Global-command mode: updateData returns at once, output icons are not registered with the
 * tracker, the layer menu shrinks to background properties, the main layer gets no (Main) title,
 * and the digital input setup menu exists only here for model 500.
 */
public boolean isGlobal=false;
public Dialog propDialog;
/**
 * Hidden owner frame for the modal dialogs; init replaces the instance built at field
 * initialisation.
 */
public Frame mF=new Frame();
Dialog filesendDialog;
/**
 * Index into pianos of the main layer. It gets the (Main) title suffix, it cannot be deleted, its
 * window close box is ignored, it is never hidden when another layer is opened, and runtime clicks
 * on empty space bring it back.
 */
int mainLayer=0;
/**
 * Index of the layer whose Insert > Device menu opened the device list; itemStateChanged registers
 * that Piano as listener on the chosen device's Place and Finish buttons.
 */
public int fromWhich=0;
/**
 * Index into devData of the device whose dialog is being edited or placed. While a global command
 * is built it is set to -1 and restored afterwards, because a DispCmd whose cDev is -1 is what
 * marks a button as global.
 */
public int currDev=0;
/**
 * Cleared when a new layout is started.
 */
private String actual_filename=null;
/**
 * Scale of the 40-pixel top offset at which a layer's background image is drawn; loadall resets it
 * to 1.0.
 */
public float ratio=1.0f;
/**
 * Blink phase for inputs flagged to blink: during runtime such an input is drawn in colorOn only
 * while its value is true and this is true, so toggling it makes active inputs flash.
 */
public boolean globalInputsBlink=true;
/**
 * Text colors for active and inactive inputs in device widgets.
 */
public Color colorOn=Color.blue;
public Color colorOff=new Color(0xA9A9A9);
private Color blu_chiaro=new Color(0x9DB5CD);
Color blu_scuro=new Color(0x6593B1);
private Color azzurro=new Color(0x9CD3E7);
/**
 * Number of valid entries in devData; every loop over devices stops here rather than at the
 * array's length.
 */
public int devDatanr=0;
/**
 * Device definitions and live values. The index is shared with Dispositivo.cDev, DispRect.cDev,
 * DispCmd.cDev and the entries of DispCmd.globalUids, and updateData reads the server's reply
 * lines in this same order.
 */
public DispData[] devData=new DispData[MAX_DISPOSITIVOS];
/**
 * Command definitions indexed by the byte values in DispData.commands and by DispCmd.cCmd or
 * commandList entries; allCommandsNR counts the filled slots.
 */
public Comando[] allCommands=new Comando[MAX_CMDS];
public int allCommandsNR=0;
public Cursor defaultCur = new Cursor(Cursor.DEFAULT_CURSOR);
public Cursor handCur = new Cursor(Cursor.HAND_CURSOR);
public Cursor waitCur = new Cursor(Cursor.WAIT_CURSOR);
/**
 * Shared MediaTracker. DispImage replaces it and sets it to null after loading, which is why
 * createDialog, ok_limg and new_yes recreate it before use.
 */
MediaTracker tracker = new MediaTracker(this);
/**
 * Set when a new device widget has just been placed; its drop in mouseClicked clears it and starts
 * placing the device's motion rectangles.
 */
public boolean just_added_device=false;
/**
 * Set while motion rectangles are placed as part of adding or modifying a device, so each finished
 * rectangle enters move mode and, once dropped, the next Motion output is offered.
 */
public boolean just_added_drawrect=false;
/**
 * Which command slot the command dialogs are editing: 0 is an ordinary DispCmd on a layer, 1 and 2
 * select dicmds[0] and dicmds[1], set by the di-open and di-close menu actions.
 */
public int ditype=0;
public Dialog diconfigure;
/**
 * Radio group for the digital input Enabled/Disabled choice; di-cont decides by the label of the
 * selected checkbox.
 */
public CheckboxGroup dicbgroup=new CheckboxGroup();
public Checkbox dicb_disabled=new Checkbox("Disabled",dicbgroup,true);
public Checkbox dicb_enabled=new Checkbox("Enabled",dicbgroup,false);
/**
 * Enabled flag per digital input slot, indexed by ditype - 1: 1 after Enabled is confirmed, 0
 * after Disabled.
 */
public int[] dienable=new int[2];
/**
 * Command definitions attached to the two digital input slots, indexed by ditype - 1; PlaceCom
 * builds them with zero position and size since they are never drawn.
 */
public DispCmd[] dicmds=new DispCmd[2];
/**
 * Cache of bold Arial fonts indexed by point size minus one; getFontARB fills it lazily, so sizes
 * must lie between 1 and 80.
 */
public Font[] ARBfonts=new Font[80];
/**
 * Built during field initialisation through getFontARB, which only works because ARBfonts is
 * declared, and so initialised, on the line before; moving this declaration above ARBfonts would
 * throw NullPointerException when the applet object is created.
 */
Font appFont=getFontARB(12);
/**
 * Layout managers shared by many containers across the dialogs instead of being created per
 * container.
 */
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
/**
 * Request built by the c-ok handler: for model 3000 the script path plus a query of CMD_n entries,
 * for model 500 only the script path; CommandSendThread is started after it is complete.
 */
String pass_url;
/**
 * Checkboxes of the device chooser in display order; globalIndexes holds, at the same position,
 * the devData index each box stands for, and globalNumber counts the filled positions.
 */
public Checkbox[] globalChecked=new Checkbox[MAX_DISPOSITIVOS];
public int[] globalIndexes=new int[MAX_DISPOSITIVOS];
public int globalNumber;
/**
 * 1 while a command is being placed for the devices ticked in the chooser rather than for a
 * clicked device; PlaceCom and the placing click then copy the ticked indexes into the new
 * button's globalUids and give it cDev -1.
 */
public int adding_global=0;
/**
 * true lists every device of the chosen type in the chooser; false lists only devices that support
 * the edited button's commands and pre-ticks those already attached to it.
 */
public boolean showingAllDevList=true;
/**
 * Set by mousePressed when the press lands on an element's resize handle. mouseReleased applies
 * the new geometry only if changing_moved was set by a drag in between, so a press and release
 * without movement leaves the element unchanged.
 */
private boolean changing_rect=false;
private boolean changing_srect=false;
private boolean changing_cmd=false;
private boolean changing_moved=false;
private boolean changing_sense=false;
private boolean changing_image=false;
/**
 * Integer mode flags, 0 or 1, of the editing state machine. mouseMoved treats the layer as idle
 * only when the sum of the adding, modify, deleting, drawing and onWhat values is 0; otherwise a
 * selected element follows the pointer.
 */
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
/**
 * Corners of the sensible area rubber band: the start is set on press and the end on drag or move;
 * update and mouseReleased order each pair so the smaller value becomes the origin.
 */
public int sens_x,sens_y,sens_x_end,sens_y_end;
public int adding_device=0;
public int modify_device=0;
public int modify_device_which=0;
public int dragging_device_which=0;
public int deleting_device=0;
/**
 * 1 while a placed device widget follows the pointer; dragging_device_which names which one, and
 * also names the device clicked to open a command window.
 */
public int dragging=0;
public int xce,yce;
public Dialog alarmsDialog;
/**
 * 1 while a motion rectangle is being drawn or resized; the corner fields are its rubber band and
 * the *_which fields the element being changed.
 */
public int drawing_rect=0;
public int rect_x,rect_y,rect_x_end,rect_y_end;
public int drawing_rect_which=0;
/**
 * Index of the digital output whose motion rectangle is being placed; the search for the next
 * Motion output starts just after it.
 */
public int checking_rect_which=0;
public int drawing_srect=0;
public int srect_x,srect_y,srect_x_end,srect_y_end;
public int drawing_srect_which=0;
public int checking_srect_which=0;
/**
 * 1 while a command button is being placed or resized; cmd_x to cmd_y_end are its rubber band
 * corners.
 */
public int drawing_cmd=0;
public int cmd_x,cmd_y,cmd_x_end,cmd_y_end;
public int drawing_cmd_which=0;
public int checking_cmd_which=0;
public int dragging_cmd=0;
/**
 * 1 while an image is being resized; update draws that image stretched over the rubber band
 * instead of at its stored bounds.
 */
public int drawing_image=0;
public int image_x,image_y,image_x_end,image_y_end;
public int drawing_image_which=0;
public int dragging_image=0;
/**
 * Checkboxes of the current command window, filled from index 0 up to Piano.total_cmd; cboxes_id
 * holds, at the same position, the allCommands index each box stands for.
 */
public Checkbox[] cmdCB = new Checkbox[MAX_CMDS];
public Dialog cmdWindow;
public Dialog cmdWindowSend;
public Label cmdWindowLabel;
/**
 * Whether the new or edited button shows a name, and the name itself; ticking command boxes
 * rewrites cmdName in Piano.itemStateChanged.
 */
public Checkbox cmdPutnameCB=new Checkbox("",true);
public TextField cmdName=new TextField(25);
/**
 * Master list of image names on the server; each layer's picker list is copied from it, and image
 * deletion removes names from both.
 */
List flistMain=new List(5);
/**
 * Scrollable layer chooser shown when linking a sensible area; built once, by the first layer's
 * init.
 */
public ScrollPane pianiListSP;
public Dialog pianiListWin;
public Panel pianiList=new Panel();
/**
 * Set to 1 by the Proceed button of the layer chooser; mouseReleased opens the modal chooser and
 * reads this afterwards to know whether to create the area.
 */
public int pianiDone=0;
public int modify_sens=0;
/**
 * Index of the layer that holds the sensible area being relinked.
 */
public int sens_piano=0;
Dialog errorCommands;
private Dialog globalChooser=new Dialog(mF,"Devices",false);
/**
 * allCommands index for each entry of cmdCB.
 */
public int[] cboxes_id=new int[MAX_CMDS];
FileDialog siDialog;
FileDialog dnlDialog;
/**
 * Filter handed to file dialogs so only image files are offered.
 */
public myFilenameFilter myFileFilter=new myFilenameFilter();
private Dialog loaderrWindow;
Dialog loaderrWindowfin;
/**
 * The initial text is a run of spaces so the label is laid out wide enough for later messages.
 */
private Label loaderrLabel=new Label("                                         ",Label.CENTER);
private Button loaderrButton;
Dialog waitWindow;
Dialog exitDialog;
Dialog placeWindow;
/**
 * Status line of placeWindow, rewritten with the name of the output whose rectangle is being
 * placed or edited.
 */
Label placeStatus=new Label("                                         ",Label.CENTER);
Frame imgwaitWindow;
Label imgwaitStatus=new Label("                                         ",Label.CENTER);
Dialog deviceListWin;
Choice deviceList=new Choice();
Choice deviceType=new Choice();
Label stateLabel=new Label("                                         ",Label.CENTER);
/**
 * Points to this applet once init has run; the load-error Ok button registers it as listener, and
 * the exit paths set it to null.
 */
LaJout Myself;
private Dialog warnWaitAlm;
Dialog doppioWin;
Label doppioTitle=new Label("                                         ",Label.CENTER);
Dialog uploadWin;
List fromList;
List toList;
String currentDir;
/**
 * Result slot shared by dialogs and threads: 1 means proceed, 0 means cancelled. The first-run
 * warning's Ok sets it to 3636, which is how init learns to stop after that modal dialog returns.
 */
int sendok=0;
/**
 * Choices of placeWindow for a motion rectangle's background, foreground and thickness; thickness
 * is stored as index + 1 pixels.
 */
public Choice drectColor;
public Choice drectColor1;
public Choice drectThick;
/**
 * Size choices for new (cmdDimension) and edited (cmdDimension2) buttons, plus font size,
 * background and text color; the font size is stored as index * 2 + 8 points.
 */
public Choice cmdDimension;
public Choice cmdDimension2;
public Choice cmdFsize;
public Choice cmdBgColor;
public Choice cmdTextColor;
/**
 * Access code settings for a button: when cmdCode is ticked, pressing the button at runtime asks
 * for the code in cmdCodeVal before anything is sent.
 */
public Checkbox cmdCode=new Checkbox("Code",false);
public TextField cmdCodeVal=new TextField("000",3);
/**
 * Read only for model 500, where it sets DispCmd.show_lcd.
 */
public Checkbox cmdLCD=new Checkbox("Show on Local LCD",false);
/**
 * True when the CANSAVEFAST applet parameter exists at all, whatever its value; otherwise the Save
 * menu item stays disabled.
 */
boolean canSaveFast=(false);
/**
 * True until the first device dialog has been placed below the device list window; later dialogs
 * reuse the previous dialog's position. DLCLOSE sets it back to true.
 */
public boolean first_time_put=true;
/**
 * Set by EDITMI on a motion rectangle; close_place then writes the placeWindow choices into the
 * rectangle at disprect_position on layer disprect_piano and clears it.
 */
public int modify_disprect=0;
public int disprect_position=0;
public int disprect_piano=0;

/////////////////////////
// UTILITIES CARTELLA: //
/////////////////////////
public int mySHF (String []a){
  // mySHF folds an array of strings into one int. For each non-null string except the array's last
  // element, each character except the string's last adds charCode * position * weight; the weight
  // starts at 1 and is multiplied by 10 after each non-null string, and position 0 contributes
  // nothing. For {"abc", "x"} only "abc" is read, giving 'b' * 1 * 1 = 98. Overflow wraps
  // silently.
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
/**
 * Treats the elements as decimal digits, least significant first, stopping before the last
 * element: {3, 4, 5} gives 3 + 4 * 10 = 43. Elements above 9 or below 0 spill into other
 * positions, and overflow wraps.
 */
public int myIHF (int []a){
  int cifra=1;
  int valore=0;
  for (int i=0;i<(a.length-1); i++){
	valore+=a[i]* cifra;
	cifra*=10;
  }
  return valore;
}
/**
 * Same weighting as the int version; each byte is sign-extended before the multiplication, so a
 * negative byte lowers the total.
 */
public int myIHF (byte []a){
  int cifra=1;
  int valore=0;
  for (int i=0;i<(a.length-1); i++){
	valore+=a[i]* cifra;
	cifra*=10;
  }
  return valore;
}
/**
 * Returns a shared bold Arial font of size w, creating it on the first request. w indexes ARBfonts
 * at w - 1, so it must lie between 1 and 80; the device sizes built as index * 2 + 10 from the 10
 * to 42 lists stay within that.
 */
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
  // Maps a font number to a family: 1 Arial, 2 Courier, 3 Helvetica, anything else Arial. DescText
  // passes the Choice index plus one, so index 0 of ctextFont yields Arial.
  switch(fnt){
	case 1: return "Arial";
	case 2: return "Courier";
	case 3: return "Helvetica";
	default: return "Arial";
  }
}
/**
 * The index order matches every White, Blue, Yellow, Red, Pink, Green, Black Choice list. Any
 * other index, such as the trailing <None> or <Transparent> entry at 7, returns null, and the
 * drawing code reads a null color as 'do not fill', drawing an outline or nothing instead.
 */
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
/**
 * Two-color table for the input and state area Choices (White, Yellow, <None>): index 2 gives
 * null, which leaves that area unfilled.
 */
public Color decodeColorR(int color){
  switch(color){
	case 0: return Color.white;
	case 1: return Color.yellow;
  }
  return null;
}
/**
 * Inverse of decodeColor, used to reselect a Choice when an element is edited. It compares
 * references, which matches because decodeColor hands out the shared Color constants; any other
 * Color, and null, map to 7, the <None> entry.
 */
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
/**
 * Inverse of decodeColorR; null and unknown colors map to 2, the <None> entry.
 */
public int encodeColorR(Color color){
  if (color==Color.white) return 0;
  if (color==Color.yellow) return 1;
  return 2;
}
/**
 * Shows the load-error dialog with the given message. loaderrWindow must already exist; in the
 * code here it is built by the loadall action.
 */
final void loaderrShow(String str){
  loaderrLabel.setText(str);
  loaderrWindow.setVisible(true);
}
////////////////////
// APPLET START:  //
////////////////////
public void stop(){
	// Leaving the page tears the applet down completely, exactly as destroy does.
	destroy();
}
/**
 * Hides every layer frame and nulls its slot, clears devData and leaves runtime mode. Each layer
 * index up to MAX_PIANOS is tried inside its own try, because elementAt throws once i passes the
 * vector's size; those exceptions are ignored so the loop always runs to the end.
 */
public void destroy(){
  for (int i=0;i<MAX_PIANOS;i++){
	try {
	  if (pianos.elementAt(i)!=null){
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
/**
 * Reads the optional XWEB, MAXJPGSIZE and LANG parameters, then on a Sun runtime makes sure the
 * local deployment properties carry a -Xmx256m option, builds the status label and starts
 * StartupThread. A non-numeric XWEB or MAXJPGSIZE makes Integer.parseInt throw out of init before
 * anything else is set up.
 */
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
	// Only runtimes whose java.vendor contains Sun are tuned. Any exception in this block,
	// including a runtime version shorter than eight characters reaching substring(0,8), is caught
	// at its end and start-up carries on normally.
	if (System.getProperty("java.vendor").indexOf("Sun")!=-1){
	  boolean firstTime=false;
	  // Without the deployment.user.home property the code takes the first-time path: it uses
	  // user.home plus the platform's deployment subfolder and writes a key per runtime version.
	  // The version is cut at its first '-', so a version written A-B gives
	  // deployment.javapi.jre.A.args=-Xmx256m; without a '-' the whole version string is used.
	  String homeDir=System.getProperty("deployment.user.home");
	  boolean is14=false;
	  String xmxParam="javaplugin.jre.params=-Xmx256m";
	  if (homeDir==null){
		firstTime=true;
		is14=true;
		homeDir=System.getProperty("user.home");
		String jreVersion=System.getProperty("java.runtime.version");
		System.err.println(jreVersion);
		int i=jreVersion.indexOf('-');
		System.err.println(i);
		if (i!=-1) System.err.println(jreVersion.substring(0,i));
		System.err.println(jreVersion.substring(0,8));
		if (i==-1){
		  xmxParam="deployment.javapi.jre."+jreVersion+".args=-Xmx256m";
		} else {
		  xmxParam="deployment.javapi.jre."+jreVersion.substring(0,i)+".args=-Xmx256m";
		}
	  }
	  String xmxLine;
	  String propsDir;
	  FileWriter propsWriter;
	  boolean addXMX=true;
	  boolean wrote=false;
	  // Windows gets CRLF line ends and backslash separators; every other system gets LF and
	  // slashes.
	  if (System.getProperty("os.name").indexOf("Windows")!=-1){
		xmxLine=xmxParam+"\r\n";
		propsDir=homeDir+"\\";
	  } else {
		xmxLine=xmxParam+"\n";
		propsDir=homeDir+"/";
      	  }
	  if (firstTime){
		if (System.getProperty("os.name").indexOf("Windows")!=-1){
		  propsDir+="Application Data\\Sun\\Java\\Deployment\\";
		} else {
		  propsDir+=".java"+"/deployment/";
		}
	  }

	  String propsFile=propsDir+"deployment.properties";
	  System.err.println(propsFile);
	  // Check for existence of -Xmx
	  try{
		FileReader fre=new FileReader(propsFile);
		BufferedReader bre=new BufferedReader(fre);
		String line=null;
		while ((line=bre.readLine())!=null){
		  if (is14){
			if (line.indexOf("deployment.javapi.jre")!=-1){
			  if (line.indexOf("-Xmx")!=-1)
				addXMX=false;
			}
		  } else {
			if (line.indexOf("javaplugin.jre.params")!=-1){
			  if (line.indexOf("-Xmx")!=-1)
				addXMX=false;
			}
		  }
		}
		bre.close();
		fre.close();
		// Appends the missing line and clears addXMX so the fallback below does not write it a
		// second time.
		if (addXMX){
		  propsWriter=new FileWriter(propsFile,true);
		  propsWriter.write(xmxLine,0,xmxLine.length());
		  propsWriter.close();
		  wrote=true;
		  addXMX=false;
		}
	  }catch(Exception e){
		System.err.println(e);
	  }
	  if (addXMX){
	  	try{
		  propsWriter=new FileWriter(propsFile,true);
	          propsWriter.write(xmxLine,0,xmxLine.length());
	          propsWriter.close();
		  wrote=true;
		}catch(Exception e){
		  System.err.println(e);
		}
	  }
	  // When the file was changed, a modal warning asks for a browser restart. setVisible blocks
	  // until the dialog closes; its Ok action (evmw) sets sendok to 3636, which makes init return
	  // here before building the applet's interface.
	  if (wrote){
		waitWindow=new Dialog(mF,"Warning",true);
		waitWindow.setBackground(blu_scuro);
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
  // The applet area itself only ever shows a one-line status label; all editing and runtime work
  // happens in separate Piano frames.
  stateLabel.setText("Starting system...");
  stateLabel.setForeground(Color.black);
  stateLabel.setFont(appFont);
  this.setLayout(gr_lo_1_1);
  this.setBackground(blu_scuro);
  this.setForeground(Color.black);
  this.add(stateLabel);
  // The parameter's presence is enough; its value is never read.
  if (getParameter("CANSAVEFAST")!=null){
	canSaveFast=true;
  }
  // StartupThread receives this applet and is started only after the status label is in place.
  new StartupThread(this).start();
  // Avviso di download allarmi:
  warnWaitAlm=new Dialog(mF,"Please Wait...",false);
  // Non-modal notice shown by mouseClicked while a device's alarm list is downloading; it is built
  // here and only toggled visible later.
  warnWaitAlm.setResizable(false);
  warnWaitAlm.setBackground(blu_chiaro);
  warnWaitAlm.setBounds(myD.width/2-125,myD.height/2-40,250,80);
  warnWaitAlm.setLayout(gr_lo_1_1);
  warnWaitAlm.add(new Label("Downloading Devices Alarms",Label.CENTER));
}

/**
 * Handles the two Choices of the device list window. A change of deviceType rebuilds deviceList; a
 * device selection opens that device's configuration dialog. In runtime-only mode it does nothing,
 * and every open device dialog is hidden first so at most one is visible.
 */
public void itemStateChanged(ItemEvent e){
  if (justRT) return;
  String selectedName=deviceList.getSelectedItem();
  for (int i=0; i<devDatanr; i++){
	if (devData[i].valDialog!=null)
	  devData[i].valDialog.setVisible(false);
  }
  if (e.getItemSelectable()==deviceType){
	// Change device list
	deviceList.removeAll();
	// Index 0 is a placeholder so picking any real device always fires an item change; DLCLOSE
	// reselects it.
	deviceList.add("  ---  ");
	for (int i=0; i<devDatanr; i++){
	  // The All entry lists every device; otherwise only devices whose typology equals the chosen
	  // type are listed, devices without a typology being skipped.
	  if ((devData[i].typology!=null && devData[i].typology.equals(deviceType.getSelectedItem())) || (deviceType.getSelectedItem().equals("All"))){
		deviceList.add(devData[i].nomeDisp_orig);
	  }
	}
  } else {
	for (int i=0; i<devDatanr; i++){
	  // Looks the device up by its display name, so two devices with the same name resolve to the
	  // first.
	  if (selectedName.equals(devData[i].nomeDisp_orig)){
		int prevDev=currDev;
		currDev=i;
		devData[currDev].createDialog();
		devData[currDev].resetOrig();
		// The Place and Finish buttons report to the layer that opened the device list
		// (fromWhich), whose actionPerformed handles place_add_device and close_add_device.
		devData[currDev].butPlace.addActionListener((Piano)pianos.elementAt(fromWhich));
		devData[currDev].butFinish.addActionListener((Piano)pianos.elementAt(fromWhich));
		// The first dialog opens just below the device list window; later ones take the previous
		// dialog's position, so the dialog appears to stay put while the device changes.
		if (first_time_put){
		  Rectangle bounds=deviceListWin.getBounds();
		  devData[currDev].valDialog.setLocation(bounds.x,(bounds.y+bounds.height));
		  first_time_put=false;
		} else {
		  Rectangle bounds=devData[prevDev].valDialog.getBounds();
		  devData[currDev].valDialog.setLocation(bounds.x,bounds.y);
		}
		// Carries the previous device's color and size choices over. Each copy has its own try
		// because a Choice that was never filled, such as analColor of a device without analog
		// values, makes select throw IllegalArgumentException, and one failure must not stop the
		// others.
		try{
		  devData[currDev].devColor.select(devData[prevDev].devColor.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].devFGColor.select(devData[prevDev].devFGColor.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].analColor.select(devData[prevDev].analColor.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].analFGColor.select(devData[prevDev].analFGColor.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].inputColor.select(devData[prevDev].inputColor.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].stateColor.select(devData[prevDev].stateColor.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].fsize1.select(devData[prevDev].fsize1.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].fsize2.select(devData[prevDev].fsize2.getSelectedIndex());
		}catch(Exception err){}
		try{
		  devData[currDev].fsize3.select(devData[prevDev].fsize3.getSelectedIndex());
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
  /**
   * Accepts names ending in .jpg, .jpeg or .gif in any letter case; the directory argument is not
   * consulted.
   */
  public boolean accept (File dir,String name){
	return ((name.toLowerCase().endsWith(".jpg")) || (name.toLowerCase().endsWith(".jpeg")) || (name.toLowerCase().endsWith(".gif")));
  }
}

/**
 * An animated rectangle framing part of a layer and tied to one digital output: cDev indexes
 * devData and cBit the device's digital list. During runtime update draws marching dashes of
 * fgColor on its border while that output is on; a null bgColor hides the frame at runtime and
 * shows it light gray while editing.
 */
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
	/**
	 * Dash offset, toggled between 0 and 6 by each runtime repaint so the dashes appear to move.
	 */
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

/**
 * Handles the applet's own dialogs. Commands are compared with ==, which matches only because each
 * command string is the same literal passed to setActionCommand; a command assembled at runtime
 * would never match these tests, which is why DLCLOSE uses startsWith. While the upload window is
 * open only its file commands are handled.
 */
public void actionPerformed ( ActionEvent event ) { 
	// gestione dei comandi dei vari dialoghi

	if ( event.getActionCommand() == "evmw" ) {
		// Ok of the first-run warning: marks sendok so init stops once the modal dialog returns,
		// then asks the browser to show the close page on the applet's host.
		sendok=3636;
		waitWindow.setVisible(false);
		Myself=null;
		try {
			getAppletContext().showDocument(new URL("http://"+getCodeBase().getHost()+"/closew.html"));
		} catch (Exception e) {};
		waitWindow=null;
		return;
	}

	// With the upload window visible, only file-picking commands are handled and every other
	// command falls through without effect.
	if ( ( uploadWin != null ) && ( uploadWin.isVisible() ) ) { // gestisce selezione files etc.
		// Add: copies the selected files, prefixed with currentDir, to the upload list, skipping
		// directory entries (they end with the separator) and clearing the selection.
		if ( event.getActionCommand() == "..pba" ) {
			String [] fl = fromList.getSelectedItems();
			int [] selIndexes = fromList.getSelectedIndexes();
			for (int i=0;i<fl.length;i++) {
				if ( !fl[i].endsWith(File.separator)) {
					toList.add(currentDir + fl[i]);
				}
				fromList.deselect(selIndexes[i]);
			}
			return;
		} else if ( event.getActionCommand() == "..pbr" ) {
			// Remove: walks the selected indexes from the highest down, so removing one entry does
			// not shift the indexes still to be removed.
			int [] fl = toList.getSelectedIndexes();
			for (int i=fl.length-1;i>=0;i--) {
				toList.remove(fl[i]);
			}
			return;

		} else if ( event.getActionCommand() == "..send" ) {
			// Send and cancel keep their outcome only in sendok, then hide the window.
			sendok=1;
			uploadWin.setVisible(false);
			return;
		} else if ( event.getActionCommand() == "..canc" ) {
			sendok=0;
			uploadWin.setVisible(false);
			return;
		} else if ( event.getActionCommand().endsWith(File.separator) ) {
			// directory
			// carica lista... nel caso gestisce il tornare indietro
			fromList.removeAll();
			// A command ending in the separator is a directory entry of the file list: the list is
			// rebuilt with a parent entry first, then the subdirectories and image files of the
			// new directory.
			fromList.add(".."+File.separatorChar);
			File cd = null;	

			// Default target: the clicked subdirectory under currentDir, its trailing separator
			// stripped and then added back.
			cd = new File(currentDir + event.getActionCommand().substring(0,event.getActionCommand().length()-1)+File.separatorChar);
			
			if ( event.getActionCommand().equals(".."+File.separatorChar)) {
				// torno indietro
				int p = currentDir.lastIndexOf(File.separatorChar,currentDir.length()-3);
				// Parent: the separator search starts at length - 3 to skip the trailing one. For
				// /a/b/ the search starts at index 2 and finds it there, giving /a/; with no
				// earlier separator the directory stays unchanged.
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
			// Directories get a trailing separator so clicking them navigates; other entries are
			// kept only when they end in .jpg, .jpeg or .gif.
			String [] names = cd.list();
			for (int i=0;i < names.length;i++) {
				File f = new File(cd.getAbsolutePath()+File.separatorChar+names[i]);
				if ( f.isDirectory() ) {
					names[i]=names[i]+File.separatorChar;
					fromList.add(names[i]);
				}
				else if ( names[i].toLowerCase().endsWith(".jpg") ||
					names[i].toLowerCase().endsWith(".jpeg") ||
					names[i].toLowerCase().endsWith(".gif")
				) {

					// inserisci nella lista
					fromList.add(names[i]);

				}
			}
			return;
		}
	} else if ( ( event.getActionCommand() == "canc_imgup" ) ) {
		// Cancel of the transfer window records the cancel in sendok and hides the window.
		sendok=0;
		doppioWin.setVisible(false);
		return;
	} else if ( ( event.getActionCommand() == "EXIT-YES" ) ) {
		// cleanup
		runRT=false;
		// Same teardown as destroy, after which the vector is emptied, Myself is cleared and the
		// browser is sent to the close page.
		for (int i=0;i<MAX_PIANOS;i++) {
			try {
				if (pianos.elementAt(i) != null) {
					((Piano)pianos.elementAt(i)).setVisible(false);
					pianos.setElementAt(null,i);
				}
			} catch (Exception e){};// if there is some piano removed (from the end for example)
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
	} else if ( ( event.getActionCommand() == "EXIT-NO" ) ) {
		exitDialog.setVisible(false);
		return;
	} else if ( event.getActionCommand() == "close_place" ) {
		// Editing an existing motion rectangle: the placeWindow choices are decoded and written
		// back, thickness as index + 1. While new rectangles are being placed, mouseReleased reads
		// the choices instead.
		if ( modify_disprect == 1 ) {
			// fai modifiche a disprect
			((DispRect)((Piano)pianos.elementAt(disprect_piano)).disprect.elementAt(disprect_position)).bgColor=decodeColorExt(drectColor.getSelectedIndex());
			((DispRect)((Piano)pianos.elementAt(disprect_piano)).disprect.elementAt(disprect_position)).fgColor=decodeColorExt(drectColor1.getSelectedIndex());
	
			((DispRect)((Piano)pianos.elementAt(disprect_piano)).disprect.elementAt(disprect_position)).thick=(byte)(drectThick.getSelectedIndex()+1);
			modify_disprect=0;
		}
	
		// The layer is repainted in both cases so the rectangle shows its new colors.
		placeWindow.setVisible(false);
		((Piano)pianos.elementAt(disprect_piano)).repaint();
		return;
	} else if ( ( event.getActionCommand() == "cont_imgup" ) ) {
		sendok=1;
		doppioWin.setVisible(false);
		return;
	} else if (event.getActionCommand().startsWith("DLCLOSE")) {
		// Closing the device list hides every device dialog, resets the list to its placeholder
		// and makes the next dialog open below the list again.
		for (int i=0;i<devDatanr;i++) {
			if (devData[i].valDialog != null) devData[i].valDialog.setVisible(false);
		}
		deviceListWin.setVisible(false);
		deviceList.select(0);
		first_time_put=true;
	} else if (event.getActionCommand() == "okloaderrfin") {
		loaderrWindowfin.setVisible(false);
	} else if (event.getActionCommand() == "okloaderr") {
		loaderrWindow.setVisible(false);
	}
}

/**
 * Polls the server once for the live state of every device and writes it into devData: value
 * strings with units, on/off and no-link state, input and output bits, and the alarm flag. The
 * model field picks one of two wire formats, and in global mode nothing is polled. Any exception
 * is printed and leaves the devices not yet reached with their previous values.
 */
public void updateData() {

	if (isGlobal) { // in locale non faccio nulla
		return;
	}


	String cmd_to_send="";
	
	// comincio facendo un solo invio delle lettura dal server
	String CMD_LINE="";

	if ( xweb_model == 3000 ) { // modello xweb

		// The model 3000 request lists each device's realuid separated by |, so devices 5 and 7
		// give DEVLST=0|5|7.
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
			// POSTs the request to the runtime script on the applet's host and reads one reply
			// line per device, in devData order.
			dati = new URL("http://"+getCodeBase().getHost()+"/cgi-bin/runtime.cgi");

			URLConnection xcon = null;
			xcon = dati.openConnection();
			xcon.setDoOutput(true);
			PrintWriter wscrivi = new PrintWriter(xcon.getOutputStream());

			wscrivi.println(CMD_LINE);
			wscrivi.close();

			// inizio lettura risposta
			BufferedReader br = new BufferedReader(new InputStreamReader(xcon.getInputStream()));
		
			String risposta;
			// A missing line, -123 or ERROR stops the update for this device and every following
			// one, which keep their previous values.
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
	
				// Each reply must have exactly analNR + 4 fields: the analog values, then status,
				// inputs, outputs and alarms as hex-digit strings whose last digit is at index 31.
				// A device with 2 analog values expects 6 fields; any other count also stops the
				// loop.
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
					// Bit 0 of the status field, held in its last hex digit, is the on/off state.
					if (( ( Integer.parseInt(String.valueOf(digii.charAt(31)),16)) & 1) != 0) {
						devData[i].state_onoff=true;
					} else {
						devData[i].state_onoff=false;
					}

					// Input
					digii=sp.nextToken();
					// Bit b of a hex field sits in digit 31 - b/4 under mask 1 << (b % 4), the
					// least significant digit being last. Bit 18, for example, is digit 27 with
					// mask 4.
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
					// Outputs are decoded with the same bit layout, using digioBit for the bit
					// numbers.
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

					// Any non-zero digit anywhere in the alarm field marks the device as in alarm.
					if ( !( digii.equals("00000000000000000000000000000000")) ) {
						devData[i].inAlarm=true;
					} else {
						devData[i].inAlarm=false;
					}

					// The top bit (value 8) of the alarm field's first hex digit means no link,
					// and such a device is also forced off.
					if ( (( Integer.parseInt(String.valueOf(digii.charAt(0)),16)>>3) & 0x01)==1) {
						devData[i].state_nolink=true;
						devData[i].state_onoff=false;
					} else {
						devData[i].state_nolink=false;
					}

					// se siamo nolink o off non ho dati!
					if ( (devData[i].state_nolink) || (!devData[i].state_onoff) ) {
						// An off or unlinked device shows placeholder values and all bits cleared
						// instead of stale data.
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
		// Model 500 sends one request holding each device's uid followed by the parameter, output
		// and input numbers to read, as NDVC=n&DEV_0=1|uid|params..|outputs..|inputs..|&DEV_1=...,
		// and gets one reply line per device.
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

			// Every device entry ends with &, so the last one is dropped before sending.
			wscrivi.println(cmd_line.substring(0,cmd_line.length()-1)); // elimina ultimo carattere
			wscrivi.close();

			BufferedReader br = new BufferedReader(new InputStreamReader(xcon.getInputStream()));
		

			String appoggio;
			for (int i=0;i<devDatanr;i++) { // aggiorna ogni dispositivo nel layout

				// per ogni dispositivo...
				int and_con=0; // diventa 1 se i valori non vanno letti

				// Unlike model 3000, a bad line only skips its own device and the loop goes on
				// with the next.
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
					// Reply layout: an unused first field, the on flag (0 is off), the no-link
					// flag (1 is unlinked), then one field per analog value, output and input in
					// request order, then the alarm field.
					if ( appoggio.equals("0") ) {
						and_con=1;
						devData[i].state_onoff=false;
					} else {
						devData[i].state_onoff=true;
					}

					// scollegato
					appoggio=sp.nextToken();
					if ( appoggio.equals("1") ) {
						and_con=1;
						devData[i].state_nolink=true;
					} else {
						devData[i].state_nolink=false;
					}
	
					// Values are read only when the device is on and linked; otherwise the
					// remaining fields are ignored and placeholders are shown.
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
						// Any '1' in the alarm field marks the device as in alarm.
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
			br.close();

		} catch (Exception e) {
			System.err.println("In updatedata: "+e);
		}
	}
}


	// -----------------------------------------------------------------
	// ---- DISPLAY SENSIBLE AREA
	// -----------------------------------------------------------------
	// ---- Class Def.
	protected class SensibleArea {

		/**
		 * Bounds of a clickable region; pIdx is the index in pianos of the layer opened when it is
		 * clicked. A null color means only a gray outline is drawn.
		 */
		public int xd, yd, wd, hd, pIdx;
		// pIdx: piano index in "pianos" vector
		public Color color;
		/**
		 * When true during runtime, update surrounds the area with red and white borders.
		 */
		public boolean inAlarm = false;

		/**
		 * Stores the bounds as given; mouseReleased passes the ordered rubber band corners, so
		 * width and height are not negative.
		 */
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

		/**
		 * A decorative rectangle: filled with bgColor, or outlined in black when bgColor is null,
		 * with an optional dark gray thickening on its right and bottom edges.
		 */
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

    /**
     * A command button placed on a layer. cDev is the devData index it controls, or -1 for a
     * global button that instead targets the globalNR devices whose devData indexes are in
     * globalUids. cCmd is the single allCommands index it sends, or -1 for a composite whose
     * commandNR indexes are in commandList; c-ok reports -2 as an unknown command.
     */
    public class DispCmd {
        public int cDev;
        public int cCmd;
        public int xd;
        public int yd;
        public int wd;
        public int hd;
        public int strlen;
        public Color bgColor;
        public Color textColor;
        public boolean has_text;
        public String myname;
        public String code;
        public boolean usecode = false;
        /**
         * Default array that the constructor replaces with the caller's array; the reference is
         * stored, not a copy.
         */
        public short[] globalUids = new short[MAX_DISPOSITIVOS];
        public short globalNR = 0;

        /**
         * Also replaced by the caller's array, so later writes to that array show up here.
         */
        public int[] commandList = new int[MAX_CMDS];
        public int commandNR = 0;
        // Start with size 9
        public int fontSize = 9;
        // Whether to show data in LCD area
        public int show_lcd = 0;

        /**
         * Stores every argument as given. strlen stays 0 until update measures myname when
         * doFontMetrics is set, and the label is only centred correctly after that.
         */
        public DispCmd(int x, int y, int w, int h, int cDev, int cCmd,
                Color bgColor, boolean has_text, Color textColor,
                short globalNR, short[] globalUids, String myname,
                int fontSize, String code, boolean usecode, int commandNR,
                int[] commandList, int show_lcd) {
            this.xd = x;
            this.yd = y;
            this.wd = w;
            this.hd = h;
            this.cDev = cDev;
            this.cCmd = cCmd;
            this.bgColor = bgColor;
            this.has_text = has_text;
            this.textColor = textColor;
            this.globalNR = globalNR;
            this.globalUids = globalUids;
            this.myname = myname;
            this.fontSize = fontSize;
            this.code = code;
            this.usecode = usecode;
            this.commandList = commandList;
            this.commandNR = commandNR;
            this.show_lcd = show_lcd;
        }
    } // DispCmd
    
    /**
     * A device widget placed on a layer, showing a chosen subset of one DispData. labels and
     * values_pos give the analog columns (display text and index into DispData.values), inputs and
     * inputs_pos the input rows, images_pos the outputs drawn as icons. wd stays 0 until update
     * measures the widget with doDeviceMetrics.
     */
    protected class Dispositivo {

        public int cDev;
        public int xd;
        public int yd;
        public int wd;
        public int hd;
        public int labels_nr;
        // X/Y positions and labels
        public Vector labels = new Vector(1, 1);
        /**
         * Pixel width of each analog column, written by update's device metrics at the column's
         * position.
         */
        public Vector labels_dim = new Vector(1, 1);

        public int inputs_nr;
        // X/Y positions of Inputs
        public Vector inputs = new Vector(1, 1);
        public Vector inputs_pos = new Vector(1, 1);
        /**
         * Replaced by the array passed to the constructor; entry l tells whether input row l
         * blinks during runtime.
         */
        public boolean[] inputs_blink = new boolean[MAX_DIGIS];

        // X/Y positions of Values
        public Vector values_pos = new Vector(1, 1);
        /**
         * Output indexes whose icons are drawn; each selects the off and on pair at digioImg[2 *
         * index] and [2 * index + 1].
         */
        public Vector images_pos = new Vector(1, 1);
        public int images_nr;
        // Main label of device
        public String labeld;
        /**
         * Pixel width of the title in the title font, measured by update and used to centre it.
         */
        public int labeld_dim;
        public Color colord;
        public Color fgcolord;
        /**
         * Title background as it was at construction.
         */
        public Color orig_colord;
        // General parms for analog display
        public Color analcolor;
        /**
         * Colors of the analog rows; a null background leaves them unfilled.
         */
        public Color analfgcolor;
        // Input area and State area colors
        public Color inputcolor;
        /**
         * Backgrounds of the input rows and of the icon row; null leaves them unfilled.
         */
        public Color statecolor;
        /**
         * Font sizes in points for the title, analog rows and input rows, each built as Choice
         * index * 2 + 10.
         */
        public int fsize1;
        public int fsize2;
        public int fsize3;

        /**
         * Copies the first labels_nr labels and value positions, images_nr image positions and
         * inputs_nr inputs with their positions into the vectors; the arrays may be longer than
         * those counts, but shorter ones throw. The height is computed by the caller from the same
         * counts and font sizes.
         */
        public Dispositivo(String label, int x, int y, int custw, int h,
                           Color color, String[] labels, int labels_nr, int images_nr,
                           Color fgColor, int cDev, int[] values_pos, int[] images_pos,
                           int inputs_nr, String[] inputs, int[] inputs_pos,
                           Color analcolor, Color analfgcolor,
                           Color inputcolor, Color statecolor,
                           int fsize1, int fsize2, int fsize3,
                           boolean[] inputs_blink) {
            int kk;
            // device fonts
            this.fsize1 = fsize1;
            this.fsize2 = fsize2;
            this.fsize3 = fsize3;
            this.cDev = cDev;
            // Initial position
            xd = x;
            yd = y;
            hd = h;
            labeld = label;
            colord = color;
            orig_colord = colord;
            fgcolord = fgColor;
            this.images_nr = images_nr;
            for (kk = 0; kk < images_nr; kk++) {
                this.images_pos.addElement(new Integer(images_pos[kk]));
            }

            for (kk = 0; kk < labels_nr; kk++) {
                this.labels.addElement(labels[kk]);
                this.values_pos.addElement(new Integer(values_pos[kk]));
            }
            this.labels_nr = labels_nr;

            this.inputs_nr = inputs_nr;
            for (kk = 0; kk < inputs_nr; kk++) {
                this.inputs.addElement(inputs[kk]);
                this.inputs_pos.addElement(new Integer(inputs_pos[kk]));
            }

            this.analcolor = analcolor;
            this.analfgcolor = analfgcolor;
            this.inputcolor = inputcolor;
            this.statecolor = statecolor;
            this.inputs_blink = inputs_blink;
        }
    }

/******************************************************************************/	
// Class that caches and manage the 'image' of the atlas

	protected class DispImage {
		/**
		 * An image drawn on a layer, loaded by name from the layout images folder on the applet's
		 * host.
		 */
		public String imageName;
		public int xd, yd, wd, hd;
		public Image myImage;
		public float proportion;
	
		/**
		 * Loads the image synchronously: the constructor blocks in waitForAll until the image has
		 * loaded or failed. A size of 0 by 0 means the image's natural size, and proportion (width
		 * / height) is what PROP-YES later uses to keep the aspect ratio.
		 */
		public DispImage(int xx, int yy, int w, int h, String n) {
			xd = xx; yd = yy;
			wd = w; hd = h;
			imageName = n;
			// Replaces the applet's shared tracker and sets it to null afterwards, so every later
			// user recreates it first, as createDialog and the image actions do.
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
			// Computed even when loading failed; float division by a zero height gives infinity or
			// NaN instead of an exception.
			proportion = (float)wd/(float)hd;
		}
	}

// Class that caches and manage the 'device data' of the atlas
	protected class DispData {
		/**
		 * realuid identifies the device in model 3000 polling and in alarm requests; uid is used
		 * in command strings, model 500 polling and the display name.
		 */
		public short realuid,uid;
		public String typology;
		public String	nomeDisp_orig;


		/**
		 * Editable name field of the configuration dialog; nomeDisp_orig keeps the name built by
		 * the constructor.
		 */
		public TextField nomeDisp; 								// device name
		/**
		 * These arrays are filled from index 0 up to analNR or inputNR by the constructor and
		 * updateData.
		 */
		public String[] um=new String[MAX_ANALS], 						// measure units (like g, m, etc)
		values=new String[MAX_ANALS],									// characters that represent the value (like 55.20 or 12) 
		labels_orig=new String[MAX_ANALS],								// labels of the analogics (like P_1_int, etc)
		inputs_orig=new String[MAX_DIGIS];							// labels of the inputs (like 'door', etc)

		public int []inputsBit=new int[MAX_DIGIS], 					// bits of the inputs (like 18,19, etc)
		digioBit=new int[MAX_DIGIS];									// bits of the digital outputs (like 2,3, etc)


		/**
		 * Live bit states written by updateData, parallel to inputsBit and digioBit.
		 */
		public boolean []inputsVal=new boolean[MAX_DIGIS],digiVal=new boolean[MAX_DIGIS];
		/**
		 * Two images per output: entry 2n is drawn when output n is off, 2n + 1 when it is on.
		 */
		public Image[] digioImg=new Image[256];					// icones of the digital outputs
		public String[] digioCB_name=new String[MAX_DIGIS];			// names of the digital outputs
		/**
		 * Dialog controls, created only by createDialog; resetOrig and the placing code write and
		 * read them and assume it has run.
		 */
		public TextField[] labels,inputs;											
		public Checkbox[] inputsCB,inputsBlink,valCB,digioCB,digioReset;															
		public Checkbox[] digioCBTypeMot; // CBs for choosing motion
		public CheckboxGroup[] digioCBType;

		/**
		 * allCommands indexes this device supports, cmds_nr of them.
		 */
		public byte [] commands=new byte[MAX_CMDS_PER_DISP];

		/**
		 * Counts of parsed commands, outputs, analog values and inputs, each also the next free
		 * index in its array.
		 */
		public byte cmds_nr=0, digiNR=0, analNR=0, inputNR=0;
		/**
		 * has_on is false when the onoff argument was given; state_onoff, state_nolink and inAlarm
		 * are written by updateData.
		 */
		public boolean has_on = true, state_onoff=false, state_nolink=false, inAlarm=false;
        	public Dialog valDialog;
        	public Choice devColor, devFGColor, fsize1, fsize2, fsize3, analColor, analFGColor, stateColor, inputColor;
        	public Checkbox devPutname;
        	public Button butPlace, butFinish;

		/**
		 * Restores the dialog to the device defaults: original name and labels, nothing ticked,
		 * every output set to Icon. createDialog must have run, since this writes to the dialog's
		 * fields.
		 */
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


        	/**
        	 * Model 500 parameter numbers sent in the poll request, one per analog value, parsed
        	 * from the analogUmIndexes argument.
        	 */
        	int []analogiche_index_500=new int[MAX_ANALS];

		/**
		 * Builds the device configuration dialog once; later calls return at once, so the controls
		 * keep their state between openings until resetOrig clears them. Rows are: name, title
		 * colors and size, one per analog value, analog colors and size, one per input, input
		 * color and size, one per output, state color, then Place and Finish.
		 */
		public void createDialog() {
			if (valDialog!=null) return;

			labels=new TextField[MAX_ANALS];
			inputs=new TextField[MAX_DIGIS]; 
			inputsCB=new Checkbox[MAX_DIGIS];
			inputsBlink=new Checkbox[MAX_DIGIS];
			valCB=new Checkbox[MAX_ANALS];
			digioCB=new Checkbox[MAX_DIGIS];
			digioReset=new Checkbox[MAX_DIGIS];
			digioCBType=new CheckboxGroup[MAX_DIGIS];
			digioCBTypeMot=new Checkbox[MAX_DIGIS];
			
			// Row backgrounds switch between the two blues after each section, so the analog,
			// input and output groups stand apart.
			Color bg= azzurro; 

    	    		devColor = new Choice(); devFGColor= new Choice(); devPutname= new Checkbox("Name:",true);
			fsize1=new Choice();
			fsize2=new Choice();
			fsize3=new Choice();
			analColor= new Choice(); analFGColor= new Choice();
                    	stateColor =new Choice(); 
                    	inputColor= new Choice();

			nomeDisp = new TextField(nomeDisp_orig,19); nomeDisp.setBackground(Color.white); nomeDisp.setForeground(Color.black);
       		// The dialog title is the name at creation; later name edits do not retitle it.
       		valDialog = new Dialog(mF,nomeDisp.getText(),false);

			ScrollPane sp= new ScrollPane();
			Panel pannone= new Panel();

			valDialog.setLayout( new GridBagLayout() );
			GridBagConstraints gbc = new GridBagConstraints();  
			Panel p,p2,p3;			

			pannone .setLayout( gr_lo_0_1 );
			valDialog.setBackground(blu_scuro); valDialog.setForeground(Color.white); valDialog.setFont( appFont );

			p=new Panel(); p.setLayout( fl_lo_left_0_0 ); p.add(devPutname); p.add(nomeDisp); pannone.add(p);	
            p=new Panel(); p.setLayout( fl_lo_left_0_0 );
        	devColor.setForeground(Color.black); 
			// Eight entries with <None> last, decoded by decodeColor so index 7 means no title
			// fill.
			devColor.add("White"); devColor.add("Blue"); devColor.add("Yellow"); devColor.add("Red"); devColor.add("Pink"); devColor.add("Green"); devColor.add("Black"); devColor.add("<None>");	p.add(new Label("BG/TX/SZ"));  p.add(devColor);
        	devFGColor.setForeground(Color.black); 
			devFGColor.add("White"); devFGColor.add("Blue"); devFGColor.add("Yellow"); devFGColor.add("Red"); devFGColor.add("Pink"); devFGColor.add("Green"); devFGColor.add("Black"); devFGColor.select(6);	p.add(devFGColor);

			fsize1.setForeground(Color.black);
			// Sizes 10 to 42 in steps of 2, so index * 2 + 10 gives the point size and (size - 10)
			// / 2 reselects it.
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

			// One row per analog value: a checkbox choosing whether it is shown and an editable
			// label.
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
                		bg = blu_scuro;
			}

			// One row per input: show checkbox and editable label on the left, a Blink checkbox on
			// the right.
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
               			if (bg==blu_scuro) bg =azzurro;
                		else bg=blu_scuro;
			}
 
			// DispImage leaves the tracker null, so it is recreated here before anything needs it.
			if (tracker==null) tracker = new MediaTracker(mF);
			// One row per output: a show checkbox plus an Icon/Motion radio pair. Icon draws the
			// output's images inside the widget; Motion asks for a DispRect to be placed on the
			// layer instead.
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
               			if (bg==blu_scuro) bg =azzurro;
                		else bg=blu_scuro;
			}

			p=new Panel(); p.setLayout( fl_lo_center_0_0 ); p.setBackground(bg);
			butPlace = new Button("Place"); butPlace.setActionCommand("place_add_device"); butPlace.setForeground(Color.black); p.add(butPlace);
			butFinish= new Button("Finish");butFinish.setForeground(Color.black); butFinish.setActionCommand("close_add_device");p.add(butFinish);


			valDialog.setResizable(false);
			// 38 pixels per row for every item plus two extra rows, and 38 more for the analog
			// color row and again for the state color row when those exist. With 2 analog values,
			// 1 input and no outputs: (0 + 2 + 1 + 2) * 38 = 190, plus 38 gives 228.
			int h = (digiNR+analNR+inputNR+2)*38; 	// bottom and top panel plus 2 to forse the resize to not be needed.
			if (digiNR>0) h+=38;
			if (analNR>0) h+=38;
			sp.setSize(311,h);
			// The visible height is capped 175 pixels short of the screen; the scroll pane keeps
			// the full height so the rest scrolls.
			if (h>screenSize.height-175) 	// don't allow to go over the Screen limits
         			h=screenSize.height-175;
			// Adds 20 for the title bar and 38 for the button row, so 228 becomes 286.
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


		/**
		 * Parses the device definition strings, all |-separated. analNome alternates label and
		 * unit; inputsNome and inputsBits pair names with bit numbers; digiIcons holds two image
		 * paths per output and digiNome alternates name and bit; comms lists allCommands indexes.
		 * A paired list missing a partner throws NoSuchElementException.
		 */
		public DispData(short cid,String nome,String analNome,String digiIcons,String digiNome,String inputsNome,String inputsBits,String type, String comms,short realuid, String onoff, String analogUmIndexes,String analogUmValues) {			
			int i;
			StringTokenizer a=null,b=null,c=null;
			// Only the presence of the onoff argument matters: any non-null value disables the
			// power icon.
			if (onoff!=null) has_on = false;
			typology=type;
			this.realuid=realuid;
			// The display name is the uid zero-padded to three digits followed by the name: uid 7
			// and name Pump give 007 Pump.
			uid=cid; nomeDisp_orig=""; if (uid <100) nomeDisp_orig+="0";  if (uid <10) nomeDisp_orig+="0"; nomeDisp_orig+=uid+" "+nome;
			if (analNome!=null) {
				StringTokenizer och;
				och = new StringTokenizer(analNome, "|");
				while ( och.hasMoreTokens() ) {
					labels_orig[analNR]=och.nextToken();
					um[analNR] = och.nextToken();
					values[analNR]="0.00000 "+um[analNR];		
					analNR++;
				}
     	  			// For model 500 the parameter numbers are parsed in order; analogUmIndexes
     	  			// must then be non-null.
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
					inputs_orig[inputNR]=a.nextToken();
					inputsBit[inputNR]=Integer.parseInt(b.nextToken());
					inputNR++;
				}
			}
			// Stops when either list runs out; a failing image URL is printed and the name and bit
			// are still read.
			if (digiNome!=null && digiIcons!=null) {
				a = new StringTokenizer(digiNome, "|");
				b = new StringTokenizer(digiIcons, "|");
				while (  b.hasMoreTokens() && a.hasMoreTokens() ) {	
					try {		
						digioImg[digiNR*2]=  getImage(new URL(getCodeBase(), b.nextToken()));
						digioImg[digiNR*2+1]=  getImage(new URL(getCodeBase(), b.nextToken()));
						if (!isGlobal) {
							tracker.addImage(digioImg[digiNR*2],0); tracker.addImage(digioImg[digiNR*2+1],0);
						}
					} catch (Exception e) {System.err.println("jaaart"+e);}
					// digiNome alternates name and bit: A|3|B|5 defines outputs A on bit 3 and B
					// on bit 5.
					digioCB_name[digiNR]=a.nextToken();digioBit[digiNR]=Integer.parseInt(a.nextToken());
					digiNR++;
				} 
			}

			cmds_nr=0;
			if (comms!=null) {
				c = new StringTokenizer(comms, "|");
				while (  c.hasMoreTokens() ) {
					// Each token must fit a byte, -128 to 127, or parseByte throws.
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
		/**
		 * A free text label drawn with its baseline at (xd, yd). len is its width in pixels, first
		 * estimated as 7 per character and then measured by update when doFontMetrics is set. size
		 * is the point size, used as the text height in the right-click hit test.
		 */
		public int xd, yd;
		public String text;
		public int size=10,len;
		public Font myFont; public Color color;
		/**
		 * The raw Choice indexes are kept so EDITMI can reselect the dialog exactly.
		 */
		public byte idx_attr,idx_size,idx_font,idx_col;

		/**
		 * attr 0, 1, 2 give plain, bold, italic; the size index gives 10 + 2 * sz points (index 3
		 * is 16); col goes through decodeColor.
		 */
		public DescText(String  s, int x, int y, byte attr, byte sz, byte font, byte col) {
			Color c=decodeColor(col);
			idx_size=sz;idx_attr=attr;idx_font=font;idx_col=col;
			xd = x; yd = y;
			// An empty string becomes (empty) so the text stays visible and clickable.
			if (s.equals("")) s="(empty)";
			text= s;
			len=s.length()*7;
			color = c;
			int style;
			switch(attr) {
				case (byte)0: style=Font.PLAIN;break;
				case (byte)1: style=Font.BOLD;break;
				case (byte)2: style=Font.ITALIC;break;
				default: style=Font.PLAIN;break;
			}
			size=10+(int)sz*2;
			// Bold Arial reuses the cached font; every other combination creates a new Font.
			if (font==(byte)0 && attr==(byte)1) myFont= getFontARB(size); 
			else myFont= new Font(decodeFont(font+1),style,size);
		}

	}
/******************************************************************************/	

//Commands
protected class Comando {
	/**
	 * A command definition parsed from one |-separated line. For model 3000 it is
	 * cmd|rx|dv|desc|label, where only cmd is required and missing later fields are printed as
	 * warnings and left null; for model 500 it is cmd|desc|id_500, all required.
	 */
	String cmd,rx,dv,desc,label;
	short id;
	String id_500;
	/**
	 * id is the index passed by the caller.
	 */
	public Comando(String inline, short idc) {
		if(xweb_model == 3000) {
			StringTokenizer och = new StringTokenizer(inline, "|");
			cmd=och.nextToken();
			try {
				rx=och.nextToken();				
			} catch (Exception e) {System.err.println("Danger No RX in Command"); }
			try {
				dv=och.nextToken();				
			} catch (Exception e) {System.err.println("Danger NO DV in Command"); }
			try {
				desc=och.nextToken();				
			} catch (Exception e) {System.err.println("Danger NO Desc in Command"); }

			try {
				label=och.nextToken();				
			} catch (Exception e) {System.err.println("Danger NO Label in Command"); }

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


// ------- PIANO Classe ------
protected class Piano extends Frame 
								implements
								MouseMotionListener,
								MouseListener, ActionListener,WindowListener,
								ItemListener
{
	/**
	 * Piano is one layer window: a Frame with its own element vectors, menus and dialogs that
	 * handles every mouse and menu event of that layer. Each vector is paired with an *_nr count;
	 * deleted elements are set to null and counts never shrink, so indexes held elsewhere stay
	 * valid, and new elements first reuse a null slot. owner is the enclosing applet.
	 */
	final LaJout owner;

	/**
	 * True when some placed device has a blinking input; recomputed by setRT(true).
	 */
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
	/**
	 * The element vectors: disprect holds DispRect motion rectangles, simplerect SimpleRect
	 * decorations, senses SensibleArea links, ctexts DescText labels, devices Dispositivo widgets,
	 * dispcmd DispCmd buttons and dispimage DispImage pictures.
	 */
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
	private MenuItem winItem;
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
	/**
	 * Position of this layer in pianos, used for the title, main-layer checks and menu commands.
	 */
	private int myIndex;
	Color myBgcolor;
	String pianoName;
	/**
	 * Off-screen buffer and its Graphics, created on the first update and set to null whenever the
	 * layer is hidden, so the next paint allocates a buffer matching the window's current size.
	 */
	public Image buffer;
	public Graphics gg;
	/**
	 * Device whose width update measures when doDeviceMetrics is set.
	 */
	public int adding_device_which;
	public boolean firstDTdrag;
	/**
	 * Deferred work for the next update: doFontMetrics measures button and text widths,
	 * doDeviceMetrics one device, doDeviceMetricsAll every device, one per repaint.
	 */
	boolean doFontMetrics;
	boolean doDeviceMetrics;
	boolean doDeviceMetricsAll;
	/**
	 * Model 500 command request built by c-ok before CommandSendThread is started.
	 */
	public String stringa_500;
	Frame tempBack;
	public Dialog nospaceWin;
	Piano loader;
	/**
	 * Set to 1 when a command send starts.
	 */
	int sendingBool;
	/**
	 * Set to 1 by the loadall and saveall actions.
	 */
	int saving_all;
	private int deleting_image;
	private int dnload_image;
	int countimages;
	private TextField newLayerText;
	private Dialog newLayerName;
	private Dialog newLayout;
	/**
	 * Number of checkboxes currently in the command window, that is, the filled part of cmdCB and
	 * cboxes_id.
	 */
	public int total_cmd;
	/**
	 * Offset between the pointer and the grabbed element's origin, taken on the first move of a
	 * move operation so the element does not jump to the pointer.
	 */
	private int mod_x;
	private int mod_y;
	/**
	 * True until the first pointer move of a move operation has recorded the offset; if a click
	 * drops the element before any move, its position is left unchanged.
	 */
	private boolean firstdragging;
	/**
	 * Kind of element under the last right click or being moved: 1 device, 2 text, 3 sensible
	 * area, 4 motion rectangle, 5 command button, 6 plain rectangle, 7 image, 0 none. EDITMI,
	 * DELETEMI and MOVEMI switch on it.
	 */
	int onWhat;

	/**
	 * Only initialises data; init must be called to size, title and populate the window before it
	 * is shown.
	 */
	protected Piano () {
		super();
		owner = LaJout.this;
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

        /**
         * Builds the access code dialog once. The code field echoes asterisks and has an action
         * listener, so pressing Enter in it is re-dispatched as c-ok.
         */
        public void codeDialogCreate(){
            if(codeDialog==null){
                codeDialog=new Dialog(owner.mF, "Insert Code", true);
                codeValue=new TextField(3);
                codeDialog.setBounds(owner.screenX/2-80,owner.screenY/2-50,160,100);
                Panel pannello=new Panel();
                pannello.setForeground(Color.black);
                pannello.add(new Label("Code:"));
                pannello.add(codeValue);
                codeDialog.add(pannello);
                pannello=new Panel();
                Button tempButton=new Button("Ok");
                tempButton.setForeground(Color.black);
                tempButton.addActionListener(this);
                tempButton.setActionCommand("c-ok");
                pannello.add(tempButton);
                tempButton=new Button("Exit");
                tempButton.setForeground(Color.black);
                tempButton.addActionListener(this);
                tempButton.setActionCommand("c-exit");
                pannello.add(tempButton);
                codeDialog.add(pannello);
                codeDialog.setLayout(owner.gr_lo_2_1);
                codeDialog.setBackground(owner.blu_scuro);
                codeDialog.setForeground(Color.white);
                codeValue.setForeground(Color.black);
                codeValue.setBackground(Color.white);
                codeValue.setEchoChar('*');
                codeValue.addActionListener(this);
            }
        }
        
        /**
         * Builds, once, the modal warning shown before placing a button that would send several
         * commands; its Ok (PC2OK) arms placement and Cancel (PC2EX) drops it.
         */
        public void warnPlaceComCreate(){
            if(warnPlaceCom==null){
                warnPlaceCom= new Dialog(new Frame(), "Warning", true);
                warnPlaceCom.setBounds(owner.screenX/2-150,owner.screenY/2-50,300,100);
                Panel pPan=new Panel();
                pPan.setForeground(Color.black);
                pPan.add(new Label("Warning, Multiple commands will be sent!"));
                warnPlaceCom.add(pPan);
                pPan=new Panel();
                Button daButton=new Button("Ok");
                daButton.setForeground(Color.black);
                daButton.addActionListener(this);
                daButton.setActionCommand("PC2OK");
                pPan.add(daButton);
                daButton=new Button("Cancel");
                daButton.setForeground(Color.black);
                daButton.addActionListener(this);
                daButton.setActionCommand("PC2EX");
                pPan.add(daButton);
                warnPlaceCom.add(pPan);
                warnPlaceCom.setLayout(owner.gr_lo_2_1);
                warnPlaceCom.setBackground(owner.blu_scuro);
                warnPlaceCom.setForeground(Color.white);
            }
        }
        
        /**
         * Adds an image name unless an equal name is already listed.
         */
        public void addImageIL(String Img){
            boolean goon=true;
            for (int n=0 ; n<flist.getItemCount(); n++){
                if(flist.getItem(n).equals(Img)){
                    goon=false;
                }
            }
            if(goon){
                flist.add(Img);
            }
        }
        
        /**
         * Builds the modal image picker of this layer, seeded from the applet's master image list.
         * Its Ok (ok_limg) and Cancel (canc_limg) serve several flows, background, inserted image,
         * delete and download, told apart by inserting_small_image, deleting_image and
         * dnload_image.
         */
        @SuppressWarnings("deprecation")
		public void createImageLoader(){
            flist   =   new List(12);
            imgloader       =   new Dialog(this,true);
            imgloader.setTitle("Choose an Image");
            imgloader.setSize(190,300);
            imgloader.setResizable(false);
            int gx=1,gy=1;
            GridBagConstraints gbc = new GridBagConstraints();
            imgloader.setLayout(new GridBagLayout());
            imgloader.setBackground(Color.white);
            
            gbc.gridx		= 0;
            gbc.gridy		= 0;	
            gbc.gridwidth	= gx;
            gbc.gridheight	= gy;
            gbc.fill		= GridBagConstraints.BOTH;
            gbc.anchor		= GridBagConstraints.CENTER;
            gbc.weightx		= 0;
            gbc.weighty		= 1;
            imgloader.add(flist, gbc);
            
            for (int n=0 ; n<owner.flistMain.getItemCount(); n++){
                addImageIL(owner.flistMain.getItem(n));
            }
            Panel pPan=new Panel();
            Button button=new Button("Ok");
            button.setActionCommand("ok_limg");
            button.addActionListener(this);
            pPan.add(button);
            button=new Button("Cancel");
            button.setActionCommand("canc_limg");
            button.addActionListener(this);
            pPan.add(button);
            gbc.gridx		= 0;
            gbc.gridy		= gy;	
            gbc.gridwidth	= gx;
            gbc.gridheight	= 1;
            gbc.fill		= GridBagConstraints.BOTH;
            gbc.anchor		= GridBagConstraints.CENTER;
            gbc.weightx		= 0;
            gbc.weighty		= 0;		
            imgloader.add(pPan, gbc);
        }

        
        /**
         * Switches this layer's menus between editing and runtime. Entering runtime disables every
         * editing menu and decides needsFastRefresh, true only if some placed device has a
         * blinking input; null device slots throw inside the try and are skipped.
         */
        public void setRT(boolean setrt){
            if(setrt){
                startRT.setEnabled(false);
                stopRT.setEnabled(true);

                tool_menu.setEnabled(false);
                layer_menu.setEnabled(false);
                fileMenu.setEnabled(false);
                imagesMenu.setEnabled(false);
                digital_inputs.setEnabled(false);
                // fast refresh is only needed when some device has a blinking input
                needsFastRefresh=false;
                for (int i=0; i<device_nr; i++){
                    try{
                        for (int ii=0; ii<((Dispositivo)devices.elementAt(i)).inputs_nr; ii++){
                            if (((Dispositivo)devices.elementAt(i)).inputs_blink[ii]) needsFastRefresh=true;
                        }
                    }catch(Exception errone){}
                }
            }else{
                startRT.setEnabled(true);
                stopRT.setEnabled(false);
                tool_menu.setEnabled(true);
                layer_menu.setEnabled(true);
                fileMenu.setEnabled(true);
                imagesMenu.setEnabled(true);
                digital_inputs.setEnabled(true);
            }
        }       

        public void windowActivated(WindowEvent e) {}

        public void windowClosed(WindowEvent e) {}

        /**
         * Hides errorCommands when it is the window being closed. Any window reported to a layer
         * other than the main one, the layer's own frame included, is hidden too, so the main
         * layer's frame ignores its close box.
         */
        public void windowClosing(WindowEvent e) {
            if(e.getWindow()==owner.errorCommands)e.getWindow().setVisible(false);
            if(myIndex!=(owner.mainLayer))e.getWindow().setVisible(false);
        }

        /**
         * While the load progress frame is up and no load error is showing, the progress frame is
         * brought back in front whenever this layer loses focus.
         */
        public void windowDeactivated(WindowEvent e) {if (owner.imgwaitWindow.isVisible()&&!owner.loaderrWindow.isVisible()) owner.imgwaitWindow.toFront(); }

        public void windowDeiconified(WindowEvent e) {}

        public void windowIconified(WindowEvent e) {}

        public void windowOpened(WindowEvent e) {}
		/**
		 * Configures the frame and builds its menus and dialogs. In runtime-only mode the editing
		 * dialogs, popup menus and editing menus are skipped, leaving the Exit menu, the window
		 * list and the confirm dialogs. The window list is built from pianos, so this layer
		 * appears in its own list only if it is already stored there.
		 */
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
			// The main layer's title carries (Main), except in global mode.
			if( (this.myIndex==owner.mainLayer) && !owner.isGlobal)		// the main layer gets a marked title
				this.setTitle(this.pianoName+" (Main)");
			else
				this.setTitle(this.pianoName);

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

				// Three right-click menus: full (Move, Edit, Delete), small for images (no Edit)
				// and extended for global buttons (adds Edit List). The moveMI, editMI and
				// deleteMI fields end up holding the last menu's items; all items share the same
				// action commands.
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
				rectWindow.setBackground(owner.blu_scuro);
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
					// The layer chooser is shared by every layer and built only by the first layer
					// initialised.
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
				gridWindow.setBackground(owner.blu_scuro);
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

				// Save stays disabled unless the CANSAVEFAST parameter was given.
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

				// Layer management, device insertion and sensible area insertion exist only
				// outside global mode.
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
					MenuItem setMainLayer = new MenuItem("Set as Main");
					setMainLayer.setActionCommand("lsetmain");
					setMainLayer.addActionListener(this);
					layer_menu.add(setMainLayer);

					MenuItem deleteLayer = new MenuItem("Delete");
					deleteLayer.setActionCommand("ldelete");
					deleteLayer.addActionListener(this);
					layer_menu.add(deleteLayer);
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

				// The digital input setup menu exists only in global editing for model 500.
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
			// In global mode the runtime menu is renamed: Exit in runtime-only mode, Test
			// otherwise.
			if (owner.isGlobal) {
				if (owner.justRT)
					runtimeMenu = new Menu("Exit");
				else
					runtimeMenu = new Menu("Test");
			}
			startRT = new MenuItem("Start");
			stopRT = new MenuItem("Stop");
			// Runtime-only mode offers only Exit; otherwise Start and Stop, with Stop disabled
			// until Start is chosen.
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
				for (int i=0; i<=MAX_PIANOS||i<=myIndex; i++)    // indices up to 512, or up to this layer
					try {
						Piano someP = (Piano)owner.pianos.elementAt(i);
						if(someP != null){
							winItem = new MenuItem(someP.pianoName);
							winItem.setActionCommand("JW"+i);
							winItem.addActionListener(this);
							winMenu.add(winItem);
						}
					}
					catch(Exception ei) {}
				mb.add(winMenu);
			}
			setMenuBar(mb);
			confirmDialog = new Dialog(this, "Confirm?",true);
			confirmDialog.setBounds(owner.screenX/2-80, owner.screenY/2-60, 160,120);
			confirmDialog.setBackground(owner.blu_scuro);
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
			confirmDialogSave.setBackground(owner.blu_scuro);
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
			confirmDialog1.setBackground(owner.blu_scuro);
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

		// Gestisce lo stato degli items nel menu della finestra grafica
        public void itemStateChanged(ItemEvent iev)
        {

            if(iev.getSource() == grid) {
		        
				// Mostra o nasconde finestra di gridwindow
				if(hasGrid == false)
		        	gridWindow.setVisible(true);
		        
		        hasGrid= !hasGrid;
				repaint();
				    
		
			} else if (iev.getItemSelectable() == globalDeviceType) {
				
				 GridBagConstraints gb = new GridBagConstraints();
		    
			    // Mostra la lista dei devici disponibile per i comandi
			    globalChooser.setVisible(false);	
			    if(!globalDeviceType.getSelectedItem().equals("---")) {
			    
			   		globalNumber= 0;
			   		for( int i= 0; i< MAX_DISPOSITIVOS; i++)
			    		globalChecked[i]= null;			    	
			    
			    	globalChooser= new Dialog(this, "Devices", false);
			    	globalChooser.setLayout(new GridBagLayout());
			    	ScrollPane scrollPane= new ScrollPane();
			    	Panel panl= new Panel();
			    	panl.setLayout(gr_lo_0_1);
			    	globalChooser.setBackground(blu_scuro);
			    	globalChooser.setForeground(Color.black);
				
					// Deve sceglie solo le associazioni che effettivamente si possono fare
					for(int i=0;i<devDatanr;i++){
			
			    		if(devData[i].typology != null && devData[i].typology.equals(globalDeviceType.getSelectedItem()) || globalDeviceType.getSelectedItem().equals("All")) {
			
			        
							if(showingAllDevList) {
					
			        				globalChecked[globalNumber]= new Checkbox(devData[i].nomeDisp_orig);
							    	globalChecked[globalNumber].setForeground(Color.black);
								    panl.add(globalChecked[globalNumber]);	
							    	globalIndexes[globalNumber]= i;
							    	globalNumber++;
							} else {
					    	
								boolean compatible= true;// Flag che determina se il device è compatibile
							
								if(ditype == 0) {
									if (((DispCmd) dispcmd.elementAt(drawing_cmd_which)).cCmd != -1) {// caso singolo comando
										compatible= false;
										for(int j=0;j<devData[i].cmds_nr;j++)
											if (((DispCmd) dispcmd.elementAt(drawing_cmd_which)).cCmd == devData[i].commands[j])
												compatible= true;
									} else { // Caso comando compositi
										for(int j=0;j<((DispCmd) dispcmd.elementAt(drawing_cmd_which)).commandNR;j++) {
										
											boolean found= false;
											for(int kk=0;kk<devData[i].cmds_nr;kk++)
												if (((DispCmd) dispcmd.elementAt(drawing_cmd_which)).commandList[j] == devData[i].commands[kk]) {
													found= true;
												}
											compatible &= found;// Flag che diventa vere solo se compatibile con tutti i comandi
										}
									}
							    		    	
							    	if(compatible) {// Comando compatibile
							    	
							        	globalChecked[globalNumber]= new Checkbox(devData[i].nomeDisp_orig);
							        	globalChecked[globalNumber].setForeground(Color.black);
							        	// Se già si trova sotto il global lo cerca con sotto una crocetta automaticamente.
							        	for(int k=0;k<((DispCmd) dispcmd.elementAt(drawing_cmd_which)).globalNR;k++) {
							        		if(((DispCmd) dispcmd.elementAt(drawing_cmd_which)).globalUids[k] == i)
							        			globalChecked[globalNumber].setState(true);
							        	}
							
										panl.add(globalChecked[globalNumber]);
										globalIndexes[globalNumber]= i;
										globalNumber++;
									}
								} else {
									// caso singolo comando
									if(dicmds[ditype-1].cCmd != -1) {
										compatible= false;
										for(int j=0;j<devData[i].cmds_nr;j++)
											if (dicmds[ditype-1].cCmd == devData[i].commands[j])
												compatible= true;
									} else { // Caso comando compositi
										for(int j=0;j<dicmds[ditype-1].commandNR;j++) {
										
											boolean found= false;
											for(int kk=0;kk<devData[i].cmds_nr;kk++)
												if (dicmds[ditype-1].commandList[j] == devData[i].commands[kk]) {
													found= true;
												}
											compatible &= found;// Flag che diventa vere solo se compatibile con tutti i comandi
										}
									}
							    		    	
							    	if(compatible) {// Comando compatibile
							    	
							        	globalChecked[globalNumber]= new Checkbox(devData[i].nomeDisp_orig);
							        	globalChecked[globalNumber].setForeground(Color.black);
							        	// Se già si trova sotto il global lo cerca con sotto una crocetta automaticamente.
							    			for(int k=0;k<dicmds[ditype-1].globalNR;k++) {
							        		if(dicmds[ditype-1].globalUids[k] == i)
							            		globalChecked[globalNumber].setState(true);
							        	}
							
										panl.add(globalChecked[globalNumber]);
										globalIndexes[globalNumber]= i;
										globalNumber++;
									}
								}
							}
						}
						
			    	}
				
					scrollPane.add(panl);	
			gb.gridx= 0;
			gb.gridy=0;
			gb.gridwidth=1;
			gb.gridheight=1;
			gb.fill = GridBagConstraints.BOTH;
			gb.anchor = GridBagConstraints.CENTER;
			gb.weightx = 1.0;
			gb.weighty = 1.0;
    
		    	globalChooser.add(scrollPane, gb);
			Panel panl2= new Panel();
			panl2.setLayout(new GridLayout(2,2,2,2));// 2 x 2 i bottoni di gestione
    
		    	Button bt= new Button("Select All");
		    	bt.setForeground(Color.black);
		    	bt.addActionListener(this);
		    	bt.setActionCommand("gl_sall");
		    	panl2.add(bt);
    
		    	bt= new Button("Deselect All");
		    	bt.setForeground(Color.black);
		    	bt.addActionListener(this);
		    	bt.setActionCommand("gl_dall");
		    	panl2.add(bt);
    
		    	bt= new Button("Continue");
		    	bt.addActionListener(this);
		    	bt.setActionCommand("global_place");
		    	bt.setForeground(Color.black);
		    	panl2.add(bt);
    
		    	bt= new Button("Close");
		    	bt.addActionListener(this);
		    	bt.setActionCommand("choo_close");
		    	bt.setForeground(Color.black);
		    	panl2.add(bt);
    
			gb.gridy=1;
			gb.fill = GridBagConstraints.NONE;
			gb.weighty = 0.0;
    			globalChooser.add(panl2, gb);
			globalChooser.setBounds(0, 60, 280, 400);
			globalChooser.setVisible(true);
		    }
		     
			} else if (iev.getItemSelectable() == cmdDimension) {
				
				 switch(((Choice) iev.getItemSelectable()).getSelectedIndex()) {
		    
			    case 0 : 
			    	cmdFsize.select(0);
			        break;
			    case 1 : 
			    	cmdFsize.select(2);
			        break;
			    case 2 : 
			    	cmdFsize.select(5);
			        break;
			    case 3 : 
			    	cmdFsize.select(9);
			        break;
			    case 4 : 
			    	cmdFsize.select(16);
			        break;
			    
				}
		    
				}  else if (iev.getItemSelectable() == cmdDimension2) {
			
				 switch(((Choice) iev.getItemSelectable()).getSelectedIndex()) {
				 
			    case 0 : 
			    	cmdFsize.select(0);
			        break;
			    case 1 : 
			    	cmdFsize.select(2);
			        break;
			    case 2 : 
			    	cmdFsize.select(5);
			        break;
			    case 3 : 
			    	cmdFsize.select(9);
			        break;
			    case 4 : 
			    	cmdFsize.select(16);
			        break;
			    
				}
			 
				}  else {
				
				 // Conta quanti comandi sono stati cliccati
		    int total_co= 0;
		    int co_cmd= 0;
		    for(int i=0; i< total_cmd; i++) {
		    	if(cmdCB[i].getState()) {
		        total_co++;
		        co_cmd= i; 
		    	}
		    } 
			
		    // 0 ---> 0
		    if(total_co == 0) {
		    
				// Rimuove il Label del comando singolo
				cmdName.setText("");
			   
		    // 1 ---> Label
		    } else if (total_co == 1) {
		    
				// Aggiunge il nome del comando al Label
		        cmdName.setText(cmdCB[co_cmd].getLabel());
			   
		    // > 1 --->  "Multiple command"
		    } else if (total_co > 1) {
		    
				// Mostra "Multiple command" nel Label
		        cmdName.setText("Multiple command");
		    }
		}
	        
	}    
 
	    public void paint(Graphics g) {
		    update(g);
		} // to evaluate metrics for all devices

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
		    	if(devices.elementAt(adding_device_which) == null) {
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
					while(adding_device_which<device_nr && devices.elementAt(adding_device_which) == null) adding_device_which++;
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
		      if(dispcmd.elementAt(i) != null) {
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
		      if(ctexts.elementAt(i) != null) {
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
				if(dispimage.elementAt(i) != null && (LaJout.this.drawing_image!=1 || i!=LaJout.this.drawing_image_which)) {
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
				if(simplerect.elementAt(i) != null) {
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
				if(disprect.elementAt(i) != null) {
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
				if(senses.elementAt(i) != null) {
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
			if(devices.elementAt(i) != null) { // print it only if valid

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
					if(disprect.elementAt(i) != null && LaJout.this.devData[((DispRect)disprect.elementAt(i)).cDev].digiVal[((DispRect)disprect.elementAt(i)).cBit]==true) {
						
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
		      if(dispcmd.elementAt(i) != null) {
				  int shadowLines=2; // how many lines to draw?
				  int arc=10;
				  if(((DispCmd)dispcmd.elementAt(i)).wd>70 &&  ((DispCmd)dispcmd.elementAt(i)).hd>25) {shadowLines=2; arc=13;}
				  if(((DispCmd)dispcmd.elementAt(i)).wd>100 && ((DispCmd)dispcmd.elementAt(i)).hd>35) {shadowLines=3; arc=18;}
				  if(((DispCmd)dispcmd.elementAt(i)).wd>150 && ((DispCmd)dispcmd.elementAt(i)).hd>44) {shadowLines=4; arc=20;}
				  if(((DispCmd)dispcmd.elementAt(i)).wd>200 && ((DispCmd)dispcmd.elementAt(i)).hd>50) {shadowLines=5; arc=22;}
				  if(((DispCmd)dispcmd.elementAt(i)).wd>250 && ((DispCmd)dispcmd.elementAt(i)).hd>65) {shadowLines=5; arc=25;}
				  if(((DispCmd)dispcmd.elementAt(i)).wd>300 && ((DispCmd)dispcmd.elementAt(i)).hd>70) {shadowLines=6; arc=30;}

			  if(LaJout.this.runRT == false || ((DispCmd)dispcmd.elementAt(i)).bgColor != null) {
			  if(((DispCmd)dispcmd.elementAt(i)).bgColor == null) {
				  	gg.setColor(Color.lightGray);
					gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd, arc, arc);
				  } else {
					gg.setColor(((DispCmd)dispcmd.elementAt(i)).bgColor);
					gg.fillRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd, arc, arc);

					gg.setColor(Color.darkGray);
					gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd, arc, arc);
					for(int ii=0; ii<shadowLines; ii++) {
						gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd+ii, arc, arc);
						gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd+ii, ((DispCmd)dispcmd.elementAt(i)).hd, arc, arc);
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
			if(ctexts.elementAt(i) != null) {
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


	public void addWinMenu(String label, int idx) {
		winItem = new MenuItem(label);
		winItem.setActionCommand("JW"+idx);
		winItem.addActionListener(this);
		winMenu.insert(winItem, idx);
	}

	public void removeWinMenu(int idx) {
		int pos=idx;
		// Remove senses in this Menu Window
		for(int q=0; q<senses_nr; q++) {
			if(senses.elementAt(q) == null) continue;
			if(((SensibleArea)senses.elementAt(q)).pIdx == idx) senses.setElementAt(null,q);
		}


		// menu position counts only the windows still present before this one
		for(int q=0; q<pos ; q++) {
		  try{
			if(LaJout.this.pianos.elementAt(q) == null) {
				idx=idx-1;
			}
		  }
		  catch(Exception e) {
		  }
		}
		winMenu.remove(idx);
	}

	
	public void changeWinMenu(String label, int idx) {

		int position = idx;
		int realpos = idx;
		// menu position counts only the windows still present before this one
		for(int q=0; q<position ; q++) {
		  try{
			if(LaJout.this.pianos.elementAt(q) == null) {
				idx=idx-1;
			}
		  }
		  catch(Exception e) {
		  }
		}
		winMenu.remove(idx);

		winItem = new MenuItem(label);
		winItem.setActionCommand("JW"+realpos);
		winItem.addActionListener(this);
		winMenu.insert(winItem, idx);
	}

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
				LaJout.this.diconfigure.setBackground(LaJout.this.blu_scuro);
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
				label.setBackground(LaJout.this.blu_scuro);
				label.setForeground(Color.black);
				LaJout.this.diconfigure.add(label, constraints);
				constraints.gridy++;
				Panel panel = new Panel();
				panel.setBackground(LaJout.this.blu_scuro);
				panel.setForeground(Color.white);
				panel.add(LaJout.this.dicb_disabled);
				panel.add(LaJout.this.dicb_enabled);
				if (LaJout.this.dienable[LaJout.this.ditype - 1] == 1) {
					LaJout.this.dicb_enabled.setState(true);
				} else {
					LaJout.this.dicb_disabled.setState(true);
				}
				LaJout.this.dicb_enabled.setBackground(LaJout.this.blu_scuro);
				LaJout.this.dicb_enabled.setForeground(Color.black);
				LaJout.this.dicb_enabled.setFont(LaJout.this.appFont);
				LaJout.this.dicb_disabled.setBackground(LaJout.this.blu_scuro);
				LaJout.this.dicb_disabled.setForeground(Color.black);
				LaJout.this.dicb_disabled.setFont(LaJout.this.appFont);
				LaJout.this.diconfigure.add(panel, constraints);
				constraints.gridy++;
				Button button = new Button("Continue");
				button.setBackground(LaJout.this.blu_scuro);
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
						short[] globalUids = new short[LaJout.MAX_DISPOSITIVOS];
						int yEnd = 0;
						int xEnd = 0;
						int y = 0;
						int x = 0;
						int[] ids = new int[250];
						int count = 0;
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
					for (int i = 0; i < LaJout.MAX_PIANOS; i++) {
						try {
							if (LaJout.this.pianos.elementAt(i) != null) {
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
					LaJout.this.delete_main.setBackground(LaJout.this.blu_scuro);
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
				for (int i = 0; i < LaJout.MAX_PIANOS; i++) {
					try {
						if (LaJout.this.pianos.elementAt(i) != null) {
							((Piano) LaJout.this.pianos.elementAt(i)).setRT(true);
						}
					} catch (Exception e) {
					}
				}
				if (!LaJout.this.isGlobal) {
					new UpdateDataThread(this).start();
					new RepaintThread(this).start();
					new AlarmBlinkThread(this).start();
				}
			}
			if (event.getActionCommand() == "stopRT") {
				LaJout.this.runRT = false;
				for (int i = 0; i < LaJout.MAX_PIANOS; i++) {
					try {
						if (LaJout.this.pianos.elementAt(i) != null) {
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
				for (int i = 0; i <= LaJout.MAX_PIANOS; i++) {
					try {
						if (LaJout.this.pianos.elementAt(i) != null) {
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
				LaJout.this.imgwaitWindow.setBackground(LaJout.this.blu_scuro);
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
				new LoadAllThread(this).start();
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
				new SaveAllThread(this).start();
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
				LaJout.this.cmdWindow.setBackground(LaJout.this.blu_chiaro);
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
						for (int i = 0; i < LaJout.MAX_PIANOS; i++) {
							try {
								if (LaJout.this.pianos.elementAt(i) != null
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
					if (senses.elementAt(LaJout.this.modify_sens_which) != null) {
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
							for (int j = 0; j < LaJout.MAX_PIANOS; j++) {
								try {
									if (LaJout.this.pianos.elementAt(j) != null) {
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
				deleting_image = 0;
			}
			if (event.getActionCommand() == "ok_limg") {
				choosenImg = 1;
				imgloader.setVisible(false);
				if (inserting_small_image) {
					// reuse the first free slot, if any
					int found = 0;
					int slot;
					for (slot = 0; slot < dispimage_nr && found == 0; slot++) {
						if (dispimage.elementAt(slot) == null) {
							found = 1;
						}
					}
					if (found != 0) {
						slot--;
						dispimage.removeElementAt(slot); // ImageInsertThread inserts the new image here
					} else {
						slot = dispimage_nr;
						dispimage_nr++;
					}
					LaJout.this.drawing_image_which = slot;
					LaJout.this.waitWindow.setVisible(true);
					new ImageInsertThread(this).start();
					return;
				}
				if (newDialog.isVisible()) {
					New_colore.setEnabled(false);
				} else if (deleting_image == 1) {
					confirmDialog.setVisible(true);
				} else if (dnload_image == 1) {
					dnload_image = 0;
					new ImageDownloadThread(this).start();
				} else {
					LaJout.this.waitWindow.setVisible(true);
					if (LaJout.this.tracker == null) {
						LaJout.this.tracker = new MediaTracker(this);
					}
					new BackgroundImageThread(this).start();
				}
			}
			if (event.getActionCommand() == "new_yes") {
				newDialog.setVisible(false);
				if (LaJout.this.tracker == null) {
					LaJout.this.tracker = new MediaTracker(this);
				}
				new NewPianoThread(this).start();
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
					LaJout.this.cmdWindowSend.setBackground(LaJout.this.blu_chiaro);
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
							} else if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cDev != -1
									|| ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalNR > 0) {
								if (sent > 0 && LaJout.this.xweb_model == 3000) {
									LaJout.this.pass_url += "&";
								}
								if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cDev != -1) {
									if (LaJout.this.xweb_model == 3000) {
										LaJout.this.pass_url += "CMD_" + sent + "="
														+ LaJout.this.allCommands[cCmd].cmd + "|"
														+ LaJout.this.allCommands[cCmd].rx + "|"
														+ LaJout.this.allCommands[cCmd].dv + "|"
														+ LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cDev].uid;
									} else if (LaJout.this.xweb_model == 500) {
										stringa_500 = stringa_500 + "DEV_" + devCount + "=2|"
												+ LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cDev].uid
												+ "|" + LaJout.this.allCommands[cCmd].cmd + "|"
												+ LaJout.this.allCommands[cCmd].id_500 + "&";
										devCount++;
									}
								} else {
									if (LaJout.this.xweb_model == 3000) {
										LaJout.this.pass_url += "CMD_" + sent + "="
														+ LaJout.this.allCommands[cCmd].cmd + "|"
														+ LaJout.this.allCommands[cCmd].rx + "|"
														+ LaJout.this.allCommands[cCmd].dv + "|";
									} else if (LaJout.this.xweb_model == 500) {
									}
									int g;
									for (g = 0; g < ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalNR - 1; g++) {
										if (LaJout.this.xweb_model == 3000) {
											LaJout.this.pass_url += LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].uid
															+ "|";
										} else if (LaJout.this.xweb_model == 500) {
											stringa_500 = stringa_500 + "DEV_" + devCount + "=2|"
													+ LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].uid
													+ "|" + LaJout.this.allCommands[cCmd].cmd + "|"
													+ LaJout.this.allCommands[cCmd].id_500 + "&";
											devCount++;
										}
									}
									if (LaJout.this.xweb_model == 3000) {
										LaJout.this.pass_url += String.valueOf(LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].uid);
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
									LaJout.this.pass_url += "CMD_0="
													+ LaJout.this.allCommands[LaJout.this.cboxes_id[k]].cmd + "|"
													+ LaJout.this.allCommands[LaJout.this.cboxes_id[k]].rx + "|"
													+ LaJout.this.allCommands[LaJout.this.cboxes_id[k]].dv + "|"
													+ LaJout.this.devData[((Dispositivo) devices.elementAt(LaJout.this.dragging_device_which)).cDev].uid;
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
					new CommandBlinkThread(this).start();
					LaJout.this.errorCommands = new Dialog(LaJout.this.mF, "Commands Error");
					LaJout.this.errorCommands.addWindowListener(this);
					LaJout.this.errorCommands.setResizable(false);
					LaJout.this.errorCommands.setBackground(LaJout.this.blu_chiaro);
					LaJout.this.errorCommands.setLayout(new GridBagLayout());
					if (LaJout.this.xweb_model == 500) {
						if (stringa_500.length() > 2) {
							stringa_500 = stringa_500.substring(0, stringa_500.length() - 1);
						}
						stringa_500 = "NDVC=" + devCount + "&" + stringa_500;
					}
					new CommandSendThread(this).start();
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
				for (int i = 0; i < LaJout.MAX_PIANOS; i++) {
					try {
						if (LaJout.this.pianos.elementAt(i) != null) {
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
				for (int i = 0; i < LaJout.MAX_PIANOS; i++) {
					try {
						if (LaJout.this.pianos.elementAt(i) != null && i != myIndex) {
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
				New_colore2.removeAll();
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
							if (disprect.elementAt(i) != null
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
					LaJout.this.cmdWindow.setBackground(LaJout.this.blu_chiaro);
					total_cmd = 0;
					try {
						if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalNR == 0) {
							int cDev = ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).cDev;
							for (int c = 0; c < LaJout.this.devData[cDev].cmds_nr; c++) {
								int found = 0;
								for (int k = 0; k < total_cmd; k++) {
									if (LaJout.this.cboxes_id[k]
											== LaJout.this.allCommands[LaJout.this.devData[cDev].commands[c]].id) {
										found = 1;
									}
								}
								if (found == 0) {
									int common = 1;
									for (int g = 0; g < ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalNR; g++) {
										int has = 0;
										for (int k = 0; k < LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].cmds_nr; k++) {
											if (LaJout.this.allCommands[LaJout.this.devData[((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).globalUids[g]].commands[k]].id
													== LaJout.this.allCommands[LaJout.this.devData[cDev].commands[c]].id) {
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
													== LaJout.this.allCommands[LaJout.this.devData[cDev].commands[c]].id) {
												checked = true;
											}
										} else {
											for (int k = 0; k < ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).commandNR; k++) {
												if (((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).commandList[k]
														== LaJout.this.allCommands[LaJout.this.devData[cDev].commands[c]].id) {
													checked = true;
												}
											}
										}
										LaJout.this.cmdCB[total_cmd] = new Checkbox(LaJout.this.allCommands[LaJout.this.devData[cDev].commands[c]].desc,
												checked);
										LaJout.this.cmdCB[total_cmd].addItemListener(this);
										LaJout.this.cboxes_id[total_cmd] = LaJout.this.devData[cDev].commands[c];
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
							LaJout.this.screenY / 2 - (extra + (145 + 29 * total_cmd)) / 2, 290, extra + 29 * (5 + total_cmd));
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
				for (int i = 0; i < LaJout.MAX_PIANOS; i++) {
					try {
						if (LaJout.this.pianos.elementAt(i) != null) {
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
				new ImageUploadThread(this).start();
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
					int analogCount = 0;
					int iconCount = 0;
					int inputCount = 0;
					String[] labels = new String[LaJout.MAX_ANALS];
					int[] analogPos = new int[LaJout.MAX_ANALS];
					String[] inputLabels = new String[LaJout.MAX_DIGIS];
					int[] inputPos = new int[LaJout.MAX_DIGIS];
					boolean[] blink = new boolean[LaJout.MAX_DIGIS];
					int[] iconPos = new int[LaJout.MAX_DIGIS];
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
									if (disprect.elementAt(k) != null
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

    public void mouseDragged(MouseEvent e) {
      int x = e.getX(),
          y = e.getY();

      if (owner.adding_sens == 0) {
        if (owner.drawing_rect == 1) {
          owner.changing_moved = true;
          owner.rect_x_end = x;
          owner.rect_y_end = y;
          repaint();
        } // if..
        if (owner.drawing_srect == 1) {
          owner.changing_moved = true;
          owner.srect_x_end = x;
          owner.srect_y_end = y;
          repaint();
        } // if..
        if (owner.drawing_image == 1) {
          owner.changing_moved = true;
          owner.image_x_end = x;
          owner.image_y_end = y;
          repaint();
        } // if..
        if (owner.drawing_cmd == 1) {
          owner.changing_moved = true;
          owner.cmd_x_end = x;
          owner.cmd_y_end = y;
          repaint();
        } // if..
        if (owner.dragging_sense == 1) {
          owner.changing_moved = true;
          owner.sens_x_end = x;
          owner.sens_y_end = y;
          repaint();
        } // if..
      }
      else { // if adding_sens.. sposta il riquadro sensibile
        owner.sens_x_end = x;
        owner.sens_y_end = y;
        int temp_dx1, temp_dy1, temp_dx2, temp_dy2;

        if (owner.sens_x < owner.sens_x_end) {
          temp_dx1 = owner.sens_x;
          temp_dx2 = owner.sens_x_end;
        }
        else {
          temp_dx1 = owner.sens_x;
          temp_dx2 = owner.sens_x_end;
        } // if ..

        if (owner.sens_y < owner.sens_y_end) {
          temp_dy1 = owner.sens_y;
          temp_dy2 = owner.sens_y_end;
        }
        else {
          temp_dy1 = owner.sens_y;
          temp_dy2 = owner.sens_y_end;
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

      if (owner.adding_text + owner.modify_text +
          owner.deleting_text + owner.adding_sens +
          owner.deleting_sens + owner.adding_device +
          owner.deleting_device + onWhat + owner.drawing_cmd +
          owner.drawing_srect == 0) {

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
          catch (Exception ex) {}
        }

        if (owner.runRT) {
          for (i = 0; i < dispcmd_nr; i++) {
            try {
              if (dispcmd.elementAt(i) != null)
                if (x > ( (DispCmd) dispcmd.elementAt(i)).xd &&
                    x < ( (DispCmd) dispcmd.elementAt(i)).xd +
                    ( (DispCmd) dispcmd.elementAt(i)).wd &&
                    y > ( (DispCmd) dispcmd.elementAt(i)).yd &&
                    y < ( (DispCmd) dispcmd.elementAt(i)).yd +
                    ( (DispCmd) dispcmd.elementAt(i)).hd &&
                    owner.canSendCommands)
                  toON = true;
            }
            catch (Exception ex) {}
          }
        }

        if (owner.runRT == false) {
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
            catch (Exception ex) {}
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
            catch (Exception ex) {}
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
            catch (Exception ex) {}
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
            catch (Exception ex) {}
          }
        } // runRT

        if (toON == true)
          setCursor(owner.handCur);
        else
          setCursor(owner.defaultCur);
      }

      else { // qualche elemento nuovo in disegno
        if (onWhat != 0) { // se e' gia' "agganciato", lo rincorre ;-)
          if (owner.dragging == 1) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (Dispositivo) devices.elementAt(owner.dragging_device_which)).xd;
              mod_y = y - ( (Dispositivo) devices.elementAt(owner.dragging_device_which)).yd;
            }
            ( (Dispositivo) devices.elementAt(owner.dragging_device_which)).xd = e.getX() -
                mod_x;
            ( (Dispositivo) devices.elementAt(owner.dragging_device_which)).yd = e.getY() -
                mod_y;
          }

          else if (owner.dragging_text == 1) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (DescText) ctexts.elementAt(owner.
                  dragging_text_which)).xd;
              mod_y = y - ( (DescText) ctexts.elementAt(owner.
                  dragging_text_which)).yd;
            }
            ( (DescText) ctexts.elementAt(owner.dragging_text_which)).xd = x -
                mod_x;
            ( (DescText) ctexts.elementAt(owner.dragging_text_which)).yd = y -
                mod_y;
          }

          else if (owner.dragging_sense == 1) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (SensibleArea) senses.elementAt(owner.
                  dragging_sense_which)).xd;
              mod_y = y - ( (SensibleArea) senses.elementAt(owner.
                  dragging_sense_which)).yd;
            }
            ( (SensibleArea) senses.elementAt(owner.dragging_sense_which)).xd = x -
                mod_x;
            ( (SensibleArea) senses.elementAt(owner.dragging_sense_which)).yd = y -
                mod_y;
          }

          else if (owner.dragging_rect == 1) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (DispRect) disprect.elementAt(owner.
                  drawing_rect_which)).xd;
              mod_y = y - ( (DispRect) disprect.elementAt(owner.
                  drawing_rect_which)).yd;
            }
            ( (DispRect) disprect.elementAt(owner.drawing_rect_which)).xd = x -
                mod_x;
            ( (DispRect) disprect.elementAt(owner.drawing_rect_which)).yd = y -
                mod_y;
          }

          else if (owner.dragging_srect == 1) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (SimpleRect) simplerect.elementAt(owner.
                  drawing_srect_which)).xd;
              mod_y = y - ( (SimpleRect) simplerect.elementAt(owner.
                  drawing_srect_which)).yd;
            }
            ( (SimpleRect) simplerect.elementAt(owner.drawing_srect_which)).xd = x -
                mod_x;
            ( (SimpleRect) simplerect.elementAt(owner.drawing_srect_which)).yd = y -
                mod_y;
          }

          else if (owner.dragging_image == 1) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (DispImage) dispimage.elementAt(owner.
                  drawing_image_which)).xd;
              mod_y = y - ( (DispImage) dispimage.elementAt(owner.
                  drawing_image_which)).yd;
            }
            ( (DispImage) dispimage.elementAt(owner.drawing_image_which)).xd = x -
                mod_x;
            ( (DispImage) dispimage.elementAt(owner.drawing_image_which)).yd = y -
                mod_y;
          }

          else if (owner.dragging_cmd == 1 && owner.ditype == 0) {
            if (firstdragging == true) {
              firstdragging = false;
              mod_x = x - ( (DispCmd) dispcmd.elementAt(owner.drawing_cmd_which)).
                      xd;
              mod_y = y - ( (DispCmd) dispcmd.elementAt(owner.drawing_cmd_which)).
                      yd;
            }
            ( (DispCmd) dispcmd.elementAt(owner.drawing_cmd_which)).xd = x -
                mod_x;
            ( (DispCmd) dispcmd.elementAt(owner.drawing_cmd_which)).yd = y -
                mod_y;
          }

          repaint();
        } // if onWhat != 0
      } // else..
    } // mouseMoved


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
					if(dispimage.elementAt(d)!=null && x >= ((DispImage)dispimage.elementAt(d)).xd && x <= ((DispImage)dispimage.elementAt(d)).xd + ((DispImage)dispimage.elementAt(d)).wd && y >= ((DispImage)dispimage.elementAt(d)).yd && y <= ((DispImage)dispimage.elementAt(d)).yd+((DispImage)dispimage.elementAt(d)).hd) {
						owner.drawing_image_which=d;
						firstDTdrag=true;
						onWhat=7;
					}

				for(int d=0;d<simplerect_nr;d++)
					if(simplerect.elementAt(d)!=null && x >= ((SimpleRect)simplerect.elementAt(d)).xd && x <= ((SimpleRect)simplerect.elementAt(d)).xd + ((SimpleRect)simplerect.elementAt(d)).wd && y >= ((SimpleRect)simplerect.elementAt(d)).yd && y <= ((SimpleRect)simplerect.elementAt(d)).yd+((SimpleRect)simplerect.elementAt(d)).hd) {
						owner.drawing_srect_which=d;
						firstDTdrag=true;
						onWhat=6;
					}

				for(int s=0;s<senses_nr;s++)
					if(senses.elementAt(s)!=null && x > ((SensibleArea)senses.elementAt(s)).xd && x < ((SensibleArea)senses.elementAt(s)).xd + ((SensibleArea)senses.elementAt(s)).wd && y > ((SensibleArea)senses.elementAt(s)).yd && y < ((SensibleArea)senses.elementAt(s)).yd+((SensibleArea)senses.elementAt(s)).hd) {
						owner.dragging_sense_which=s;
						firstDTdrag=true;
						onWhat=3;
					}

				for(int d=0;d<disprect_nr;d++)
					if(disprect.elementAt(d)!=null && x >= ((DispRect)disprect.elementAt(d)).xd && x <= ((DispRect)disprect.elementAt(d)).xd + ((DispRect)disprect.elementAt(d)).wd && y >= ((DispRect)disprect.elementAt(d)).yd && y <= ((DispRect)disprect.elementAt(d)).yd+((DispRect)disprect.elementAt(d)).hd) {
						owner.drawing_rect_which=d;
						firstDTdrag=true;
						onWhat=4;
					}

				for(int d=0;d<device_nr;d++) {
					try {
						if(devices.elementAt(d)!=null && x > ((Dispositivo)devices.elementAt(d)).xd && x < ((Dispositivo)devices.elementAt(d)).xd + ((Dispositivo)devices.elementAt(d)).wd && y > ((Dispositivo)devices.elementAt(d)).yd && y < ((Dispositivo)devices.elementAt(d)).yd+((Dispositivo)devices.elementAt(d)).hd) {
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
					if(dispcmd.elementAt(d)!=null && x >= ((DispCmd)dispcmd.elementAt(d)).xd && x <= ((DispCmd)dispcmd.elementAt(d)).xd + ((DispCmd)dispcmd.elementAt(d)).wd && y >= ((DispCmd)dispcmd.elementAt(d)).yd && y <= ((DispCmd)dispcmd.elementAt(d)).yd+((DispCmd)dispcmd.elementAt(d)).hd) {
						owner.drawing_cmd_which=d;
						firstDTdrag=true;
						globalCmd=((DispCmd)dispcmd.elementAt(d)).cDev==-1;
						onWhat=5;
					}

				for(int ct=0;ct<ctexts_nr;ct++)
					if(ctexts.elementAt(ct)!=null && x >= ((DescText)ctexts.elementAt(ct)).xd && x <= ((DescText)ctexts.elementAt(ct)).xd + ((DescText)ctexts.elementAt(ct)).len && y >= ((DescText)ctexts.elementAt(ct)).yd-((DescText)ctexts.elementAt(ct)).size && y <= ((DescText)ctexts.elementAt(ct)).yd) {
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
						if(ctexts.elementAt(ct)==null) {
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
					String labs_val[]=new String[MAX_ANALS];
					int   idxs_val[]=new int[MAX_ANALS];
					String labs_inp[]=new String[MAX_DIGIS];
					int   idxs_inp[]=new int[MAX_DIGIS];
					boolean  blks_inp[]=new boolean[MAX_DIGIS];
					int  imgs_inp[]=new int[MAX_DIGIS];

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
							if(devices.elementAt(where_added)==null) did_place_new=false;

						if(did_place_new) where_added=device_nr++;
						else where_added--;

						adding_device_which=where_added;

						if(owner.devData[owner.currDev].devPutname.getState()) {
							nomeDispDraw=owner.devData[owner.currDev].nomeDisp.getText();
							h_text+=owner.devData[owner.currDev].fsize2.getSelectedIndex()*2+10+2; // the labeld one
						}

						if(!did_place_new) devices.removeElementAt(where_added); // the free slot is filled, not shifted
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
					if(owner.adding_global==0) owner.currDev=((Dispositivo)devices.elementAt(owner.dragging_device_which)).cDev; // the clicked device

					short gl_NR_x=0;
					short gl_IDs[] = new short[MAX_DISPOSITIVOS];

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
							if(dispcmd.elementAt(ct)==null) {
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

						for(int d=0;d<device_nr;d++) if(devices.elementAt(d)!=null && x > ((Dispositivo)devices.elementAt(d)).xd && x < ((Dispositivo)devices.elementAt(d)).xd + ((Dispositivo)devices.elementAt(d)).wd && y > ((Dispositivo)devices.elementAt(d)).yd && y < ((Dispositivo)devices.elementAt(d)).yd+((Dispositivo)devices.elementAt(d)).hd) {
							owner.dragging_device_which = d;
							owner.adding_global=0;
							owner.cmdWindow=new Dialog(this, "Place Command",false);
							owner.cmdWindow.setResizable(false);
							owner.cmdWindow.setBackground(owner.blu_chiaro);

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
						if(senses.elementAt(s)!=null && x > ((SensibleArea)senses.elementAt(s)).xd && x < ((SensibleArea)senses.elementAt(s)).xd + ((SensibleArea)senses.elementAt(s)).wd && y > ((SensibleArea)senses.elementAt(s)).yd && y < ((SensibleArea)senses.elementAt(s)).yd+((SensibleArea)senses.elementAt(s)).hd) {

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
							if(dispcmd.elementAt(d)!=null && x >= ((DispCmd)dispcmd.elementAt(d)).xd && x <= ((DispCmd)dispcmd.elementAt(d)).xd + ((DispCmd)dispcmd.elementAt(d)).wd && y >= ((DispCmd)dispcmd.elementAt(d)).yd && y <= ((DispCmd)dispcmd.elementAt(d)).yd+((DispCmd)dispcmd.elementAt(d)).hd) {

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

									} else actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"c-ok"));

								}

								return;

							}


						for(int d=0;d<device_nr;d++) {
							if(devices.elementAt(d)!=null && x > ((Dispositivo)devices.elementAt(d)).xd && x < ((Dispositivo)devices.elementAt(d)).xd + ((Dispositivo)devices.elementAt(d)).wd && y > ((Dispositivo)devices.elementAt(d)).yd && y < ((Dispositivo)devices.elementAt(d)).yd+((Dispositivo)devices.elementAt(d)).hd) {
								owner.dragging_device_which = d;

								if((evt.getModifiers() & InputEvent.BUTTON3_MASK)!=0) {
									if(!owner.canSendCommands) return;

									if(owner.cmdWindow!=null) owner.cmdWindow.setVisible(false);
									owner.cmdWindow=new Dialog(this, "Send Command",false);
									owner.cmdWindow.setResizable(false);
									owner.cmdWindow.setBackground(owner.blu_chiaro);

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
								owner.alarmsDialog.setBackground(owner.blu_scuro);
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
										panel_tmp.setBackground(owner.blu_scuro);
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


        public void mouseReleased(MouseEvent evt) {
            // Shared by all branches: cleared once a free slot has been reused
            boolean not_set = true;

            // ******************* DRAWED RECT ************************
            if (LaJout.this.drawing_rect == 1) {
                repaint();
                setCursor(LaJout.this.defaultCur);
                int fin_x, fin_y, fin_xa, fin_ya;

                if (LaJout.this.rect_x < LaJout.this.rect_x_end) {
                    fin_x = LaJout.this.rect_x;
                    fin_xa = LaJout.this.rect_x_end;
                } else {
                    fin_xa = LaJout.this.rect_x;
                    fin_x = LaJout.this.rect_x_end;
                }
                if (LaJout.this.rect_y < LaJout.this.rect_y_end) {
                    fin_y = LaJout.this.rect_y;
                    fin_ya = LaJout.this.rect_y_end;
                } else {
                    fin_ya = LaJout.this.rect_y;
                    fin_y = LaJout.this.rect_y_end;
                }

                if (LaJout.this.changing_rect) {
                    LaJout.this.changing_rect = false;
                    if (LaJout.this.changing_moved) {
                        ((DispRect) disprect.elementAt(LaJout.this.drawing_rect_which)).xd = fin_x;
                        ((DispRect) disprect.elementAt(LaJout.this.drawing_rect_which)).yd = fin_y;
                        ((DispRect) disprect.elementAt(LaJout.this.drawing_rect_which)).wd = fin_xa
                                - fin_x;
                        ((DispRect) disprect.elementAt(LaJout.this.drawing_rect_which)).hd = fin_ya
                                - fin_y;
                    }
                    LaJout.this.rect_y_end = LaJout.this.rect_x_end = LaJout.this.rect_y = LaJout.this.rect_x = 0;
                    LaJout.this.drawing_rect = 0;
                    repaint();
                    LaJout.this.dragging_rect = 1;
                    firstdragging = true;
                    onWhat = 4;
                    firstDTdrag = true;

                    // *****************************NEW RECT******************************************
                } else {
                    int kk;
                    for (kk = 0; kk < disprect_nr && not_set; kk++) {
                        if (disprect.elementAt(kk) == null) {
                            disprect.setElementAt(LaJout.this.new DispRect(fin_x,
                                            fin_y, fin_xa - fin_x, fin_ya - fin_y,
                                            LaJout.this.currDev, LaJout.this.checking_rect_which,
                                            LaJout.this.decodeColorExt(LaJout.this.drectColor
                                                    .getSelectedIndex()),
                                            LaJout.this.decodeColorExt(LaJout.this.drectColor1
                                                    .getSelectedIndex()),
                                            (byte) (LaJout.this.drectThick
                                                    .getSelectedIndex() + 1)), kk);
                            not_set = false;
                            break;
                        }
                    }

                    if (not_set) {
                        disprect.insertElementAt(LaJout.this.new DispRect(fin_x,
                                        fin_y, fin_xa - fin_x, fin_ya - fin_y,
                                        LaJout.this.currDev, LaJout.this.checking_rect_which,
                                        LaJout.this.decodeColorExt(LaJout.this.drectColor
                                                .getSelectedIndex()),
                                        LaJout.this.decodeColorExt(LaJout.this.drectColor1
                                                .getSelectedIndex()),
                                        (byte) (LaJout.this.drectThick
                                                .getSelectedIndex() + 1)),
                                disprect_nr);
                        kk = disprect_nr;
                        disprect_nr++;
                    }

                    LaJout.this.rect_y_end = LaJout.this.rect_x_end = LaJout.this.rect_y = LaJout.this.rect_x = 0;
                    LaJout.this.drawing_rect = 0;

                    if (LaJout.this.just_added_drawrect) {
                        LaJout.this.dragging_rect = 1;
                        firstdragging = true;
                        LaJout.this.drawing_rect_which = kk;
                        // 4 corrisponds to drawing rect index
                        onWhat = 4;
                        firstDTdrag = true;
                    } else {
                        if (LaJout.this.drawing_rect == 0 && LaJout.this.modify_device == 0) {
                            // landing here for the not (re)drawing rect
                            LaJout.this.devData[LaJout.this.currDev].resetOrig();
                            // Set valDialog as front window
                            LaJout.this.devData[LaJout.this.currDev].valDialog.toFront();
                        }
                    }
                }

                // **************************SIMPLE RECT*****************************************
            } else if (LaJout.this.drawing_srect == 1) {
                repaint();
                setCursor(LaJout.this.defaultCur);
                int fin_x, fin_y, fin_xa, fin_ya;
                if (LaJout.this.srect_x < LaJout.this.srect_x_end) {
                    fin_x = LaJout.this.srect_x;
                    fin_xa = LaJout.this.srect_x_end;
                } else {
                    fin_xa = LaJout.this.srect_x;
                    fin_x = LaJout.this.srect_x_end;
                }
                if (LaJout.this.srect_y < LaJout.this.srect_y_end) {
                    fin_y = LaJout.this.srect_y;
                    fin_ya = LaJout.this.srect_y_end;
                } else {
                    fin_ya = LaJout.this.srect_y;
                    fin_y = LaJout.this.srect_y_end;
                }

                if (LaJout.this.changing_srect) {
                    LaJout.this.changing_srect = false;
                    if (LaJout.this.changing_moved) {
                        ((SimpleRect) simplerect.elementAt(LaJout.this.drawing_srect_which)).xd = fin_x;
                        ((SimpleRect) simplerect.elementAt(LaJout.this.drawing_srect_which)).yd = fin_y;
                        ((SimpleRect) simplerect.elementAt(LaJout.this.drawing_srect_which)).wd = fin_xa
                                - fin_x;
                        ((SimpleRect) simplerect.elementAt(LaJout.this.drawing_srect_which)).hd = fin_ya
                                - fin_y;
                    }
                    repaint();
                    // landing here for the drawing srect
                } else {
                    int kk;
                    for (kk = 0; kk < simplerect_nr && not_set; kk++) {
                        if (simplerect.elementAt(kk) == null) {
                            simplerect.setElementAt(
                                    LaJout.this.new SimpleRect(fin_x, fin_y, fin_xa - fin_x, fin_ya - fin_y,
                                            LaJout.this.decodeColorExt(rectBgColor.getSelectedIndex()),
                                            rectShadow.getState()), kk);
                            not_set = false;
                            break;
                        }
                    }

                    if (not_set) {
                        simplerect.insertElementAt(LaJout.this.new SimpleRect(fin_x,
                                        fin_y, fin_xa - fin_x, fin_ya - fin_y,
                                        LaJout.this.decodeColorExt(rectBgColor.getSelectedIndex()),
                                        rectShadow.getState()),
                                simplerect_nr);
                        kk = simplerect_nr;
                        simplerect_nr++;
                    }

                    LaJout.this.drawing_srect_which = kk;
                }
                LaJout.this.srect_y_end = LaJout.this.srect_x_end = LaJout.this.srect_y = LaJout.this.srect_x = 0;
                LaJout.this.drawing_srect = 0;
                LaJout.this.dragging_srect = 1;
                firstdragging = true;
                // 6 corrisponds to drawing srect index
                onWhat = 6;
                firstDTdrag = true;

                // Image *****************************
            } else if (LaJout.this.drawing_image == 1) {
                {
                    repaint();
                    setCursor(LaJout.this.defaultCur);
                    // popup to choose values for image properties
                    LaJout.this.propDialog = new Dialog(this,
                            "Image Resize", true);
                    LaJout.this.propDialog.setBounds(evt.getX() - 100, evt.getY() - 50,
                            200, 100);
                    LaJout.this.propDialog.setBackground(LaJout.this.blu_scuro);
                    LaJout.this.propDialog.setForeground(Color.black);
                    LaJout.this.propDialog.setLayout(LaJout.this.gr_lo_2_1);

                    Label propLabel = new Label("Keep Image Proportions?",
                            Label.CENTER);
                    LaJout.this.propDialog.add(propLabel);

                    Panel buttonPane = new Panel();
                    Button yesBut = new Button("Yes");
                    yesBut.setActionCommand("PROP-YES");
                    yesBut.addActionListener(this);
                    buttonPane.add(yesBut);
                    Button noBut = new Button("No");
                    noBut.setActionCommand("PROP-NO");
                    noBut.addActionListener(this);
                    buttonPane.add(noBut);
                    LaJout.this.propDialog.add(buttonPane);

                    LaJout.this.propDialog.setVisible(true);
                }
                // Commands *********************************************************
            } else if (LaJout.this.drawing_cmd == 1) {
                int fin_x, fin_y, fin_xa, fin_ya;
                if (LaJout.this.cmd_x < LaJout.this.cmd_x_end) {
                    fin_x = LaJout.this.cmd_x;
                    fin_xa = LaJout.this.cmd_x_end;
                } else {
                    fin_xa = LaJout.this.cmd_x;
                    fin_x = LaJout.this.cmd_x_end;
                }
                if (LaJout.this.cmd_y < LaJout.this.cmd_y_end) {
                    fin_y = LaJout.this.cmd_y;
                    fin_ya = LaJout.this.cmd_y_end;
                } else {
                    fin_ya = LaJout.this.cmd_y;
                    fin_y = LaJout.this.cmd_y_end;
                }

                if (LaJout.this.changing_cmd) {
                    LaJout.this.changing_cmd = false;
                    if (LaJout.this.changing_moved) {
                        ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).xd = fin_x;
                        ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).yd = fin_y;
                        ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).wd = fin_xa
                                - fin_x;
                        ((DispCmd) dispcmd.elementAt(LaJout.this.drawing_cmd_which)).hd = fin_ya
                                - fin_y;
                    }
                    LaJout.this.cmd_y_end = LaJout.this.cmd_x_end = LaJout.this.cmd_y = LaJout.this.cmd_x = 0;
                    LaJout.this.drawing_cmd = 0;
                    // label length not set yet
                    doFontMetrics = true;
                    repaint();
                    LaJout.this.dragging_cmd = 1;
                    firstdragging = true;
                    onWhat = 5;
                    firstDTdrag = true;
                }

            // *******************SENSIBLE***********************************************
            } else if (LaJout.this.dragging_sense == 1) {
                int fin_x, fin_y, fin_xa, fin_ya;

                if (LaJout.this.sens_x < LaJout.this.sens_x_end) {
                    fin_x = LaJout.this.sens_x;
                    fin_xa = LaJout.this.sens_x_end;
                } else {
                    fin_xa = LaJout.this.sens_x;
                    fin_x = LaJout.this.sens_x_end;
                }
                if (LaJout.this.sens_y < LaJout.this.sens_y_end) {
                    fin_y = LaJout.this.sens_y;
                    fin_ya = LaJout.this.sens_y_end;
                } else {
                    fin_ya = LaJout.this.sens_y;
                    fin_y = LaJout.this.sens_y_end;
                }

                if (LaJout.this.changing_sense) {
                    LaJout.this.changing_sense = false;

                    LaJout.this.sens_y_end = LaJout.this.sens_x_end = LaJout.this.sens_y = LaJout.this.sens_x = 0;
                    LaJout.this.dragging_sense = 0;
                    if (LaJout.this.changing_moved) {
                        ((SensibleArea) senses.elementAt(LaJout.this.dragging_sense_which)).xd = fin_x;
                        ((SensibleArea) senses.elementAt(LaJout.this.dragging_sense_which)).yd = fin_y;
                        ((SensibleArea) senses.elementAt(LaJout.this.dragging_sense_which)).wd = fin_xa
                                - fin_x;
                        ((SensibleArea) senses.elementAt(LaJout.this.dragging_sense_which)).hd = fin_ya
                                - fin_y;

                        repaint();
                        LaJout.this.dragging_sense = 1;
                        firstdragging = true;
                        // 3 corrisponds to drawing sense index
                        onWhat = 3;
                        firstDTdrag = true;
                    } else {
                        // Not moved: open the piano linked to the sense area
                        if (myIndex != LaJout.this.mainLayer) {
                            ((Piano) LaJout.this.pianos.elementAt(myIndex)).setVisible(false);
                            ((Piano) LaJout.this.pianos.elementAt(myIndex)).gg = null;
                            ((Piano) LaJout.this.pianos.elementAt(myIndex)).buffer = null;
                        }
                        ((Piano) LaJout.this.pianos.elementAt(((SensibleArea) senses
                                .elementAt(LaJout.this.dragging_sense_which)).pIdx)).setVisible(true);
                    }
                }
            }

            // Add a new sense area linked to the piano picked from the list
            if (LaJout.this.adding_sens != 0) {
                repaint();
                setCursor(LaJout.this.defaultCur);
                int fin_x, fin_y, fin_xa, fin_ya;
                if (LaJout.this.sens_x < LaJout.this.sens_x_end) {
                    fin_x = LaJout.this.sens_x;
                    fin_xa = LaJout.this.sens_x_end;
                } else {
                    fin_xa = LaJout.this.sens_x;
                    fin_x = LaJout.this.sens_x_end;
                }
                if (LaJout.this.sens_y < LaJout.this.sens_y_end) {
                    fin_y = LaJout.this.sens_y;
                    fin_ya = LaJout.this.sens_y_end;
                } else {
                    fin_ya = LaJout.this.sens_y;
                    fin_y = LaJout.this.sens_y_end;
                }

                // chiedo da quale piano linkare il sense
                LaJout.this.pianiDone = 0;
                LaJout.this.pianiListWin.setVisible(true);

                int linked_idx = 0;

                if (LaJout.this.pianiDone == 1) {
                    if (LaJout.this.pianiGroup.getSelectedCheckbox() != null) {
                        // Retrieve list name of piano and
                        // searches for it so storing global index
                        for (int p = 0; p < MAX_PIANOS; p++) {
                            try {
                            Piano elem=(Piano)LaJout.this.pianos.elementAt(p);
                            if (elem!=null) {
                                if (elem.pianoName.equals(LaJout.this.pianiGroup.getSelectedCheckbox().getLabel())) {
                                    linked_idx = p;
                                }
                            }
                            } catch(Exception ee) {}
                        }

                        LaJout.this.pianiGroup.getSelectedCheckbox();

                        Color areaColor=LaJout.this.decodeColor(
                                sensaColor.getSelectedIndex());

                        for (int kk = 0; kk < senses_nr && not_set; kk++) {
                            if (senses.elementAt(kk) == null) {
                                senses.setElementAt(LaJout.this.new SensibleArea(fin_x, fin_y, fin_xa
                                                - fin_x, fin_ya - fin_y, linked_idx, areaColor),
                                        kk);
                                not_set = false;
                                break;
                            }
                        }

                        if (not_set) {
                            senses.insertElementAt(LaJout.this.new SensibleArea(fin_x,
                                            fin_y, fin_xa
                                            - fin_x, fin_ya - fin_y,
                                            linked_idx, areaColor),
                                    senses_nr);
                            senses_nr++;
                        }

                    }
                }

                LaJout.this.adding_sens = 0;
                repaint();
            }

        } // ... method mouseReleased

}

}
