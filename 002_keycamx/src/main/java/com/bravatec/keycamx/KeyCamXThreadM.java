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
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.std.movies.Movie;

/**
 * Capture thread. It polls the camera about every 100 ms and watches how the average lighting
 * changes across frames. On motion it draws the frame with overlays, saves it as a JPEG, and
 * queues copy, upload and delete entries on the shared vector.
 */
public class KeyCamXThreadM extends Thread {

  public volatile boolean isDone = false;
  public boolean isBlocked = false;

  //Capture state and UI elements
  public KeyCamXData  myKeyCamXData;
  public QTVideoPix   myQTVideoPix;
  public Image        myImage;
  public Image        saveImage;
  public MemoryImageSource myMemoryImageSource;
  private JPGOptions  myJPGOptions;
  private JimiWriter  myWriter;
  public JLabel       lblStatus;
  public JLabel       lblMonitor;

  //Queued file operations
  private Vector      fileOperQueue;

  public JFrame       myFrame;


  public KeyCamXThreadM() {
  }


  /**
   * Must return true before start() is called, because run() uses myQTVideoPix without checking
   * it. The vector is shared with whatever consumes the queued file operations.
   */
  public boolean initThread(Vector fileOperQueue) {

    this.fileOperQueue    = fileOperQueue;

    //Create configuration data
    myKeyCamXData = new KeyCamXData();


    //Open video capture device and configure it
    myQTVideoPix  = new QTVideoPix();
    if (myQTVideoPix.init(myKeyCamXData.width, myKeyCamXData.height, false)) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * lblStatus, lblMonitor and myFrame must be set before start(). The loop ends when isDone is set
   * or the sleep is interrupted, and the camera is stopped either way.
   */
  public void run() {

    //Local variables
    lblStatus.setText("Working");
    int     myCounter       = 0;
    boolean wasError        = false;
    int     wasErrorCounter = 0;

    boolean initialTime_local   = true;
    boolean initialTime_ftp     = true;
    String  tmpJpegName         = "";
    boolean reset               = false;

    Movie   myMovie             = null;

    // Kept when the setting is outside 0 to 4. Settings 0 to 4 give thresholds 0.6, 1, 2, 3 and 5
    // on the lighting spread, so lower settings react to smaller changes.
    double  sensitivity         = 1;
    long    lastSaveTime        = System.currentTimeMillis();

    String[] viewerFiles        = new String[4];
             viewerFiles[0]     = "KeyCamXApplet.jar";
             viewerFiles[1]     = "keycamx_viewer.html";
             viewerFiles[2]     = "keycamx_frame_top.html";
             viewerFiles[3]     = "keycamx_frame_bottom.html";

    // Set motion detection sensitivity
    if (myKeyCamXData.sensitivity == 0) { sensitivity = 0.6; }
    if (myKeyCamXData.sensitivity == 1) { sensitivity = 1.0; }
    if (myKeyCamXData.sensitivity == 2) { sensitivity = 2.0; }
    if (myKeyCamXData.sensitivity == 3) { sensitivity = 3.0; }
    if (myKeyCamXData.sensitivity == 4) { sensitivity = 5.0; }

    // Until 15 frames have been averaged, the zero slots pull the mean down and inflate the
    // spread.
    double[] arrayMomentMeanLighting = new double[15];
    for (int i = 0; i < 15; i++) { arrayMomentMeanLighting[i] = 0; }

    String  tmpPath             = System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0";

    // Font for burning text into image:
		// date and time, caption, and shareware notice
    Font    myFont              = new Font("Monospaced", Font.PLAIN, 12);


    //Media burn text
    String currentDateTimeStr      = "";
    SimpleDateFormat formatterBurn  = new SimpleDateFormat(myKeyCamXData.date_time_format);
    SimpleDateFormat formatterFile  = new SimpleDateFormat(myKeyCamXData.archive_image_name);

    // First time write an HTML page with a custom name
    KeyCamXUtil.makeHTML(tmpPath + "/local_mywebcam.html", "My Webcam", myKeyCamXData.local_image_file_name);
    KeyCamXUtil.makeHTML(tmpPath + "/ftp_mywebcam.html", "My Webcam", myKeyCamXData.ftp_image_file_name);

    //Load the audio file played on motion
    if (myKeyCamXData.play_audio_file) {
      try {
        myMovie = Movie.fromFile(OpenMovieFile.asRead(new QTFile(myKeyCamXData.audio_file_name)));
      } catch (Exception e) { e.printStackTrace(); }
    }

		//Initialize Image and JPEG Writer
		myQTVideoPix.grabPixels();
    try {
      // The source wraps pixArray itself with a stride of vidWidth, and newPixels re-reads that
      // array, so QTVideoPix must keep the same array. The image is vidWidth wide; saveImage is
      // only width wide, so the row padding columns fall outside it when drawn.
      myMemoryImageSource = new MemoryImageSource(myQTVideoPix.vidWidth, myKeyCamXData.height, myQTVideoPix.pixArray, 0, myQTVideoPix.vidWidth);
      myMemoryImageSource.setAnimated(true);
      myImage = Toolkit.getDefaultToolkit().createImage(myMemoryImageSource);

      // Component.createImage returns null while the frame is not displayable.
      saveImage = myFrame.createImage(myKeyCamXData.width, myKeyCamXData.height);

      if (myKeyCamXData.monitor_images) {
        lblMonitor.setIcon(new ImageIcon(myImage));
      } else {
        lblMonitor.setIcon(null);
      }
    } catch (Exception e) {
        System.out.println("KeyCamX: can't make images in memory.");
        System.out.println("");
        // Skips the capture loop, but the camera is still stopped after it.
        isDone = true;
    }

    try {
      myWriter = Jimi.createJimiWriter(tmpPath + "/tmp_mywebcam.jpg");
      myJPGOptions = new JPGOptions();
			myJPGOptions.setQuality(myKeyCamXData.jpeg_quality);
    } catch(Exception e) {
        System.out.println("KeyCamX: can't make Jpeg writer.");
        System.out.println("");
        isDone = true;
    }


    // Main capture loop
    while (!isDone) {

      try {
        // At roughly one pass per 100 ms, 100000 passes is about 2.8 hours.
        if ((++myCounter) > 100000) {
          myCounter = 0;
          KeyCamXUtil.fullGC();
        }
      } catch (Exception e) {
        System.out.println("KeyCamX: can't clean up memory.");
        System.out.println("");
      }

      // Get an image from the camera, but don't encode it and write to disk yet
      myQTVideoPix.grabPixels();

      try {
        myQTVideoPix.makeRGB();

        // Get the Moment Mean Lighting value
        // Moment Mean Lighting is used as an inexpensive measure of relative lighting change
        double momentMeanLighting    = 0;
        // The average includes the padding pixels at the end of each row.
        for (int i = 0; i < myQTVideoPix.vidWidth * myQTVideoPix.kHeight; i++) {
          momentMeanLighting+=myQTVideoPix.pixI[i];
        }
        momentMeanLighting=momentMeanLighting/(myQTVideoPix.vidWidth * myQTVideoPix.kHeight);

        //rotate the array of Moment Mean Lighting values
        arrayMomentMeanLighting[14] = arrayMomentMeanLighting[13];
        arrayMomentMeanLighting[13] = arrayMomentMeanLighting[12];
        arrayMomentMeanLighting[12] = arrayMomentMeanLighting[11];
        arrayMomentMeanLighting[11] = arrayMomentMeanLighting[10];
        arrayMomentMeanLighting[10] = arrayMomentMeanLighting[9];
        arrayMomentMeanLighting[9] =  arrayMomentMeanLighting[8];
        arrayMomentMeanLighting[8] =  arrayMomentMeanLighting[7];
        arrayMomentMeanLighting[7] =  arrayMomentMeanLighting[6];
        arrayMomentMeanLighting[6] =  arrayMomentMeanLighting[5];
        arrayMomentMeanLighting[5] =  arrayMomentMeanLighting[4];
        arrayMomentMeanLighting[4] =  arrayMomentMeanLighting[3];
        arrayMomentMeanLighting[3] =  arrayMomentMeanLighting[2];
        arrayMomentMeanLighting[2] =  arrayMomentMeanLighting[1];
        arrayMomentMeanLighting[1] =  arrayMomentMeanLighting[0];
        arrayMomentMeanLighting[0] =  momentMeanLighting;

        // Compute the spread of the recent Moment Mean Lighting values
        // it is small if nothing is moving and grows with the amount of motion

        //compute average of array
        double globalMeanLighting =0;
               for (int j = 0; j < 15; j++)  {  globalMeanLighting+=arrayMomentMeanLighting[j]; }
               globalMeanLighting = globalMeanLighting/15;

        //compute unbiased sample variance of array
        double temp              = 0;
               for (int k = 0; k < 15; k++) { temp+=(arrayMomentMeanLighting[k]-globalMeanLighting)*(arrayMomentMeanLighting[k]-globalMeanLighting); }
               // 0.07142857 is 1/14, that is, dividing by n - 1 for 15 samples.
               temp = temp*(0.07142857);

        //standard deviation compared against the threshold
        double lightingVariance  = Math.sqrt(temp);

        //single user shareware stops working when the time limit is reached
        if (!myKeyCamXData.window_index.equals("0 ")) {
          // The shareware clock advances 100 per pass whenever window_index differs from "0 ",
          // clamped at maxTime. This block never sets isBlocked; only the capture path does.
          KeyCamXUtil.curTime+=100;
          if (KeyCamXUtil.curTime >= KeyCamXUtil.maxTime) {
              KeyCamXUtil.curTime = KeyCamXUtil.maxTime;
          }
        }

        // Was motion
        if ((lightingVariance < sensitivity) && (reset == true )) { reset=false; lblStatus.setText("Working"); }

        // Was not motion
        if ((lightingVariance > sensitivity) && (reset == false) && (myKeyCamXData.play_audio_file) && (isBlocked == false)) {
          // Audio and the script fire only when reset is false, the first frame over the
          // threshold, and stop for good once isBlocked is set.
          try {
            // Rewind before playing so every trigger starts the sound from the beginning.
            myMovie.setTimeValue(0);
            myMovie.setRate(1.0F);
          } catch (Exception e) { e.printStackTrace(); }
        }

        // Was not motion
        if ((lightingVariance > sensitivity) && (reset == false) && (myKeyCamXData.launch_applescript) && (isBlocked == false)) {
          try {
            // The script is rewritten in the home folder on every trigger. The file is closed
            // before /bin/sh runs it.
            PrintWriter out  = new PrintWriter(new FileWriter(System.getProperty("user.home") + "/.keycamx.sh"), true);

              out.println("osascript \"" + myKeyCamXData.applescript_file_name + "\"");
              out.close();

          	String s  = "/bin/sh " + System.getProperty("user.home") + "/.keycamx.sh";

          	Process p = Runtime.getRuntime().exec(s);

          	try {
              // Reading stderr to its end blocks this loop until the script closes its error
              // output, normally when it exits, so detection pauses meanwhile.
              BufferedReader br = new BufferedReader(new InputStreamReader(p.getErrorStream()));
              String         line;

              while ( (line = br.readLine()) != null) { System.out.println(line); }
              br.close();
              p.getInputStream().close();
              p.getOutputStream().close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          } catch (Exception e) { e.printStackTrace(); }
        }

        // Detect motion AND have not yet started saving images
        if (((lightingVariance > sensitivity) && (reset == false )) || ((lightingVariance > sensitivity) && (reset == true ) && (myKeyCamXData.capture_all_motion))) {

          // reset stays true until the spread falls below sensitivity. Without capture_all_motion
          // only the first frame of a motion burst is captured; with it, every frame above the
          // threshold is. A spread exactly equal to sensitivity changes nothing.
          reset=true;

          lblStatus.setText("Motion");

          // Cleared when the frame can't be drawn or written; only a good frame is saved and copied.
          boolean isGoodFrame = true;

          // Actual capture pic from video and add any captions or burn date/time to image
          try {
            // Update internal image memory
            myMemoryImageSource.newPixels(0,0,myQTVideoPix.vidWidth,myKeyCamXData.height);

            // Save frame to memory graphics buffer
            Graphics g = saveImage.getGraphics();
            g.drawImage(myImage, 0, 0, null);

            // single user shareware place into no-motion mode
            if (!myKeyCamXData.window_index.equals("0 ")) {
              // Captured frames advance the clock a second time. Once maxTime is reached,
              // isBlocked stays set for this thread and a notice covers the frame, inset 30 pixels
              // on each side.
              KeyCamXUtil.curTime+=100;
              if (KeyCamXUtil.curTime >= KeyCamXUtil.maxTime) {
                  KeyCamXUtil.curTime=KeyCamXUtil.maxTime;
                  isBlocked = true;

                  g.setColor(Color.blue);
                  g.fillRect(30, 30, myKeyCamXData.width-60, myKeyCamXData.height-60);

                  g.setFont(myFont);
                  g.setColor(Color.white);
                  g.drawString("Unregistered KeyCamX.", 35, 50);
                  g.drawString("This software is shareware.",  35, 65);
                  g.drawString("Please, register at", 35, 80);
                  g.drawString("www.webcam-vendor.example", 35, 95);
              }
            }

            if (myKeyCamXData.burn_date_time) {
              Date currentDateTime = new Date();
              currentDateTimeStr = formatterBurn.format(currentDateTime);
              g.setFont(myFont);
              g.setColor(Color.black);
              // Black one pixel down and right, then white on top, keeps the text readable on
              // light and dark backgrounds.
              g.drawString(currentDateTimeStr, 4, 14);
              g.setColor(Color.white);
              g.drawString(currentDateTimeStr, 3, 13);
            }
            if (myKeyCamXData.use_caption) {
              g.setFont(myFont);
              g.setColor(Color.black);
              // The caption baseline sits 16 to 17 pixels above the bottom edge.
              g.drawString(myKeyCamXData.caption_text, 4, myKeyCamXData.height-16);
              g.setColor(Color.white);
              g.drawString(myKeyCamXData.caption_text, 3, myKeyCamXData.height-17);
            }
            g.dispose();
          } catch (Exception e) {
            System.out.println("KeyCamX: can't capture and draw images.");
            System.out.println("");
            lblStatus.setText("Capture error");
            wasError=true;
            isGoodFrame = false;
          }

          // Only save image in interval in seconds triggered by motion
          if (isGoodFrame && (System.currentTimeMillis() - lastSaveTime) >= myKeyCamXData.interval*1000) {

            //Convert image to JPEG in memory and save to local disk in temporary file from which all uploads occur
            try {
              // A millisecond timestamp keeps names distinct, since saves are at least one 100 ms
              // sleep apart.
              tmpJpegName     = tmpPath + "/kcx_tmp_" + System.currentTimeMillis() + ".jpg";
              myWriter.setSource(saveImage);
              myWriter.setOptions(myJPGOptions);
              myWriter.putImage(tmpJpegName);

              // Only a successful write restarts the interval. lastSaveTime starts at thread
              // start, so the first save waits a full interval.
              lastSaveTime = System.currentTimeMillis();
            } catch (Exception e) {
              System.out.println("KeyCamX: can't write Jpeg file:");
              System.out.println(tmpJpegName);
              System.out.println("");
              lblStatus.setText("Can't write Jpeg file");
              wasError=true;
              isGoodFrame = false;
            }


            // Add file operation to queue for local folder
            // Local folder operations: local_folder_name  / local_image_file_name
            //                          archive_image_name + .jpg  (if set by user)
            //                          local_web_page_name (if set by user)
            //                          viewer files (if set by user)
            try {
              if (isGoodFrame && myKeyCamXData.use_local_folder) {

                FileOperInfo fileOperInfo = new FileOperInfo (tmpJpegName, myKeyCamXData.local_folder_name + "/" + myKeyCamXData.local_image_file_name, "", FileOperInfo.COPY_LOCAL);
                fileOperQueue.add(fileOperInfo);

                // Copy to local folder and use date/time as custom image file name
                if (myKeyCamXData.keep_all_images_local) {
                  Date currentDateTime = new Date();
                  currentDateTimeStr = formatterFile.format(currentDateTime);
                  fileOperInfo = new FileOperInfo (tmpJpegName, myKeyCamXData.local_folder_name + "/" + currentDateTimeStr + ".jpg", currentDateTimeStr + ".jpg", FileOperInfo.COPY_LOCAL);
                  fileOperQueue.add(fileOperInfo);
                }

                // Output an HTML web page with a custom name
                if ((myKeyCamXData.local_generate_web_page) && (initialTime_local)) {
                  // Queued only once per run, on the first save with the option on, because
                  // initialTime_local is then cleared.
                  fileOperInfo = new FileOperInfo (tmpPath + "/local_mywebcam.html", myKeyCamXData.local_folder_name + "/" + myKeyCamXData.local_web_page_name, "", FileOperInfo.COPY_LOCAL);
                  fileOperQueue.add(fileOperInfo);

                  // Copy viewer files to local directory
                  for (int i = 0; i < viewerFiles.length; i++) {
                    // Viewer files are read from the working directory.
                    fileOperInfo = new FileOperInfo (System.getProperty("user.dir") + "/" + viewerFiles[i], myKeyCamXData.local_folder_name + "/" + viewerFiles[i], "", FileOperInfo.COPY_LOCAL);
                    fileOperQueue.add(fileOperInfo);
                  }

                  initialTime_local = false;
                }
              }
            } catch (Exception e) {
              lblStatus.setText("Error in local folder access");
              wasError=true;
            }


            // Add file operation to queue for ftp server
            // FTP operations: ftp_server_folder  / ftp_image_file_name
            //                          archive_image_name + .jpg  (if set by user)
            //                          ftp_web_page_name (if set by user)
            //                          viewer files (if set by user)
            try {
              if (isGoodFrame && myKeyCamXData.use_ftp) {

                // Same order as the local entries.
                FileOperInfo fileOperInfo = new FileOperInfo (tmpJpegName, myKeyCamXData.ftp_server_folder + "/" + myKeyCamXData.ftp_image_file_name, "", FileOperInfo.COPY_FTP);
                fileOperQueue.add(fileOperInfo);

                // Copy to ftp folder and use date/time as custom image file name
                if (myKeyCamXData.keep_all_images_ftp) {
                  Date currentDateTime = new Date();
                  currentDateTimeStr = formatterFile.format(currentDateTime);
                  fileOperInfo = new FileOperInfo (tmpJpegName, myKeyCamXData.ftp_server_folder + "/" + currentDateTimeStr + ".jpg", currentDateTimeStr + ".jpg", FileOperInfo.COPY_FTP);
                  fileOperQueue.add(fileOperInfo);
                }

                // Output an HTML web page with a custom name
                if ((initialTime_ftp) && (myKeyCamXData.ftp_generate_web_page)) {
                  fileOperInfo = new FileOperInfo (tmpPath + "/ftp_mywebcam.html", myKeyCamXData.ftp_server_folder + "/" + myKeyCamXData.ftp_web_page_name, "", FileOperInfo.COPY_FTP);
                  fileOperQueue.add(fileOperInfo);

                  // Copy viewer files to ftp server folder
                  for (int i = 0; i < viewerFiles.length; i++) {
                    fileOperInfo = new FileOperInfo (System.getProperty("user.dir") + "/" + viewerFiles[i], myKeyCamXData.ftp_server_folder + "/" + viewerFiles[i], "", FileOperInfo.COPY_FTP);
                    fileOperQueue.add(fileOperInfo);
                  }

                  initialTime_ftp = false;
                }
              }
            } catch (Exception e) {
              lblStatus.setText("FTP error");
              wasError=true;
            }


            // Add delete file operation for temporary file
            FileOperInfo fileOperInfo = new FileOperInfo (tmpJpegName, "", "", FileOperInfo.DEL_LOCAL);
            // Queued after every copy of this temporary file, so a consumer working in queue order
            // copies it before deleting it. It is queued even when both local and FTP output are
            // off.
            fileOperQueue.add(fileOperInfo);

          }

        }

      } catch (Exception e) {
        System.out.println("KeyCamX: Math error in motion detection.");
        System.out.println("");
      }

      // Update error display
      if (wasError) {
        // An error status stays visible for four more passes before "Working" returns.
        if (wasErrorCounter < 3) {
          wasErrorCounter++;
        } else {
          wasErrorCounter=0;
          wasError=false;
          lblStatus.setText("Working");
        }
      }

      //Pause for 100 milliseconds
      try {
        // An interrupt ends the loop.
        sleep(100);
      } catch (Exception e) { isDone = true; }
    }

    // Shutdown the Quicktime camera
    myQTVideoPix.stop();


    // Thread message that we are done
    lblStatus.setText("Idle");
  }

}

// EOF
