/*
 * Builds the main Swing window of a Mac OS X webcam program, loads the saved settings from
 * KeyCamXData, and sends the Apple application menu items About, Preferences and Quit to handlers
 * in this class. Two Vectors, the file-operation queue and the error queue, are shared by
 * reference with three worker threads started in the constructor and with the capture thread that
 * startCamera creates. startCamera picks KeyCamXThread or KeyCamXThreadM from the mode combo box.
 * A one-shot timer can start the camera after launch. Quitting always goes through exitKeyCamX,
 * which requires the camera to be stopped, asks before dropping pending file operations, stops the
 * workers, saves the window state and calls System.exit.
 */
package com.bravatec.keycamx;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.apple.eio.FileManager;

import java.awt.Dimension;
import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class KeyCamX extends javax.swing.JFrame {
	//--- Data Members
	
	private Vector fileOperQueue = new Vector();
	/**
	 * Shared with the worker threads and shown by ErrorsFrame; the workers also receive
	 * btnErrorLog.
	 */
	private Vector errorQueue = new Vector();
	
	private FileOperThread fileOperThread;
	private CleanerThreadLocal cleanerThreadLocal;
	private CleanerThreadFtp cleanerThreadFtp;
	
	/**
	 * Reassigned to a new KeyCamXData in startCamera and exitKeyCamX rather than updated in place,
	 * so an object given an earlier instance keeps that one.
	 */
	public KeyCamXData myKeyCamXData;
	public KeyCamXThread myKeyCamXThread;
	public KeyCamXThreadM myKeyCamXThreadM;
	public KeyCamXPrefs myPrefsDialog;
	
	//--- Constructor and configuration
	
	public KeyCamX() {
		System.out.println("KeyCamX: "+System.getProperty("user.dir"));
		System.out.println("KeyCamX: Java version "+System.getProperty("java.version"));
		
		// Must run first, because the components configured below are created there.
		initComponents ();
		myKeyCamXData = new KeyCamXData();
		myPrefsDialog = new KeyCamXPrefs();
		
		setLocation(myKeyCamXData.window_left, myKeyCamXData.window_top);
		chkMonitor.setSelected(myKeyCamXData.monitor_images);
		cmbMode.setSelectedIndex(myKeyCamXData.current_mode);
		
		// The panel is 6 pixels wider and taller than the image label it holds; for example,
		// 320x240 gives a 326x246 panel.
		pnlMonitor.setPreferredSize(new Dimension(myKeyCamXData.width+6, myKeyCamXData.height+6));
		lblMonitor.setPreferredSize(new Dimension(myKeyCamXData.width, myKeyCamXData.height));
		
		pack();
		
		// Creates FileTracker and its parent folders on every launch; mkdirs does nothing when
		// they already exist, and its result is ignored.
		File tmpDir = new File(System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/FileTracker");
		tmpDir.mkdirs();
		
		// Enables Preferences in the Mac application menu; the listener below sends it to
		// preferences().
		fApplication.setEnabledPreferencesMenu(true);
		
        // Only handleAbout marks its event handled; handleQuit never does, so the program ends
        // only through System.exit in exitKeyCamX.
        fApplication.addApplicationListener(new ApplicationAdapter() {
            public void handleAbout(ApplicationEvent e) {
                about(e);
                e.setHandled(true);
            }
            public void handleOpenApplication(ApplicationEvent e) {
            }
            public void handleOpenFile(ApplicationEvent e) {
            }
            public void handlePreferences(ApplicationEvent e) {
                preferences(e);
            }
            public void handlePrintFile(ApplicationEvent e) {
            }
            public void handleQuit(ApplicationEvent e) {
                quit(e);
            }
        });
        
        // Deletes leftover kcx_tmp_ files before any capture thread exists to create new ones.
        rmLocal();
		timer1.start(); //Starts the one-time timer that starts the camera on startup of KeyCamX.
		
		//-- Threads
		
		fileOperThread = new FileOperThread(fileOperQueue, errorQueue, btnErrorLog);
		fileOperThread.start();
		cleanerThreadLocal = new CleanerThreadLocal(fileOperQueue, errorQueue, btnErrorLog);
		cleanerThreadLocal.start();
		cleanerThreadFtp = new CleanerThreadFtp(fileOperQueue, errorQueue, btnErrorLog);
		cleanerThreadFtp.start();
	}

	private void initComponents() {
		timer1 = new org.netbeans.examples.lib.timerbean.Timer();
		jPanel1 = new javax.swing.JPanel();
		btnStart = new javax.swing.JButton();
		btnStop = new javax.swing.JButton();
		chkMonitor = new javax.swing.JCheckBox();
		btnPreview = new javax.swing.JButton();
		jPanel3 = new javax.swing.JPanel();
		jSeparator1 = new javax.swing.JSeparator();
		jSeparator2 = new javax.swing.JSeparator();
		jPanel4 = new javax.swing.JPanel();
		pnlMonitor = new javax.swing.JPanel();
		lblMonitor = new javax.swing.JLabel();
		jPanel6 = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		btnInfo = new javax.swing.JButton();
		btnErrorLog = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		cmbMode = new javax.swing.JComboBox();
		jLabel2 = new javax.swing.JLabel();
		lblStatus = new javax.swing.JLabel();

		// 3000 ms, once only: timer1OnTime runs a single time, about three seconds after launch.
		timer1.setDelay(3000L);
		timer1.setOnceOnly(true);
		timer1.addTimerListener(new org.netbeans.examples.lib.timerbean.TimerListener() {
			public void onTime(java.awt.event.ActionEvent evt) {
				timer1OnTime(evt);
			}
		});

		// Closing the window does nothing by itself; windowClosing sends it to exitKeyCamX, which
		// can refuse.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("KeyCamX");
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		btnStart.setText("Start");
		btnStart.setFocusable(false);
		// Start and Stop react to mouse clicks, not action events, so their handlers recheck
		// isEnabled before acting.
		btnStart.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				btnStartMouseClicked(evt);
			}
		});

		jPanel1.add(btnStart);

		btnStop.setText("Stop");
		btnStop.setFocusable(false);
		// Starts disabled; startCamera and stopCamera swap the enabled state of Start and Stop.
		btnStop.setEnabled(false);
		btnStop.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				btnStopMouseClicked(evt);
			}
		});

		jPanel1.add(btnStop);

		chkMonitor.setText("Monitor images");
		chkMonitor.setFocusable(false);
		chkMonitor.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		jPanel1.add(chkMonitor);

		btnPreview.setText("Preview");
		btnPreview.setFocusable(false);
		btnPreview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				btnPreviewMouseClicked(evt);
			}
		});

		jPanel1.add(btnPreview);

		getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel3.setLayout(new java.awt.BorderLayout());

		jPanel3.add(jSeparator1, java.awt.BorderLayout.NORTH);

		jPanel3.add(jSeparator2, java.awt.BorderLayout.SOUTH);

		pnlMonitor.setLayout(new java.awt.GridBagLayout());

		pnlMonitor.setBackground(new java.awt.Color(153, 153, 153));
		pnlMonitor.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
		pnlMonitor.setPreferredSize(new java.awt.Dimension(120, 90));
		lblMonitor.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lblMonitor.setPreferredSize(new java.awt.Dimension(120, 90));
		pnlMonitor.add(lblMonitor, new java.awt.GridBagConstraints());

		jPanel4.add(pnlMonitor);

		jPanel3.add(jPanel4, java.awt.BorderLayout.CENTER);

		getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

		jPanel6.setLayout(new java.awt.BorderLayout());

		jPanel5.setLayout(new java.awt.GridLayout(1, 0));

		jPanel5.setPreferredSize(new java.awt.Dimension(70, 29));
		btnInfo.setText("I");
		btnInfo.setFocusable(false);
		btnInfo.setPreferredSize(new java.awt.Dimension(40, 29));
		btnInfo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnInfoActionPerformed(evt);
			}
		});

		jPanel5.add(btnInfo);

		btnErrorLog.setText("E");
		btnErrorLog.setFocusable(false);
		btnErrorLog.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnErrorLogActionPerformed(evt);
			}
		});

		jPanel5.add(btnErrorLog);

		jPanel6.add(jPanel5, java.awt.BorderLayout.EAST);

		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// Index 0, "Webcam", selects KeyCamXThread in startCamera; any other index selects
		// KeyCamXThreadM.
		cmbMode.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Webcam", "Motion Detection" }));
		cmbMode.setFocusable(false);
		jPanel2.add(cmbMode);

		jLabel2.setText("Status:");
		jPanel2.add(jLabel2);

		lblStatus.setForeground(new java.awt.Color(51, 51, 51));
		lblStatus.setText("Idle");
		jPanel2.add(lblStatus);

		jPanel6.add(jPanel2, java.awt.BorderLayout.CENTER);

		getContentPane().add(jPanel6, java.awt.BorderLayout.SOUTH);

		pack();
	}

	private void btnErrorLogActionPerformed(java.awt.event.ActionEvent evt) {
		// Sets the E button's text back to black when the log window is opened.
		btnErrorLog.setForeground(new java.awt.Color(0, 0, 0));
		ErrorsFrame ef = new ErrorsFrame(errorQueue);
		ef.show();
	}

	private void btnInfoActionPerformed(java.awt.event.ActionEvent evt) {
		StatsFrame sf = new StatsFrame(fileOperQueue);
		sf.show();
	}

	private void timer1OnTime(java.awt.event.ActionEvent evt) {
		if (myKeyCamXData.auto_start) {startCamera();} //Gets executed (once) a few seconds after the program has been started.
	}

	private void btnPreviewMouseClicked(java.awt.event.MouseEvent evt) {
		try {
			String s = "file://"+myKeyCamXData.local_folder_name+"/"+myKeyCamXData.local_web_page_name;
			String r = "";
			StringTokenizer t = new StringTokenizer(s, " ");
			r = t.nextToken();
			while (t.hasMoreTokens()) {r += ("%20" + t.nextToken());}
			FileManager.openURL(r);
		}
		catch (Exception e) {
			System.out.println("KeyCamX: can't open local URL:");
			System.out.println("file://"+myKeyCamXData.local_folder_name+"/"+myKeyCamXData.local_web_page_name);
			System.out.println("");
		}
	}

    private void btnStopMouseClicked (java.awt.event.MouseEvent evt) {
		if (btnStop.isEnabled()) {stopCamera();}
	}
    
    private void btnStartMouseClicked (java.awt.event.MouseEvent evt) {
		if (btnStart.isEnabled()) {
			// The camera is not started while the Preferences dialog is open.
			if (!myPrefsDialog.isVisible()) {
				startCamera();
			}
			else {
				JOptionPane.showMessageDialog(this, "Please, close \"Preferences\" dialog first!");
			}
		}
	}
	
	private void exitKeyCamX () {
		boolean canExit = true;
		
		System.out.println("Size "+fileOperQueue.size());
		// When the queue is empty, no question is asked.
		if (fileOperQueue.size() > 0) {
			Object[] options = {"Delete queue and exit", "Don't exit yet, keep the queue running"};
			int n = JOptionPane.showOptionDialog(
					this,
					  "There are still " + fileOperQueue.size() + " file operations in the queue.\n" +
					  "What do you want me to do?",
					 "Question",
					 JOptionPane.YES_NO_OPTION,
					 JOptionPane.QUESTION_MESSAGE,
					 null,     //do not use a custom Icon
					 options,  //the titles of buttons
					 options[1]); //default button title
			// Only "Delete queue and exit" exits; closing the question keeps the queue too.
			if (n != 0) {canExit = false;}
		}
		
		// The enabled Start button means the camera is stopped; while capturing, the user is told
		// to press Stop and nothing is saved.
		if (canExit) {
			if (btnStart.isEnabled()) {
				// Workers are stopped before the settings are written and the process exits.
				cleanerThreadFtp.stopThread();
				cleanerThreadLocal.stopThread();
				fileOperThread.stopThread();
				// Builds a new KeyCamXData and overwrites only these four fields before writing it
				// back.
				myKeyCamXData = new KeyCamXData();
				myKeyCamXData.window_left = getLocation().x;
				myKeyCamXData.window_top = getLocation().y;
				myKeyCamXData.monitor_images = chkMonitor.isSelected();
				myKeyCamXData.current_mode = cmbMode.getSelectedIndex();
				myKeyCamXData.writeToFile();
				System.exit (0);
			}
			else {JOptionPane.showMessageDialog(this, "Please, press \"Stop\" button first!");}
		}
	}
	
	private void exitForm(java.awt.event.WindowEvent evt) {exitKeyCamX();}

    public void startCamera () {
		// Controls are locked before the settings are read, and unlocked again below if initThread
		// returns false.
		chkMonitor.setEnabled(false);
		cmbMode.setEnabled(false);
		btnStart.setEnabled(false);
		btnStop.setEnabled(true);
		
        // A new KeyCamXData supplies the monitor size and mode data here, instead of the instance
        // made at launch.
        myKeyCamXData = new KeyCamXData();
		
		pnlMonitor.setPreferredSize(new Dimension(myKeyCamXData.width+6, myKeyCamXData.height+6));
		lblMonitor.setPreferredSize(new Dimension(myKeyCamXData.width, myKeyCamXData.height));
		pack();
		validate();
		
		myKeyCamXData.monitor_images = chkMonitor.isSelected();
		myKeyCamXData.current_mode = cmbMode.getSelectedIndex();
		// The UI choices are written out before the three workers are told to update their
		// settings.
		myKeyCamXData.writeToFile();
		fileOperThread.updateSettings();
		cleanerThreadLocal.updateSettings();
		cleanerThreadFtp.updateSettings();
		
		// Mode 0 is Webcam; any other index runs the motion-detection thread.
		if (myKeyCamXData.current_mode == 0) {
			myKeyCamXThread = new KeyCamXThread();
			myKeyCamXThread.lblMonitor = lblMonitor;
			myKeyCamXThread.lblStatus = lblStatus;
			myKeyCamXThread.myFrame = this;
			// The thread gets the labels and the frame before initThread. On failure the controls
			// return to idle, the status shows "No camera", and the thread is never started.
			if(myKeyCamXThread.initThread(fileOperQueue)) {myKeyCamXThread.start();}
			else {
				chkMonitor.setEnabled(true);
				cmbMode.setEnabled(true);
				btnStart.setEnabled(true);
				btnStop.setEnabled(false);
				lblStatus.setText("No camera");
			}
		}
		else {
			myKeyCamXThreadM = new KeyCamXThreadM();
			myKeyCamXThreadM.lblMonitor = lblMonitor;
			myKeyCamXThreadM.lblStatus = lblStatus;
			myKeyCamXThreadM.myFrame = this;
			if(myKeyCamXThreadM.initThread(fileOperQueue)) {myKeyCamXThreadM.start();}
			else {
				chkMonitor.setEnabled(true);
				cmbMode.setEnabled(true);
				btnStart.setEnabled(true);
				btnStop.setEnabled(false);
				lblStatus.setText("No camera");
			}
		}
	}
	
    public void stopCamera () {
		// Branches on the mode saved when the camera started, not on the combo box, which stays
		// disabled while running.
		if (myKeyCamXData.current_mode == 0) {
			chkMonitor.setEnabled(true);
			cmbMode.setEnabled(true);
			btnStart.setEnabled(true);
			btnStop.setEnabled(false);
			
			// Sets isDone and interrupts the thread; it does not wait for the thread to finish.
			myKeyCamXThread.isDone = true;
			myKeyCamXThread.interrupt();
		}
		else {
			chkMonitor.setEnabled(true);
			cmbMode.setEnabled(true);
			btnStart.setEnabled(true);
			btnStop.setEnabled(false);

			myKeyCamXThreadM.isDone = true;
			myKeyCamXThreadM.interrupt();
		}
	}
	
	//--- Mac OS X menu handlers
	
	//* About
	public void about(ApplicationEvent e) {
		KeyCamXAbout myAbout = new KeyCamXAbout();
		// The About window reads window_index from this object and may change and save it on
		// registration.
		myAbout.myKeyCamXData = myKeyCamXData;
		myAbout.showAbout();
	}
	
	//* Preferences
	public void preferences(ApplicationEvent e) {
		// Preferences opens only while the camera is stopped.
		if (btnStart.isEnabled()) {
			myPrefsDialog.showDialog();
		}
		else {JOptionPane.showMessageDialog(this, "Please, press \"Stop\" button first!");}
	}
	
	//* CleanUp TMP files
	public void rmLocal() {
		try {
			File tmpDir = new File(System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0");
			FilenameFilter filter = new FilenameFilter() {
			    public boolean accept(File dir, String name) {
			        // Only names starting with kcx_tmp_ in the KeyCamX2.0 folder match; the
			        // FileTracker folder does not.
			        return name.startsWith("kcx_tmp_");
			    }
			};
			// If the folder is missing, list returns null, and the NullPointerException from
			// children.length is caught below and printed.
			String[] children = tmpDir.list(filter);
			for (int i=0; i<children.length; i++) {
				File f = new File(System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/" + children[i]);
				// The delete result is ignored, so a file that can't be removed stays in place
				// without a message.
				f.delete();
			}
		}
		catch (Exception e) {
			System.out.println("KeyCamX: can't rm");
			System.out.println("");
			e.printStackTrace();
		}
	}
	
	//* Quit
	public void quit(ApplicationEvent e) {exitKeyCamX();}
	
	//--- Main
	
	public static void main(String args[]) {(new KeyCamX()).show();}
	
	//--- GUI Data Members

	//Variables declaration
	private javax.swing.JButton btnErrorLog;
	private javax.swing.JButton btnInfo;
	private javax.swing.JButton btnPreview;
	private javax.swing.JButton btnStart;
	private javax.swing.JButton btnStop;
	private javax.swing.JComboBox cmbMode;
	private javax.swing.JCheckBox chkMonitor;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JSeparator jSeparator2;
	private javax.swing.JLabel lblMonitor;
	private javax.swing.JLabel lblStatus;
	private javax.swing.JPanel pnlMonitor;
	private org.netbeans.examples.lib.timerbean.Timer timer1;
	
	//End of variables declaration
	
	//Customized variables
	
	private Application fApplication = Application.getApplication();
	
	//End of customized variables declaration
	
}
