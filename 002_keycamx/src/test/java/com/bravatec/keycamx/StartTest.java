package com.bravatec.keycamx;

import static com.bravatec.keycamx.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.Test;

public class StartTest {

	@Test
	public void startTakesTheSavedSettingsCleansLeftoversAndAutoStarts() throws Exception {
		newHome("window_left:321", "window_top:123", "monitor_images:false", "current_mode:1", "auto_start:true", "width:160", "height:120");
		camera(Color.gray);
		File leftover = new File(home, "Library/Application Support/KeyCamX2.0/kcx_tmp_1.jpg");
		leftover.getParentFile().mkdirs();
		leftover.createNewFile();

		KeyCamX k = new KeyCamX();
		k.show();

		assertEquals(321, k.getLocation().x);
		assertEquals(123, k.getLocation().y);
		assertFalse(find(k, JCheckBox.class, "Monitor images").isSelected());
		assertEquals(1, find(k, JComboBox.class, null).getSelectedIndex());
		assertFalse(leftover.exists());
		assertTrue(tracker().isDirectory());
		assertTrue(button(k, "Start").isEnabled());

		Thread.sleep(2000);
		assertEquals("Idle", status(k));
		waitFor("auto start", () -> !status(k).equals("Idle") && button(k, "Stop").isEnabled(), 4000);
		stopThreads(k);
	}
}
