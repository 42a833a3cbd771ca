package com.bravatec.keycamx;

import static com.bravatec.keycamx.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** One KeyCamX for the class, as the application menu stand-in serves every listener in the JVM. */
public class WindowsTest {
	private static KeyCamX k;
	private static Window menu;

	@BeforeClass
	public static void startKeyCamX() throws Exception {
		newHome();
		camera(Color.gray);
		k = new KeyCamX();
		k.show();
		menu = window("Application menu");
	}

	private static void waitUntilIdle() throws InterruptedException {
		waitFor("Start", () -> button(k, "Start").isEnabled(), 5000);
	}

	@Test
	public void preferencesShowCheckAndSaveTheSettings() throws Exception {
		writeSettings("width:160", "height:120", "interval:60", "caption_text:Front door: garden");
		click(button(menu, "Preferences\u2026"));
		Window prefs = window("Preferences");
		JTextField width = (JTextField) field(k.myPrefsDialog, "txtWidth");
		JTextField quality = (JTextField) field(k.myPrefsDialog, "txtJpeg_quality");
		assertEquals("160", width.getText());
		assertEquals("Front door: garden", ((JTextField) field(k.myPrefsDialog, "txtCaption_text")).getText());
		String saved = settings();

		click(button(k, "Start"));
		assertEquals("Please, close \"Preferences\" dialog first!", answer(null, "OK"));
		assertTrue(button(k, "Start").isEnabled());

		width.setText("abc");
		click(button(prefs, "Ok"));
		assertTrue(answer(null, "OK").startsWith("Please, check out all fields."));
		assertTrue(prefs.isShowing());
		((JTextField) field(k.myPrefsDialog, "txtDate_time_format")).setText("yyyy-MM-dd 'T");
		width.setText("200");
		click(button(prefs, "Ok"));
		assertTrue(answer(null, "OK").startsWith("Please, check out all fields."));
		assertEquals(saved, settings());

		click(button(prefs, "Cancel"));
		waitFor("Preferences to close", () -> !prefs.isShowing(), 5000);
		assertEquals(saved, settings());

		click(button(menu, "Preferences\u2026"));
		waitFor("Preferences", prefs::isShowing, 5000);
		assertEquals("160", width.getText());
		width.setText("1024");
		quality.setText("0");
		click(button(prefs, "Ok"));
		waitFor("Preferences to close", () -> !prefs.isShowing(), 5000);
		assertTrue(settings().contains("width:720\n"));
		assertTrue(settings().contains("jpeg_quality:1\n"));
		writeSettings(saved);

		click(button(k, "Start"));
		waitFor("capture", () -> button(k, "Stop").isEnabled(), 5000);
		click(button(menu, "Preferences\u2026"));
		assertEquals("Please, press \"Stop\" button first!", answer(null, "OK"));
		assertFalse(prefs.isShowing());
		click(button(k, "Stop"));
		waitUntilIdle();

		int before = Window.getWindows().length;
		SwingUtilities.invokeAndWait(() -> KeyCamXPrefs.main(new String[0]));
		Window alone = Window.getWindows()[before];
		assertTrue(alone.isShowing());
		assertEquals("Preferences", ((KeyCamXPrefs) alone).getTitle());
		alone.dispose();
	}

	@Test
	public void aboutShowsVersionCreditsLinkAndRefusesAWrongSerial() throws Exception {
		String saved = settings();
		click(button(menu, "About"));
		Window about = window("About");
		assertNotNull(find(about, JLabel.class, "KeyCamX 2.1.1"));
		assertTrue(button(about, "Registration").isVisible());

		click(button(about, "Credits"));
		String credits = answer(null, "OK");
		assertTrue(credits.contains("TimerBean") && credits.contains("JIMI") && credits.contains("FtpBean"));

		click(find(about, JLabel.class, "www.vendor.example"));
		waitFor("the vendor page", () -> out.toString().contains("openURL http://www.vendor.example"), 5000);

		click(button(about, "Registration"));
		answer("abc", "OK");
		assertEquals("Serial number incorrect! Please, try again.", answer(null, "OK"));
		assertEquals(saved, settings());
		about.dispose();
	}

	@Test
	public void informationCountsAndCleansTheHistory() throws Exception {
		tracker().mkdirs();
		String[] markers = {"loc1_a.jpg", "loc2_b.jpg", "ftp3_c.jpg"};
		for (int i = 0; i < markers.length; i++) {new File(tracker(), markers[i]).createNewFile();}
		click(button(k, "I"));
		Window info = window("Information");
		JLabel local = (JLabel) find(info, JLabel.class, "Files in local history:").getParent().getComponent(4);
		JLabel ftp = (JLabel) find(info, JLabel.class, "Files in FTP history:").getParent().getComponent(6);
		assertEquals("2", local.getText());
		assertEquals("1", ftp.getText());

		new File(tracker(), "loc4_d.jpg").createNewFile();
		click(button(info, "Refresh information"));
		waitFor("3 local", () -> local.getText().equals("3"), 5000);

		click(button(info, "Clean up local history"));
		answer(null, "No");
		assertEquals(4, tracker().list().length);
		click(button(info, "Clean up local history"));
		answer(null, "Yes");
		waitFor("0 local", () -> local.getText().equals("0"), 5000);
		assertArrayEquals(new String[] {"ftp3_c.jpg"}, tracker().list());
		assertEquals("1", ftp.getText());

		click(button(info, "Clean up FTP history"));
		answer(null, "Yes");
		waitFor("0 ftp", () -> ftp.getText().equals("0"), 5000);
		assertEquals(0, tracker().list().length);
		info.dispose();
	}

	@Test
	public void previewOpensTheLocalPageOfTheLastStart() throws Exception {
		writeSettings("interval:60", "local_folder_name:" + home + "/My Sites", "local_web_page_name:my cam.html");
		click(button(k, "Start"));
		waitFor("capture", () -> button(k, "Stop").isEnabled(), 5000);
		click(button(k, "Stop"));
		waitUntilIdle();
		click(button(k, "Preview"));
		String url = "openURL file://" + home + "/My%20Sites/my%20cam.html";
		waitFor(url, () -> out.toString().contains(url), 5000);
	}

	@Test
	public void quitRefusesWhileCapturingAndAsksWhileFilesAreQueued() throws Exception {
		writeSettings("interval:60");
		click(button(k, "Start"));
		waitFor("capture", () -> button(k, "Stop").isEnabled(), 5000);
		Thread.sleep(2000);
		click(button(menu, "Quit"));
		assertEquals("Please, press \"Stop\" button first!", answer(null, "OK"));
		click(button(k, "Stop"));
		waitUntilIdle();

		// an FTP server that never answers keeps the uploads queued
		ServerSocket silent = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
		writeSettings("interval:60", "use_ftp:true", "ftp_server_address:127.0.0.1", "ftp_use_port:true", "ftp_port:" + silent.getLocalPort());
		java.util.Vector queue = (java.util.Vector) field(k, "fileOperQueue");
		click(button(k, "Start"));
		// a Stop before the first frame leaves nothing queued
		waitFor("queued uploads", () -> queue.size() > 0, 5000);
		click(button(k, "Stop"));
		waitUntilIdle();
		click(button(menu, "Quit"));
		assertTrue(answer(null, "Don't exit yet, keep the queue running").contains("file operations in the queue"));
		assertTrue(k.isDisplayable());
		silent.close();
	}

	@Test
	public void quitSavesPositionMonitorAndModeAndExits() throws Exception {
		File childHome = java.nio.file.Files.createTempDirectory("keycamx").toFile();
		File settings = new File(childHome, "Library/Preferences/com.bravatec.KeyCamX2.0");
		settings.getParentFile().mkdirs();
		java.nio.file.Files.write(settings.toPath(), "width:160\n".getBytes());
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + childHome,
				"-cp", System.getProperty("java.class.path"), WindowsTest.class.getName()).inheritIO().start();
		assertTrue(child.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, child.exitValue());
		String s = new String(java.nio.file.Files.readAllBytes(settings.toPath()));
		assertTrue(s, s.contains("window_left:321\n") && s.contains("window_top:123\n"));
		assertTrue(s, s.contains("monitor_images:false\n") && s.contains("current_mode:1\n") && s.contains("width:160\n"));
	}

	/** The child of quitSavesPositionMonitorAndModeAndExits: moves the window, changes both controls and closes it. */
	public static void main(String[] args) throws Exception {
		final KeyCamX k = new KeyCamX();
		SwingUtilities.invokeAndWait(() -> {
			k.show();
			k.setLocation(321, 123);
			find(k, JCheckBox.class, "Monitor images").setSelected(false);
			find(k, JComboBox.class, null).setSelectedIndex(1);
			k.dispatchEvent(new WindowEvent(k, WindowEvent.WINDOW_CLOSING));
		});
		Thread.sleep(10000);
		System.exit(3);
	}
}
