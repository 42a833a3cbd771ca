package com.bravatec.keycamx;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Helpers shared by both capture threads, and the trial clock of the unregistered copy.
 */
public class KeyCamXUtil {

	/** Capture time used so far, in ms. */
	public static long curTime = 0;
	/** The unregistered copy's capture time: 30 minutes. */
	public static long maxTime = 1800000;

	/**
	 * Writes the web page that shows the current image and links to the archive viewer.
	 */
	public static void makeHTML(String file, String title, String imageName) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(file), true);
			out.println("<html>");
			out.println("<head><title>" + title + "</title></head>");
			out.println("<body>");
			out.println("<h1>" + title + "</h1>");
			out.println("<p><img src=\"" + imageName + "\" alt=\"" + title + "\"></p>");
			out.println("<p><a href=\"keycamx_viewer.html\">Archive</a></p>");
			out.println("</body>");
			out.println("</html>");
			out.close();
		} catch (Exception e) {
			System.out.println("KeyCamX: can't write web page:");
			System.out.println(file);
			System.out.println("");
		}
	}

	public static void fullGC() {System.gc();}
}
