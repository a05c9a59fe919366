import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

class LaJoutPianoClosure11 extends Thread
	{
	final LaJout.Piano piano;
	
	LaJoutPianoClosure11(LaJout.Piano piano)
	{
		this.piano=piano;
	}
	
	public void run()
		{
			int i=0, iz, cw;
			
			if(!piano.laJout.fastCommandSend)
				{
				if(((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).cCmd!=-1)
					{
					if(((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).cCmd!=-2)
						LaJout.access$5702(piano.laJout,piano.laJout.allCommands[((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).cCmd].desc);
					else
						LaJout.access$5702(piano.laJout,"<Unknown Command>");
					}
				else
					if(((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).commandList[0]!=-2)
						LaJout.access$5702(piano.laJout,piano.laJout.allCommands[((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).commandList[0]].desc);
					else
						LaJout.access$5702(piano.laJout,"<Unknown Command>");
				}
			try
			{
				GridBagConstraints C=new GridBagConstraints();
				URLConnection yc = new URL("http://"+piano.laJout.getCodeBase().getHost()+LaJout.access$5500(piano.laJout)).openConnection();
				if(piano.laJout.xweb_model==500)
					{  
					yc.setDoOutput(true);
					PrintWriter out = new PrintWriter(yc.getOutputStream());
					out.println(piano.stringa_500);
					out.close();
					System.err.println("Will send this to 500 CGI:");
					System.err.println(piano.stringa_500);
					}
				BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
				String inputLine;
				cw=0;  iz=0;
				while ((inputLine = in.readLine()) != null) 
					{
					if(!inputLine.equals("1"))
						{
						String nomedisp;
						if(!piano.laJout.fastCommandSend)
							{
							if(((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).cDev!=-1)
								nomedisp=piano.laJout.devData[((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).cDev].nomeDisp_orig;
							else
								nomedisp=piano.laJout.devData[((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).globalUids[iz]].nomeDisp_orig;
							}
						else
							nomedisp=piano.laJout.devData[((LaJout.Dispositivo)piano.devices.elementAt(piano.laJout.dragging_device_which)).cDev].nomeDisp_orig;
						C.gridx=0;
						C.gridy=i;
						C.gridwidth=1;
						C.gridheight=1;
						C.fill=GridBagConstraints.BOTH;
						C.anchor=GridBagConstraints.NORTHWEST;
						C.weightx=1.;
						C.weighty=0.;
						piano.laJout.errorCommands.add(new Label(nomedisp,Label.LEFT),C);
						C.gridx=1;
						C.weightx=0.;
						piano.laJout.errorCommands.add(new Label(LaJout.access$5700(piano.laJout),Label.LEFT),C);
						C.gridx=2;
						C.weightx=0.;
						if(inputLine.equals("0"))
							piano.laJout.errorCommands.add(new Label("UNR",Label.RIGHT),C);
						else
							piano.laJout.errorCommands.add(new Label("NACK",Label.RIGHT),C);
						i++;
						}
					iz++;
					if(!piano.laJout.fastCommandSend)
						{
						if(((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).cDev==-1 && iz==((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).globalNR)
							{
							iz=0; 
							cw++;
							if(cw<((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).commandNR)
								LaJout.access$5702(piano.laJout,piano.laJout.allCommands[((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).commandList[cw]].desc);
							}
						if(((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).cDev!=-1)
							{
							cw++;
							if(cw<((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).commandNR)
								LaJout.access$5702(piano.laJout,piano.laJout.allCommands[((LaJout.DispCmd)piano.dispcmd.elementAt(piano.laJout.drawing_cmd_which)).commandList[cw]].desc);
							}
						}
					}
				piano.laJout.drawing_cmd_which=0;
				in.close();
				LaJout.Piano.access$5802(piano,0);
				if(i>0) // se i>0 -> ci sono stati errori
					{
					piano.laJout.cmdWindowLabel.setText("Commands sent with errors!");
					piano.laJout.cmdWindowLabel.setForeground(Color.red);
					i++;
					C.gridx=0;
					C.gridy=i;
					C.gridwidth=3;
					C.gridheight=1;
					C.fill=GridBagConstraints.BOTH;
					C.anchor=GridBagConstraints.NORTHWEST;
					C.weightx=0.;
					C.weighty=0.;
					Panel myp=new Panel();
					myp.add(new Label("NACK = Not Recognized"));
					myp.add(new Label("UNR = Unreachable"));
					piano.laJout.errorCommands.add(myp,C);
					piano.laJout.errorCommands.setBounds(0,0,400,20+28*i);
					piano.laJout.errorCommands.setVisible(true);
					}
				else
					{
					piano.laJout.cmdWindowLabel.setText("Commands succesfully sent!");
					piano.laJout.cmdWindowLabel.setForeground(new Color(0,255,102));
					}
				}
			catch(Exception e)
				{
				System.err.println(e);
				}
	}
}
