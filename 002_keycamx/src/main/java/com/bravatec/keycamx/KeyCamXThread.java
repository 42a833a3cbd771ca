/*
 * Runs a webcam capture loop on its own thread. Each pass grabs a camera frame into a pixel array
 * and pushes it through an animated MemoryImageSource into an offscreen image. It then draws
 * optional overlays, writes the result as a JPEG with the Jimi library, and queues copy and delete
 * requests on a shared Vector for another consumer to carry out. initThread must run before
 * start(), and the caller must set lblStatus, lblMonitor and myFrame, since run reads all of them.
 * Setting isDone, or interrupting the sleep between passes, ends the loop, after which capture is
 * stopped and the status label shows Idle.
 */
package com.bravatec.keycamx;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.JPGOptions;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Capture worker thread; its public fields are set and read from outside the thread.
 */
public class KeyCamXThread extends Thread
{
   /**
    * Loads settings into a new KeyCamXData and prepares a QTVideoPix at the configured width and
    * height; the result of that init is returned, and run uses both objects.
    */
   public boolean initThread (Vector fileOperQueue)
   {
      this.fileOperQueue = fileOperQueue;
      
      myKeyCamXData = new KeyCamXData();
      
      myQTVideoPix = new QTVideoPix();
      
      if (myQTVideoPix.init (myKeyCamXData.width, myKeyCamXData.height, false))
      {
			return true;
		}
		else
		{
         return false;
		}
   }
   
   public void run()
   {
      int myCounter, delay;
      
      boolean wasError;
      
      int wasErrorCounter;
      
      lblStatus.setText("Working");
      
      myCounter = 0;
      // Milliseconds between passes; for example, an interval of 5 gives a 5000 ms sleep.
      delay = myKeyCamXData.interval * 1000;
      
      wasError = false;
      wasErrorCounter = 0;
      
      boolean isFirstTime = true;
      
      String tmpJpegName = "";
      String tmpPath;
      String currentDateTimeStr = "";
      
      // Viewer files copied from the working directory next to the generated page, only on the
      // first pass.
      String [] viewerFiles = new String [4];
      
      viewerFiles [0] = "KeyCamXApplet.jar";
      viewerFiles [1] = "keycamx_viewer.html";
      viewerFiles [2] = "keycamx_frame_top.html";
      viewerFiles [3] = "keycamx_frame_bottom.html";
      
      // Working folder for the generated HTML pages and the per-pass temporary JPEGs.
      tmpPath = System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0";
      Font myFont = new Font("Monospaced", Font.PLAIN, 12);
      
      // Both patterns come from settings; an invalid pattern makes SimpleDateFormat throw
      // IllegalArgumentException here, before the loop starts.
      SimpleDateFormat formatterBurn = new SimpleDateFormat (myKeyCamXData.date_time_format);
      SimpleDateFormat formatterFile = new SimpleDateFormat (myKeyCamXData.archive_image_name);

      // Generate the local and FTP HTML pages on startup.
      
      KeyCamXUtil.makeHTML (tmpPath + "/local_mywebcam.html", "My Webcam", myKeyCamXData.local_image_file_name);
      KeyCamXUtil.makeHTML (tmpPath + "/ftp_mywebcam.html", "My Webcam", myKeyCamXData.ftp_image_file_name);

      // Grabs a frame before vidWidth and pixArray are read to build the image source below.
      myQTVideoPix.grabPixels();
      
      // Create images in memory.
      
      try
      {
         // The source reads the shared pixel array directly, from offset 0 with a scan line of
         // vidWidth, while the height comes from settings rather than from the video.
         myMemoryImageSource = new MemoryImageSource (myQTVideoPix.vidWidth, myKeyCamXData.height, myQTVideoPix.pixArray, 0, myQTVideoPix.vidWidth);
         // Animated mode lets each later newPixels call push the array's current contents to the
         // image made from this source.
         myMemoryImageSource.setAnimated (true);
         
         myImage = Toolkit.getDefaultToolkit().createImage (myMemoryImageSource);
         
         // Offscreen target of the configured size; overlays are drawn only here, so the monitor
         // image stays unmarked.
         saveImage = myFrame.createImage (myKeyCamXData.width, myKeyCamXData.height);
         
         if (myKeyCamXData.monitor_images)
         {
            lblMonitor.setIcon (new ImageIcon (myImage));
         }
         else
         {
            lblMonitor.setIcon (null);
         }
      }
      catch (Exception e)
      {
         System.out.println ("KeyCamX: can't make images in memory.");
         System.out.println ("");
         // A failure here skips the capture loop entirely and goes straight to stop and Idle.
         isDone = true;
      }
      
      try
      {
         // The writer is created with a fixed path, but each pass gives putImage its own file
         // name.
         myWriter = Jimi.createJimiWriter (tmpPath + "/tmp_mywebcam.jpg");
         
         myJPGOptions = new JPGOptions();
         
         myJPGOptions.setQuality (myKeyCamXData.jpeg_quality);
      }
      catch (Exception e)
      {
         System.out.println ("KeyCamX: can't make Jpeg writer.");
         System.out.println ("");
         isDone = true;
      }
      
      while (!isDone)
      {
         // Cleared when the frame can't be drawn or written; only a good frame is copied.
         boolean isGoodFrame = true;
         
         try
         {
            // Calls fullGC on every 101st pass, because the counter runs from 1 to 101 and then
            // resets to 0.
            if (++myCounter > 100)
            {
               myCounter = 0;
               
               KeyCamXUtil.fullGC();
            }
         }
         catch (Exception e)
         {
            System.out.println ("KeyCamX: can't clean up memory.");
            System.out.println ("");
         }
         
         try
         {
            myQTVideoPix.grabPixels();
            // Marks the whole frame area as changed so that myImage shows the pixels just grabbed
            // before it is drawn.
            myMemoryImageSource.newPixels (0, 0, myQTVideoPix.vidWidth, myKeyCamXData.height);
            
            // Get graphics of the image to be saved.
            
            Graphics g = saveImage.getGraphics();
            
            // Draw the camera frame first, overlays go on top of it.
            
            g.drawImage (myImage, 0, 0, null);
            
            // For any window_index other than the exact string "0 ", each pass adds one interval
            // in ms to the shared curTime. Once curTime reaches maxTime it is clamped there, so
            // the notice is drawn on every later pass.
            if (!(myKeyCamXData.window_index.equals ("0 ")))
            {
               KeyCamXUtil.curTime += (myKeyCamXData.interval * 1000);
               
               if (KeyCamXUtil.curTime >= KeyCamXUtil.maxTime)
               {
                 KeyCamXUtil.curTime = KeyCamXUtil.maxTime;
                 
                  // Draw the unregistered notice.
                  
                  g.setColor (Color.blue);
                  // Filled box inset 30 px from each edge of the saved frame.
                  g.fillRect (30, 30, myKeyCamXData.width-60, myKeyCamXData.height-60);
                  
                  g.setFont (myFont);
                  
                  g.setColor (Color.white);
                  
                  g.drawString ("Unregistered KeyCamX.", 35, 50);
                  g.drawString ("This software is shareware.", 35, 65);
                  g.drawString ("Please, register at", 35, 80);
                  g.drawString ("www.camvendor.example", 35, 95);
               }
            }
            if (myKeyCamXData.burn_date_time)
            {
               Date currentDateTime = new Date();
               currentDateTimeStr = formatterBurn.format (currentDateTime);
               
               g.setFont (myFont);
               
               // Black text one pixel right and down, then white on top, gives a shadow that reads
               // on light or dark frames.
               g.setColor (Color.black);
               
               g.drawString (currentDateTimeStr, 4, 14);
               
               g.setColor (Color.white);
               
               g.drawString (currentDateTimeStr, 3, 13);
            }
            if (myKeyCamXData.use_caption)
            {
               g.setFont (myFont);
               
               g.setColor (Color.black);
               
               // The caption baseline sits 16 or 17 px above the bottom edge, with the same shadow
               // technique as the timestamp.
               g.drawString (myKeyCamXData.caption_text, 4, myKeyCamXData.height-16);
               
               g.setColor (Color.white);
               
               g.drawString (myKeyCamXData.caption_text, 3, myKeyCamXData.height-17);
            }
            
            g.dispose();
         }
         catch (Exception e)
         {
            System.out.println ("KeyCamX: can't capture and draw images.");
            System.out.println ("");
            
            lblStatus.setText("Capture error");
            wasError = true;
            // The write below still runs, but no copy of this frame is queued.
            isGoodFrame = false;
         }
         
         // Write the frame to a uniquely named temporary JPEG file.
         
         try
         {
            // Each pass writes a new file named with the current millisecond instead of
            // overwriting one file.
            tmpJpegName = tmpPath + "/" + "kcx_tmp_" + System.currentTimeMillis() + ".jpg";
            
            myWriter.setSource (saveImage);
            
            myWriter.setOptions (myJPGOptions);
            
            myWriter.putImage (tmpJpegName);
         }
         catch (Exception e)
         {
            System.out.println ("KeyCamX: can't write Jpeg file:");
            System.out.println (tmpJpegName);
            System.out.println ("");
            
            lblStatus.setText("Can't write Jpeg file");
            wasError = true;
            isGoodFrame = false;
         }
         
         // Handle files that are to be stored locally.
         
         try
         {
            if (myKeyCamXData.use_local_folder)
            {
               // The fixed-name copy request is always built but queued only for a good frame.
               FileOperInfo fileOperInfo = new FileOperInfo (tmpJpegName, myKeyCamXData.local_folder_name + "/" + myKeyCamXData.local_image_file_name, "", FileOperInfo.COPY_LOCAL);
               
               if (isGoodFrame) fileOperQueue.add (fileOperInfo);
               
               if (isGoodFrame && myKeyCamXData.keep_all_images_local)
               {
                  Date currentDateTime = new Date();
                  // Archive name is the formatted time plus ".jpg"; the bare name also goes in as
                  // the third argument.
                  currentDateTimeStr = formatterFile.format (currentDateTime);
                  
                  fileOperInfo = new FileOperInfo (tmpJpegName, myKeyCamXData.local_folder_name + "/" + currentDateTimeStr + ".jpg", currentDateTimeStr + ".jpg", FileOperInfo.COPY_LOCAL);
                  
                  fileOperQueue.add (fileOperInfo);
               }
               
               // The page and viewer files are queued only on the first pass, whether or not that
               // frame was good.
               if (myKeyCamXData.local_generate_web_page && isFirstTime)
               {
                  fileOperInfo = new FileOperInfo (tmpPath + "/local_mywebcam.html", myKeyCamXData.local_folder_name + "/" + myKeyCamXData.local_web_page_name, "", FileOperInfo.COPY_LOCAL);
                  
                  fileOperQueue.add (fileOperInfo);
                  
                  for (int i=0; i<viewerFiles.length; i++)
                  {
                     fileOperInfo = new FileOperInfo (System.getProperty("user.dir") + "/" + viewerFiles [i], myKeyCamXData.local_folder_name + "/" + viewerFiles [i], "", FileOperInfo.COPY_LOCAL);
                     
                     fileOperQueue.add (fileOperInfo);
                  }
               }
            }
         }
         catch (Exception e)
         {
            lblStatus.setText("Error in local folder access");
            wasError = true;
         }
         
         // Handle files that are to be sent via FTP.
         
         try
         {
            if (myKeyCamXData.use_ftp)
            {
               // Same scheme as the local branch, with COPY_FTP and the server folder.
               FileOperInfo fileOperInfo = new FileOperInfo (tmpJpegName, myKeyCamXData.ftp_server_folder + "/" + myKeyCamXData.ftp_image_file_name, "", FileOperInfo.COPY_FTP);
                  
               if (isGoodFrame) fileOperQueue.add (fileOperInfo);
               
               if (isGoodFrame && myKeyCamXData.keep_all_images_ftp)
               {
                  Date currentDateTime = new Date();
                  currentDateTimeStr = formatterFile.format (currentDateTime);
                  
                  fileOperInfo = new FileOperInfo (tmpJpegName, myKeyCamXData.ftp_server_folder + "/" + currentDateTimeStr + ".jpg", currentDateTimeStr + ".jpg", FileOperInfo.COPY_FTP);
                  
                  fileOperQueue.add (fileOperInfo);
               }
               
               // As in the local branch, this runs only on the first pass, even if that frame
               // failed.
               if (isFirstTime && (myKeyCamXData.ftp_generate_web_page))
               {
                  fileOperInfo = new FileOperInfo (tmpPath + "/ftp_mywebcam.html", myKeyCamXData.ftp_server_folder + "/" + myKeyCamXData.ftp_web_page_name, "", FileOperInfo.COPY_FTP);
                  
                  fileOperQueue.add (fileOperInfo);

                  for (int i=0; i<viewerFiles.length; i++)
                  {
                     fileOperInfo = new FileOperInfo (System.getProperty("user.dir") + "/" + viewerFiles [i], myKeyCamXData.ftp_server_folder + "/" + viewerFiles [i], "", FileOperInfo.COPY_FTP);
                     
                     fileOperQueue.add (fileOperInfo);
                  }
               }
            }
         }
         catch (Exception e)
         {
            lblStatus.setText("FTP error");
            wasError = true;
         }
         
         FileOperInfo fileOperInfo;
         // Deletion of the temporary JPEG is queued after all copy requests for it, on every pass,
         // even when the write failed.
         fileOperInfo = new FileOperInfo (tmpJpegName, "", "", FileOperInfo.DEL_LOCAL);
         
         fileOperQueue.add (fileOperInfo);
         
         // The error status is held across passes. An error on pass N counts 1, N+1 counts 2, N+2
         // counts 3, and at the end of N+3 the status resets to Working even if that pass also
         // failed.
         if (wasError)
         {
            if (wasErrorCounter < 3)
            {
               wasErrorCounter++;
            }
            else
            {
               wasErrorCounter = 0;
               wasError = false;
               
               lblStatus.setText("Working");
            }
         }
         
         // Cleared after the first pass so the page and viewer files go out only once.
         isFirstTime = false;
         
         try
         {
            // An interrupt during this sleep ends the loop after the current pass.
            sleep (delay);
         }
         catch (Exception e)
         {
            isDone = true;
         }
      }
      
      // Reached after a normal stop or after a setup failure.
      myQTVideoPix.stop();
      
      lblStatus.setText("Idle");
   }
   
   /**
    * Volatile so that a value set by another thread is seen at the loop's next check.
    */
   public volatile boolean isDone = false;
   
   public KeyCamXData myKeyCamXData;
   
   public QTVideoPix myQTVideoPix;
   
   public Image myImage;
   public Image saveImage;
   
   /**
    * Feeds myImage from the QTVideoPix pixel array; it is rebuilt only once, in run.
    */
   public MemoryImageSource myMemoryImageSource;
   
   private JPGOptions myJPGOptions;
   private JimiWriter myWriter;
   
   /**
    * Shared with the consumer of the file operations; Vector's add is synchronized.
    */
   private Vector fileOperQueue;
   
   /**
    * Status label text cycles through Working, error messages and Idle.
    */
   public JLabel lblStatus;
   public JLabel lblMonitor;
   
   public JFrame myFrame;
}
