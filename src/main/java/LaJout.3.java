import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener{

    protected static class Piano extends Frame implements MouseMotionListener, MouseListener,
            ActionListener, WindowListener, ItemListener {
        int device_nr=0;
        public Vector devices;
        private int myIndex;
        public boolean needsFastRefresh=false;

        private MenuItem startRT, stopRT;
        private Menu tool_menu, digital_inputs, layer_menu,  fileMenu, imagesMenu;

        List flist;

        private Dialog imgloader, warnPlaceCom;
        public TextField codeValue;
        public Dialog codeDialog;
        
        final LaJout owner;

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
                codeDialog.setBackground(owner.blu_chiaro);
                codeDialog.setForeground(Color.white);
                codeValue.setForeground(Color.black);
                codeValue.setBackground(Color.white);
                codeValue.setEchoChar('*');
                codeValue.addActionListener(this);
            }
        }
        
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
                warnPlaceCom.setBackground(owner.blu_chiaro);
                warnPlaceCom.setForeground(Color.white);
            }
        }
        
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
            Button lol=new Button("Ok");
            lol.setActionCommand("ok_limg");
            lol.addActionListener(this);
            pPan.add(lol);
            lol=new Button("Cancel");
            lol.setActionCommand("canc_limg");
            lol.addActionListener(this);
            pPan.add(lol);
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

        public void windowClosing(WindowEvent e) {
            if(e.getWindow()==owner.errorCommands)e.getWindow().setVisible(false);
            if(myIndex!=(owner.mainLayer))e.getWindow().setVisible(false);
        }

        public void windowDeactivated(WindowEvent e) {if (owner.imgwaitWindow.isVisible()&&!owner.loaderrWindow.isVisible()) owner.imgwaitWindow.toFront(); }

        public void windowDeiconified(WindowEvent e) {}

        public void windowIconified(WindowEvent e) {}

        public void windowOpened(WindowEvent e) {}

    }
    

}
