/*
 * Sends the selected command batch to the device server on a background thread and reports the
 * result. For model 500 it posts stringa_500 to pass_url on the applet's host. It then reads one
 * reply line per device and command, naming each from the DispCmd at drawing_cmd_which or, in fast
 * mode, from the dragged device. Lines other than "1" become rows in errorCommands, and
 * cmdWindowLabel ends up showing success or failure.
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

class CommandSendThread extends Thread {
	private LaJout.Piano piano;
	
	CommandSendThread(LaJout.Piano parent) {
		piano = parent;
	}
	
	public void run() {
		// Position in commandList of the command that the current reply line belongs to.
		int cmdNR=0;
		// Outside fast mode cmd_nome starts as the first command's description, taken from cCmd
		// unless it is -1, otherwise from commandList[0]; -2 in either place means unknown.
		if( !piano.owner.fastCommandSend ) {
			if(((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).cCmd!=-1)
				if(((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).cCmd!=-2 )
					piano.owner.cmd_nome=piano.owner.allCommands[((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).cCmd].desc;
				else piano.owner.cmd_nome="<Unknown Command>";
			else
				if( ((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which ) ).commandList[0] !=-2 )
					piano.owner.cmd_nome=piano.owner.allCommands[((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).commandList[0]].desc;
				else piano.owner.cmd_nome="<Unknown Command>";
		}
		try {  //provo ad aprire una connessione al server
			GridBagConstraints gbc = new GridBagConstraints();
			URL url = new URL("http://"+piano.owner.getCodeBase().getHost()+piano.owner.pass_url);
			URLConnection urlConn = url.openConnection(); //apro una connessione all' indirizzo url
			// Only model 500 sends a request body; other models just read the reply.
			if(piano.owner.xweb_model==500) { // 500 CGI request
				urlConn.setDoOutput(true);
				PrintWriter out = new PrintWriter( urlConn.getOutputStream() );
				out.println(piano.stringa_500);
				out.close();
				System.err.println("Will send this to 500 CGI:");
				System.err.println(piano.stringa_500);
			}
			BufferedReader inputStream=new BufferedReader( new InputStreamReader(urlConn.getInputStream()) );
			String inputLine=null;
			int err_nr=0;
			int inCmdNR=0;
			String devName;
			while( (inputLine=inputStream.readLine())!=null ) {
				String wrapInLabel = "";
				if( !inputLine.equals("1") ) { // "1": e' andato tutto bene, non mostro nulla
					// uso nomeDisp_orig come nome del device
					if( !piano.owner.fastCommandSend ) { 
						// A single target device (cDev) names every line; for a group,
						// globalUids[inCmdNR] names the device this line is for.
						if(((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).cDev!=-1 )  //"slow"
							devName = piano.owner.devData[((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).cDev].nomeDisp_orig;
						else
							devName=piano.owner.devData[((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).globalUids[inCmdNR]].nomeDisp_orig;	
					} else
						devName = piano.owner.devData[ ((LaJout.Dispositivo)piano.devices.elementAt( piano.owner.dragging_device_which )).cDev ].nomeDisp_orig; //fast!
					gbc.gridx=0;
					gbc.gridy=err_nr;
					gbc.gridwidth=1;
					gbc.gridheight=1;
					gbc.fill=GridBagConstraints.BOTH;
					gbc.anchor=GridBagConstraints.NORTHWEST;
					gbc.weightx=1;
					gbc.weighty=0;
					piano.owner.errorCommands.add(new Label( devName, Label.LEFT), gbc);
					gbc.gridx=1;
					gbc.weightx=0;
					piano.owner.errorCommands.add(new Label( piano.owner.cmd_nome, Label.LEFT), gbc);
					gbc.gridx=2;
					gbc.weightx=0;
					// Reply "0" shows UNR; any other reply except "1" shows NACK.
					if( inputLine.equals("0") ) {
						piano.owner.errorCommands.add(new Label( "UNR", Label.RIGHT), gbc);
					}else 
						piano.owner.errorCommands.add(new Label( "NACK", Label.RIGHT), gbc);
					err_nr++;
				}
	
				inCmdNR++;
				if( !piano.owner.fastCommandSend ) {
					// Group replies come command by command across all globalNR devices. With
					// globalNR 3 and commandNR 2, lines one to three are command 0 on devices 0 to
					// 2 and line four is command 1 on device 0. So inCmdNR wraps at globalNR and
					// the next description is loaded.
					if(  (((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).cDev==-1) &&
						( inCmdNR==((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).globalNR ) )  { 
						// Coming back to first device NEW CMDline  
						inCmdNR=0;	  
						cmdNR++;
						if(cmdNR<((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).commandNR)
							piano.owner.cmd_nome=piano.owner.allCommands[((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).commandList[cmdNR]].desc;
					}
					if( ((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).cDev!=-1 ) { // single device: next command line
						cmdNR++;
						if(cmdNR<((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).commandNR)
							piano.owner.cmd_nome=piano.owner.allCommands[((LaJout.DispCmd)piano.dispcmd.elementAt( piano.owner.drawing_cmd_which )).commandList[cmdNR]].desc;
					}
				} // fast sending
			} // while read line
			piano.owner.drawing_cmd_which=0;
			inputStream.close();
			
			piano.sendingBool=0;				
			if(err_nr>0) {
				piano.owner.cmdWindowLabel.setText("Commands sent with errors!");
				piano.owner.cmdWindowLabel.setForeground(Color.red);
				// The extra increment places the legend after the last error row and counts it in
				// the height: two errors give err_nr 3 and 3*28+20 = 104 pixels.
				err_nr++;
				gbc.gridx=0;
				gbc.gridy=err_nr;
				gbc.gridwidth=3;
				gbc.gridheight=1;
				gbc.fill=GridBagConstraints.BOTH;
				gbc.anchor=GridBagConstraints.NORTHWEST;
				gbc.weightx=0;
				gbc.weighty=0;
				Panel gxP=new Panel();
				gxP.add(new Label( "NACK = Not Recognized" ));
				gxP.add(new Label( "UNR = Unreachable" ));
				piano.owner.errorCommands.add(gxP, gbc);
				// label altezza: line* 28 pixel
				piano.owner.errorCommands.setBounds(0,0,400,err_nr*28+20);
				piano.owner.errorCommands.setVisible(true);
			} else { 
				piano.owner.cmdWindowLabel.setText("Commands succesfully sent!");
				piano.owner.cmdWindowLabel.setForeground( new Color(0xff66) );
			}
		} catch (Exception ex_url) { System.err.println(ex_url); 
			piano.owner.drawing_cmd_which=0;
			piano.sendingBool=0;
			piano.owner.cmdWindowLabel.setText("Commands sent with errors!");
			piano.owner.cmdWindowLabel.setForeground(Color.red);
		} 
		
	} // run
}
