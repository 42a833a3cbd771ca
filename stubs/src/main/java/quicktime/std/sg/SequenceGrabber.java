// Stand-in for the camera: a folder of image files named by the system property camera.frames.
// The images are scaled to the GWorld once, when it is set; each idle() puts the next one (name
// order, cycling) into the GWorld's buffer as the bytes A,R,G,B with A = 255.
package quicktime.std.sg;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

import quicktime.qd.QDGraphics;

public class SequenceGrabber {
	private Vector frames = new Vector();
	private Vector scaledFrames = new Vector();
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

	public void setGWorld(QDGraphics gWorld, Object device) {
		this.gWorld = gWorld;
		int width = gWorld.getPixMap().getBounds().getWidth();
		int height = gWorld.getPixMap().getBounds().getHeight();
		scaledFrames.clear();
		for (int i = 0; i < frames.size(); i++) {
			BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			scaled.getGraphics().drawImage((BufferedImage) frames.get(i), 0, 0, width, height, null);
			scaledFrames.add(scaled.getRGB(0, 0, width, height, null, 0, width));
		}
	}

	public void prepare(boolean preview, boolean record) {}
	public void startPreview() {}
	public void stop() {}
	public void release() {}

	public void idle() {
		int[] pixels = (int[]) scaledFrames.get(next);
		next = (next + 1) % scaledFrames.size();
		byte[] bytes = gWorld.getPixMap().getPixelData().getBytes();
		for (int i = 0; i < pixels.length; i++) {
			bytes[i * 4] = (byte) 255;
			bytes[i * 4 + 1] = (byte) (pixels[i] >> 16);
			bytes[i * 4 + 2] = (byte) (pixels[i] >> 8);
			bytes[i * 4 + 3] = (byte) pixels[i];
		}
	}
}
