package com.bravatec.keycamx;

import static com.bravatec.keycamx.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class CaptureTest {
	private KeyCamX k;

	/** Starts KeyCamX on these settings and presses Start. */
	private void start(String... settings) throws Exception {
		newHome(settings);
		k = new KeyCamX();
		k.show();
		click(button(k, "Start"));
	}

	private boolean noTempFiles() {
		return new File(home, "Library/Application Support/KeyCamX2.0").list((d, n) -> n.startsWith("kcx_tmp_")).length == 0;
	}

	private void stop() throws Exception {
		click(button(k, "Stop"));
		waitFor("Idle", () -> status(k).equals("Idle"), 5000);
		waitFor("the queue to empty", this::noTempFiles, 5000);
	}

	@After
	public void tearDown() throws Exception {
		KeyCamXUtil.curTime = 0;
		if (k != null) {stopThreads(k);}
	}

	private static int rgb(File jpeg, int x, int y) throws Exception {return ImageIO.read(jpeg).getRGB(x, y);}

	private static boolean near(int rgb, Color c) {
		Color p = new Color(rgb);
		return Math.abs(p.getRed() - c.getRed()) < 40 && Math.abs(p.getGreen() - c.getGreen()) < 40 && Math.abs(p.getBlue() - c.getBlue()) < 40;
	}

	@Test
	public void webcamWritesTheFrameAsJpegToTheLocalFolder() throws Exception {
		camera(Color.red);
		start("width:160", "height:120", "interval:1", "jpeg_quality:90", "keep_all_images_local:true");
		waitFor("Working", () -> status(k).equals("Working"), 5000);
		waitFor("the viewer files", () -> sites("keycamx_frame_bottom.html").exists(), 8000);
		assertNotNull(find(k, JLabel.class, null).getIcon());
		stop();

		BufferedImage image = ImageIO.read(sites("keycamx.jpg"));
		assertEquals(160, image.getWidth());
		assertEquals(120, image.getHeight());
		assertTrue(near(image.getRGB(80, 60), Color.red));
		String page = new String(Files.readAllBytes(sites("keycamx.html").toPath()));
		assertTrue(page.contains("keycamx.jpg") && page.contains("keycamx_viewer.html"));
		String[] viewer = {"KeyCamXApplet.jar", "keycamx_viewer.html", "keycamx_frame_top.html"};
		for (int i = 0; i < viewer.length; i++) {assertTrue(viewer[i], sites(viewer[i]).length() > 0);}
		String[] markers = tracker().list();
		assertTrue(markers.length > 0);
		assertTrue(sites(markers[0].substring(markers[0].indexOf("_") + 1)).exists());
	}

	@Test
	public void withoutCameraStartEndsAtNoCamera() throws Exception {
		System.clearProperty("camera.frames");
		start("interval:1");
		waitFor("No camera", () -> status(k).equals("No camera"), 5000);
		assertTrue(button(k, "Start").isEnabled());
		assertFalse(button(k, "Stop").isEnabled());
	}

	@Test
	public void usedTrialTimeBurnsTheUnregisteredNotice() throws Exception {
		camera(Color.red);
		KeyCamXUtil.curTime = KeyCamXUtil.maxTime;
		start("width:320", "height:240", "interval:1", "window_index:0");
		waitFor("a capture", () -> sites("keycamx.jpg").exists(), 8000);
		stop();
		File jpeg = sites("keycamx.jpg");
		assertTrue(near(rgb(jpeg, 280, 200), Color.blue));
		assertTrue(near(rgb(jpeg, 10, 200), Color.red));
	}

	@Test
	public void motionIsSavedPlaysTheSoundAndRunsTheScript() throws Exception {
		// one bright frame among twenty dark ones: a short burst of motion about every two seconds
		Color[] frames = new Color[21];
		java.util.Arrays.fill(frames, Color.black);
		frames[0] = Color.white;
		camera(frames);
		File sound = File.createTempFile("sound", ".aiff");
		start("current_mode:1", "width:160", "height:120", "interval:1", "sensitivity:2",
				"play_audio_file:true", "audio_file_name:" + sound, "launch_applescript:true", "applescript_file_name:/tmp/motion.scpt");
		final boolean[] motion = new boolean[1];
		waitFor("a saved capture", () -> (motion[0] |= status(k).equals("Motion")) && sites("keycamx.jpg").exists(), 10000);
		stop();
		assertTrue(out.toString().contains("Movie: playing " + sound));
		assertTrue(out.toString().contains("osascript /tmp/motion.scpt"));
	}

	@Test
	public void aSteadyFrameIsNoMotion() throws Exception {
		camera(Color.gray);
		start("current_mode:1", "width:160", "height:120", "interval:1");
		Thread.sleep(4000);
		assertEquals("Working", status(k));
		stop();
		assertFalse(sites("keycamx.jpg").exists());
	}

	@Test
	public void captureAllMotionSavesEveryIntervalOfOneLongBurst() throws Exception {
		camera(Color.black, Color.white, Color.black);
		start("current_mode:1", "width:160", "height:120", "interval:1", "capture_all_motion:true", "keep_all_images_local:true",
				"archive_image_name:HH-mm-ss");
		waitFor("two archive images", () -> tracker().list().length >= 2, 10000);
		stop();
	}

	@Test
	public void localCleanUpDeletesExpiredArchiveImagesAndListsTheRest() throws Exception {
		newHome("del_archive_images:true", "del_archive_min:5");
		k = checkCleanUp("loc", sites(""));
	}
}
