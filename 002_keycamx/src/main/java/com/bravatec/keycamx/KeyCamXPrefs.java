/*
 * A Swing window with five tabs edits the settings held in a KeyCamXData object and asks that
 * object to save them. showDialog builds a fresh KeyCamXData, copies each of its fields into the
 * matching text field, check box or combo box, then shows the window. The Ok handler reads the
 * widgets back in tab order, parses and clamps the numbers, substitutes defaults for blank names,
 * checks both date patterns with SimpleDateFormat, and calls writeToFile before hiding. Cancel and
 * the close box only hide the window, so the same instance can be reopened with showDialog. The
 * KeyCamXData reference is the only state shared between opening and confirming, so showDialog has
 * to run before Ok is pressed.
 */
package com.bravatec.keycamx;

import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

/**
 * Extends JFrame, not a modal dialog, so showing it never blocks the caller: showDialog returns as
 * soon as the window appears, and the settings change later, when the Ok handler runs on the event
 * thread.
 */
public class KeyCamXPrefs extends javax.swing.JFrame
{
    /**
     * The settings object behind the widgets. It stays null from construction until the first
     * showDialog call, and each showDialog call replaces it with a new instance. Only
     * btnOkMouseClicked writes to it and saves it.
     */
    private KeyCamXData myKeyCamXData;

	/** Creates new form KeyCamXPrefs */
    public KeyCamXPrefs()
	{
        // Only builds and lays out the widgets. The texts set in initComponents stay visible until
        // showDialog overwrites every input, and myKeyCamXData is still null when the constructor
        // returns.
        initComponents();
    }

    /**
     * Creates every widget, then lays out each tab on its own GridBagLayout grid. Labels go in
     * column 0 anchored EAST, inputs in column 1 anchored WEST, and the "..." browse buttons in
     * column 2. It then places the tab pane in the centre and the button row at the bottom, and
     * packs the frame. A widget's row comes from gridy, not from the order of the add calls. It
     * must run before any handler or showDialog touches a widget field, since all of them start
     * out null.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtWidth = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtHeight = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        chkBurn_date_time = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        txtDate_time_format = new javax.swing.JTextField();
        chkUse_caption = new javax.swing.JCheckBox();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtCaption_text = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        txtJpeg_quality = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        chkAuto_start = new javax.swing.JCheckBox();
        lblInterval = new javax.swing.JLabel();
        txtInterval = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jLabel16 = new javax.swing.JLabel();
        chkUse_local_folder = new javax.swing.JCheckBox();
        jLabel18 = new javax.swing.JLabel();
        chkLocal_generate_web_page = new javax.swing.JCheckBox();
        jLabel19 = new javax.swing.JLabel();
        txtLocal_web_page_name = new javax.swing.JTextField();
        jLabel33 = new javax.swing.JLabel();
        btnSelect_file = new javax.swing.JButton();
        txtLocal_image_file_name = new javax.swing.JTextField();
        txtLocal_folder_name = new javax.swing.JTextField();
        jLabel36 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel23 = new javax.swing.JLabel();
        chkUse_ftp = new javax.swing.JCheckBox();
        jLabel24 = new javax.swing.JLabel();
        txtFtp_server_address = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        txtFtp_server_folder = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();
        txtFtp_user_name = new javax.swing.JTextField();
        jLabel27 = new javax.swing.JLabel();
        txtFtp_password = new javax.swing.JPasswordField();
        jLabel28 = new javax.swing.JLabel();
        chkFtp_use_port = new javax.swing.JCheckBox();
        jLabel29 = new javax.swing.JLabel();
        txtFtp_port = new javax.swing.JTextField();
        jLabel30 = new javax.swing.JLabel();
        chkFtp_generate_web_page = new javax.swing.JCheckBox();
        jLabel31 = new javax.swing.JLabel();
        txtFtp_web_page_name = new javax.swing.JTextField();
        jLabel32 = new javax.swing.JLabel();
        txtFtp_image_file_name = new javax.swing.JTextField();
        jLabel39 = new javax.swing.JLabel();
        chkFtp_active_mode = new javax.swing.JCheckBox();
        jPanel3 = new javax.swing.JPanel();
        jLabel35 = new javax.swing.JLabel();
        txtArchive_image_name = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        chkKeep_all_images_local = new javax.swing.JCheckBox();
        jLabel38 = new javax.swing.JLabel();
        txtDel_images_min = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        chkDelete_images = new javax.swing.JCheckBox();
        chkKeep_all_images_ftp = new javax.swing.JCheckBox();
        jLabel10 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        chkPlay_audio_file = new javax.swing.JCheckBox();
        jLabel34 = new javax.swing.JLabel();
        txtAudio_file_name = new javax.swing.JTextField();
        btnSelect_audio = new javax.swing.JButton();
        jLabel20 = new javax.swing.JLabel();
        chkLaunch_applescript = new javax.swing.JCheckBox();
        jLabel37 = new javax.swing.JLabel();
        txtApplescript_file_name = new javax.swing.JTextField();
        btnSelect_applescript = new javax.swing.JButton();
        jLabel21 = new javax.swing.JLabel();
        chkCapture_all_motion = new javax.swing.JCheckBox();
        jLabel22 = new javax.swing.JLabel();
        cmbSensitivity = new javax.swing.JComboBox();
        jPanel5 = new javax.swing.JPanel();
        btnCancel = new javax.swing.JButton();
        btnOk = new javax.swing.JButton();

        // Because the frame cannot be resized, its size is what pack computes from the preferred
        // sizes set below. Examples are 70x21 for short number fields and 180x21 for names and
        // paths.
        setTitle("Preferences");
        setResizable(false);
        // Clicking the close box goes through closeDialog, which hides the frame rather than
        // disposing it, so the widgets survive and showDialog can fill and show them again.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // The tab strip here, and later every check box and button, are made unfocusable. Keyboard
        // focus therefore moves only among the text fields, the password field and the sensitivity
        // combo.
        jTabbedPane1.setFocusable(false);
        // Video tab grid, top to bottom: width on row 0, height on 1, JPEG quality on 2, the
        // burn-in check on 3, date format on 4, caption check on 5, caption text on 6, interval on
        // 7 and auto start on 8.
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Video width:");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        // Labels get one pixel of inset on every side here; later labels use left and right only.
        // Inputs get one pixel above and below. No weightx or weighty is set anywhere, so
        // GridBagLayout centres each whole grid inside its tab.
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        jPanel1.add(jLabel1, gridBagConstraints1);

        // Initial text only. btnOkMouseClicked turns a zero or negative width into 320 and caps a
        // larger one at 720, so typing 1024 stores 720.
        txtWidth.setText("320");
        txtWidth.setPreferredSize(new java.awt.Dimension(70, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel1.add(txtWidth, gridBagConstraints1);

        jLabel2.setText("Video height:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        jPanel1.add(jLabel2, gridBagConstraints1);

        // Initial text only. btnOkMouseClicked resets a non-positive height to 240 and caps it at
        // 576, so 600 is stored as 576.
        txtHeight.setText("240");
        txtHeight.setPreferredSize(new java.awt.Dimension(70, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel1.add(txtHeight, gridBagConstraints1);

        // The escaped quotes make the label show the word Burn inside quotation marks.
        jLabel3.setText("\"Burn\" date and time:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel1.add(jLabel3, gridBagConstraints1);

        chkBurn_date_time.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel1.add(chkBurn_date_time, gridBagConstraints1);

        jLabel4.setText("Date and time format:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel1.add(jLabel4, gridBagConstraints1);

        // btnOkMouseClicked passes whatever is typed here to SimpleDateFormat only as a check. An
        // unknown pattern letter makes Ok fail and leaves the window open, while an empty pattern
        // passes the check.
        txtDate_time_format.setText("MMM dd YYYY hh:mm:ss");
        txtDate_time_format.setPreferredSize(new java.awt.Dimension(180, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel1.add(txtDate_time_format, gridBagConstraints1);

        // This check box is added before its label, but both use gridy 5, so they share a row
        // regardless of add order.
        chkUse_caption.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel1.add(chkUse_caption, gridBagConstraints1);

        jLabel5.setText("Use caption:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel1.add(jLabel5, gridBagConstraints1);

        jLabel6.setText("Caption text:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel1.add(jLabel6, gridBagConstraints1);

        txtCaption_text.setPreferredSize(new java.awt.Dimension(180, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel1.add(txtCaption_text, gridBagConstraints1);

        // Declared after the caption rows, yet gridy 2 places the JPEG quality row third, between
        // height and the burn-in check.
        jLabel14.setText("Jpeg quality (%):");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel1.add(jLabel14, gridBagConstraints1);

        // Initial percentage. btnOkMouseClicked clamps the parsed value to the range 1 to 100, so
        // 0 becomes 1 and 150 becomes 100.
        txtJpeg_quality.setText("75");
        txtJpeg_quality.setPreferredSize(new java.awt.Dimension(70, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel1.add(txtJpeg_quality, gridBagConstraints1);

        // Row 8 is the bottom row of the Video tab, below the interval on row 7 even though the
        // interval is added later.
        jLabel15.setText("Auto \"Start\" on launch:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel1.add(jLabel15, gridBagConstraints1);

        chkAuto_start.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel1.add(chkAuto_start, gridBagConstraints1);

        lblInterval.setText("Webcam interval (sec):");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel1.add(lblInterval, gridBagConstraints1);

        // Initial seconds. btnOkMouseClicked raises anything below 1 to 1 and sets no upper limit.
        txtInterval.setText("5");
        txtInterval.setPreferredSize(new java.awt.Dimension(70, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel1.add(txtInterval, gridBagConstraints1);

        // Tabs appear in the order they are added: Video, Local, FTP, Archive, Motion.
        jTabbedPane1.addTab("Video", jPanel1);

        // Local tab grid: the use-local check on row 0, the image name with its "..." button on
        // row 1, the folder on row 2, the web-page check on row 3 and the web-page name on row 4.
        jPanel2.setLayout(new java.awt.GridBagLayout());

        jLabel16.setText("Use local folder:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel2.add(jLabel16, gridBagConstraints1);

        chkUse_local_folder.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(chkUse_local_folder, gridBagConstraints1);

        jLabel18.setText("Generate web page:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel2.add(jLabel18, gridBagConstraints1);

        chkLocal_generate_web_page.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(chkLocal_generate_web_page, gridBagConstraints1);

        jLabel19.setText("Web page name:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel2.add(jLabel19, gridBagConstraints1);

        txtLocal_web_page_name.setText("mywebcam.html");
        txtLocal_web_page_name.setPreferredSize(new java.awt.Dimension(180, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(txtLocal_web_page_name, gridBagConstraints1);

        jLabel33.setText("Local image name:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel2.add(jLabel33, gridBagConstraints1);

        // This "..." button opens a save dialog that fills both the image-name field on its row
        // and the folder field on the row below.
        btnSelect_file.setText("...");
        btnSelect_file.setFocusable(false);
        btnSelect_file.setPreferredSize(new java.awt.Dimension(21, 21));
        // Wired to mouseClicked rather than to an action listener, so the handler runs only for a
        // mouse click on the button. Since the button is unfocusable, keyboard activation is not
        // available either.
        btnSelect_file.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnSelect_fileMouseClicked(evt);
            }
        });

        // No anchor is set, so the button is centred in its column-2 cell, beside the image-name
        // field.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel2.add(btnSelect_file, gridBagConstraints1);

        // showDialog replaces this text. btnSelect_fileMouseClicked also hands it to the save
        // dialog as the starting file name.
        txtLocal_image_file_name.setText("/Users/exampleuser/Sites/Webcam/mycam.jpg");
        txtLocal_image_file_name.setPreferredSize(new java.awt.Dimension(180, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(txtLocal_image_file_name, gridBagConstraints1);

        // Also used as the save dialog's starting directory in btnSelect_fileMouseClicked. When
        // this field is empty, btnOkMouseClicked stores the Sites folder under the user's home
        // directory instead.
        txtLocal_folder_name.setText("/Users/exampleuser/Sites/Webcam/mycam.jpg");
        txtLocal_folder_name.setPreferredSize(new java.awt.Dimension(180, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(txtLocal_folder_name, gridBagConstraints1);

        jLabel36.setText("Local folder name:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel2.add(jLabel36, gridBagConstraints1);

        jTabbedPane1.addTab("Local", jPanel2);

        // FTP tab grid, rows 0 to 10: use-FTP check, server address, folder, user name, password,
        // active mode, use-port check, port number, web-page check, web-page name and image file
        // name.
        jPanel4.setLayout(new java.awt.GridBagLayout());

        jLabel23.setText("Use FTP:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel4.add(jLabel23, gridBagConstraints1);

        chkUse_ftp.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel4.add(chkUse_ftp, gridBagConstraints1);

        jLabel24.setText("FTP server address:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel4.add(jLabel24, gridBagConstraints1);

        txtFtp_server_address.setPreferredSize(new java.awt.Dimension(180, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel4.add(txtFtp_server_address, gridBagConstraints1);

        jLabel25.setText("FTP folder:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel4.add(jLabel25, gridBagConstraints1);

        txtFtp_server_folder.setPreferredSize(new java.awt.Dimension(180, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel4.add(txtFtp_server_folder, gridBagConstraints1);

        jLabel26.setText("FTP user name:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel4.add(jLabel26, gridBagConstraints1);

        // The user name and password fields are narrower (80 px) than the address and folder
        // fields (180 px).
        txtFtp_user_name.setPreferredSize(new java.awt.Dimension(80, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel4.add(txtFtp_user_name, gridBagConstraints1);

        jLabel27.setText("FTP password:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel4.add(jLabel27, gridBagConstraints1);

        // A JPasswordField masks the typed characters on screen. showDialog fills it with setText,
        // and btnOkMouseClicked reads it back with getText into ftp_password.
        txtFtp_password.setPreferredSize(new java.awt.Dimension(80, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel4.add(txtFtp_password, gridBagConstraints1);

        jLabel28.setText("Use FTP port:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel4.add(jLabel28, gridBagConstraints1);

        chkFtp_use_port.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel4.add(chkFtp_use_port, gridBagConstraints1);

        jLabel29.setText("FTP port number:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel4.add(jLabel29, gridBagConstraints1);

        // Initial port. btnOkMouseClicked replaces a zero or negative port with 21 and applies no
        // upper bound, so 70000 is stored as typed.
        txtFtp_port.setText("21");
        txtFtp_port.setPreferredSize(new java.awt.Dimension(80, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel4.add(txtFtp_port, gridBagConstraints1);

        jLabel30.setText("Generate web page:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel4.add(jLabel30, gridBagConstraints1);

        chkFtp_generate_web_page.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel4.add(chkFtp_generate_web_page, gridBagConstraints1);

        jLabel31.setText("Web page name:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel4.add(jLabel31, gridBagConstraints1);

        txtFtp_web_page_name.setText("mywebcam.html");
        txtFtp_web_page_name.setPreferredSize(new java.awt.Dimension(180, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel4.add(txtFtp_web_page_name, gridBagConstraints1);

        jLabel32.setText("Image file name:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel4.add(jLabel32, gridBagConstraints1);

        txtFtp_image_file_name.setText("mywebcam.jpg");
        txtFtp_image_file_name.setPreferredSize(new java.awt.Dimension(180, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel4.add(txtFtp_image_file_name, gridBagConstraints1);

        // Declared late but placed on row 5, between the password on row 4 and the use-port check
        // on row 6.
        jLabel39.setText("Active mode:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel4.add(jLabel39, gridBagConstraints1);

        chkFtp_active_mode.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel4.add(chkFtp_active_mode, gridBagConstraints1);

        jTabbedPane1.addTab("FTP", jPanel4);

        // Archive tab grid: keep-locally check on row 0, keep-on-FTP check on row 1, name mask on
        // row 2, delete check on row 3 and age in minutes on row 4. Several of these constraints
        // set no insets, so they keep the zero insets of a fresh GridBagConstraints.
        jPanel3.setLayout(new java.awt.GridBagLayout());

        jLabel35.setText("Archive image name mask:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel3.add(jLabel35, gridBagConstraints1);

        // Initial mask. btnOkMouseClicked substitutes "MMM-d-yyyy-HH-mm-ss" for a blank field
        // before validating with SimpleDateFormat, so a blank field always passes the check.
        txtArchive_image_name.setText("dd-MM-YYYY-hh-mm-ss");
        txtArchive_image_name.setPreferredSize(new java.awt.Dimension(200, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel3.add(txtArchive_image_name, gridBagConstraints1);

        // This label sits on row 1 with chkKeep_all_images_ftp, while jLabel10 on row 0 labels
        // chkKeep_all_images_local. Labels and check boxes pair by gridy, not by the order they
        // are declared.
        jLabel7.setText("Keep all images on FTP:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        jPanel3.add(jLabel7, gridBagConstraints1);

        chkKeep_all_images_local.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel3.add(chkKeep_all_images_local, gridBagConstraints1);

        // Continues the "Delete images:" row above it and labels the minute count on row 4.
        jLabel38.setText("if they older then (min):");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel3.add(jLabel38, gridBagConstraints1);

        // Initial minutes. btnOkMouseClicked raises values below 1 to 1 and parses this field even
        // when the delete check is off.
        txtDel_images_min.setText("360");
        txtDel_images_min.setPreferredSize(new java.awt.Dimension(100, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel3.add(txtDel_images_min, gridBagConstraints1);

        jLabel9.setText("Delete images:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        jPanel3.add(jLabel9, gridBagConstraints1);

        chkDelete_images.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel3.add(chkDelete_images, gridBagConstraints1);

        chkKeep_all_images_ftp.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel3.add(chkKeep_all_images_ftp, gridBagConstraints1);

        jLabel10.setText("Keep all images locally:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        jPanel3.add(jLabel10, gridBagConstraints1);

        jTabbedPane1.addTab("Archive", jPanel3);

        // Motion tab grid: audio check on row 0, audio file with "..." on row 1, AppleScript check
        // on row 2, AppleScript file with "..." on row 3, capture-all-motion on row 4 and
        // sensitivity on row 5.
        jPanel6.setLayout(new java.awt.GridBagLayout());

        jLabel17.setText("Play audio file:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel6.add(jLabel17, gridBagConstraints1);

        chkPlay_audio_file.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(chkPlay_audio_file, gridBagConstraints1);

        jLabel34.setText("Audio file name:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel6.add(jLabel34, gridBagConstraints1);

        // showDialog replaces this text, and so does a file picked through
        // btnSelect_audioMouseClicked. btnOkMouseClicked copies it without any default.
        txtAudio_file_name.setText("/Users/exampleuser/Sites/Webcam/mycam.jpg");
        txtAudio_file_name.setPreferredSize(new java.awt.Dimension(180, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(txtAudio_file_name, gridBagConstraints1);

        btnSelect_audio.setText("...");
        btnSelect_audio.setFocusable(false);
        btnSelect_audio.setPreferredSize(new java.awt.Dimension(21, 21));
        // Like the other "..." buttons, this is wired through mouseClicked.
        btnSelect_audio.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnSelect_audioMouseClicked(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel6.add(btnSelect_audio, gridBagConstraints1);

        jLabel20.setText("Launch AppleScript:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel6.add(jLabel20, gridBagConstraints1);

        chkLaunch_applescript.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(chkLaunch_applescript, gridBagConstraints1);

        jLabel37.setText("AppleScript file name:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel6.add(jLabel37, gridBagConstraints1);

        // showDialog replaces this text, and so does a file picked through
        // btnSelect_applescriptMouseClicked. btnOkMouseClicked copies it without any default.
        txtApplescript_file_name.setText("/Users/exampleuser/Sites/Webcam/mycam.jpg");
        txtApplescript_file_name.setPreferredSize(new java.awt.Dimension(180, 21));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(txtApplescript_file_name, gridBagConstraints1);

        btnSelect_applescript.setText("...");
        btnSelect_applescript.setFocusable(false);
        btnSelect_applescript.setPreferredSize(new java.awt.Dimension(21, 21));
        btnSelect_applescript.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnSelect_applescriptMouseClicked(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel6.add(btnSelect_applescript, gridBagConstraints1);

        jLabel21.setText("Capture all motion:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel6.add(jLabel21, gridBagConstraints1);

        chkCapture_all_motion.setFocusable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(chkCapture_all_motion, gridBagConstraints1);

        jLabel22.setText("Sensitivity:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        jPanel6.add(jLabel22, gridBagConstraints1);

        // Five choices. Only the selected index is stored in sensitivity: 0 for "Extremely
        // sensitive" up to 4 for "Elephant hunt". Reordering or inserting entries therefore
        // changes what previously saved numbers mean.
        cmbSensitivity.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Extremely sensitive", "Very sensitive", "Average", "Not sensitive", "Elephant hunt" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel6.add(cmbSensitivity, gridBagConstraints1);

        jTabbedPane1.addTab("Motion", jPanel6);

        // The tab pane fills the centre of the content pane's BorderLayout, and the button row
        // goes to the south edge.
        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        // The flow is right-aligned. Cancel is added first, so it sits to the left of Ok.
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        btnCancel.setText("Cancel");
        btnCancel.setFocusable(false);
        btnCancel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnCancelMouseClicked(evt);
            }
        });

        jPanel5.add(btnCancel);

        btnOk.setText("Ok");
        btnOk.setFocusable(false);
        // Ok is wired through mouseClicked like the other buttons, so saving needs a real mouse
        // click.
        btnOk.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnOkMouseClicked(evt);
            }
        });

        jPanel5.add(btnOk);

        getContentPane().add(jPanel5, java.awt.BorderLayout.SOUTH);

        // Sizes the frame to its preferred layout. Because the frame is not resizable, this size
        // holds until showDialog packs again.
        pack();
    }//GEN-END:initComponents

/**
 * Opens a modal load dialog and copies the picked directory plus file name into the AppleScript
 * field. String concatenation turns each null part into the text "null", so when both parts are
 * null the sum is "nullnull" and the field is left unchanged.
 */
private void btnSelect_applescriptMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnSelect_applescriptMouseClicked
    String s="";
    FileDialog myOpenDlg;
    myOpenDlg = new FileDialog(this, "Open AppleScript file ...", FileDialog.LOAD);
    // FileDialog is modal, so show returns only after the user picks a file or closes the dialog.
    // After that, getDirectory and getFile can be read.
    myOpenDlg.show();                  
    s=myOpenDlg.getDirectory()+myOpenDlg.getFile();
    // "nullnull" means the dialog was cancelled
    if (!s.equals("nullnull")) {
         // Stores the plain concatenation of directory and file name; no separator is inserted
         // between them.
         txtApplescript_file_name.setText(myOpenDlg.getDirectory()+myOpenDlg.getFile());
    }

}//GEN-LAST:event_btnSelect_applescriptMouseClicked

/**
 * Same pattern as the AppleScript picker, using the "nullnull" test, but it fills the audio file
 * field.
 */
private void btnSelect_audioMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnSelect_audioMouseClicked
    String s="";
    FileDialog myOpenDlg;
    myOpenDlg = new FileDialog(this, "Open audio file ...", FileDialog.LOAD);
    myOpenDlg.show();                  
    s=myOpenDlg.getDirectory()+myOpenDlg.getFile();
    if (!s.equals("nullnull")) {
         txtAudio_file_name.setText(myOpenDlg.getDirectory()+myOpenDlg.getFile());
    }
        
}//GEN-LAST:event_btnSelect_audioMouseClicked

/**
 * Opens a save dialog seeded with the current image name and folder. When getFile is not null, it
 * splits the result back into two fields: the name into txtLocal_image_file_name and the directory
 * into txtLocal_folder_name. Unlike the two load pickers, it tests getFile directly instead of
 * comparing a joined string.
 */
private void btnSelect_fileMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnSelect_fileMouseClicked
    FileDialog mySaveDlg;
    mySaveDlg = new FileDialog(this, "Save image to ...", FileDialog.SAVE);
    // Both seeds come from the fields' current text, which may already hold edits made since
    // showDialog.
    mySaveDlg.setFile(txtLocal_image_file_name.getText());
    mySaveDlg.setDirectory(txtLocal_folder_name.getText());
    mySaveDlg.show();                  
    // The file is null on cancel, even where the dialog keeps the pre-filled folder.
    if (mySaveDlg.getFile() != null) {
         txtLocal_image_file_name.setText(mySaveDlg.getFile());
         txtLocal_folder_name.setText(mySaveDlg.getDirectory());
    }
    
}//GEN-LAST:event_btnSelect_fileMouseClicked

/**
 * Hides the window without reading any widget, so myKeyCamXData keeps its values and nothing is
 * saved. The edited texts stay in the widgets until the next showDialog overwrites them.
 */
private void btnCancelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnCancelMouseClicked
    setVisible(false); 
}//GEN-LAST:event_btnCancelMouseClicked

/**
 * Copies each widget into myKeyCamXData in tab order, clamping numbers and defaulting blank names,
 * then saves with writeToFile and hides. Any exception skips the rest, keeps the window open and
 * shows a message. Examples are a NumberFormatException from a blank or non-numeric number field,
 * an IllegalArgumentException from a bad date pattern, or a NullPointerException when showDialog
 * never ran. Fields assigned before the failing step keep their new values in memory, even though
 * nothing reached writeToFile.
 */
private void btnOkMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnOkMouseClicked
    try
    {
    // Integer.parseInt does not trim, so " 320" with a leading space throws, just like "abc" or
    // "". A value outside int range, such as 3000000000, also throws.
    myKeyCamXData.width=Integer.parseInt(txtWidth.getText());
    // A non-positive width becomes 320 and anything above 720 becomes 720. For example, -10 is
    // stored as 320 and 1024 as 720.
    if (myKeyCamXData.width <= 0) myKeyCamXData.width=320;
    if (myKeyCamXData.width > 720) myKeyCamXData.width=720;
    myKeyCamXData.height=Integer.parseInt(txtHeight.getText());
    // Height uses its own limits: 240 for non-positive input and a cap of 576.
    if (myKeyCamXData.height <= 0) myKeyCamXData.height=240;
    if (myKeyCamXData.height > 576) myKeyCamXData.height=576;
    myKeyCamXData.jpeg_quality=Integer.parseInt(txtJpeg_quality.getText());
    // The lower bound is 1, not 0, so a typed 0 or -20 is stored as 1.
    if (myKeyCamXData.jpeg_quality <= 0) myKeyCamXData.jpeg_quality=1;
    if (myKeyCamXData.jpeg_quality > 100) myKeyCamXData.jpeg_quality=100;
    myKeyCamXData.burn_date_time=chkBurn_date_time.isSelected();
    // The text is stored before it is validated. If the check below throws, date_time_format
    // already holds the rejected pattern in memory.
    myKeyCamXData.date_time_format=txtDate_time_format.getText();
    // throws on an invalid pattern
    new SimpleDateFormat(myKeyCamXData.date_time_format);
    myKeyCamXData.use_caption=chkUse_caption.isSelected();
    myKeyCamXData.caption_text=txtCaption_text.getText();
    myKeyCamXData.interval=Integer.parseInt(txtInterval.getText());
    // Values of 0 or below, such as -5, become 1 second. There is no upper bound.
    if (myKeyCamXData.interval <= 0) myKeyCamXData.interval=1;
    myKeyCamXData.auto_start=chkAuto_start.isSelected();
    myKeyCamXData.use_local_folder=chkUse_local_folder.isSelected();    
    myKeyCamXData.local_image_file_name=txtLocal_image_file_name.getText();
    // Only an exactly empty name gets the default. A name made of spaces is kept as typed.
    if (myKeyCamXData.local_image_file_name.equals("")) myKeyCamXData.local_image_file_name="mywebcam.jpg";
    myKeyCamXData.local_folder_name=txtLocal_folder_name.getText();
    // The default joins user.home with "/Sites" using a fixed forward slash. For a home of /home/u
    // this gives /home/u/Sites.
    if (myKeyCamXData.local_folder_name.equals("")) myKeyCamXData.local_folder_name=System.getProperty("user.home")+"/Sites";
    myKeyCamXData.local_generate_web_page=chkLocal_generate_web_page.isSelected(); 
    myKeyCamXData.local_web_page_name=txtLocal_web_page_name.getText();
    if (myKeyCamXData.local_web_page_name.equals("")) myKeyCamXData.local_web_page_name="mywebcam.html";
    myKeyCamXData.use_ftp=chkUse_ftp.isSelected();
    // The FTP address, folder and user name are copied without defaults, so they may be empty.
    myKeyCamXData.ftp_server_address=txtFtp_server_address.getText();
    myKeyCamXData.ftp_server_folder=txtFtp_server_folder.getText();
    myKeyCamXData.ftp_user_name=txtFtp_user_name.getText();
    // getText on the JPasswordField returns the password as a String, which is stored as it is.
    myKeyCamXData.ftp_password=txtFtp_password.getText();
    myKeyCamXData.ftp_use_port=chkFtp_use_port.isSelected();
    myKeyCamXData.ftp_active_mode=chkFtp_active_mode.isSelected();
    // The port is parsed whether or not chkFtp_use_port is checked, so an empty port field fails
    // Ok even when the port is not used.
    myKeyCamXData.ftp_port=Integer.parseInt(txtFtp_port.getText()); 
    // A zero or negative port becomes 21; there is no upper limit.
    if (myKeyCamXData.ftp_port <= 0) myKeyCamXData.ftp_port=21;
    myKeyCamXData.ftp_generate_web_page=chkFtp_generate_web_page.isSelected(); 
    myKeyCamXData.ftp_web_page_name=txtFtp_web_page_name.getText();
    if (myKeyCamXData.ftp_web_page_name.equals("")) myKeyCamXData.ftp_web_page_name="mywebcam.html";
    myKeyCamXData.ftp_image_file_name=txtFtp_image_file_name.getText();
    if (myKeyCamXData.ftp_image_file_name.equals("")) myKeyCamXData.ftp_image_file_name="mywebcam.jpg";
    myKeyCamXData.keep_all_images_local=chkKeep_all_images_local.isSelected();
    myKeyCamXData.keep_all_images_ftp=chkKeep_all_images_ftp.isSelected();
    myKeyCamXData.archive_image_name=txtArchive_image_name.getText();
    // The default mask is applied before the validation on the next line, so blank input can never
    // fail that check.
    if (myKeyCamXData.archive_image_name.equals("")) myKeyCamXData.archive_image_name="MMM-d-yyyy-HH-mm-ss";
    // As with the date format, this object is discarded. An invalid mask throws and prevents the
    // save.
    new SimpleDateFormat(myKeyCamXData.archive_image_name);
    myKeyCamXData.del_archive_images=chkDelete_images.isSelected();
    // Parsed even when chkDelete_images is off, so a blank minute field fails Ok.
    myKeyCamXData.del_archive_min=Integer.parseInt(txtDel_images_min.getText());
    // Anything below 1 minute is stored as 1.
    if (myKeyCamXData.del_archive_min <= 0) myKeyCamXData.del_archive_min=1;
    myKeyCamXData.play_audio_file=chkPlay_audio_file.isSelected();
    // The audio and AppleScript paths are copied without defaults and without checking that the
    // files exist.
    myKeyCamXData.audio_file_name=txtAudio_file_name.getText();
    myKeyCamXData.launch_applescript=chkLaunch_applescript.isSelected();
    myKeyCamXData.applescript_file_name=txtApplescript_file_name.getText();
    myKeyCamXData.capture_all_motion=chkCapture_all_motion.isSelected();
    // An index from 0 to 4 matching the combo list, or -1 if nothing is selected.
    myKeyCamXData.sensitivity=cmbSensitivity.getSelectedIndex();
    // Saving happens only after every field has parsed and passed its checks. An exception thrown
    // by writeToFile also lands in the catch and keeps the window open.
    myKeyCamXData.writeToFile();
    // The window hides only after a save that did not throw.
    setVisible(false);
    }
    catch(Exception e)
    {
     // One generic message covers every failure and does not name the field at fault. The user
     // must find the bad value by inspection.
     JOptionPane.showMessageDialog(this, "Please, check out all fields.\n There is wrong value somewhere.");
     // Also logs a line and a blank line to standard output.
     System.out.println("KeyCamX: Error in Preferences filed.");
     System.out.println("");
    }
}//GEN-LAST:event_btnOkMouseClicked

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt)
    {//GEN-FIRST:event_closeDialog
        // Same effect as Cancel: the window is hidden and nothing is saved.
        setVisible(false);
    }//GEN-LAST:event_closeDialog
	
/**
 * Loads a new KeyCamXData and copies each of its 36 settings into the matching widget, then
 * repacks and shows the frame. Because this is a JFrame, show returns immediately, and values
 * reach myKeyCamXData only when Ok is pressed. Calling it again discards the previous KeyCamXData
 * object along with any unconfirmed widget edits.
 */
public void showDialog()
{
 myKeyCamXData=new KeyCamXData();
 // Numbers become text with String.valueOf, and btnOkMouseClicked parses them back with
 // Integer.parseInt, so the stored numbers round-trip.
 txtWidth.setText(String.valueOf(myKeyCamXData.width));
 txtHeight.setText(String.valueOf(myKeyCamXData.height));
 txtJpeg_quality.setText(String.valueOf(myKeyCamXData.jpeg_quality));
 chkBurn_date_time.setSelected(myKeyCamXData.burn_date_time);
 txtDate_time_format.setText(myKeyCamXData.date_time_format);
 chkUse_caption.setSelected(myKeyCamXData.use_caption);
 txtCaption_text.setText(myKeyCamXData.caption_text);
 txtInterval.setText(String.valueOf(myKeyCamXData.interval));
 chkAuto_start.setSelected(myKeyCamXData.auto_start);
 chkUse_local_folder.setSelected(myKeyCamXData.use_local_folder);
 // Filling the image name and folder here also sets what btnSelect_fileMouseClicked will use to
 // seed its save dialog.
 txtLocal_image_file_name.setText(myKeyCamXData.local_image_file_name);
 txtLocal_folder_name.setText(myKeyCamXData.local_folder_name);
 chkLocal_generate_web_page.setSelected(myKeyCamXData.local_generate_web_page);
 txtLocal_web_page_name.setText(myKeyCamXData.local_web_page_name);
 chkUse_ftp.setSelected(myKeyCamXData.use_ftp);
 txtFtp_server_address.setText(myKeyCamXData.ftp_server_address);
 txtFtp_server_folder.setText(myKeyCamXData.ftp_server_folder);
 txtFtp_user_name.setText(myKeyCamXData.ftp_user_name);
 txtFtp_password.setText(myKeyCamXData.ftp_password);
 chkFtp_use_port.setSelected(myKeyCamXData.ftp_use_port);
 chkFtp_active_mode.setSelected(myKeyCamXData.ftp_active_mode);
 txtFtp_port.setText(String.valueOf(myKeyCamXData.ftp_port));
 chkFtp_generate_web_page.setSelected(myKeyCamXData.ftp_generate_web_page);
 txtFtp_web_page_name.setText(myKeyCamXData.ftp_web_page_name);
 txtFtp_image_file_name.setText(myKeyCamXData.ftp_image_file_name);
 chkKeep_all_images_local.setSelected(myKeyCamXData.keep_all_images_local);
 chkKeep_all_images_ftp.setSelected(myKeyCamXData.keep_all_images_ftp);
 txtArchive_image_name.setText(myKeyCamXData.archive_image_name);
 chkDelete_images.setSelected(myKeyCamXData.del_archive_images);
 txtDel_images_min.setText(String.valueOf(myKeyCamXData.del_archive_min));
 chkPlay_audio_file.setSelected(myKeyCamXData.play_audio_file);
 txtAudio_file_name.setText(myKeyCamXData.audio_file_name);
 chkLaunch_applescript.setSelected(myKeyCamXData.launch_applescript);
 txtApplescript_file_name.setText(myKeyCamXData.applescript_file_name);
 chkCapture_all_motion.setSelected(myKeyCamXData.capture_all_motion);
 // setSelectedIndex throws IllegalArgumentException for a stored value below -1 or above 4, which
 // stops showDialog before pack and show. A stored -1 clears the selection instead.
 cmbSensitivity.setSelectedIndex(myKeyCamXData.sensitivity);
 // Repacks before showing; the frame cannot be resized, so this fixes its size.
 pack();
 show();              
}
	

    /**
    * @param args the command line arguments
    */
    public static void main(String args[])
    {
        // Standalone start. It shows the frame with the initial texts from initComponents and
        // skips showDialog, so myKeyCamXData stays null and pressing Ok leads to the error
        // message.
        new KeyCamXPrefs().show();
    }
	static String macClassName = "com.sun.java.swing.plaf.mac.MacLookAndFeel";//GEN-BEGIN:variables
    /**
     * Widget fields, all assigned in initComponents. The chk, txt and cmb fields carry the
     * settings read by showDialog and btnOkMouseClicked. The labels, panels and tab pane only
     * serve layout, and the buttons only route clicks.
     */
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOk;
    private javax.swing.JButton btnSelect_applescript;
    private javax.swing.JButton btnSelect_audio;
    private javax.swing.JButton btnSelect_file;
    private javax.swing.JCheckBox chkAuto_start;
    private javax.swing.JCheckBox chkBurn_date_time;
    private javax.swing.JCheckBox chkCapture_all_motion;
    private javax.swing.JCheckBox chkDelete_images;
    private javax.swing.JCheckBox chkFtp_active_mode;
    private javax.swing.JCheckBox chkFtp_generate_web_page;
    private javax.swing.JCheckBox chkFtp_use_port;
    private javax.swing.JCheckBox chkKeep_all_images_ftp;
    private javax.swing.JCheckBox chkKeep_all_images_local;
    private javax.swing.JCheckBox chkLaunch_applescript;
    private javax.swing.JCheckBox chkLocal_generate_web_page;
    private javax.swing.JCheckBox chkPlay_audio_file;
    private javax.swing.JCheckBox chkUse_caption;
    private javax.swing.JCheckBox chkUse_ftp;
    private javax.swing.JCheckBox chkUse_local_folder;
    private javax.swing.JComboBox cmbSensitivity;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JLabel lblInterval;
    private javax.swing.JTextField txtApplescript_file_name;
    private javax.swing.JTextField txtArchive_image_name;
    private javax.swing.JTextField txtAudio_file_name;
    private javax.swing.JTextField txtCaption_text;
    private javax.swing.JTextField txtDate_time_format;
    private javax.swing.JTextField txtDel_images_min;
    private javax.swing.JTextField txtFtp_image_file_name;
    /**
     * The only JPasswordField among the inputs; every other text input is a plain JTextField.
     */
    private javax.swing.JPasswordField txtFtp_password;
    private javax.swing.JTextField txtFtp_port;
    private javax.swing.JTextField txtFtp_server_address;
    private javax.swing.JTextField txtFtp_server_folder;
    private javax.swing.JTextField txtFtp_user_name;
    private javax.swing.JTextField txtFtp_web_page_name;
    private javax.swing.JTextField txtHeight;
    private javax.swing.JTextField txtInterval;
    private javax.swing.JTextField txtJpeg_quality;
    private javax.swing.JTextField txtLocal_folder_name;
    private javax.swing.JTextField txtLocal_image_file_name;
    private javax.swing.JTextField txtLocal_web_page_name;
    private javax.swing.JTextField txtWidth;
    // End of variables declaration//GEN-END:variables

}
