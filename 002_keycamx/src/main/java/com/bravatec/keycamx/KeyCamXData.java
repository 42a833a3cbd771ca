/*
 * Holds every KeyCamX setting as a public field and saves them to, and loads them from, a per-user
 * preferences file with one key:value line per field. The constructor assigns defaults first and
 * then calls readFromFile, so a key found in the file overrides its default and an absent key
 * keeps it. writeToFile prints each field under the same key that readFromFile matches. Callers
 * read and change the fields directly and call writeToFile to save them.
 */
package com.bravatec.keycamx;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class KeyCamXData
{
	/**
	 * Frame size, 320 by 240 by default; read back with Integer.parseInt, so a non-numeric value
	 * throws and ends the whole read.
	 */
	public int width, height;
	public int jpeg_quality;
	public boolean burn_date_time;
	/**
	 * A date pattern that itself contains colons, which is why its reader keeps the whole rest of
	 * the line instead of one token.
	 */
	public String date_time_format;
	public boolean use_caption;
	public String caption_text;
	public int interval;
	public boolean auto_start;
	public boolean monitor_images;
	public boolean use_local_folder;
	public String local_image_file_name;
	public String local_folder_name;
	public boolean local_generate_web_page;
	public String local_web_page_name;
	
	public boolean use_ftp;
	public String ftp_server_address;
	public String ftp_server_folder;
	public String ftp_user_name;
	public String ftp_password;
	public boolean ftp_use_port;
	public boolean ftp_active_mode;
	public int ftp_port;
	public boolean ftp_generate_web_page;
	public String ftp_web_page_name;
	public String ftp_image_file_name;
	
	public boolean keep_all_images_local;
	public boolean keep_all_images_ftp;
	public String archive_image_name;
	public boolean del_archive_images;
	public long del_archive_min;
	
	public boolean play_audio_file;
	public String audio_file_name;
	public boolean launch_applescript;
	public String applescript_file_name;
	
	public boolean capture_all_motion;
	public int sensitivity;
	
	public int current_mode;
		
	/**
	 * Kept as a String, not an int, and read back as one raw token.
	 */
	public String window_index;
	public int window_top, window_left;
	
	public KeyCamXData()
	{
		// default values
		width = 320;
		height = 240;
		jpeg_quality = 75;
		burn_date_time = false;
		date_time_format = "MMM d yyyy HH:mm:ss";
		use_caption = false;
		caption_text = "";
		interval = 3;
		auto_start = false;
		monitor_images = true;
		use_local_folder = true;
		local_image_file_name = "keycamx.jpg";
		// Built at run time from the user.home system property, so the default differs per user.
		local_folder_name = System.getProperty("user.home") + "/Sites";
		local_generate_web_page = true;
		local_web_page_name = "keycamx.html";
		
		use_ftp = false;
		ftp_server_address = "";
		ftp_server_folder = "";
		ftp_user_name = "";
		ftp_password = "";
		ftp_use_port = false;
		ftp_active_mode = false;
		ftp_port = 21;
		ftp_generate_web_page = true;
		ftp_web_page_name = "keycamx.html";
		ftp_image_file_name = "keycamx.jpg";
		
		keep_all_images_local = false;
		keep_all_images_ftp = false;
		// A date-style pattern with no colons, so reading it back as a single token keeps it
		// whole.
		archive_image_name = "MMM-d-yyyy-HH-mm-ss";
		del_archive_images = true;
		del_archive_min = 30;
		
		play_audio_file = false;
		audio_file_name = "";
		launch_applescript = false;
		applescript_file_name = "";
		
		capture_all_motion = false;
		sensitivity = 1;
		
		current_mode = 0;
		
		window_index = "0";
		window_top = 100;
		window_left = 200;
		
		// Must run after every default above is set: readFromFile only assigns fields whose keys
		// appear in the file, and the rest keep these values.
		readFromFile();
	}
	
	public void writeToFile()
	{
		PrintWriter out = null;
		
		try {
			// FileWriter truncates any existing file. Autoflush is on, so each println flushes at
			// once. Only opening the file can throw here, because PrintWriter records write errors
			// in a flag instead of throwing IOException.
			out = new PrintWriter(
				new FileWriter(System.getProperty("user.home") + "/Library/Preferences/com.bravatec.KeyCamX2.0"), true);
			// Each line is the field name, a colon, then the value as string concatenation renders
			// it; booleans become "true" or "false", which is the form the reader's Boolean
			// conversion accepts.
			out.println("width:" + width);
			out.println("height:" + height);
			out.println("jpeg_quality:" + jpeg_quality);
			out.println("burn_date_time:" + burn_date_time);
			out.println("date_time_format:" + date_time_format);
			out.println("use_caption:" + use_caption);
			out.println("caption_text:" + caption_text);
			out.println("interval:" + interval);
			out.println("auto_start:" + auto_start);
			out.println("monitor_images:" + monitor_images);
			out.println("use_local_folder:" + use_local_folder);
			out.println("local_image_file_name:" + local_image_file_name);
			out.println("local_folder_name:" + local_folder_name);
			out.println("local_generate_web_page:" + local_generate_web_page);
			out.println("local_web_page_name:" + local_web_page_name);
		
			out.println("use_ftp:" + use_ftp);
			out.println("ftp_server_address:" + ftp_server_address);
			out.println("ftp_server_folder:" + ftp_server_folder);
			out.println("ftp_user_name:" + ftp_user_name);
			out.println("ftp_password:" + ftp_password);
			out.println("ftp_use_port:" + ftp_use_port);
			out.println("ftp_active_mode:" + ftp_active_mode);
			out.println("ftp_port:" + ftp_port);
			out.println("ftp_generate_web_page:" + ftp_generate_web_page);
			out.println("ftp_web_page_name:" + ftp_web_page_name);
			out.println("ftp_image_file_name:" + ftp_image_file_name);
			
			out.println("keep_all_images_local:" + keep_all_images_local);
			out.println("keep_all_images_ftp:" + keep_all_images_ftp);
			out.println("archive_image_name:" + archive_image_name);
			out.println("del_archive_images:" + del_archive_images);
			out.println("del_archive_min:" + del_archive_min);

			out.println("play_audio_file:" + play_audio_file);
			out.println("audio_file_name:" + audio_file_name);
			out.println("launch_applescript:" + launch_applescript);
			out.println("applescript_file_name:" + applescript_file_name);

			out.println("capture_all_motion:" + capture_all_motion);
			out.println("sensitivity:" + sensitivity);
			
			out.println("current_mode:" + current_mode);

			out.println("window_index:" + window_index);
			out.println("window_top:" + window_top);
			out.println("window_left:" + window_left);
		
			out.close();
		} catch (Exception e) {
			// Any failure is only reported on standard output; the fields keep their in-memory
			// values and no exception reaches the caller.
			System.out.println("KeyCamX: can't write settings file:");
			System.out.println(System.getProperty("user.home") + "/Library/Preferences/com.bravatec.KeyCamX2.0");
			System.out.println("");
		}
	}
	
	public void readFromFile()
	{
		BufferedReader in = null;
		String lin = "";
		StringTokenizer stk = null;
		String opt = "";
		
		try {
			in = new BufferedReader(
				new FileReader(System.getProperty("user.home") + "/Library/Preferences/com.bravatec.KeyCamX2.0"));
			// Keys are read one line at a time, in any order. If a key appears more than once, the
			// last line wins because each match simply reassigns the field.
			while((lin = in.readLine()) != null)
			{
				// StringTokenizer drops empty tokens, so "width::640" still yields "640", and
				// "caption_text:" yields no second token, leaving the field unchanged.
				stk = new StringTokenizer(lin, ":");
				// On a blank line there is no first token, so nextToken throws
				// NoSuchElementException. Control then jumps to the catch, which stops the read,
				// so fields on later lines keep their defaults.
				opt = stk.nextToken();
				// A line whose key matches no branch falls through the chain and is ignored.
				if (opt.equals("width")) {
					if (stk.hasMoreTokens()) {
						width = Integer.parseInt(stk.nextToken());
					}
				} else if (opt.equals("height")) {
					if (stk.hasMoreTokens()) {
						height = Integer.parseInt(stk.nextToken());
					}
				} else if (opt.equals("jpeg_quality")) {
					if (stk.hasMoreTokens()) {
						jpeg_quality = Integer.parseInt(stk.nextToken());
					}
				} else if (opt.equals("burn_date_time")) {
					if (stk.hasMoreTokens()) {
						// A value of "true" in any letter case gives true; any other text gives
						// false instead of an error.
						burn_date_time = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("date_time_format")) {
					if (stk.hasMoreTokens()) {
						// The raw line is cut after its first colon rather than tokenised. For
						// example, "date_time_format:HH:mm:ss" tokenises to "date_time_format",
						// "HH", "mm", "ss", but indexOf finds the colon at 16 and substring(17)
						// keeps "HH:mm:ss".
						date_time_format = lin.substring(lin.indexOf(":") + 1);
					}
				} else if (opt.equals("use_caption")) {
					if (stk.hasMoreTokens()) {
						use_caption = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("caption_text")) {
					if (stk.hasMoreTokens()) {
						// The caption may contain colons, so everything after the first colon is kept.
						caption_text = lin.substring(lin.indexOf(":") + 1);
					}
				} else if (opt.equals("interval")) {
					if (stk.hasMoreTokens()) {
						interval = Integer.parseInt(stk.nextToken());
					}
				} else if (opt.equals("auto_start")) {
					if (stk.hasMoreTokens()) {
						auto_start = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("monitor_images")) {
					if (stk.hasMoreTokens()) {
						monitor_images = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("use_local_folder")) {
					if (stk.hasMoreTokens()) {
						use_local_folder = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("local_image_file_name")) {
					if (stk.hasMoreTokens()) {
						// nextToken returns only the text up to the next colon, so the value keeps
						// its first colon-free segment; for example
						// "local_image_file_name:cam.jpg" yields "cam.jpg".
						local_image_file_name = stk.nextToken();
					}
				} else if (opt.equals("local_folder_name")) {
					if (stk.hasMoreTokens()) {
						local_folder_name = stk.nextToken();
					}
				} else if (opt.equals("local_generate_web_page")) {
					if (stk.hasMoreTokens()) {
						local_generate_web_page = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("local_web_page_name")) {
					if (stk.hasMoreTokens()) {
						local_web_page_name = stk.nextToken();
					}
				} else if (opt.equals("use_ftp")) {
					if (stk.hasMoreTokens()) {
						use_ftp = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("ftp_server_address")) {
					if (stk.hasMoreTokens()) {
						ftp_server_address = stk.nextToken();
					}
				} else if (opt.equals("ftp_server_folder")) {
					if (stk.hasMoreTokens()) {
						ftp_server_folder = stk.nextToken();
					}
				} else if (opt.equals("ftp_user_name")) {
					if (stk.hasMoreTokens()) {
						ftp_user_name = stk.nextToken();
					}
				} else if (opt.equals("ftp_password")) {
					if (stk.hasMoreTokens()) {
						// The password may contain colons, so everything after the first colon is kept.
						ftp_password = lin.substring(lin.indexOf(":") + 1);
					}
				} else if (opt.equals("ftp_use_port")) {
					if (stk.hasMoreTokens()) {
						ftp_use_port = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("ftp_active_mode")) {
					if (stk.hasMoreTokens()) {
						ftp_active_mode = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("ftp_port")) {
					if (stk.hasMoreTokens()) {
						ftp_port = Integer.parseInt(stk.nextToken());
					}
				} else if (opt.equals("ftp_generate_web_page")) {
					if (stk.hasMoreTokens()) {
						ftp_generate_web_page = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("ftp_web_page_name")) {
					if (stk.hasMoreTokens()) {
						ftp_web_page_name = stk.nextToken();
					}
				} else if (opt.equals("ftp_image_file_name")) {
					if (stk.hasMoreTokens()) {
						ftp_image_file_name = stk.nextToken();
					}
				} else if (opt.equals("keep_all_images_local")) {
					if (stk.hasMoreTokens()) {
						keep_all_images_local = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("keep_all_images_ftp")) {
					if (stk.hasMoreTokens()) {
						keep_all_images_ftp = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("archive_image_name")) {
					if (stk.hasMoreTokens()) {
						archive_image_name = stk.nextToken();
					}
				} else if (opt.equals("del_archive_images")) {
					if (stk.hasMoreTokens()) {
						del_archive_images = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("del_archive_min")) {
					if (stk.hasMoreTokens()) {
						// The value is parsed as an int and widened into the long field.
						del_archive_min = Integer.parseInt(stk.nextToken());
					}
				} else if (opt.equals("play_audio_file")) {
					if (stk.hasMoreTokens()) {
						play_audio_file = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("audio_file_name")) {
					if (stk.hasMoreTokens()) {
						audio_file_name = stk.nextToken();
					}
				} else if (opt.equals("launch_applescript")) {
					if (stk.hasMoreTokens()) {
						launch_applescript = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("applescript_file_name")) {
					if (stk.hasMoreTokens()) {
						applescript_file_name = stk.nextToken();
					}
				} else if (opt.equals("capture_all_motion")) {
					if (stk.hasMoreTokens()) {
						capture_all_motion = (new Boolean(stk.nextToken())).booleanValue();
					}
				} else if (opt.equals("sensitivity")) {
					if (stk.hasMoreTokens()) {
						sensitivity = Integer.parseInt(stk.nextToken());
					}
				} else if (opt.equals("current_mode")) {
					if (stk.hasMoreTokens()) {
						// Any integer is accepted as it stands; no range check is made here.
						current_mode = Integer.parseInt(stk.nextToken());
					}
				} else if (opt.equals("window_index")) {
					if (stk.hasMoreTokens()) {
						window_index = stk.nextToken();
					}
				} else if (opt.equals("window_top")) {
					if (stk.hasMoreTokens()) {
						window_top = Integer.parseInt(stk.nextToken());
					}
				} else if (opt.equals("window_left")) {
					if (stk.hasMoreTokens()) {
						window_left = Integer.parseInt(stk.nextToken());
					}
				}			
			}
		} catch (Exception e) {
			// Also reached on a first run, when the file does not exist yet
			// (FileNotFoundException), and on any parse error. Assignments made before the failing
			// line stay in effect.
			System.out.println("KeyCamX: can't read settings file:");
			System.out.println(System.getProperty("user.home") + "/Library/Preferences/com.bravatec.KeyCamX2.0");
			System.out.println("");
		} finally {
			// Closes the reader whether reading ended normally or failed; in stays null if opening
			// failed, and any error from close is ignored so it cannot escape the method.
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
	}
}
