// Stand-in for QuickTime: the camera's video channel; the frames folder needs no settings.
package quicktime.std.sg;

import quicktime.qd.QDRect;

public class SGVideoChannel {
	public SGVideoChannel(SequenceGrabber grabber) {}

	public void settingsDialog() {}
	public void setBounds(QDRect bounds) {}
	public void setUsage(int usage) {}
}
