package com.bravatec.keycamx;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** A temporary user.home, camera frames, and a hand on the windows, for the tests. */
class TestSupport {
	static File home;
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	static {
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new java.io.OutputStream() {
			public synchronized void write(int b) {console.write(b); out.write(b);}
		}, true));
	}

	/** A new user.home with the folders a Mac has, holding these settings lines. */
	static File newHome(String... settings) throws IOException {
		home = Files.createTempDirectory("keycamx").toFile();
		new File(home, "Library/Preferences").mkdirs();
		new File(home, "Sites").mkdirs();
		System.setProperty("user.home", home.getPath());
		writeSettings(settings);
		return home;
	}

	static File settingsFile() {return new File(home, "Library/Preferences/com.bravatec.KeyCamX2.0");}

	static void writeSettings(String... lines) throws IOException {
		Files.write(settingsFile().toPath(), (String.join("\n", lines) + "\n").getBytes());
	}

	static String settings() throws IOException {return new String(Files.readAllBytes(settingsFile().toPath()));}

	static File tracker() {return new File(home, "Library/Application Support/KeyCamX2.0/FileTracker");}

	static File sites(String name) {return new File(home, "Sites/" + name);}

	/** The camera stand-in's folder, one image a colour, in this order. */
	static void camera(Color... colors) throws IOException {
		File dir = Files.createTempDirectory("frames").toFile();
		for (int i = 0; i < colors.length; i++) {
			BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = image.getGraphics();
			g.setColor(colors[i]);
			g.fillRect(0, 0, 8, 8);
			ImageIO.write(image, "png", new File(dir, String.format("frame%03d.png", i)));
		}
		System.setProperty("camera.frames", dir.getPath());
	}

	static void waitFor(String what, BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {fail("timed out waiting for " + what);}
			Thread.sleep(100);
		}
	}

	static String text(Component c) {
		if (c instanceof AbstractButton) {return ((AbstractButton) c).getText();}
		if (c instanceof JLabel) {return ((JLabel) c).getText();}
		if (c instanceof JTextComponent) {return ((JTextComponent) c).getText();}
		return null;
	}

	/** The first component of this type, and with this text unless text is null. */
	static <T extends Component> T find(Container root, Class<T> type, String text) {
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]) && (text == null || text.equals(text(children[i])))) {return type.cast(children[i]);}
			if (children[i] instanceof Container) {
				T found = find((Container) children[i], type, text);
				if (found != null) {return found;}
			}
		}
		return null;
	}

	static Window window(final String title) throws InterruptedException {
		final Window[] found = new Window[1];
		waitFor("window " + title, () -> {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				String t = windows[i] instanceof java.awt.Frame ? ((java.awt.Frame) windows[i]).getTitle()
						: windows[i] instanceof java.awt.Dialog ? ((java.awt.Dialog) windows[i]).getTitle() : null;
				if (windows[i].isShowing() && title.equals(t)) {found[0] = windows[i]; return true;}
			}
			return false;
		}, 10000);
		return found[0];
	}

	/** The text after "Status:" in the KeyCamX window. */
	static String status(KeyCamX k) {return ((JLabel) find(k, JLabel.class, "Status:").getParent().getComponent(2)).getText();}

	static AbstractButton button(Container root, String text) {return find(root, AbstractButton.class, text);}

	/** A mouse click as a user gives it, on the event thread, without waiting for what it opens. */
	static void click(final Component c) {
		SwingUtilities.invokeLater(() -> {
			int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
			for (int i = 0; i < ids.length; i++) {
				c.dispatchEvent(new MouseEvent(c, ids[i], System.currentTimeMillis(), i == 0 ? InputEvent.BUTTON1_DOWN_MASK : 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	static JOptionPane optionPane() throws InterruptedException {
		final JOptionPane[] pane = new JOptionPane[1];
		waitFor("a message box", () -> {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof JDialog && windows[i].isShowing()) {
					pane[0] = find((Container) windows[i], JOptionPane.class, null);
					if (pane[0] != null) {return true;}
				}
			}
			return false;
		}, 10000);
		return pane[0];
	}

	/** Answers the open message box with this button, typing input first if not null; returns its message. */
	static String answer(String input, String buttonText) throws InterruptedException {
		JOptionPane pane = optionPane();
		if (input != null) {find(pane, JTextField.class, null).setText(input);}
		String message = String.valueOf(pane.getMessage());
		final AbstractButton b = button(pane, buttonText);
		SwingUtilities.invokeLater(() -> b.doClick());
		final Window dialog = SwingUtilities.getWindowAncestor(pane);
		waitFor("the message box to close", () -> !dialog.isShowing(), 10000);
		return message;
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * An archive image "old.jpg" whose marker is 10 minutes old and fresh ones "a.jpg" (the oldest) to
	 * "f.jpg", made out of time order, all in folder; starts KeyCamX, waits for the sweep's
	 * keycamx_list.txt there and checks that it names the fresh ones oldest first.
	 */
	static KeyCamX checkCleanUp(String prefix, File folder) throws Exception {
		tracker().mkdirs();
		long now = System.currentTimeMillis();
		File oldMarker = new File(tracker(), prefix + (now - 600000) + "_old.jpg");
		File oldImage = new File(folder, "old.jpg");
		oldMarker.createNewFile();
		oldImage.createNewFile();
		String names = "dbfaec";
		File[] fresh = new File[2 * names.length()];
		for (int i = 0; i < names.length(); i++) {
			char c = names.charAt(i);
			fresh[2 * i] = new File(tracker(), prefix + (now - ('f' - c) * 1000) + "_" + c + ".jpg");
			fresh[2 * i + 1] = new File(folder, c + ".jpg");
			fresh[2 * i].createNewFile();
			fresh[2 * i + 1].createNewFile();
		}
		KeyCamX k = new KeyCamX();
		File list = new File(folder, "keycamx_list.txt");
		waitFor("the list", () -> list.exists(), 75000);
		Thread.sleep(500);
		assertFalse(oldImage.exists());
		assertFalse(oldMarker.exists());
		for (int i = 0; i < fresh.length; i++) {assertTrue(fresh[i].exists());}
		assertEquals("a.jpg\nb.jpg\nc.jpg\nd.jpg\ne.jpg\nf.jpg\n", new String(Files.readAllBytes(list.toPath())));
		return k;
	}

	/** Stops the capture and ends the background threads of a KeyCamX that a test leaves, so they don't sweep the next home. */
	static void stopThreads(KeyCamX k) throws Exception {
		if (button(k, "Stop").isEnabled()) {k.stopCamera();}
		((FileOperThread) field(k, "fileOperThread")).stopThread();
		((CleanerThreadLocal) field(k, "cleanerThreadLocal")).stopThread();
		((CleanerThreadFtp) field(k, "cleanerThreadFtp")).stopThread();
		k.dispose();
	}
}
