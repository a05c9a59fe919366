import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Vector;

/*
	Classe principale per layout
*/

public class LaJout extends Applet implements ActionListener, ItemListener
{

	// Classe finestra frame funzionante con un piano per il grid
	protected class Piano extends Frame implements MouseMotionListener, MouseListener, ActionListener, WindowListener, ItemListener 
	{
		
		public boolean hasGrid;
		private CheckboxMenuItem grid;
		private Dialog gridWindow;
		private Choice globalDeviceType;
		
		public Vector dispcmd;
		public int total_cmd;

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
			   		for( int i= 0; i< 250; i++)
			    		globalChecked[i]= null;			    	
			    
			    	globalChooser= new Dialog(this, "Devices", false);
			    	globalChooser.setLayout(new GridBagLayout());
			    	ScrollPane scollTmp= new ScrollPane();
			    	Panel panl= new Panel();
			    	panl.setLayout(gr_lo_0_1);
			    	globalChooser.setBackground(blu_chiaro);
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
					    	
								boolean yes= true;// Flag che determina se il device è compatibile
							
								if(ditype == 0) {
									if (((DispCmd) dispcmd.elementAt(drawing_cmd_which)).cCmd != -1) {// caso singolo comando
										yes= false;
										for(int j=0;j<devData[i].cmds_nr;j++)
											if (((DispCmd) dispcmd.elementAt(drawing_cmd_which)).cCmd == devData[i].commands[j])
												yes= true;
									} else { // Caso comando compositi
										for(int j=0;j<((DispCmd) dispcmd.elementAt(drawing_cmd_which)).commandNR;j++) {
										
											boolean yes_s= false;
											for(int kk=0;kk<devData[i].cmds_nr;kk++)
												if (((DispCmd) dispcmd.elementAt(drawing_cmd_which)).commandList[j] == devData[i].commands[kk]) {
													yes_s= true;
												}
											yes &= yes_s;// Flag che diventa vere solo se compatibile con tutti i comandi
										}
									}
							    		    	
							    	if(yes) {// Comando compatibile
							    	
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
										yes= false;
										for(int j=0;j<devData[i].cmds_nr;j++)
											if (dicmds[ditype-1].cCmd == devData[i].commands[j])
												yes= true;
									} else { // Caso comando compositi
										for(int j=0;j<dicmds[ditype-1].commandNR;j++) {
										
											boolean yes_s= false;
											for(int kk=0;kk<devData[i].cmds_nr;kk++)
												if (dicmds[ditype-1].commandList[j] == devData[i].commands[kk]) {
													yes_s= true;
												}
											yes &= yes_s;// Flag che diventa vere solo se compatibile con tutti i comandi
										}
									}
							    		    	
							    	if(yes) {// Comando compatibile
							    	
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
				
					scollTmp.add(panl);	
			gb.gridx= 0;
			gb.gridy=0;
			gb.gridwidth=1;
			gb.gridheight=1;
			gb.fill = GridBagConstraints.BOTH;
			gb.anchor = GridBagConstraints.CENTER;
			gb.weightx = 1.0;
			gb.weighty = 1.0;
    
		    	globalChooser.add(scollTmp, gb);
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
		}
	   
		
    }

    
}
