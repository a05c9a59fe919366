/*
 * Uploads the local images listed in toList to the server on a background thread and reports
 * progress and results in dialogs. It first flags names already in flistMain through doppioWin.
 * Then, for each file in turn, it checks free space (model 500) and maxFileSize before streaming a
 * cleaned name and the file bytes to a CGI script. Uploaded names are added to the pianos and to
 * flistMain. The sendok flag is read throughout: once it is no longer 1 the loops stop, and a
 * final dialog lists each file's outcome.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

class ImageUploadThread extends Thread {
	private LaJout.Piano piano;
	
	ImageUploadThread(LaJout.Piano parent) {
		piano = parent;
	}
	
	public void run() {
		piano.owner.uploadWin.setVisible(true);
		
		// Duplicate check: names are compared after the directory is stripped, and both loops end
		// as soon as sendok is no longer 1.
		for( int Nr=0; (Nr<piano.owner.toList.getItemCount()) && (piano.owner.sendok==1); Nr++ ) {
			int extNr=piano.owner.flistMain.getItemCount();
			String flName=piano.owner.toList.getItem(Nr).substring(piano.owner.toList.getItem(Nr).lastIndexOf( File.separatorChar )+1);
			for(int selN=0;(selN<extNr) && (piano.owner.sendok==1);selN++) { // confronto ogni file da mandare con quelli gia' sul server
				if( piano.owner.flistMain.getItem(selN).equals(flName) ) {
					piano.owner.doppioTitle.setText(  "File "+flName+" already on server, overwrite?"  );
					piano.owner.doppioWin.setVisible(true);
				}
			}
		}
		// The dialog is modal but starts empty; each file adds one result label, and it is shown
		// only at the end.
		piano.owner.filesendDialog = new Dialog( piano.loader, "Image Upload", true);
		piano.owner.filesendDialog.setLayout(piano.owner.gr_lo_0_1);
		int d_finito=0; // upload interrotto?
		int spaceOk=1; // 0 se non c'e' spazio sul device
		
		// Index of the last file attempted, used to size the result dialog; it stays -1 if no file
		// was attempted.
		int lastNr=-1;
		for( int Nr=0; (Nr<piano.owner.toList.getItemCount()) && (piano.owner.sendok==1) && (spaceOk!=0) ; Nr++ ) {  //&& (piano.owner.sendok==1) per abort
			lastNr=Nr;
			// With no separator, lastIndexOf gives -1, so flName is the whole entry and flPath is
			// empty. Otherwise flPath keeps its trailing separator, so flPath+flName rebuilds the
			// path.
			String flName=piano.owner.toList.getItem(Nr).substring(piano.owner.toList.getItem(Nr).lastIndexOf( File.separatorChar )+1);
			String flPath=piano.owner.toList.getItem(Nr).substring(0, piano.owner.toList.getItem(Nr).lastIndexOf( File.separatorChar )+1);  	
			if(flName!=null) {
				String cleanName="";    
				// smonto nome file per togliere caratteri "strani"
				for(int cnt=0;cnt<flName.length();cnt++) {
					char ch=flName.charAt(cnt);
					// Characters other than letters, digits, dot, dash and underscore become '_':
					// "my photo(1).jpg" becomes "my_photo_1_.jpg".
					if( ((ch>='A') && (ch<='Z')) || ((ch>='a') && (ch<='z')) || ((ch>='0') && (ch<='9')) 
						  || (ch=='.') || (ch=='-') || (ch=='_'))
						cleanName+=ch;
					else cleanName+='_';
				} //for
				
				//vedo spazio rimasto, dico di no se non c'e' spazio
				//si puo' dare con cgi utility (500) 
				int tooBig=0;
	
				if( piano.owner.xweb_model==500 ) {
					try {
						// Model 500 asks lo_utils.cgi for free space with ACTION=6 and reads the
						// first reply line as an int. If that fails, the exception is only logged
						// and spaceOk stays 1, so the upload goes ahead.
						URL url = new URL("http://"+piano.owner.getCodeBase().getHost()+"/cgi-bin/lo_utils.cgi" );
						URLConnection urlConn = url.openConnection(); //apro una connessione all' indirizzo url
						File tmpFile=new File( flPath+flName );
						urlConn.setDoOutput(true);
						PrintWriter printout = new PrintWriter( urlConn.getOutputStream() );
						printout.println("ACTION=6");
						printout.close();
						BufferedReader inputStream=new BufferedReader( new InputStreamReader(urlConn.getInputStream()) );
						int freeSpace=Integer.parseInt( inputStream.readLine() );
						inputStream.close();
						if( freeSpace < tmpFile.length() ) 
							spaceOk=0;
					} 
					catch(Exception ec) { System.err.println("Exception in getspace "+ec); } 	
				}
				
				// controllo la dimensione massima del file
				if( (spaceOk!=0) && (piano.owner.maxFileSize!=10000000) && (new File( flPath+flName ).length() > piano.owner.maxFileSize) )
					tooBig=1;
				
				//mando file un po' per volta, aggiornando status
				if( (spaceOk!=0) && (tooBig==0) ) {
					// Reached only with space available and the size within maxFileSize; the size
					// check is skipped when maxFileSize is 10000000.
					piano.owner.imgwaitWindow.setVisible(true);
					piano.setCursor( piano.owner.waitCur );
					FileInputStream fisread=null;
					try {
						File tmpFile=new File( flPath+flName );
						fisread=new FileInputStream( tmpFile );
						long fSize=tmpFile.length();
						long readSize=0;
						piano.owner.imgwaitStatus.setText("Sending file "+(Nr+1)+"/"+piano.owner.toList.getItemCount()+": "+
								flName+" "+readSize+"/"+fSize );
						
						URL urlUP; String urlStrUP="";
						// Only models 3000 and 500 have an upload script. Any other model leaves
						// the URL empty, so new URL throws and the catch records an upload error.
						if( piano.owner.xweb_model == 3000 ) {
							urlStrUP = "http://"+piano.owner.getCodeBase().getHost()+"/cgi-bin/lo_images_upload.cgi";
						} else if( piano.owner.xweb_model == 500 ) {
							urlStrUP = "http://"+piano.owner.getCodeBase().getHost()+"/cgi-bin/lo_utils.cgi"; 
						}
						urlUP = new URL(urlStrUP);
						URLConnection urlConnUP = urlUP.openConnection();
						urlConnUP.setDoOutput(true);

						OutputStream os = urlConnUP.getOutputStream();
						byte[] Buf = new byte[8192];
						int len=0;
						// Body layout: for model 500, an "ACTION=5" line first; then the cleaned
						// name and CRLF; then the raw file bytes in 8 KB chunks, with the status
						// updated after each chunk.
						if( piano.owner.xweb_model == 500 ) {
							os.write( "ACTION=5".getBytes() );  // come primo valore del post request
							os.write(13);
							os.write(10);
						}
						os.write( cleanName.getBytes() );
						os.write(13);
						os.write(10);
						// read read read...
						while( ((len=fisread.read(Buf))!=-1) && (piano.owner.sendok==1) ) {
							os.write(Buf, 0, len);
							readSize+=len;
							piano.owner.imgwaitStatus.setText("Sending file "+(Nr+1)+"/"+piano.owner.toList.getItemCount()+": "+flName+" "+readSize+"/"+fSize );
						}
						os.close();
						// Asking for the reply stream makes the connection finish the request; the
						// reply is closed unread.
						BufferedReader inputStream=new BufferedReader( new InputStreamReader(urlConnUP.getInputStream()) );
						inputStream.close();
						// If sendok is no longer 1, an abort was requested: the file is reported
						// as aborted, and d_finito makes sure the final dialog is shown.
						if(piano.owner.sendok==1) {
							piano.owner.imgwaitStatus.setText("Sending file "+(Nr+1)+"/"+piano.owner.toList.getItemCount()+": "+flName+" completed!");
							piano.owner.filesendDialog.add( new Label("Upload Succesfull for "+flName, Label.CENTER) );
						}
						else {
							piano.owner.imgwaitStatus.setText("Sending file "+(Nr+1)+"/"+piano.owner.toList.getItemCount()+": "+flName+" completed!");
							piano.owner.filesendDialog.add( new Label("Warning: Upload Aborted for "+flName,Label.CENTER) );
							d_finito=1;
						}
						// aggiungo l'immagine nuova a tutti i piani
						for( int ip=0; ip<piano.owner.pianos.size(); ip++ ) {
							// Each non-null piano gets the cleaned name even after an abort; a
							// failure on one piano is ignored so the rest still get it.
							try {
								if(piano.owner.pianos.elementAt( ip )!=null) {
									((LaJout.Piano)(piano.owner.pianos.elementAt( ip ))).addImageIL(cleanName);
								}
							} catch(Exception e) { }
						}
						// Keeps the server list in step for later duplicate checks.
						piano.owner.flistMain.add(cleanName);
					} catch( Exception e ) { 
						piano.owner.filesendDialog.add( new Label("Error in upload for "+flName,Label.CENTER) );
						System.err.println(e); 
					}
					// If the FileInputStream was never opened, fisread is null and the resulting
					// exception is swallowed.
					try { fisread.close(); } catch( Exception e ) { }
					piano.setCursor( piano.owner.defaultCur );
				} else if( tooBig!=0 ) {
					if( piano.nospaceWin!=null ) piano.nospaceWin.setVisible(false);
					// The previous dialog is hidden before being replaced. This one is modal, so
					// setVisible(true) blocks this thread until it is closed through the
					// "closenospacewin" action sent to loader.
					piano.nospaceWin = new Dialog( piano.owner.mF, "File Too Big",  true );
					piano.nospaceWin.setResizable(false);
					piano.nospaceWin.setBackground(piano.owner.blu_scuro);
					piano.nospaceWin.setForeground(Color.white);
					piano.nospaceWin.setFont(piano.owner.appFont);	 		
					piano.nospaceWin.setBounds( piano.owner.screenSize.width/2 - 100, 
						piano.owner.screenSize.height/2 - 80, 200, 160);
					piano.nospaceWin.setLayout( new GridLayout(0,1) );
					Label labuc=new Label("File "+flName+" is too long", Label.CENTER);
					labuc.setFont(piano.owner.appFont);
					piano.nospaceWin.add(labuc);
					Panel buP=new Panel();
					Button sbutton = new Button("Close");
					sbutton.addActionListener(piano.loader);
					sbutton.setActionCommand("closenospacewin");
					sbutton.setFont(piano.owner.appFont);	 		
					buP.add(sbutton);
					piano.nospaceWin.add(buP);
					piano.nospaceWin.setVisible(true);
					piano.owner.filesendDialog.add( new Label("Not Enough Space for "+flName,Label.CENTER) );
				} else {
					if( piano.nospaceWin!=null ) piano.nospaceWin.setVisible(false);
					// Reached only when spaceOk is 0, which also ends the file loop after this
					// entry.
					piano.nospaceWin = new Dialog( piano.owner.mF, "Space Unavailable",  true );
					piano.nospaceWin.setResizable(false);
					piano.nospaceWin.setBackground(piano.owner.blu_scuro);
					piano.nospaceWin.setForeground(Color.white);
					piano.nospaceWin.setFont(piano.owner.appFont);	 		
					piano.nospaceWin.setBounds( piano.owner.screenSize.width/2 - 100, 
						piano.owner.screenSize.height/2 - 80, 200, 160);
					piano.nospaceWin.setLayout( new GridLayout(0,1) );
					Label labuc=new Label("No Free Space on Device", Label.CENTER);
					labuc.setFont(piano.owner.appFont);
					piano.nospaceWin.add(labuc);
					Panel buP=new Panel();
					Button sbutton = new Button("Close");
					sbutton.addActionListener(piano.loader);
					sbutton.setActionCommand("closenospacewin");
					sbutton.setFont(piano.owner.appFont);	 		
					buP.add(sbutton);
					piano.nospaceWin.add(buP);
					piano.nospaceWin.setVisible(true);
					piano.owner.filesendDialog.add( new Label("Not Enough Space for "+flName,Label.CENTER) );
				}
			}
		}
		// The final dialog appears if sendok is still 1, an upload was aborted, or space ran out.
		// An abort outside a file transfer, such as during the duplicate check, shows nothing.
		if ( (piano.owner.sendok==1) || 
			(d_finito==1) || (spaceOk==0) ) {
			Panel dP=new Panel();
			Button okButton = new Button("Ok");
			okButton.setActionCommand("FSDclose");
			okButton.addActionListener(piano.loader);
			dP.add(okButton);
			if(piano.owner.filesendDialog!=null) {
				// Height grows 23 pixels per file attempted: three files give lastNr 2 and 80+23*3
				// = 149.
				piano.owner.filesendDialog.setSize(420,80+23*(lastNr+1));
				piano.owner.filesendDialog.add(dP);
				piano.owner.filesendDialog.setBackground(Color.white);	
				piano.owner.filesendDialog.setVisible(true);
			}
			if(piano.owner.imgwaitWindow!=null)
				piano.owner.imgwaitWindow.setVisible(false);
		}    	
	}
}
