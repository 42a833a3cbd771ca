// Replacement for the Jimi image library: writes the source image as a JPEG through javax.imageio.
package com.sun.jimi.core;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import com.sun.jimi.core.options.JPGOptions;

public class JimiWriter {
	private Image source;
	private JPGOptions options = new JPGOptions();

	public void setSource(Image source) {this.source = source;}
	public void setOptions(JPGOptions options) {this.options = options;}

	public void putImage(String fileName) throws IOException {
		BufferedImage rgb = new BufferedImage(source.getWidth(null), source.getHeight(null), BufferedImage.TYPE_INT_RGB);
		rgb.getGraphics().drawImage(source, 0, 0, null);
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(options.getQuality() / 100f);
		ImageOutputStream out = ImageIO.createImageOutputStream(new File(fileName));
		try {
			writer.setOutput(out);
			writer.write(null, new IIOImage(rgb, null, null), param);
		} finally {
			out.close();
			writer.dispose();
		}
	}
}
