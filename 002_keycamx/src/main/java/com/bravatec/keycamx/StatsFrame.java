/*
 * Shows a small window that reports three counts (the number of entries in a shared file queue,
 * and the number of local and FTP history records in the FileTracker folder under the user's
 * Application Support directory) and lets the user erase either kind of history record. A history
 * record is any file in that folder whose name begins with "loc" or "ftp", and the counting and
 * cleaning methods all rebuild the same folder path and use the same two prefixes. After a refresh
 * or a confirmed clean-up, all three labels are recomputed from the queue and the folder.
 */
package com.bravatec.keycamx;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * A frame that only displays data and deletes history records; the only state it holds is the
 * queue reference and its widgets.
 */
public class StatsFrame extends javax.swing.JFrame
{
    /**
     * The caller's Vector is stored by reference and only its size is read, so each refresh shows
     * whatever length the caller's queue has at that moment.
     */
    private Vector fileQueue;

    /** Creates new form StatsFrame */
    public StatsFrame(Vector filequeue)
    {
        // The widgets must exist before the labels below are filled; reversing these steps would
        // call setText on null labels.
        initComponents();
        fileQueue = filequeue;

        // The first fill of the labels happens here, so the window opens with current numbers
        // rather than the placeholder "0".
        lblQueue.setText(String.valueOf(fileQueue.size()));
        lblLocHist.setText(String.valueOf(getLocHist()));
        lblFtpHist.setText(String.valueOf(getFtpHist()));
    }

    private void initComponents()
    {//GEN-BEGIN:initComponents
        jLabel4 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        lblQueue = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        lblLocHist = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        lblFtpHist = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        btnRefresh = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        btnCleanLoc = new javax.swing.JButton();
        btnCleanFTP = new javax.swing.JButton();

        // FlowLayout wraps on width: the 250-pixel spacer labels leave no room beside them in the
        // 281-pixel frame, so they act as blank rows, and each 150+100 caption/value pair fills
        // one row.
        getContentPane().setLayout(new java.awt.FlowLayout());

        // Closing disposes only this window; the rest of the program keeps running.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Information");
        setResizable(false);

        jLabel4.setPreferredSize(new java.awt.Dimension(250, 16));
        getContentPane().add(jLabel4);

        // Each caption is right-aligned and its value left-aligned, so the two sit flush.
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Files in the queue: ");
        jLabel1.setPreferredSize(new java.awt.Dimension(150, 16));
        getContentPane().add(jLabel1);

        lblQueue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblQueue.setText("0");
        lblQueue.setPreferredSize(new java.awt.Dimension(100, 16));
        getContentPane().add(lblQueue);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Files in local history:");
        jLabel2.setPreferredSize(new java.awt.Dimension(150, 16));
        getContentPane().add(jLabel2);

        lblLocHist.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblLocHist.setText("0");
        lblLocHist.setPreferredSize(new java.awt.Dimension(100, 16));
        getContentPane().add(lblLocHist);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Files in FTP history:");
        jLabel3.setPreferredSize(new java.awt.Dimension(150, 16));
        getContentPane().add(jLabel3);

        lblFtpHist.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblFtpHist.setText("0");
        lblFtpHist.setPreferredSize(new java.awt.Dimension(100, 16));
        getContentPane().add(lblFtpHist);

        jLabel5.setPreferredSize(new java.awt.Dimension(250, 16));
        getContentPane().add(jLabel5);

        btnRefresh.setText("Refresh information");
        // Buttons are not focusable, so clicking one does not move keyboard focus to it.
        btnRefresh.setFocusable(false);
        btnRefresh.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnRefreshActionPerformed(evt);
            }
        }
        );

        getContentPane().add(btnRefresh);

        jSeparator1.setPreferredSize(new java.awt.Dimension(200, 2));
        getContentPane().add(jSeparator1);

        btnCleanLoc.setText("Clean up local history");
        btnCleanLoc.setFocusable(false);
        btnCleanLoc.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCleanLocActionPerformed(evt);
            }
        }
        );

        getContentPane().add(btnCleanLoc);

        btnCleanFTP.setText("Clean up FTP history");
        btnCleanFTP.setFocusable(false);
        btnCleanFTP.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCleanFTPActionPerformed(evt);
            }
        }
        );

        getContentPane().add(btnCleanFTP);

        // The fixed 281x248 frame is centred on the screen; for example, a 1280x800 screen gives x
        // = (1280-281)/2 = 499 and y = (800-248)/2 = 276.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-281)/2, (screenSize.height-248)/2, 281, 248);
    }//GEN-END:initComponents

    /**
     * Refresh re-reads the queue size and re-counts both prefixes on disk without changing
     * anything.
     */
    private void btnRefreshActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_btnRefreshActionPerformed
        lblQueue.setText(String.valueOf(fileQueue.size()));
        lblLocHist.setText(String.valueOf(getLocHist()));
        lblFtpHist.setText(String.valueOf(getFtpHist()));
    }//GEN-LAST:event_btnRefreshActionPerformed

    // show cleaning ftp history dialog
    private void btnCleanFTPActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_btnCleanFTPActionPerformed
        // A null parent centres the dialog on the screen; only YES continues, while NO or closing
        // the dialog returns another value and leaves everything as it was.
        int choice = JOptionPane.showConfirmDialog(null,
                                                  "Do you really want to clean up history of files uploaded to FTP server?\nPlease note, cleaning process will remove only history,\nand not actual files from your FTP server.",
                                                   "Clean up FTP history",
                                                   JOptionPane.YES_NO_OPTION);
        if (choice == JOptionPane.YES_OPTION)
        {
            // cleaning process
            try
            {
                // This filter keeps names starting with "ftp", the same set getFtpHist counts.
                FilenameFilter onlyFTPHist = new FilenameFilter()
                {
                    public boolean accept(File dir, String name)
                    {
                        return name.startsWith("ftp");
                    }
                };

                File fileTrackerDir = new File(System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/FileTracker");
                // If the folder does not exist, list returns null, the length access throws, the
                // catch below prints the trace, and nothing is deleted.
                String[] children = fileTrackerDir.list(onlyFTPHist);
                // The boolean from delLocal is ignored, so a file that cannot be deleted does not
                // stop the loop; it simply shows up again in the recount.
                for (int i=0; i<children.length; i++)
                {
                    delLocal(System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/FileTracker/" + children[i]);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // The counts are recomputed even when the clean-up threw, so the labels show what is
            // actually left on disk.
            lblQueue.setText(String.valueOf(fileQueue.size()));
            lblLocHist.setText(String.valueOf(getLocHist()));
            lblFtpHist.setText(String.valueOf(getFtpHist()));
        }
    }//GEN-LAST:event_btnCleanFTPActionPerformed

    // show cleaning local history dialog
    private void btnCleanLocActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_btnCleanLocActionPerformed
        // This mirrors the FTP clean-up, except that it selects records with the "loc" prefix.
        int choice = JOptionPane.showConfirmDialog(null,
                                                  "Do you really want to clean up history of files saved to local folder?\nPlease note, cleaning process will remove only history,\nand not actual files from your local folder.",
                                                   "Clean up local history",
                                                   JOptionPane.YES_NO_OPTION);
        if (choice == JOptionPane.YES_OPTION)
        {
            // cleaning process
            try
            {
                // This filter must match the prefix getLocHist counts, or the count shown after a
                // clean-up would not drop to what was removed.
                FilenameFilter onlyLocalHist = new FilenameFilter()
                {
                    public boolean accept(File dir, String name)
                    {
                        return name.startsWith("loc");
                    }
                };

                File fileTrackerDir = new File(System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/FileTracker");
                String[] children = fileTrackerDir.list(onlyLocalHist);
                for (int i=0; i<children.length; i++)
                {
                    // The full path is rebuilt by string concatenation because list returns bare
                    // names relative to the folder.
                    delLocal(System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/FileTracker/" + children[i]);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            lblQueue.setText(String.valueOf(fileQueue.size()));
            lblLocHist.setText(String.valueOf(getLocHist()));
            lblFtpHist.setText(String.valueOf(getFtpHist()));
        }
    }//GEN-LAST:event_btnCleanLocActionPerformed

    //
    // count local history entries in the file tracker folder
    //
    private int getLocHist()
    {
        // Starting at 0 means any failure, including a missing folder whose list call returns
        // null, reports zero records.
        int ret = 0;
        try
        {
            FilenameFilter onlyLocalHist = new FilenameFilter()
            {
                public boolean accept(File dir, String name)
                {
                    return name.startsWith("loc");
                }
            };

            File fileTrackerDir = new File(System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/FileTracker");
            String[] children = fileTrackerDir.list(onlyLocalHist);
            // The count is only the number of matching names; subfolders whose names start with
            // "loc" are counted too, because the filter checks nothing but the name.
            ret = children.length;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }

    //
    // count FTP history entries in the file tracker folder
    //
    private int getFtpHist()
    {
        // This is the same scheme as getLocHist with the "ftp" prefix: 0 on any exception,
        // otherwise the number of matching names.
        int ret = 0;
        try
        {
            FilenameFilter onlyFTPHist = new FilenameFilter()
            {
                public boolean accept(File dir, String name)
                {
                    return name.startsWith("ftp");
                }
            };

            File fileTrackerDir = new File(System.getProperty("user.home") + "/Library/Application Support/KeyCamX2.0/FileTracker");
            String[] children = fileTrackerDir.list(onlyFTPHist);
            // For example, a folder holding ftp1, ftp2 and loc1 gives 2 here and 1 in getLocHist.
            ret = children.length;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }

    //
    // delete specified local file (for cleaner)
    //
    private boolean delLocal(String src)
    {
        // A path that no longer exists returns true, so an already-missing record counts as
        // removed; otherwise the result is File.delete, which reports false without throwing when
        // the file cannot be removed.
        try
        {
            File f = new File(src);

            if (!f.exists())
            {
                return true;
            } else
            {
                return f.delete();
            }
        } catch (Exception ex)
        {
            // This is reached only when an exception is thrown, such as a SecurityException from
            // exists or delete; a plain false from delete prints nothing.
            System.out.println("KeyCamX: CleanerThread -  can't del local file: " + src);
            return false;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCleanFTP;
    /**
     * These widget fields are created in initComponents, and the label fields are written again on
     * each refresh or clean-up.
     */
    private javax.swing.JButton btnCleanLoc;
    private javax.swing.JButton btnRefresh;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel lblFtpHist;
    private javax.swing.JLabel lblLocHist;
    private javax.swing.JLabel lblQueue;
    // End of variables declaration//GEN-END:variables

}
