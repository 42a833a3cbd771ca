// Stand-in for QuickTime: an offscreen buffer (GWorld) of 4 bytes a pixel, A,R,G,B.
package quicktime.qd;

public class QDGraphics {
	private PixMap pixMap;

	public QDGraphics(QDRect bounds) {
		pixMap = new PixMap(bounds);
	}

	public PixMap getPixMap() {return pixMap;}
}
