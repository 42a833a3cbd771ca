// Stand-in for the macOS application menu (com.apple.eawt): a small window titled
// "Application menu" whose buttons About, Preferences... and Quit call the listeners.
package com.apple.eawt;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;

public class Application {
	private static Application application;

	private Vector listeners = new Vector();
	private JFrame menuFrame;
	private JButton btnPreferences = new JButton("Preferences\u2026");

	public static synchronized Application getApplication() {
		if (application == null) {application = new Application();}
		return application;
	}

	public void setEnabledPreferencesMenu(boolean enabled) {btnPreferences.setEnabled(enabled);}

	public void addApplicationListener(ApplicationListener listener) {
		listeners.add(listener);
		if (menuFrame == null) {showMenu();}
	}

	private void showMenu() {
		menuFrame = new JFrame("Application menu");
		menuFrame.getContentPane().setLayout(new FlowLayout());
		JButton btnAbout = new JButton("About");
		JButton btnQuit = new JButton("Quit");
		btnAbout.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {fire(0);}
		});
		btnPreferences.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {fire(1);}
		});
		btnQuit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {fire(2);}
		});
		menuFrame.getContentPane().add(btnAbout);
		menuFrame.getContentPane().add(btnPreferences);
		menuFrame.getContentPane().add(btnQuit);
		menuFrame.pack();
		menuFrame.setLocation(0, 0);
		menuFrame.setVisible(true);
	}

	private void fire(int item) {
		for (int i = 0; i < listeners.size(); i++) {
			ApplicationListener l = (ApplicationListener) listeners.get(i);
			ApplicationEvent e = new ApplicationEvent(this);
			if (item == 0) {l.handleAbout(e);}
			else if (item == 1) {l.handlePreferences(e);}
			else {l.handleQuit(e);}
		}
	}
}
