package com.bravatec.keycamx;

import static com.bravatec.keycamx.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Against Apache FtpServer on 127.0.0.1, user "cam", password "sec:ret", the folder /web. */
public class FtpTest {
	private FtpServer server;
	private int port;
	private File root;
	private KeyCamX k;

	@Before
	public void startServer() throws Exception {
		root = Files.createTempDirectory("ftproot").toFile();
		new File(root, "web").mkdir();
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		ConnectionConfigFactory connections = new ConnectionConfigFactory();
		connections.setLoginFailureDelay(0);
		factory.setConnectionConfig(connections.createConnectionConfig());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("cam");
		user.setPassword("sec:ret");
		user.setHomeDirectory(root.getPath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		server = factory.createServer();
		server.start();
	}

	@After
	public void tearDown() throws Exception {
		if (k != null) {stopThreads(k);}
		server.stop();
	}

	private String[] ftpSettings(String password, String... more) {
		String[] base = {"use_ftp:true", "use_local_folder:false", "ftp_server_address:127.0.0.1", "ftp_use_port:true",
				"ftp_port:" + port, "ftp_user_name:cam", "ftp_password:" + password, "ftp_server_folder:/web",
				"width:160", "height:120", "interval:1"};
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	private File web(String name) {return new File(root, "web/" + name);}

	@Test
	public void capturesAreUploadedWithArchiveCopyPageAndViewer() throws Exception {
		camera(Color.red);
		newHome(ftpSettings("sec:ret", "keep_all_images_ftp:true", "ftp_web_page_name:cam.html", "ftp_image_file_name:cam.jpg"));
		k = new KeyCamX();
		k.show();
		click(button(k, "Start"));
		waitFor("the upload", () -> web("cam.jpg").exists() && web("keycamx_frame_bottom.html").exists() && tracker().list().length > 0, 10000);
		click(button(k, "Stop"));
		Thread.sleep(1000);

		assertTrue(new Color(ImageIO.read(web("cam.jpg")).getRGB(80, 60)).getRed() > 200);
		assertTrue(new String(Files.readAllBytes(web("cam.html").toPath())).contains("cam.jpg"));
		String[] viewer = {"KeyCamXApplet.jar", "keycamx_viewer.html", "keycamx_frame_top.html"};
		for (int i = 0; i < viewer.length; i++) {assertTrue(viewer[i], web(viewer[i]).length() > 0);}
		String marker = tracker().list()[0];
		assertTrue(marker.startsWith("ftp"));
		assertTrue(web(marker.substring(marker.indexOf("_") + 1)).exists());
	}

	@Test
	public void refusedLoginIsRetriedDroppedAndShownInTheErrorLog() throws Exception {
		camera(Color.red);
		newHome(ftpSettings("wrong", "interval:60", "ftp_generate_web_page:false"));
		k = new KeyCamX();
		k.show();
		click(button(k, "Start"));
		waitFor("a red E", () -> button(k, "E").getForeground().equals(Color.red), 10000);
		click(button(k, "Stop"));

		click(button(k, "I"));
		Window info = window("Information");
		final JLabel queue = (JLabel) find(info, JLabel.class, "Files in the queue: ").getParent().getComponent(2);
		waitFor("the queue to be dropped", () -> {
			click(button(info, "Refresh information"));
			return queue.getText().equals("0");
		}, 10000);
		assertFalse(web("keycamx.jpg").exists());

		click(button(k, "E"));
		Window log = window("Error log");
		String text = find(log, JTextArea.class, null).getText();
		assertTrue(text.contains("can't ftp file:"));
		assertTrue(text.contains("to: /web/keycamx.jpg"));
		assertTrue(text.contains("Java error: java.io.IOException"));
		waitFor("a black E", () -> button(k, "E").getForeground().equals(Color.black), 3000);
	}

	@Test
	public void ftpCleanUpDeletesExpiredArchiveImagesAndUploadsTheList() throws Exception {
		newHome(ftpSettings("sec:ret", "ftp_active_mode:true", "del_archive_images:true", "del_archive_min:5"));
		k = checkCleanUp("ftp", web(""));
	}
}
