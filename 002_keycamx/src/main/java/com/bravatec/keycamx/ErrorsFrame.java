package com.bravatec.keycamx;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the shared errorQueue one entry per line; the text is a snapshot taken on open and on
 * Refresh, not updated live.
 */
public class ErrorsFrame extends JFrame {
	private Vector errorQueue;
    private JTextArea errorLog; 
    private JButton btnRefresh;
    private JScrollPane jScrollPane1;
	
    public ErrorsFrame(Vector errorQueue) {
        initComponents();
		this.errorQueue = errorQueue;
		fillErrors();
    }

    private void initComponents() {
        
        btnRefresh = new JButton();
        jScrollPane1 = new JScrollPane();
        errorLog = new JTextArea();

        // Closing disposes only this window and leaves the application running.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Error log");
        
        btnRefresh.setText("Refresh");
        btnRefresh.setFocusable(false);
        btnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });

        getContentPane().add(btnRefresh, BorderLayout.SOUTH);

        jScrollPane1.setViewportView(errorLog);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		
		//center frame in the screen
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 302 by 286 window; on a 1280 by 800 screen the origin is 489, 257.
		this.setBounds((screenSize.width-302)/2, (screenSize.height-286)/2, 302, 286);
    }

    private void btnRefreshActionPerformed(java.awt.event.ActionEvent evt) {
        fillErrors();
    }
	
	private void fillErrors(){
	  errorLog.setText("");
	  for (int i = 0; i < errorQueue.size(); i++) {
	    // Worker threads add only Strings; the empty entries become blank lines separating
	    // records.
	    String s = (String)errorQueue.get(i);
	    errorLog.append(s + "\n");
	  }
	}
}
