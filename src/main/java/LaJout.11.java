import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener,
        ItemListener{

    // List of Pianos data
    public Vector pianos = new Vector(1, 1);
    // Piano choice for a new sense area
    public CheckboxGroup pianiGroup;
    public Dialog propDialog;
    int mainLayer = 0;

    public int currDev = 0;
    Color blu_chiaro = new Color(0x6593b1);

    // To manage multiple loading of devices
    // For each device, copies of each parameter
    public DispData[] devData = new DispData[250];
    public Cursor defaultCur = new Cursor(Cursor.DEFAULT_CURSOR);

    public boolean just_added_drawrect = false;

    // General GridLayout used
    GridLayout gr_lo_2_1 = new GridLayout(2, 1);
    private boolean changing_rect = false;
    private boolean changing_srect = false;
    private boolean changing_cmd = false;
    private boolean changing_moved = false;
    private boolean changing_sense = false;

    // Aggiungo a questo sensibile
    public int adding_sens = 0;
    // Sto toccando questo sensibile
    public int dragging_sense_which = 0;
    // Sto effettivamente modificando la posizione
    public int dragging_sense = 0;
    public int dragging_rect = 0;
    public int dragging_srect = 0;

    // Valori correnti per la posizione del sensibile
    public int sens_x, sens_y;
    public int sens_x_end, sens_y_end;

    // Device that is being modified
    public int modify_device = 0;
    // Drawing rect of this device
    public int drawing_rect = 0;
    // Starting/ending points of drawing rect
    public int rect_x, rect_y;
    public int rect_x_end, rect_y_end;

    // Questo e' un number of drawing rect (to edit) associated to the device
    public int drawing_rect_which = 0;
    public int checking_rect_which = 0;
    // Drawing rect of this device
    public int drawing_srect = 0;
    // Starting/ending points of drawing rect
    public int srect_x, srect_y;
    public int srect_x_end, srect_y_end;
    // Questo e' un number of drawing rect (to edit) associated to the device
    public int drawing_srect_which = 0;

    // Drawing a command
    public int drawing_cmd = 0;
    // Starting/ending points of drawing command
    public int cmd_x, cmd_y;
    public int cmd_x_end, cmd_y_end;
    // Number of the command (to edit)
    public int drawing_cmd_which = 0;
    // Dragging a command
    public int dragging_cmd = 0;

    // Drawing an image
    public int drawing_image = 0;

    // Piano list dialog
    public Dialog pianiListWin;
    // PianiList controls
    // 0 = running
    // 1 = done/continue
    public int pianiDone = 0;

    public Choice drectColor;
    public Choice drectColor1;
    public Choice drectThick;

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

        public DispRect(int x, int y, int w, int h, int cDev, int cBit,
                Color bgColor, Color fgColor, byte thick) {
            this.xd = x;
            this.yd = y;
            this.wd = w;
            this.hd = h;
            this.cDev = cDev;
            this.cBit = cBit;
            this.fgColor = fgColor;
            this.bgColor = bgColor;
            this.thick = thick;
        }
    }

    protected class SimpleRect {
        public int xd;
        public int yd;
        public int wd;
        public int hd;
        public Color bgColor;
        public boolean hasShadow;

        public SimpleRect(int x, int y, int w, int h, Color bgColor,
                boolean hasShadow) {
            this.xd = x;
            this.yd = y;
            this.wd = w;
            this.hd = h;
            this.bgColor = bgColor;
            this.hasShadow = hasShadow;
        }
    }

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
        public short[] globalUids = new short[250];
        public short globalNR = 0;

        public int[] commandList = new int[75];
        public int commandNR = 0;
        // Start with size 9
        public int fontSize = 9;
        // Whether to show data in LCD area
        public int show_lcd = 0;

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
    }

    protected class SensibleArea {
        public int xd;
        public int yd;
        public int wd;
        public int hd;
        public int pIdx;
        public Color color;
        public boolean inAlarm = false;

        public SensibleArea(int x, int y, int w, int h, int pIdx, Color color) {
            xd = x;
            yd = y;
            wd = w;
            hd = h;
            this.pIdx = pIdx;
            this.color = color;
        }
    }

    protected class Piano extends Frame implements MouseMotionListener,
            MouseListener, ActionListener, WindowListener, ItemListener {

        public int hd, wd;
        int disprect_nr;
        public Vector disprect;
        int simplerect_nr;
        public Vector simplerect;
        int senses_nr;
        public Vector senses;
        public Vector dispcmd;
        public Choice rectBgColor;
        public Checkbox rectShadow;
        // Colore sfondo sensibile
        private Choice sensaColor;

        private int myIndex;
        // Name of this piano
        String pianoName;

        // Prima volta che fa drag and trascina per destinazione
        public boolean firstDTdrag;
        boolean doFontMetrics;
        private boolean firstdragging;

        public Image buffer;
        public Graphics gg;
        // Kind of element being dragged
        int onWhat;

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
                        if ((DispRect) disprect.elementAt(kk) == null) {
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
                        if ((SimpleRect) simplerect.elementAt(kk) == null) {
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
                    LaJout.this.propDialog.setBackground(LaJout.this.blu_chiaro);
                    LaJout.this.propDialog.setForeground(Color.black);
                    LaJout.this.propDialog.setLayout(LaJout.this.gr_lo_2_1);

                    Label oo = new Label("Keep Image Proportions?",
                            Label.CENTER);
                    LaJout.this.propDialog.add(oo);

                    Panel bootPane = new Panel();
                    Button yesBut = new Button("Yes");
                    yesBut.setActionCommand("PROP-YES");
                    yesBut.addActionListener(this);
                    bootPane.add(yesBut);
                    Button noBut = new Button("No");
                    noBut.setActionCommand("PROP-NO");
                    noBut.addActionListener(this);
                    bootPane.add(noBut);
                    LaJout.this.propDialog.add(bootPane);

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
                        for (int filita = 0; filita < 512; filita++) {
                            try {
                            Piano elem=(Piano)LaJout.this.pianos.elementAt(filita);
                            if (elem!=null) {
                                if (elem.pianoName.equals(LaJout.this.pianiGroup.getSelectedCheckbox().getLabel())) {
                                    linked_idx = filita;
                                }
                            }
                            } catch(Exception ee) {}
                        }

                        LaJout.this.pianiGroup.getSelectedCheckbox();

                        Color sal=LaJout.this.decodeColor(
                                sensaColor.getSelectedIndex());

                        for (int kk = 0; kk < senses_nr && not_set; kk++) {
                            if ((SensibleArea) senses.elementAt(kk) == null) {
                                senses.setElementAt(LaJout.this.new SensibleArea(fin_x, fin_y, fin_xa
                                                - fin_x, fin_ya - fin_y, linked_idx, sal),
                                        kk);
                                not_set = false;
                                break;
                            }
                        }

                        if (not_set) {
                            senses.insertElementAt(LaJout.this.new SensibleArea(fin_x,
                                            fin_y, fin_xa
                                            - fin_x, fin_ya - fin_y,
                                            linked_idx, sal),
                                    senses_nr);
                            senses_nr++;
                        }

                    }
                }

                LaJout.this.adding_sens = 0;
                repaint();
            }

        } // ... method mouseReleased
    } // Piano
    
    protected class Dispositivo {

        public int cDev;
        public int xd;
        public int yd;
        public int wd;
        public int hd;
        public int labels_nr;
        // X/Y positions and labels
        public Vector labels = new Vector(1, 1);
        public Vector labels_dim = new Vector(1, 1);

        public int inputs_nr;
        // X/Y positions of Inputs
        public Vector inputs = new Vector(1, 1);
        public Vector inputs_pos = new Vector(1, 1);
        public boolean[] inputs_blink = new boolean[128];

        // X/Y positions of Values
        public Vector values_pos = new Vector(1, 1);
        public Vector images_pos = new Vector(1, 1);
        public int images_nr;
        // Main label of device
        public String labeld;
        public int labeld_dim;
        public Color colord;
        public Color fgcolord;
        public Color orig_colord;
        // General parms for analog display
        public Color analcolor;
        public Color analfgcolor;
        // Input area and State area colors
        public Color inputcolor;
        public Color statecolor;
        public int fsize1;
        public int fsize2;
        public int fsize3;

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

}
