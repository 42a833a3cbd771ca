/*
 * Wraps a QuickTime sequence grabber that previews video into an offscreen graphics world and
 * exposes the latest frame as packed int pixels and per-pixel channel and lightness arrays. init
 * must succeed before anything else: it opens the session, starts the preview, derives vidWidth
 * from the row padding and sizes every array. grabPixels copies a frame into pixArray, makeRGB
 * splits it into pixR, pixG, pixB and pixI, and stop releases the grabber and closes the session.
 */
package com.bravatec.keycamx;

import java.awt.Image;

import quicktime.QTSession;
import quicktime.qd.PixMap;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTConstants;
import quicktime.std.sg.SGVideoChannel;
import quicktime.std.sg.SequenceGrabber;
import quicktime.util.RawEncodedImage;

public class QTVideoPix implements StdQTConstants {

  public  SequenceGrabber mySequenceGrabber;
  public  RawEncodedImage myRawEncodedImage;
  public  int[]           pixArray;
  public  int[]           pixR;
  public  int[]           pixG;
  public  int[]           pixB;
  public  double[]        pixI;
  public  int             alphaMask;
  public  int             redMask;
  public  int             greenMask;
  public  int             blueMask;
  public  int             alphaShift;
  public  int             redShift;
  public  int             greenShift;
  public  int             blueShift;
  public  Image           tmpImage;
  public  int             kWidth;
  public  int             kHeight;
  public  int             vidWidth;
  private boolean         intelMac  = false;

  public QTVideoPix() {
  }


  public void grabPixels() {
    try {
     // Grab some pixels
     mySequenceGrabber.idle();
     // Copies vidWidth*kHeight ints, so the padding pixels at each row end come along too; init
     // sizes pixArray to exactly that count.
     myRawEncodedImage.copyToArray(0, pixArray, 0, vidWidth * kHeight);
      // On any arch other than ppc, each pixel's four bytes are reversed before use.
      if (intelMac) {
        for (int i = 0; i < vidWidth * kHeight; i++ ) {
            pixArray[i] = swapInt(pixArray[i]);
        }
      }
    } catch (Exception e) {
      System.out.println("KeyCamX: Error in module QTVideoPix(1)");
    }
  }


  public void makeRGB() {
		try {
			mySequenceGrabber.idle();
			   for (int i = 0; i < vidWidth * kHeight; i++ ) {
						pixR[i] = (pixArray[i] & redMask) >>> redShift;
						pixG[i] = (pixArray[i] & greenMask) >>> greenShift;
						pixB[i] = (pixArray[i] & blueMask) >>> blueShift;
						// Lightness is the mean of the smallest and largest channel: R=200, G=100,
						// B=50 gives (50+200)*0.5=125.
						pixI[i] = ((Math.min(Math.min(pixR[i], pixG[i]), pixB[i])) + (Math.max(Math.max(pixR[i], pixG[i]), pixB[i]))) * .5;
				 }
		} catch (Exception e) {
			System.out.println("KeyCamX: Error in module QTVideoPix(2)");
		}
  }


  public void stop() {

    try {
      // If stop or release throws, the catch still closes the session.
      mySequenceGrabber.stop();
      mySequenceGrabber.release();
      QTSession.close();
    } catch (Exception e) {
      System.out.println("KeyCamX: Error in module QTVideoPix(3)");
      QTSession.close();
    }
  }


  public boolean init(int width, int height, boolean showDlg) {
    try {
      // If any step fails, the catch closes this session and returns false, so callers must check
      // the result before grabbing.
      QTSession.open();

			// Any value but "ppc", such as "x86_64", sets intelMac.
			if (!System.getProperty("os.arch").equals("ppc")) {
				intelMac=true;
			}

      kWidth        = width;
      kHeight       = height;

      mySequenceGrabber = new SequenceGrabber();
      QDGraphics qd = new QDGraphics(new QDRect(kWidth, kHeight));
      mySequenceGrabber.setGWorld(qd, null);
      SGVideoChannel vc = new SGVideoChannel(mySequenceGrabber);
            if (showDlg) {
              vc.settingsDialog();
            }
      vc.setBounds(new QDRect(kWidth, kHeight));
      vc.setUsage(seqGrabPreview);
      mySequenceGrabber.prepare(true, false);
      mySequenceGrabber.startPreview();     //begin grabbing video

      PixMap pixMap = qd.getPixMap();
      myRawEncodedImage = pixMap.getPixelData();
      int bytesInRow = myRawEncodedImage.getRowBytes();

      // Rows may be padded; compute the row width in pixels
			// from the row bytes at 4 bytes per pixel
			int padBytes    = bytesInRow - (kWidth * 4);
      int padPixels   = padBytes / 4;
  		  // Example: width 320 with 1312 row bytes gives padBytes 32, padPixels 8, vidWidth 328.
  		  vidWidth      = kWidth + padPixels;

      pixArray = new int[vidWidth * kHeight];
      pixR     = new int[vidWidth * kHeight];
      pixG     = new int[vidWidth * kHeight];
      pixB     = new int[vidWidth * kHeight];
      pixI     = new double[vidWidth * kHeight];

			//Pixels are read as ARGB
			blueMask        = 0xff;
			greenMask       = 0xFF00;
			redMask         = 0xFF0000;
			alphaMask       = 0xFF000000;
			alphaShift      = 24;
			redShift        = 16;
			greenShift      = 8;
			blueShift       = 0;

      return true;
    } catch (Exception e) {
      QTSession.close();
      System.out.println("KeyCamX: Error in module QTVideoPix(4)");
      return false;
    }
  }



 /**
  * Reverses the byte order: 0x11223344 becomes 0x44332211.
  */
 public int swapInt(int v) {
   return (v >>> 24) | (v << 24) |
   ((v << 8) & 0x00FF0000) | ((v >> 8) & 0x0000FF00);
 }

}

// EOF
