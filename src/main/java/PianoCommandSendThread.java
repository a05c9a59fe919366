/*
 * Sends the pending commands to the server and shows the outcome. It picks the command description
 * to display, opens a connection to pass_url on the applet's host, first posting stringa_500 when
 * xweb_model is 500, then reads one result line per device and command. Each line other than 1
 * becomes a row of device name, command name and UNR or NACK in errorCommands. At the end it
 * clears drawing_cmd_which and sendingBool and sets cmdWindowLabel to success or error, on the
 * exception path as well.
 */
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

class PianoCommandSendThread extends Thread
	{
	final LaJout.Piano piano;
	
	PianoCommandSendThread(LaJout.Piano piano)
	{
		this.piano=piano;
	}
	
	public void run()
		{
			int i=0, iz, cw;
			
			// In fast mode cmd_nome is left as it is and the device name comes from the dragged
			// device; otherwise both come from the DispCmd at drawing_cmd_which. A cCmd of -1
			// selects commandList, starting at commandList[0]; -2 in either place shows <Unknown
			// Command>.
			if(!piano.owner.fastCommandSend)
				{
				if(((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).cCmd!=-1)
					{
					if(((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).cCmd!=-2)
						piano.owner.cmd_nome = piano.owner.allCommands[((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).cCmd].desc;
					else
						piano.owner.cmd_nome = "<Unknown Command>";
					}
				else
					if(((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).commandList[0]!=-2)
						piano.owner.cmd_nome = piano.owner.allCommands[((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).commandList[0]].desc;
					else
						piano.owner.cmd_nome = "<Unknown Command>";
				}
			try
			{
				GridBagConstraints C=new GridBagConstraints();
				// The host comes from the code base and the path from pass_url, so the request
				// always goes back to the server the applet came from.
				URLConnection yc = new URL("http://"+piano.owner.getCodeBase().getHost()+piano.owner.pass_url).openConnection();
				if(piano.owner.xweb_model==500)
					{  
					// setDoOutput(true) makes the HTTP request a POST with stringa_500 as its
					// body; other models send no body.
					yc.setDoOutput(true);
					PrintWriter out = new PrintWriter(yc.getOutputStream());
					out.println(piano.stringa_500);
					out.close();
					System.err.println("Will send this to 500 CGI:");
					System.err.println(piano.stringa_500);
					}
				BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
				String inputLine;
				// cw indexes the current command in commandList and iz the position within the
				// current device group; i counts error rows and doubles as their grid row.
				cw=0;  iz=0;
				while ((inputLine = in.readLine()) != null) 
					{
					// A line of 1 is success and adds no row; 0 is shown as UNR and any other text
					// as NACK.
					if(!inputLine.equals("1"))
						{
						String nomedisp;
						if(!piano.owner.fastCommandSend)
							{
							// A cDev of -1 means a group command, and the device for this line is
							// globalUids[iz].
							if(((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).cDev!=-1)
								nomedisp=piano.owner.devData[((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).cDev].nomeDisp_orig;
							else
								nomedisp=piano.owner.devData[((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).globalUids[iz]].nomeDisp_orig;
							}
						else
							nomedisp=piano.owner.devData[((LaJout.Dispositivo)piano.devices.elementAt(piano.owner.dragging_device_which)).cDev].nomeDisp_orig;
						C.gridx=0;
						C.gridy=i;
						C.gridwidth=1;
						C.gridheight=1;
						C.fill=GridBagConstraints.BOTH;
						C.anchor=GridBagConstraints.NORTHWEST;
						C.weightx=1.;
						C.weighty=0.;
						// The name column takes all spare width (weightx 1), while the command and
						// status columns keep their natural size.
						piano.owner.errorCommands.add(new Label(nomedisp,Label.LEFT),C);
						C.gridx=1;
						C.weightx=0.;
						piano.owner.errorCommands.add(new Label(piano.owner.cmd_nome,Label.LEFT),C);
						C.gridx=2;
						C.weightx=0.;
						if(inputLine.equals("0"))
							piano.owner.errorCommands.add(new Label("UNR",Label.RIGHT),C);
						else
							piano.owner.errorCommands.add(new Label("NACK",Label.RIGHT),C);
						i++;
						}
					// iz advances on every line, successes included, so the line-to-device mapping
					// stays aligned.
					iz++;
					if(!piano.owner.fastCommandSend)
						{
						if(((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).cDev==-1 && iz==((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).globalNR)
							{
							iz=0; 
							cw++;
							if(cw<((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).commandNR)
								piano.owner.cmd_nome = piano.owner.allCommands[((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).commandList[cw]].desc;
							}
						// For a single device each line is the next command, so cw advances on
						// every line.
						if(((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).cDev!=-1)
							{
							cw++;
							if(cw<((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).commandNR)
								piano.owner.cmd_nome = piano.owner.allCommands[((LaJout.DispCmd)piano.dispcmd.elementAt(piano.owner.drawing_cmd_which)).commandList[cw]].desc;
							}
						}
					}
				piano.owner.drawing_cmd_which=0;
				in.close();
				piano.sendingBool = 0;
				if(i>0) // se i>0 -> ci sono stati errori
					{
					piano.owner.cmdWindowLabel.setText("Commands sent with errors!");
					piano.owner.cmdWindowLabel.setForeground(Color.red);
					// i is bumped so the legend sits below the last error row; two errors give i
					// equal to 3 and a height of 20+28*3, that is 104 pixels.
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
					piano.owner.errorCommands.add(myp,C);
					piano.owner.errorCommands.setBounds(0,0,400,20+28*i);
					piano.owner.errorCommands.setVisible(true);
					}
				else
					{
					piano.owner.cmdWindowLabel.setText("Commands succesfully sent!");
					piano.owner.cmdWindowLabel.setForeground(new Color(0,255,102));
					}
				}
			catch(Exception e)
				{
				// Any failure, including a connection error, ends with the same state reset and
				// the error label, but with no per-device rows.
				System.err.println(e);
				piano.owner.drawing_cmd_which=0;
				piano.sendingBool = 0;
				piano.owner.cmdWindowLabel.setText("Commands sent with errors!");
				piano.owner.cmdWindowLabel.setForeground(Color.red);
				}
	}
}
