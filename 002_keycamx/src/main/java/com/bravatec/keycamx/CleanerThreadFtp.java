package com.bravatec.keycamx;

import ftp.FtpBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

/**
 * Background sweep that, about once a minute, deletes archived images older than del_archive_min
 * from the FTP server, removes their FileTracker markers and uploads the list of images still
 * kept.
 */
public class CleanerThreadFtp extends Thread  {

	private Vector fileOperQueue;
	private Vector errorQueue;
	private boolean stopThread = false;
	private boolean updateSettings = false;
	private KeyCamXData keyCamXData = new KeyCamXData();
	private FileOperInfo fileOperInfo;
	private FtpBean ftpBean = new FtpBean();
	private javax.swing.JComponent errorComponent;	
	
	/** Creates a new instance of CleanerThreadFtp */
	public CleanerThreadFtp(Vector fileOperQueue, Vector errorQueue, javax.swing.JComponent iErrorComponent) {
		this.errorComponent = iErrorComponent;
		this.fileOperQueue = fileOperQueue;
		this.errorQueue = errorQueue;
	}

	public void run(){
		try {
			long counter = 0;
			// Starts true so the first sweep that runs uploads the list even if nothing has
			// expired.
			boolean listWasUpdated = true;
			long lastAmountOfFiles = 0;
			long fileCounter = 0;
			
			while (!stopThread) {
				
				// Settings are reloaded only here, on this thread, so the settings object is never
				// swapped in the middle of a sweep.
				if (updateSettings) {
					keyCamXData = new KeyCamXData();
					updateSettings = false;
				}

				// Each pass sleeps 100 ms, so 600 increments to reach 60000 give roughly one
				// minute between sweeps; the first sweep also waits that long.
				if (counter < 60000) {counter = counter + 100;}
				else {
					counter = 0;
					fileCounter = 0;
					
					try {
						if (keyCamXData.use_ftp && keyCamXData.del_archive_images) {

							// Only markers written for FTP uploads: "ftp" + copy time in ms + "_"
							// + archived file name.
							FilenameFilter filter = new FilenameFilter() {
									public boolean accept(File dir, String name) {return name.startsWith("ftp");}
								};

							File fileTrackerDir = new File(System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/FileTracker");
							String[] children = fileTrackerDir.list(filter);
							java.util.Arrays.sort(children);
							String listFileName = System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/ftpkeycamx_list.txt";
							// Rewritten from scratch on every sweep with one line per file still
							// inside the retention time.
							PrintWriter out = new PrintWriter(new FileWriter(listFileName), true);
							
							for (int i = 0; i < children.length; i++) {
								try {
								// Example: "ftp5000_a_b.jpg" gives time 5000 and name "a_b.jpg",
								// split at the first "_". A name with no "_" or a non-numeric time
								// throws, is logged, and leaves the marker in place.
								long fileTime = Long.parseLong(children[i].substring(3, children[i].indexOf("_")));
								String fileName = children[i].substring(children[i].indexOf("_") + 1, children[i].length());
								
								if ((System.currentTimeMillis() - fileTime) >= (keyCamXData.del_archive_min * 60000)) {
									delFTP(keyCamXData.ftp_server_folder + "/" +  fileName);
									// The marker is removed whatever delFTP returned; a failed
									// remote delete is only reported through errorQueue.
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
							
							// A change in the kept count also forces an upload, so markers added
							// since the last sweep reach the server list.
							if (fileCounter != lastAmountOfFiles) {
								listWasUpdated = true;
								lastAmountOfFiles = fileCounter;
							}

							if (listWasUpdated) {
								if (copyFTP(listFileName, keyCamXData.ftp_server_folder + "/" +  "keycamx_list.txt")) {
								}
								// Cleared whether or not the upload succeeded.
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
			errorQueue.add(formatterBurn.format(currentDateTime) + "  CleanerThread -  can't del local file: " + src);
			errorQueue.add("Java error: " + e);
			errorQueue.add("");
			errorComponent.setForeground(new java.awt.Color(255,0,0));
			return false;
		}
	}

	/**
	 * Opens a fresh connection per call and closes it afterwards; the port is set only when
	 * ftp_use_port, otherwise the bean keeps its current port.
	 */
	private boolean delFTP(String src) {
		try {
			if (keyCamXData.ftp_use_port) ftpBean.setPort(keyCamXData.ftp_port);
			ftpBean.setPassiveModeTransfer(!keyCamXData.ftp_active_mode);
			ftpBean.ftpConnect(keyCamXData.ftp_server_address, keyCamXData.ftp_user_name, keyCamXData.ftp_password); 
			ftpBean.fileDelete(src);
			ftpBean.close();
			return true;
		} catch (Exception e) {
			java.text.SimpleDateFormat formatterBurn = new java.text.SimpleDateFormat (keyCamXData.date_time_format);
			Date currentDateTime = new Date();
			errorQueue.add(formatterBurn.format(currentDateTime) + "  CleanerThread -  can't del ftp file: " + src);
			errorQueue.add("Java error: " + e);
			errorQueue.add("");
			errorComponent.setForeground(new java.awt.Color(255,0,0));
			return false;
		}
	}
	
	private boolean copyFTP(String src, String dest) {
		try {
			if (keyCamXData.ftp_use_port) ftpBean.setPort(keyCamXData.ftp_port);
			ftpBean.setPassiveModeTransfer(!keyCamXData.ftp_active_mode);
			ftpBean.ftpConnect(keyCamXData.ftp_server_address, keyCamXData.ftp_user_name, keyCamXData.ftp_password); 
			ftpBean.putBinaryFile(src, dest);
			ftpBean.close();
			return true;
		} catch (Exception e) {
			java.text.SimpleDateFormat formatterBurn = new java.text.SimpleDateFormat (keyCamXData.date_time_format);
			Date currentDateTime = new Date();
			errorQueue.add(formatterBurn.format(currentDateTime) + "  CleanerThread -  can't ftp file:");
			errorQueue.add("from: " + src);
			errorQueue.add("to: " + dest);
			errorQueue.add("Java error: " + e);
			errorQueue.add("");
			errorComponent.setForeground(new java.awt.Color(255,0,0));
			return false;
		}
	}	
	 

	/**
	 * The cp stderr is read to the end before waitFor so the child cannot stall on a full pipe;
	 * true means cp ran and exited.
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
			errorQueue.add(formatterBurn.format(currentDateTime) + "  CleanerThread -  can't copy file:");
			errorQueue.add("from: " + src);
			errorQueue.add("to: " + dest);
			errorQueue.add("Java error: " + e);
			errorQueue.add("");
			errorComponent.setForeground(new java.awt.Color(255,0,0));
			return false;
		}
	}		 
	
}
