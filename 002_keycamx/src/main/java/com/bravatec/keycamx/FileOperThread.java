package com.bravatec.keycamx;

import ftp.FtpBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

/**
 * Works through fileOperQueue from the head, one job per 10 ms pass, and keeps errorQueue near 100
 * lines.
 */
public class FileOperThread extends Thread  {

	private Vector fileOperQueue;
	private Vector errorQueue;
	private boolean stopThread = false;
	private boolean updateSettings = false;
	private FtpBean ftpBean = new FtpBean();
	private KeyCamXData keyCamXData = new KeyCamXData();
	private int ioErrorCounter = 0;
	private javax.swing.JComponent errorComponent;
	
	/** Creates a new instance of FileOperThread */
	public FileOperThread(Vector fileOperQueue, Vector errorQueue, javax.swing.JComponent iErrorComponent) {
		this.errorComponent = iErrorComponent;
		this.fileOperQueue = fileOperQueue;
		this.errorQueue = errorQueue;
	}
	
	public void run(){
		try {
			boolean fileOperResult = false;
			while (!stopThread) {
				
				if (updateSettings) {
					keyCamXData = new KeyCamXData();
					updateSettings = false;
					System.out.println("KeyCamX: settings have been updated in FileOperThread.");
				}

				// Drops at most one oldest line per pass, so a burst of errors is trimmed
				// gradually.
				if (errorQueue.size() > 100) errorQueue.remove(0);
				
				if (fileOperQueue.size() > 0) {
					// The job stays at the head while it runs and leaves only on success or after
					// repeated failures, so retries keep queue order.
					FileOperInfo fileOperInfo = (FileOperInfo)fileOperQueue.get(0);
					switch (fileOperInfo.action) {
						case (FileOperInfo.COPY_LOCAL) : {
							fileOperResult = copyLocal(fileOperInfo.srcFileName, fileOperInfo.destFileName);
							break;
						}
						case (FileOperInfo.COPY_FTP) : {
							fileOperResult = copyFTP(fileOperInfo.srcFileName, fileOperInfo.destFileName);
							break;
						}
						case (FileOperInfo.DEL_LOCAL) : {
							fileOperResult = delLocal(fileOperInfo.srcFileName);
							break;
						}
						case (FileOperInfo.DEL_FTP) : {
							fileOperResult = delFTP(fileOperInfo.srcFileName);
							break;
						}
					}
					if (fileOperResult) {
						fileOperQueue.remove(0);
						
						try {
						 // The "loc" and "ftp" prefixes and the "_" separator must match what the
						 // cleaner threads filter and parse.
						 if ((fileOperInfo.action == FileOperInfo.COPY_LOCAL) && fileOperInfo.archFileName != "") {
						  // Example: copy time 5000 and archive name "a.jpg" give the empty file
						  // "loc5000_a.jpg".
						  String fileName = System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/FileTracker/loc" + System.currentTimeMillis() + "_" + fileOperInfo.archFileName;
						  PrintWriter out = new PrintWriter(new FileWriter(fileName), true);
						  out.close();
						 }

						 if ((fileOperInfo.action == FileOperInfo.COPY_FTP) && fileOperInfo.archFileName != "") {
						  String fileName = System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/FileTracker/ftp" + System.currentTimeMillis() + "_" + fileOperInfo.archFileName;
						  PrintWriter out = new PrintWriter(new FileWriter(fileName), true);
						  out.close();
						 }
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					} else {
						// Starting from zero, a failing job is tried 11 times about 10 ms apart
						// before being dropped; the counter is shared across jobs and not reset on
						// success.
						if (ioErrorCounter < 10) ioErrorCounter++;
						else {
							ioErrorCounter = 0;
							fileOperQueue.remove(0);
						}
					}
				}
				sleep(10);
			}
		} catch (Exception e) { e.printStackTrace();}
	}
	
	public void stopThread() {stopThread = true;}
	public void updateSettings() {updateSettings = true;}
	
	/**
	 * Unlike the cleaners' version, a missing file returns false here, so the job is retried until
	 * dropped.
	 */
	private boolean delLocal(String src){
		try {
			File f = new File(src);
			return f.delete();
		} catch (Exception e) {
			java.text.SimpleDateFormat formatterBurn = new java.text.SimpleDateFormat (keyCamXData.date_time_format);
			Date currentDateTime = new Date();
			errorQueue.add(formatterBurn.format(currentDateTime) + "  FileOperThread -  can't del local file: " + src);
			errorQueue.add("Java error: " + e);
			errorQueue.add("");
			errorComponent.setForeground(new java.awt.Color(255,0,0));
			return false;
		}
	}

	/**
	 * Opens a fresh connection per call and closes it afterwards; any exception is logged and
	 * turns the error component red.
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
			errorQueue.add(formatterBurn.format(currentDateTime) + "  FileOperThread -  can't del ftp file: " + src);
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
			errorQueue.add(formatterBurn.format(currentDateTime) + "  FileOperThread -  can't ftp file:");
			errorQueue.add("from: " + src);
			errorQueue.add("to: " + dest);
			errorQueue.add("Java error: " + e);
			errorQueue.add("");
			errorComponent.setForeground(new java.awt.Color(255,0,0));
			return false;
		}
	}	

	/**
	 * stderr is drained before waitFor so cp cannot block on a full pipe; true means cp ran and
	 * exited.
	 */
	private boolean copyLocal(String src, String dest){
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
			errorQueue.add(formatterBurn.format(currentDateTime) + "  FileOperThread -  can't copy file:");
			errorQueue.add("from: " + src);
			errorQueue.add("to: " + dest);
			errorQueue.add("Java error: " + e);
			errorQueue.add("");
			errorComponent.setForeground(new java.awt.Color(255,0,0));
			return false;
		}
	}
	
	private boolean copyLocalOld(String src, String dest) {
		try {
			File inputFile = new File(src);
			File outputFile = new File(dest);
			FileReader in = new FileReader(inputFile);
			FileWriter out = new FileWriter(outputFile);
			int c;
			while ((c = in.read()) != -1) out.write(c);
			in.close();
			out.close();

			return true;
		} catch (Exception e) {
			System.out.println("KeyCamX: can't copy file:");
			System.out.println("from: " + src);
			System.out.println("to: " + dest);
			System.out.println("");
			return false;
		}
	}
}
