// Stand-in for the camera: a folder of image files named by the system property camera.frames.
// Each idle() draws the next image (name order, cycling), scaled to the GWorld, into its buffer
// as the bytes A,R,G,B with A = 255.
package quicktime.std.sg;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

import quicktime.qd.PixMap;
import quicktime.qd.QDGraphics;

public class SequenceGrabber {
	private Vector frames = new Vector();
	private int next = 0;
	private QDGraphics gWorld;

	public SequenceGrabber() throws IOException {
		String folder = System.getProperty("camera.frames");
		if (folder == null) {throw new IOException("No camera: camera.frames is not set");}
		File[] files = new File(folder).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				BufferedImage image = files[i].isFile() ? ImageIO.read(files[i]) : null;
				if (image != null) {frames.add(image);}
			}
		}
		if (frames.size() == 0) {throw new IOException("No camera: no image in " + folder);}
	}

	public void setGWorld(QDGraphics gWorld, Object device) {this.gWorld = gWorld;}
	public void prepare(boolean preview, boolean record) {}
	public void startPreview() {}
	public void stop() {}
	public void release() {}

	public void idle() {
		PixMap pixMap = gWorld.getPixMap();
		int width = pixMap.getBounds().getWidth();
		int height = pixMap.getBounds().getHeight();
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		scaled.getGraphics().drawImage((BufferedImage) frames.get(next), 0, 0, width, height, null);
		next = (next + 1) % frames.size();
		byte[] bytes = pixMap.getPixelData().getBytes();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int argb = scaled.getRGB(x, y);
				int b = (y * width + x) * 4;
				bytes[b] = (byte) 255;
				bytes[b + 1] = (byte) (argb >> 16);
				bytes[b + 2] = (byte) (argb >> 8);
				bytes[b + 3] = (byte) argb;
			}
		}
	}
}
