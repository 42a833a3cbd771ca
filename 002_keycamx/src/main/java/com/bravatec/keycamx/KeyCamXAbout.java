package com.bravatec.keycamx;

import com.apple.eio.FileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Random;

import javax.swing.JOptionPane;

public class KeyCamXAbout extends javax.swing.JFrame {
	
	/**
	 * Must be set by the caller before showAbout; KeyCamX.about does this.
	 */
	public KeyCamXData myKeyCamXData;
	
    public KeyCamXAbout () {initComponents ();}
    
    private void initComponents () {
        lblName = new javax.swing.JLabel();
        lblCopyright = new javax.swing.JLabel();
        lblLink = new javax.swing.JLabel();
        btnCredits = new javax.swing.JButton();
        btnRegistration = new javax.swing.JButton ();
        getContentPane().setLayout(new java.awt.FlowLayout());
        setTitle("About");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });
        lblName.setFont(new java.awt.Font("Lucida Grande", 0, 18));
        lblName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblName.setText("KeyCamX 2.1.1");
        lblName.setPreferredSize(new java.awt.Dimension(300, 22));
        getContentPane().add(lblName);
        lblCopyright.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblCopyright.setText("Copyright \u00a9 2003 - 2006 Example Vendor");
        lblCopyright.setPreferredSize(new java.awt.Dimension(300, 16));
        getContentPane().add(lblCopyright);
        lblLink.setForeground(java.awt.Color.blue);
        lblLink.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblLink.setText("www.vendor.example");
        lblLink.setPreferredSize(new java.awt.Dimension(300, 16));
        lblLink.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblLinkMouseClicked(evt);
            }
        });
        getContentPane().add(lblLink);
        btnCredits.setText("Credits");
        btnCredits.setFocusable(false);
        btnCredits.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnCreditsMouseClicked(evt);
            }
        });
        getContentPane().add(btnCredits);
        btnRegistration.setText("Registration");
        btnRegistration.setFocusable(false);
        btnRegistration.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnRegistrationMouseClicked(evt);
            }
        });
        getContentPane().add(btnRegistration);
        
        // Center the window
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // A fixed 286x153 window centred on the screen; a 1280x800 screen puts its corner at (497,
        // 323), because integer division drops the half pixel.
        setBounds((screenSize.width-286)/2, (screenSize.height-153)/2, 286, 153);
    }
    
    private void btnRegistrationMouseClicked (java.awt.event.MouseEvent evt) {
    	String burbur = "";
    	// Returns null when the dialog is cancelled, and then nothing else happens.
    	burbur = JOptionPane.showInputDialog(this, "Please, type in serial number:", "Registration", JOptionPane.WARNING_MESSAGE);
    	if (burbur != null) {
    		if (Burbulate(burbur, 5, 5, 5)) {
		        // "0 " is the exact value, with its trailing space, that showAbout checks to hide
		        // Registration; writeToFile keeps it for later runs.
		        myKeyCamXData.window_index = "0 ";
		        myKeyCamXData.writeToFile();
		        JOptionPane.showMessageDialog(this, "Registration accepted. Thank you for support!", "Registration", JOptionPane.INFORMATION_MESSAGE);
		        hide();
    		}
    		else {JOptionPane.showMessageDialog(this, "Serial number incorrect! Please, try again.", "Registration", JOptionPane.INFORMATION_MESSAGE);}
    	}
    }
    /**
     * Reads the three fields by position from the start of the text, so with lengths 5, 5, 5 only
     * the first 15 characters count. Shorter text or non-numeric fields throw, and the catch below
     * returns false.
     */
    private boolean Burbulate (String burbur, int lengthPart1, int lengthPart2, int lengthPart3) {
    	try {
	    	int seed = Integer.parseInt(burbur.substring(0, lengthPart1));
	    	int count = Integer.parseInt(burbur.substring(lengthPart1, lengthPart1+lengthPart2));
	    	int expected = Integer.parseInt( burbur.substring (lengthPart1+lengthPart2, lengthPart1+lengthPart2+lengthPart3) );
	    	// For n of 1 or more, entry n is 10 to the power n, so lengthPart3 = 5 bounds the
	    	// draws to 0..99999; entry 0 would make nextInt throw, so lengthPart3 must be from 1
	    	// to 9.
	    	int constArray[] = new int[10];
	    	constArray[0] = 0;
	    	constArray[1] = 10;
	    	constArray[2] = 100;
	    	constArray[3] = 1000;
	    	constArray[4] = 10000;
	    	constArray[5] = 100000;
	    	constArray[6] = 1000000;
	    	constArray[7] = 10000000;
	    	constArray[8] = 100000000;
	    	constArray[9] = 1000000000;
	    	// A fixed seed repeats the same sequence, so the check gives the same answer each
	    	// time; only the last of the count draws is kept.
	    	Random rnd = new Random(seed);
	    	int part3=0;
	    	for(int k=0; k<count; k++) { part3=rnd.nextInt(constArray[lengthPart3]); }
	    	if (part3 != expected) {return false;}
	    	else {
	    		//Burbulation successful!
    			//Let's check if some hacker may have gotten a serial number:
    			if ( burbur.indexOf("1234")==-1 ) {return true;}
    			else { //Leaked serial number used, show a warning:
    				// The marker file records an earlier attempt, and the script below runs only
    				// when that file already exists.
    				File f = new File (System.getProperty("user.home") + "/.keycamx_data");
    				if (f.exists()) { //An illegal serial number has been tried before
    					try {
							// Runs osascript on GateKeeper.scpt, resolved against the working
							// directory, and copies its error output to standard out; an
							// IOException is only printed.
							Process p = Runtime.getRuntime().exec("osascript GateKeeper.scpt");
							BufferedReader reader = new BufferedReader (new InputStreamReader (p.getErrorStream()));
							String line = null;
							while ((line = reader.readLine())!=null) {System.out.println(line);}
							reader.close();
						} catch (IOException e) {e.printStackTrace();}
    				}
    				JOptionPane.showMessageDialog(null, "You are trying to use illegal serial number! If you think that this message\n"+
    						"is mistake and you got official serial number from Kagi Store please contact:\n\n"+
    						"support@vendor.example\n\n"+
    						"and we will issue you proper serial number within hours.\n"+
    						"However, if you are really trying to hack KeyCamX: don't do\n"+
    						"it again, or KeyCamX will automatically send fraud notification.",
    						"Don't steal!", JOptionPane.INFORMATION_MESSAGE);
    				// Creates or overwrites the marker file, so the next such attempt finds it; an
    				// IOException here reaches the outer catch, which also returns false.
    				PrintWriter out = new PrintWriter(new FileWriter(System.getProperty("user.home") + "/.keycamx_data"), true);
    				out.println("Sending new telescope.");
    				out.close();
	    			return false;
    			}
	    	}
    	}
    	catch (Exception e) {
    		System.out.println("KeyCamX: Error in module Burbulator(1)");
    		return false; //There was an error, most likely in the serial number
    	}
    }
    private void btnCreditsMouseClicked (java.awt.event.MouseEvent evt) {
    	JOptionPane.showMessageDialog(this, "Contains:\n\n"
	    			+ "TimerBean\n"
	    			+ "Copyright \u00a9 NetBeans (www.netbeans.org)\n"
	    			+ "Portions Copyright \u00a9 1997 - 2000 Sun Microsystems, Inc.\n"
	    			+ "\n"
	    			+ "JIMI\n"
	    			+ "Copyright \u00a9 1998, 1999 Sun Microsystems, Inc.\n"
	    			+ "\n"
	    			+ "FtpBean\n"
	    			+ "Copyright \u00a9 1999 John Doe\n"
	    			+ "E-mail: john.doe@mail.example\n"
	    			+ "URL: http://ftpbean.example/javabean/ftpbean\n"
	    			+ "\n",
	    			"Credits", JOptionPane.INFORMATION_MESSAGE);
    }
    private void lblLinkMouseClicked (java.awt.event.MouseEvent evt) {
    	// A failure to open the link is only printed.
    	try{FileManager.openURL("http://www.vendor.example");}
        catch (Exception e) {System.out.println("KeyCamX: Error in module KeyCamXAbout(1)");}
    	}
    /**
     * Does nothing; since no close operation is set, JFrame's default HIDE_ON_CLOSE hides the
     * window.
     */
    private void exitForm (java.awt.event.WindowEvent evt) {}
	
	//Variables declaration
	private javax.swing.JButton btnCredits;
	private javax.swing.JButton btnRegistration;
	private javax.swing.JLabel lblCopyright;
	private javax.swing.JLabel lblLink;
	private javax.swing.JLabel lblName;
	//End of variables declaration
	
	public void showAbout() {
		// window_index must not be null here; only an exact "0 " hides the Registration button.
		if (myKeyCamXData.window_index.equals("0 ")) {btnRegistration.setVisible(false);}
        else {btnRegistration.setVisible(true);}
		validate();
		show();
	}
}
