// Stand-in for the macOS application menu (com.apple.eawt): a listener that does nothing.
package com.apple.eawt;

public class ApplicationAdapter implements ApplicationListener {
	public void handleAbout(ApplicationEvent e) {}
	public void handlePreferences(ApplicationEvent e) {}
	public void handleQuit(ApplicationEvent e) {}
}
