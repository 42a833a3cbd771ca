// Stand-in for the macOS application menu (com.apple.eawt): one menu choice.
package com.apple.eawt;

public class ApplicationEvent extends java.util.EventObject {
	public ApplicationEvent(Object source) {super(source);}

	public void setHandled(boolean handled) {}
}
