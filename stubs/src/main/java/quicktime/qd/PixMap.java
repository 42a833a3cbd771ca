// Stand-in for QuickTime: the pixels of a GWorld.
package quicktime.qd;

import quicktime.util.RawEncodedImage;

public class PixMap {
	private QDRect bounds;
	private RawEncodedImage pixelData;

	PixMap(QDRect bounds) {
		this.bounds = bounds;
		pixelData = new RawEncodedImage(new byte[bounds.getWidth() * bounds.getHeight() * 4], bounds.getWidth() * 4);
	}

	public QDRect getBounds() {return bounds;}
	public RawEncodedImage getPixelData() {return pixelData;}
}
