package com.bravatec.keycamx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

/**
 * Same once-a-minute sweep as the FTP cleaner, but for images copied into local_folder_name,
 * tracked by "loc" markers.
 */
public class CleanerThreadLocal extends Thread  {

	private Vector fileOperQueue;
	private boolean stopThread = false;
	private boolean updateSettings = false;
	private KeyCamXData keyCamXData = new KeyCamXData();
	private FileOperInfo fileOperInfo;
	private Vector errorQueue;
	private javax.swing.JComponent errorComponent;
	
	/** Creates a new instance of CleanerThreadLocal */
	public CleanerThreadLocal(Vector fileOperQueue, Vector errorQueue, javax.swing.JComponent iErrorComponent) {
		this.errorComponent = iErrorComponent;
		this.fileOperQueue = fileOperQueue;
		this.errorQueue = errorQueue;
	}

	public void run(){
		try {
			long counter = 0;
			// Starts true so the first sweep that runs writes the list even if nothing has
			// expired.
			boolean listWasUpdated = true;
			long lastAmountOfFiles = 0;
			long fileCounter = 0;
			
			while (!stopThread) {
				
				if (updateSettings) {
					keyCamXData = new KeyCamXData();
					updateSettings = false;
				}

				// 600 passes of 100 ms, so roughly one minute between sweeps.
				if (counter < 60000) {counter = counter + 100;}
				else {
					counter = 0;
					fileCounter = 0;
					
					try {
						if (keyCamXData.use_local_folder && keyCamXData.del_archive_images) {

							FilenameFilter filter = new FilenameFilter() {
									public boolean accept(File dir, String name) {return name.startsWith("loc");}
								};

							File fileTrackerDir = new File(System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/FileTracker");
							String[] children = fileTrackerDir.list(filter);
							java.util.Arrays.sort(children);
							String listFileName = System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/lockeycamx_list.txt";
							PrintWriter out = new PrintWriter(new FileWriter(listFileName), true);
							
							for (int i = 0; i < children.length; i++) {
								try {
								// Example: "loc5000_a.jpg" gives time 5000 and name "a.jpg"; a
								// malformed name throws, is logged and its marker stays.
								long fileTime = Long.parseLong(children[i].substring(3, children[i].indexOf("_")));
								String fileName = children[i].substring(children[i].indexOf("_") + 1, children[i].length());
								
								if ((System.currentTimeMillis() - fileTime) >= (keyCamXData.del_archive_min * 60000)) {
									delLocal(keyCamXData.local_folder_name + "/" +  fileName);
									// The marker is removed whatever the first delete returned.
									delLocal(System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/FileTracker/" + children[i]);
									listWasUpdated = true;
								} else {
									out.println(fileName);
									fileCounter++;
								}
								} catch (Exception e) {
									System.out.println("KeyCamX: error in parsing FileTracker file:" + children[i]);
								}

							}
							
							out.close();
							
							if (fileCounter != lastAmountOfFiles) {
								listWasUpdated = true;
								lastAmountOfFiles = fileCounter;
							}

							// A change in the kept count sets this too, so new markers reach the
							// copied list.
							if (listWasUpdated) {
								if (copyLocal(listFileName, keyCamXData.local_folder_name + "/" +  "keycamx_list.txt")) {
								}
								listWasUpdated = false;
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				sleep(100);

			}
		} catch (Exception e) { e.printStackTrace();}
	}
	
	public void stopThread() {stopThread = true;}
	public void updateSettings() {updateSettings = true;}
	
	/**
	 * A file that is already gone counts as deleted and returns true.
	 */
	private boolean delLocal(String src){
		try {
			File f = new File(src);
			if (!f.exists()) return true;
			return f.delete();
		} catch (Exception e) {
			java.text.SimpleDateFormat formatterBurn = new java.text.SimpleDateFormat (keyCamXData.date_time_format);
			Date currentDateTime = new Date();
			errorQueue.add(formatterBurn.format(currentDateTime) + "  CleanerThreadLocal -  can't del local file: " + src);
			errorQueue.add("Java error: " + e);
			errorQueue.add("");
			errorComponent.setForeground(new java.awt.Color(255,0,0));
			return false;
		}
	}

	/**
	 * stderr is drained before waitFor so cp cannot block on a full pipe.
	 */
	private boolean copyLocal(String src, String dest) {
		try {
			String[] cmd = new String[3];	
			cmd[0] = "cp";
			cmd[1] = src;
			cmd[2] = dest;
			Process p = Runtime.getRuntime().exec(cmd);

			BufferedReader input = new BufferedReader
			(new InputStreamReader(p.getErrorStream()));
			String line;
			while ((line = input.readLine()) != null) {System.out.println(line);} 
			input.close();
			p.waitFor();
			p.getInputStream().close();
			p.getOutputStream().close();
			
			return true;
		} catch (Exception e) {
			java.text.SimpleDateFormat formatterBurn = new java.text.SimpleDateFormat (keyCamXData.date_time_format);
			Date currentDateTime = new Date();
			errorQueue.add(formatterBurn.format(currentDateTime) + "  CleanerThreadLocal -  can't copy file:");
			errorQueue.add("from: " + src);
			errorQueue.add("to: " + dest);
			errorQueue.add("Java error: " + e);
			errorQueue.add("");
			errorComponent.setForeground(new java.awt.Color(255,0,0));
			return false;
		}
	}		 
}
