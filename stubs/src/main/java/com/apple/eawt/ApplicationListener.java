// Stand-in for the macOS application menu (com.apple.eawt): what the menu items call.
package com.apple.eawt;

public interface ApplicationListener extends java.util.EventListener {
	public void handleAbout(ApplicationEvent e);
	public void handlePreferences(ApplicationEvent e);
	public void handleQuit(ApplicationEvent e);
}
