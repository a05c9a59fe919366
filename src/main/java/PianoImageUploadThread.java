/*
 * Uploads the image files listed in owner.toList to the device's CGI service on the applet's host,
 * and reports the result of each file in a modal summary dialog. For each name also present in
 * flistMain, an overwrite prompt is shown first. Then each file goes through a name cleanup, a
 * free-space query when xweb_model is 500, and a maxFileSize check. Next comes a streamed POST,
 * after which the cleaned name is added to flistMain and to every piano's image list. The owner's
 * sendok flag is re-read in every loop condition, and any value other than 1 stops further work.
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

class PianoImageUploadThread extends Thread {
    PianoImageUploadThread(LaJout.Piano piano) {
        this.piano = piano;
    }
   
    final LaJout.Piano piano;
    
    public void run() {
	int i;
	piano.owner.filesendDialog.setVisible(true);
	// The basename is the part after the last separator. Any item whose basename is already in
	// flistMain raises the doppioWin prompt.
	for (i = 0; i < piano.owner.toList.getItemCount() && piano.owner.sendok == 1; i++) {
	    int j;
	    String temps;
	    int max_i = piano.owner.flistMain.getItemCount();
	    temps = piano.owner.toList.getItem(i).substring(  piano.owner.toList.getItem(i).lastIndexOf(File.separatorChar)+1 );
	    for (j = 0; j < max_i && piano.owner.sendok == 1; j++) {
		if ( piano.owner.flistMain.getItem(j).equals(temps)) {
		    piano.owner.doppioTitle.setText("File " + temps + " already on server, overwrite?");
		    piano.owner.doppioWin.setVisible(true);
		}
	    }
	}
	// The dialog shown at the start is replaced here, and every per-file result label is added to
	// this new modal dialog.
	piano.owner.filesendDialog = new Dialog(piano.loader, "Image Upload", true);
	piano.owner.filesendDialog.setLayout(piano.owner.gr_lo_0_1);
	File f;
	String temps;
	int foundprob = 0;
	int enough = 1;
	int j;
	for (j = 0; j < piano.owner.toList.getItemCount() && piano.owner.sendok == 1 && enough != 0; j++) {
	    temps = piano.owner.toList.getItem(j).substring(  piano.owner.toList.getItem(j).lastIndexOf(File.separatorChar)+1 );
	    // path keeps the trailing separator. With no separator, lastIndexOf gives -1, so path is
	    // "" and temps is the whole item.
	    String path = piano.owner.toList.getItem(j).substring(0, piano.owner.toList.getItem(j).lastIndexOf(File.separatorChar)+1);
	    if ( temps != null) {
		/* replace characters not allowed in the uploaded file name with '_' */
		String temps2 = "";
		// Only ASCII letters, digits, '.', '-' and '_' survive. For example, "my photo(1).jpg"
		// becomes "my_photo_1_.jpg". temps is still used for the local file and the messages.
		for (int ign = 0; ign < temps.length(); ign++) {
		    char tchar = temps.charAt(ign);
		    
		    if (((tchar >= 'A') && (tchar <= 'Z')) ||
			((tchar >= 'a') && (tchar <= 'z')) ||
			((tchar >= '0') && (tchar <= '9')) ||
			(tchar == '.') ||
			(tchar == '-') ||
			(tchar == '_') )
			temps2 = temps2 + tchar;
		    else 
			temps2 = temps2 + '_';
		}
		
		boolean too_big = false;
		if (piano.owner.xweb_model == 500) {
		    try {
			URLConnection urlipspace = new URL("http:" + "//" + piano.owner.getCodeBase().getHost() + "/" + "cgi-bin/lo_utils.cgi").openConnection();
			File file_ipspace = new File(path + temps);
			urlipspace.setDoOutput(true);
			PrintWriter outipspace = new PrintWriter (urlipspace.getOutputStream());
			outipspace.println ("ACTION=6");
			outipspace.close();
			BufferedReader inipspace = new BufferedReader (new InputStreamReader(urlipspace.getInputStream()));
			// The first reply line is taken as the free space and compared with the file length. A
			// missing or non-numeric line throws into the catch, which leaves enough at 1, so the
			// upload goes ahead.
			int size_ipspace = Integer.parseInt(inipspace.readLine());
			inipspace.close();
			if (size_ipspace < file_ipspace.length()) {
			    enough = 0;
			}
		    } catch (Exception e) {
			System.err.println("Exception in getspace " + e);
		    }
		}
		// A maxFileSize of exactly 10000000 turns the size limit off.
		if (enough != 0 &&
		    (piano.owner.maxFileSize != 10000000) &&
		    (new File(path+temps).length() > piano.owner.maxFileSize)) // device check
		    too_big = true;
		
		if ((enough != 0) && (! too_big)) {
		    piano.owner.imgwaitWindow.setVisible(true);
		    piano.setCursor(piano.owner.waitCur);	    
		    
		    FileInputStream fis = null;
		    try {
			int nread;
			f = new File(path+temps);
			fis = new FileInputStream(f);
			
			long filesize = f.length();
			long tread = 0;
			
			OutputStream oss;
			
			piano.owner.imgwaitStatus.setText("Sending file " + j + "/" + piano.owner.toList.getItemCount() +  ": " + temps + " " + tread + "/" + filesize);
			String urlAddr = "";
			// Models other than 3000 and 500 leave urlAddr empty. The URL constructor then throws,
			// and the catch adds an error label.
			if (piano.owner.xweb_model == 3000) {
			    urlAddr = "http:" + "//" + piano.owner.getCodeBase().getHost() + "/" + "cgi-bin/lo_images_upload.cgi";
			} else if (piano.owner.xweb_model == 500) {
			    urlAddr = "http:" + "//" + piano.owner.getCodeBase().getHost() + "/" + "cgi-bin/lo_utils.cgi";
			}
			URLConnection urlimg = new URL(urlAddr).openConnection();
			urlimg.setDoOutput(true);
			
			oss = urlimg.getOutputStream();
			byte[] buffer = new byte[8192];
			
			// The body is an optional "ACTION=5" line, then the cleaned name ending in CRLF, then
			// the raw file bytes in 8192-byte chunks.
			if (piano.owner.xweb_model == 500) {
			    byte action[] = "ACTION=5".getBytes();
			    oss.write(action);
			    oss.write('\r');
			    oss.write('\n');
			}
			
			byte filen[] = temps2.getBytes();
			oss.write(filen);
			oss.write('\r');
			oss.write('\n');
			
			while ((((nread = fis.read(buffer)) != -1)) && (piano.owner.sendok == 1)) {
			    oss.write(buffer,0,nread);
			    tread += nread;
			    piano.owner.imgwaitStatus.setText("Sending file " + j + "/" + piano.owner.toList.getItemCount() + ": " + temps + " " + tread + "/" + filesize);
			}
			
			oss.close();
			// Asking for the input stream makes the connection finish the request and fetch the
			// response, whose content is not read.
			BufferedReader inimg = new BufferedReader (new InputStreamReader(urlimg.getInputStream()));
			inimg.close();
			
			// Both outcomes show "completed!" in the status line. Only the label differs, and an
			// abort sets foundprob.
			if (piano.owner.sendok == 1) {
			    piano.owner.imgwaitStatus.setText("Sending file " + j + "/" + piano.owner.toList.getItemCount() + ": " + temps + " completed!");
			    piano.owner.filesendDialog.add(new Label("Upload Succesfull for " + temps, Label.CENTER));
			} else {
			    piano.owner.imgwaitStatus.setText("Sending file " + j + "/" + piano.owner.toList.getItemCount() + ": " + temps + " completed!");
			    piano.owner.filesendDialog.add(new Label("Warning: Upload Aborted for " + temps, Label.CENTER));
			    foundprob = 1;
			}
			// This runs after an aborted upload as well as a finished one.
			for (int k = 0; k < LaJout.MAX_PIANOS; k++) {
			    try {
				if (piano.owner.pianos.elementAt(k) != null) {
				    ((LaJout.Piano)piano.owner.pianos.elementAt(k)).addImageIL(temps2);
				}
			    } catch (Exception e) {}
			}
			piano.owner.flistMain.add(temps2);
	    	    } catch (Exception e) {	    
			piano.owner.filesendDialog.add(new Label("Error in upload for " + temps, Label.CENTER));
	    		System.err.println(e);
	    	    }
		    // If the file could not be opened, fis is null and the resulting exception is
		    // swallowed.
		    try { fis.close(); } catch (Exception e) {}
		    piano.setCursor(piano.owner.defaultCur);
		} else if (too_big) {
		    if ( piano.nospaceWin != null) {
			piano.nospaceWin.setVisible(false);
		    }
		    // Any earlier warning is hidden first. The new dialog is 200x160 and centred on the
		    // screen.
		    piano.nospaceWin = new Dialog(piano.owner.mF, "File Too Big", true);
		    piano.nospaceWin.setResizable(false);
		    piano.nospaceWin.setBackground(piano.owner.blu_scuro);
		    piano.nospaceWin.setForeground(Color.white);
		    piano.nospaceWin.setFont(piano.owner.appFont);
		    piano.nospaceWin.setBounds (piano.owner.screenSize.width/2 - 100, piano.owner.screenSize.height/2 - 80, 200, 160);
		    piano.nospaceWin.setLayout (new GridLayout(0,1));
		    Label l = new Label ("File " + temps + " is too long", Label.CENTER);
		    l.setFont(piano.owner.appFont);
		    piano.nospaceWin.add(l);
		    Panel p = new Panel();
		    Button b = new Button ("Close");
		    b.addActionListener(piano.loader);
		    b.setActionCommand("closenospacewin");
		    b.setFont(piano.owner.appFont);
		    p.add(b);
		    piano.nospaceWin.add(p);
		    // The dialog is modal, so this call blocks the upload thread until the Close action
		    // hides it.
		    piano.nospaceWin.setVisible(true);
		    piano.owner.filesendDialog.add(new Label("Not Enough Space for " + temps, Label.CENTER));
		} else {
		    if (piano.nospaceWin != null) {
			piano.nospaceWin.setVisible(false);
		    }
		    piano.nospaceWin = new Dialog(piano.owner.mF, "Space Unavailable", true);
		    piano.nospaceWin.setResizable(false);
		    piano.nospaceWin.setBackground(piano.owner.blu_scuro);
		    piano.nospaceWin.setForeground(Color.white);
		    piano.nospaceWin.setFont(piano.owner.appFont);
		    piano.nospaceWin.setBounds (piano.owner.screenSize.width/2 - 100, piano.owner.screenSize.height/2 - 80, 200, 160);
		    piano.nospaceWin.setLayout (new GridLayout(0,1));
		    Label l = new Label ("No Free Space on Device", Label.CENTER);
		    l.setFont(piano.owner.appFont);
		    piano.nospaceWin.add(l);
		    Panel p = new Panel();
		    Button b = new Button ("Close");
		    b.addActionListener(piano.loader);
		    b.setActionCommand("closenospacewin");
		    b.setFont(piano.owner.appFont);
		    p.add(b);
		    piano.nospaceWin.add(p);
		    piano.nospaceWin.setVisible(true);
		    piano.owner.filesendDialog.add(new Label("Not Enough Space for " + temps, Label.CENTER));
		}
	    }
	}
	// If sendok is off and no file was aborted or short of space, no summary is shown and
	// imgwaitWindow stays as it is.
	if (piano.owner.sendok == 1 || foundprob != 0 || enough == 0) {
	    Panel pb = new Panel();
	    Button bb = new Button("Ok");
	    bb.setActionCommand("FSDclose");
	    bb.addActionListener(piano.loader);
	    pb.add(bb);
	    if (piano.owner.filesendDialog != null) {
		// j is the number of loop passes. Three processed files give a height of 80 + 23*3 = 149.
		// A space failure on the first file ends the loop with j = 1, giving 103.
		piano.owner.filesendDialog.setSize(420,80 + 23 * j);
		piano.owner.filesendDialog.add(pb);
		piano.owner.filesendDialog.setBackground(Color.white);
		// This modal call blocks, so imgwaitWindow is hidden only after the summary is closed.
		piano.owner.filesendDialog.setVisible(true);
	    }
	    if (piano.owner.imgwaitWindow != null) {
		piano.owner.imgwaitWindow.setVisible(false);
	    }
	}
    }
}
