/*
 * Builds the applet's editor and support windows from its parameters, then loads the device list,
 * the command list and the icons, and finally starts the first layer. A single run on this thread
 * fills fields of the shared applet object, which holds every widget, counter and table touched
 * here. Parameters are read first because RUNRT (justRT) and ISGLOBAL (isGlobal) decide which
 * later steps run: justRT skips all editor-only widgets, and isGlobal skips waiting for icons.
 * Device and command entries are read from numbered parameters until the first missing index.
 * updateData then runs, one layer is created and the exit dialog is built. Last, a "loadall"
 * ActionEvent is sent to the layer at index 0.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

/** This thread builds the applet's dialogs and gathers information about devices. */
class StartupThread extends Thread
{
    /**
     * Shared target of every assignment in run; this class keeps no state of its own.
     */
    private final LaJout applet;

    /**
     * Only stores the reference; nothing is built until the thread is started and run executes.
     */
    StartupThread(LaJout applet)
    {
        this.applet = applet;
    }

    /** Applet initialization. */
    public void run()
	{
		// Sending commands is turned off only when LOPERM is exactly "0"; if LOPERM is absent or
		// has any other value, canSendCommands is left as it was.
		if (applet.getParameter("LOPERM")!=null) if (applet.getParameter("LOPERM").equals("0"))
			applet.canSendCommands=false;

		// BLTIMEOUT is parsed as a decimal int straight into sleepTimeout.
		if (applet.getParameter("BLTIMEOUT")!=null )
			applet.sleepTimeout=Integer.parseInt(applet.getParameter("BLTIMEOUT"));
		// Only the presence of RUNRT matters, so even RUNRT="0" sets justRT.
		if (applet.getParameter("RUNRT")!=null )
			applet.justRT=true;
		if (applet.getParameter("ISGLOBAL")!=null ) {
			applet.isGlobal=true;
                        // For a global view on model 500, slots 0 and 1 of dicmds get identical
                        // entries with uid 0 and a one-element command list holding 0, and both
                        // dienable flags are cleared.
                        if (applet.xweb_model==500) {
                            int[] commandList=new int[1]; commandList[0]=0;
                            short[] globalUids=new short[1]; globalUids[0]=0;
                            applet.dicmds[0]=applet.new DispCmd(0,0,0,0,0,0,Color.pink,false,Color.pink,globalUids[0],globalUids,"",1,"",false,0,commandList,0);
                            applet.dienable[0]=0;
                            applet.dicmds[1]=applet.new DispCmd(0,0,0,0,0,0,Color.pink,false,Color.pink,globalUids[0],globalUids,"",1,"",false,0,commandList,0);
                            applet.dienable[1]=0;
                        }
                    }
	    	        // Allocated in both modes; each layer's checkbox is later stored at the
	    	        // layer's own index, so at most 250 of them fit.
	    	        applet.pianos_ncb=new Checkbox[250];
		// The Choice widgets below are used only by the editor, so they are skipped when justRT is
		// set.
		if (!applet.justRT) {
    	        	applet.pianiGroup=new CheckboxGroup();
		        applet.cmdDimension=new Choice();
                        applet.cmdDimension2=new Choice();
	                applet.cmdFsize=new Choice();
        	        applet.cmdBgColor=new Choice();
                	applet.cmdTextColor=new Choice();

    	        	applet.cmdFsize.setForeground(Color.black);  
		        applet.cmdFsize.add("8");
	                applet.cmdFsize.add("10");
                	applet.cmdFsize.add("12");
        	        applet.cmdFsize.add("14");
	                applet.cmdFsize.add("16");
	                applet.cmdFsize.add("18");
	                applet.cmdFsize.add("20");
                	applet.cmdFsize.add("22");
        		applet.cmdFsize.add("24");
                        applet.cmdFsize.add("26");
                        applet.cmdFsize.add("28");
                        applet.cmdFsize.add("30");
                        applet.cmdFsize.add("32");
			applet.cmdFsize.add("34");
			applet.cmdFsize.add("36");
                        applet.cmdFsize.add("38");
                        applet.cmdFsize.add("40");
                        applet.cmdFsize.add("42");
                	// Index 2 in the list above is "12", the default font size.
                	applet.cmdFsize.select(2);
                 
	        	applet.cmdBgColor.setForeground(Color.black);
        	        applet.cmdBgColor.add("White");
	                applet.cmdBgColor.add("Blue");
	                applet.cmdBgColor.add("Yellow");
        	        applet.cmdBgColor.add("Red");
                	applet.cmdBgColor.add("Pink");
                	applet.cmdBgColor.add("Green");
                	applet.cmdBgColor.add("Black");
                	applet.cmdBgColor.add("Gray");
                	applet.cmdBgColor.add("Dk.Gray");
                applet.cmdBgColor.add("<none>");
                applet.cmdBgColor.select(7);

		        applet.cmdTextColor.setForeground(Color.black);
		        applet.cmdTextColor.add("White");
		        applet.cmdTextColor.add("Blue");
		        applet.cmdTextColor.add("Yellow");
                	applet.cmdTextColor.add("Red");
		        applet.cmdTextColor.add("Pink");
	        	applet.cmdTextColor.add("Green");
                	applet.cmdTextColor.add("Black");
                	applet.cmdTextColor.add("Gray");
		        applet.cmdTextColor.add("Dk.Gray");
        	        applet.cmdTextColor.add("<none>");
		        // Index 6 is "Black", so text defaults to black on gray.
		        applet.cmdTextColor.select(6);
    
	        	applet.cmdDimension.setForeground(Color.black);  
			applet.cmdDimension.add("V.Small");
	        	applet.cmdDimension.add("Small");
        		applet.cmdDimension.add("Normal");
	        	applet.cmdDimension.add("Big");
			applet.cmdDimension.add("V.Big");
			// Index 1 preselects "Small".
			applet.cmdDimension.select(1);
  
		        // Same as cmdDimension plus a sixth "Custom" entry; with no select call, AWT
		        // Choice keeps its first added item, "V.Small", selected.
		        applet.cmdDimension2.setForeground(Color.black);  
               		applet.cmdDimension2.add("V.Small");
                	applet.cmdDimension2.add("Small");
                	applet.cmdDimension2.add("Normal");
                	applet.cmdDimension2.add("Big");
                	applet.cmdDimension2.add("V.Big");
                	applet.cmdDimension2.add("Custom");

		}
	
		// Maps the screen width to a resolution index from 0 to 4; any other width, such as 1366,
		// leaves currentres unchanged.
		switch (applet.screenX) {
			case 640 : { applet.currentres=0; break; }
			case 800 : { applet.currentres=1; break; }
			case 1024: { applet.currentres=2; break; }
			case 1280: { applet.currentres=3; break; }
			case 1900: { applet.currentres=4; break; }
		}
		
		if (!applet.justRT) {
			// Modal upload dialog: local files on the left, chosen files on the right, and move
			// buttons between them.
			applet.uploadWin=new Dialog(applet.mF,"Upload Image",true);
			applet.uploadWin.setSize(420,300);
			GridBagConstraints gbc=new GridBagConstraints();
			
			applet.uploadWin.setLayout(new GridBagLayout());

		    	Panel pp = new Panel();
			pp.setLayout(applet.fl_lo);
			Panel addPan=new Panel();
			Panel svpan=new Panel();
			svpan.add(new Label("  "));
			addPan.setLayout(applet.gr_lo_2_1);
			// Both lists show 18 rows and allow multiple selection, so several files can be moved
			// at once.
			applet.fromList=new List(18,true);
		       	Button dd=new Button(">");
	        	// The shared listener tells the buttons apart by these action commands: ">" sends
	        	// "..pba" and "<" sends "..pbr".
	        	dd.setActionCommand("..pba");
        		dd.addActionListener(applet.Myself);
	                svpan.add(dd);
			svpan.add(new Label("  "));
			addPan.add(svpan);
		
			svpan=new Panel();svpan.add(new Label("  "));
		       	dd=new Button("<");
	        	dd.setActionCommand("..pbr");
        		dd.addActionListener(applet.Myself);
	                svpan.add(dd);
			svpan.add(new Label("  "));
			addPan.add(svpan);
								    		
			applet.toList=new List(18,true);
			// Row 0 has three cells: fromList at column 0 and toList at column 2 fill their cells
			// and take all vertical weight, and the button panel sits between them.
			gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=1;
			gbc.gridheight=1; gbc.fill=GridBagConstraints.BOTH;
			gbc.anchor=GridBagConstraints.CENTER; gbc.weightx=0;gbc.weighty=1;
			gbc.ipady=10;
			applet.uploadWin.add(applet.fromList,gbc); 			
		
			// The button panel keeps its natural size instead of stretching like the lists.
			gbc.gridx=1; gbc.fill=GridBagConstraints.NONE;
			applet.uploadWin.add(addPan,gbc);
			gbc.gridx=2; gbc.fill=GridBagConstraints.BOTH;
		        applet.uploadWin.add(applet.toList,gbc);
		        applet.fromList.addActionListener(applet.Myself);
			// The parent-directory entry always comes first, ahead of the listing of the working
			// directory.
			applet.fromList.add(".."+File.separatorChar);
			File f=new File(".");
			// getAbsolutePath of "." ends in ".", so dropping the last character leaves the
			// directory with its trailing separator, e.g. "/home/app/." becomes "/home/app/".
			applet.currentDir=f.getAbsolutePath().substring(0,f.getAbsolutePath().length()-1);
			String[] all_dirs=f.list();
			// Names from list() are relative, and new File resolves them against the same working
			// directory, so isDirectory tests the right entry.
			for (int i=0;i<all_dirs.length;i++) {
				f=new File(all_dirs[i]);
				if (f.isDirectory()) {
					// Directories get a trailing separator, which sets them apart from file names
					// in the list.
					all_dirs[i]+=File.separatorChar;
					applet.fromList.add(all_dirs[i]);
			    	} else {
					// Extensions are compared in lower case, so "PHOTO.JPG" is listed, and files
					// of any other type are left out.
					if ((all_dirs[i].toLowerCase().endsWith(".jpg"))||
					    (all_dirs[i].toLowerCase().endsWith(".jpeg"))||
			    		    (all_dirs[i].toLowerCase().endsWith(".gif"))) applet.fromList.add(all_dirs[i]);
				}
			}
				
			Panel btnPan=new Panel();
			btnPan.setLayout(applet.gr_lo_1_2);
			Button btn=new Button("Send");
			btn.addActionListener(applet.Myself);
			btn.setActionCommand("..send");
			btnPan.add(btn);
			btn=new Button("Cancel");
			btn.addActionListener(applet.Myself);
			btn.setActionCommand("..canc");
			btnPan.add(btn);
			
			// Row 1 holds the Send/Cancel panel, spanning all three columns with no vertical
			// weight, so the lists take the extra height.
			gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=3;
			gbc.gridheight=1; gbc.fill=GridBagConstraints.NONE;
			gbc.anchor=GridBagConstraints.CENTER; gbc.weightx=0;gbc.weighty=0;
			gbc.ipady=10; applet.uploadWin.add(btnPan,gbc);	
			// The load dialog filters names through myFileFilter; the save dialog has no filter.
			applet.siDialog = new FileDialog(applet.mF,"Choose File to Upload",FileDialog.LOAD);
		        applet.siDialog.setFilenameFilter(applet.myFileFilter);
			applet.dnlDialog = new FileDialog(applet.mF,"Choose Save Name",FileDialog.SAVE);

			applet.stateLabel.setText("Downloading image list...");
                        // richiedo la lista immagini:
    	                try {
		            String iurl="";
                            // The CGI path depends on the device model; for any model other than
                            // 3000 or 500, iurl stays empty, new URL throws, and the catch below
                            // logs it.
                            if (applet.xweb_model==3000) {
                              iurl="http://"+applet.getCodeBase().getHost()+"/cgi-bin/lo_images_dir.cgi";
                            } else if (applet.xweb_model==500) {
                              iurl="http://"+applet.getCodeBase().getHost()+"/cgi-bin/lo_utils.cgi";
                            }
                            URL pageUrl = new URL(iurl);
                            URLConnection ct=pageUrl.openConnection();
                            // Enabling output turns the request into a POST; model 500 sends the
                            // body "ACTION=3", while model 3000 sends an empty body.
                            ct.setDoOutput(true);
                            PrintWriter pw = new PrintWriter(ct.getOutputStream());
                            if (applet.xweb_model==500) pw.println("ACTION=3");
                            // The request body must be closed before getInputStream, which sends
                            // the request and waits for the reply.
                            pw.close();
                            InputStream is = ct.getInputStream();
                            BufferedReader br = new BufferedReader(new InputStreamReader(is));
                            String inp;
                            // Each line of the reply becomes one entry of flistMain, in the order
                            // received.
                            while((inp = br.readLine())!=null){
				applet.flistMain.add(inp);
                            }
                            br.close();
			} catch (Exception e) {
			    // A failed fetch is only logged, so startup goes on with whatever flistMain
			    // already holds.
			    System.err.println("error getting images list");
			}
			applet.stateLabel.setText("Creating support dialogs...");
                }

        	// Non-modal and built in both modes, so it can stay on screen while transfers run.
        	applet.waitWindow=new Dialog(applet.mF,"Please wait..",false);
		applet.waitWindow.setBackground(applet.blu_scuro);
		applet.waitWindow.setForeground(Color.black); 
        	applet.waitWindow.setLayout(applet.gr_lo_0_1);
	        // Subtracting half the 230-pixel width centres it horizontally, e.g. screenX 1024
	        // gives x = 397.
	        applet.waitWindow.setBounds(applet.screenX/2-115,applet.screenY/2-70,230,163);
		applet.waitWindow.add(new Label("Transferring data, please wait...",Label.CENTER));

        	if (!applet.justRT) {
        	        applet.drectColor=new Choice();
	                applet.drectColor1=new Choice();
                	applet.drectThick=new Choice();
        	        // Modal, and owned by a new Frame instead of mF.
        	        applet.placeWindow=new Dialog(new Frame(),"Device placing",true);
        	        applet.placeWindow.setBackground(applet.blu_scuro);
        		applet.placeWindow.setForeground(Color.black);
	        	// With screenX 1024 and screenY 768, the 480 by 180 window is placed at (327,
	        	// 294).
	        	applet.placeWindow.setBounds(applet.screenX/2-185,applet.screenY/2-90,480,180);
		        applet.placeWindow.setLayout(new GridLayout(0,1,0,0));
        		applet.placeWindow.add(applet.placeStatus);

	        	Panel q=new Panel();
		        q.add(new Label("BG:"));
		        applet.drectColor.setForeground(Color.black);
		        applet.drectColor.add("White");
	                applet.drectColor.add("Blue");
	                applet.drectColor.add("Yellow");
	                applet.drectColor.add("Red");
	                applet.drectColor.add("Pink");
	                applet.drectColor.add("Green");
	                applet.drectColor.add("Black");
	                applet.drectColor.add("Gray");
	                applet.drectColor.add("Dk.Gray");
                        applet.drectColor.add("<none>");
	                q.add(applet.drectColor);
		        q.add(new Label("FG:"));
		        applet.drectColor1.setForeground(Color.black);
		        applet.drectColor1.add("White");
	                applet.drectColor1.add("Blue");
	                applet.drectColor1.add("Yellow");
	                applet.drectColor1.add("Red");
	                applet.drectColor1.add("Pink");
	                applet.drectColor1.add("Green");
	                applet.drectColor1.add("Black");
	                applet.drectColor1.add("Gray");
	                applet.drectColor1.add("Dk.Gray");
                	// Index 1 preselects "Blue" as the foreground colour.
                	applet.drectColor1.select(1);
	                q.add(applet.drectColor1);
		        q.add(new Label("PX:"));
		        applet.drectThick.setForeground(Color.black);
		        // Line thickness in pixels, from 1 to 5; the first item, 1, stays selected.
		        applet.drectThick.add("1");
	                applet.drectThick.add("2");
	                applet.drectThick.add("3");
	                applet.drectThick.add("4");
                	applet.drectThick.add("5");
		        q.add(applet.drectThick);
		
	        	applet.placeWindow.add(q);
    
		        q=new Panel();
        		Button bp=new Button("Proceed");
		        bp.addActionListener(applet.Myself);
        		// "close_place" is the action command that the shared listener receives from
        		// Proceed.
        		bp.setActionCommand("close_place");
	        	q.add(bp);
		        applet.placeWindow.add(q);

        		// Modal Yes/Cancel prompt that shows doppioTitle.
        		applet.doppioWin=new Dialog(applet.mF,"Warning..",true);
	        	applet.doppioWin.setBackground(applet.blu_scuro);
		        applet.doppioWin.setForeground(Color.black);
        		applet.doppioWin.setBounds(applet.screenX/2-200,applet.screenY/2-90,300,120);
	        	applet.doppioWin.setLayout(applet.gr_lo_0_1);
		        applet.doppioWin.add(applet.doppioTitle);
        		Panel psd=new Panel();
		        bp=new Button("Yes");
        		bp.addActionListener(applet.Myself);
	        	bp.setActionCommand("cont_imgup");
		        psd.add(bp);
        		bp=new Button("Cancel");
	        	bp.addActionListener(applet.Myself);
		        // Uses the same "canc_imgup" command as the Cancel button of imgwaitWindow, so
		        // both reach the same branch of the shared listener.
		        bp.setActionCommand("canc_imgup");
        		psd.add(bp);
	        	applet.doppioWin.add(psd);
        	} 				

	        // Built in both modes, as a Frame rather than a Dialog, and it carries imgwaitStatus
	        // plus a Cancel button.
	        applet.imgwaitWindow=new Frame("Please wait..");
        	applet.imgwaitWindow.setBackground(applet.blu_scuro);
	        applet.imgwaitWindow.setForeground(Color.black); 
        	applet.imgwaitWindow.setBounds(applet.screenX/2-115,applet.screenY/2-70,230,163);
	        applet.imgwaitWindow.setLayout(applet.gr_lo_0_1);
        	applet.imgwaitWindow.add(new Label("Transferring data, please wait...",Label.CENTER));
	        applet.imgwaitWindow.add(applet.imgwaitStatus);
		Panel bpanom=new Panel();
		Button bp=new Button("Cancel");
                bp.addActionListener(applet.Myself);
                bp.setActionCommand("canc_imgup");
		bpanom.add(bp);
		applet.imgwaitWindow.add(bpanom);

	        Panel dd=new Panel();
		applet.deviceListWin=new Dialog(applet.mF,"Select device",false);
		dd.setLayout(new GridLayout(1,0));
               	// The placeholder takes list index 0, so device number k shows at index k + 1.
               	applet.deviceList.add("  ---  "); 
               // Init devices
		while (applet.getParameter("UIDDISP-"+applet.devDatanr)!=null) {
			// Each pass reads one device from parameters suffixed with devDatanr; the loop stops
			// at the first index with no UIDDISP, so entries must be numbered without gaps.
			String zeros="";
			int adrlen;
			adrlen=applet.getParameter("ADRDISP-"+applet.devDatanr).length();
			// Left-pads the address to three digits: ADRDISP "7" has length 1, so two zeros give
			// "007"; addresses of three or more characters get no padding.
			for (int k=1;k<=(3-adrlen);k++) zeros+="0";
			applet.stateLabel.setText("Downloading device "+zeros+applet.getParameter("ADRDISP-"+applet.devDatanr));
        	        applet.deviceList.add(zeros+applet.getParameter("ADRDISP-"+applet.devDatanr)+" "+applet.getParameter("NOMEDISP-"+applet.devDatanr));
                        // ADRDISP and UIDDISP are parsed as shorts; the other parameters are
                        // passed as strings and may be null when absent.
                        applet.devData[applet.devDatanr]=applet.new DispData(
                                           Short.parseShort(applet.getParameter("ADRDISP-"+applet.devDatanr)),
                                           applet.getParameter("NOMEDISP-"+applet.devDatanr),
                                           applet.getParameter("AN-VALS-"+applet.devDatanr),
                                           applet.getParameter("DIG-VALS-O-"+applet.devDatanr),
                                           applet.getParameter("DIG-VALS-OE-"+applet.devDatanr),
                                           applet.getParameter("DIG-VALS-I-"+applet.devDatanr),
                                           applet.getParameter("DIG-VALS-IE-"+applet.devDatanr),
                                           applet.getParameter("TYPEDISP-"+applet.devDatanr),
					   applet.getParameter("CMDDISP-"+applet.devDatanr),
					   Short.parseShort(applet.getParameter("UIDDISP-"+applet.devDatanr)),
					   applet.getParameter("NO-ON-"+applet.devDatanr),
					   applet.getParameter("AN-IDS-"+applet.devDatanr),
					   applet.getParameter("ST-IDS-"+applet.devDatanr));
                        // devDatanr ends as the number of devices read, and the type-filter loop
                        // below uses it as its bound.
                        applet.devDatanr++;
		}

                // icona canale ON
                if ((applet.getParameter("ICON-ON")!=null)&&(applet.getParameter("ICON-OFF")!=null)) {
	          // ON and OFF icons are loaded only as a pair; both URLs are resolved against the
	          // applet's code base.
	          try {
                        applet.icona_on=applet.getImage(new URL(applet.getCodeBase(),applet.getParameter("ICON-ON")));
       		        applet.icona_off=applet.getImage(new URL(applet.getCodeBase(),applet.getParameter("ICON-OFF")));
                        // Every icon is registered under tracker id 0, so one waitForAll covers
                        // all of them.
                        applet.tracker.addImage(applet.icona_on,0);
                        applet.tracker.addImage(applet.icona_off,0);
       		  } catch (Exception e) {
		        System.err.println("Error in ON/OFF icon Load");
                  }
                }
		// icona canale NOLINK
                if (applet.getParameter("ICON-NOLINK")!=null) {
	          // The NOLINK icon is optional and loads on its own, without needing the ON/OFF pair.
	          try {
                    applet.icona_nolink=applet.getImage(new URL(applet.getCodeBase(),applet.getParameter("ICON-NOLINK")));
                    applet.tracker.addImage(applet.icona_nolink,0);
       		  } catch (Exception e) {
		        System.err.println("Error in NOLINK icon Load");
                  }
                }
           	// Aspetto che siano presenti tutte le icone!
		if (!applet.isGlobal) {
           	// Global views skip this wait, so they can start before the icons arrive.
           	applet.stateLabel.setText("Downloading icons...");
                try {
       	                // Blocks this thread until every image added to the tracker has loaded or
       	                // failed.
       	                applet.tracker.waitForAll();
			// Cleared only after a successful wait; if the wait throws, the tracker stays set.
			applet.tracker=null;
                } catch (Exception e) {System.err.println("WFA images:"+e); }
		}
       		if (!applet.justRT) {
                        // "All" is added first, so it always heads the type filter.
                        applet.deviceType.add("All");
                	for (int k=0;k<applet.devDatanr;k++) {
				boolean inList=false;
				// Linear duplicate check across current items: typologies "A", "A", "B" yield All,
				// A, B.
				for (int jh=0;jh<applet.deviceType.getItemCount();jh++) {
					if (applet.deviceType.getItem(jh).equals(applet.devData[k].typology)) inList=true;
				}
            			// Devices with no TYPEDISP have a null typology and add no filter entry.
            			if ((!inList)&&(applet.devData[k].typology!=null)) {
					applet.deviceType.add(applet.devData[k].typology);
				}
                	}

	                applet.deviceType.addItemListener(applet.Myself);
        	        dd.add(applet.deviceType);
        	        applet.deviceList.addItemListener(applet.Myself);
	                dd.add(applet.deviceList);
			Button ddb=new Button("Close");
			ddb.addActionListener(applet.Myself);
			ddb.setActionCommand("DLCLOSE");
			dd.add(ddb);
	
      		        // The row holds the type filter, the device list and Close across a single
      		        // GridLayout row.
      		        applet.deviceListWin.setSize(500,60);
	                applet.deviceListWin.add(dd);
		}

	        // *** Inizializzo array comandi ***
		int i;
        	// Commands are read from CMD-0 upward, stopping at the first missing index; each
        	// Comando gets its index as a short.
        	for (i=0;applet.getParameter("CMD-"+i)!=null;i++)
			applet.allCommands[i]=applet.new Comando(applet.getParameter("CMD-"+i),(short)i);
	        // After the loop, i is the count, e.g. CMD-0 to CMD-2 present gives 3.
	        applet.allCommandsNR=i;
        	// *** Prelev. v. di timestamp ***
	        applet.stateLabel.setText("Fetching values...");
	        // Runs only after the device table and the command array are filled.
	        applet.updateData();
	        applet.stateLabel.setText("Layout Applet");
        	// *** Layout Applet
	        // Creo il primo Layer
        	applet.pianos.insertElementAt(applet.new Piano(),applet.pianos_number); applet.pianos_number++;
	        // pianos_number was just incremented past the new layer, so pianos_number - 1 is that
	        // layer's index.
	        if (!applet.justRT) {
        		applet.pianos_ncb[applet.pianos_number-1]=new Checkbox("New Layer...",(applet.pianiGroup),false);
		        applet.pianiList.add(applet.pianos_ncb[applet.pianos_number-1]);
        		applet.pianiList.setLayout(applet.gr_lo_10_1);
	        }
		// Subtracting half the 160 by 120 size centres the modal exit dialog, e.g. (432, 324) on a
		// 1024 by 768 screen.
		applet.exitDialog=new Dialog(applet.mF,"Exit",true);
		applet.exitDialog.setBounds(applet.screenX/2-80,applet.screenY/2-60,160,120);
		applet.exitDialog.setBackground(applet.blu_scuro);
		applet.exitDialog.setForeground(Color.black);
		applet.exitDialog.setLayout(applet.gr_lo_2_1);
		applet.exitDialog.add(new Label("Confirm Exit?",Label.CENTER));
		dd=new Panel();
		Button ddb=new Button("Yes");
		ddb.setActionCommand("EXIT-YES"); ddb.addActionListener(applet.Myself);
		dd.add(ddb);
		ddb=new Button("No");
		ddb.setActionCommand("EXIT-NO"); ddb.addActionListener(applet.Myself);
		dd.add(ddb);
		applet.exitDialog.add(dd);			
				
	        ((LaJout.Piano)applet.pianos.elementAt(0)).actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"loadall"));
    	}

}
