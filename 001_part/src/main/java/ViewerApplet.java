/*
 * An applet toolbar for paging through a list of image files. Update fetches a text list from the
 * applet's code base into fileVector and sets itogo to its size. Prev, Next and Jump then move the
 * zero-based current index, and each move asks the browser to show the chosen file in the frame
 * named keycamx_bottom. Navigation does nothing until an Update has loaded at least one entry,
 * because itogo starts at 0.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class ViewerApplet extends Applet {

    public void init() {
        initComponents();
    }

    private void initComponents() {
        btnUpdate = new Button();
        lblItogo = new Label();
        txtItogo = new TextField();
        btnPrev = new Button();
        btnNext = new Button();
        label2 = new Label();
        txtCurrent = new TextField();
        btnJump = new Button();

        setLayout(new FlowLayout(FlowLayout.LEFT));

        btnUpdate.setLabel("Update list");
        btnUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnUpdateActionPerformed(evt);
            }
        });

        add(btnUpdate);

        lblItogo.setText("Images in archive:");
        add(lblItogo);

        txtItogo.setColumns(5);
        txtItogo.setEditable(false);
        txtItogo.setText("0");
        add(txtItogo);

        btnPrev.setLabel("Prev.");
        btnPrev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrevActionPerformed(evt);
            }
        });

        add(btnPrev);

        btnNext.setLabel("Next");
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });

        add(btnNext);

        label2.setText("Current:");
        add(label2);

        txtCurrent.setColumns(5);
        txtCurrent.setText("0");
        add(txtCurrent);

        btnJump.setLabel("Jump");
        btnJump.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnJumpActionPerformed(evt);
            }
        });

        add(btnJump);

    }

    /**
     * txtCurrent holds a one-based number, so with itogo 10 the text "3" sets current to 2. Values
     * outside 1..itogo are ignored, and non-numeric text throws NumberFormatException, which is
     * caught and printed.
     */
    private void btnJumpActionPerformed(ActionEvent evt) {
        if ( itogo > 0) try {
            if ( Integer.parseInt(txtCurrent.getText()) > 0 &&
                    Integer.parseInt(txtCurrent.getText()) <= itogo ) {
                current = Integer.parseInt(txtCurrent.getText()) - 1;
                displayImage(current);
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Stops at the last index, itogo - 1. The text field is set to current + 1 so it stays
     * one-based.
     */
    private void btnNextActionPerformed(ActionEvent evt) {
        if ( (itogo > 0) && (current < itogo - 1) ) {
            current++;
            txtCurrent.setText(String.valueOf(current + 1));
            displayImage(current);
        }
    }

    /**
     * Stops at index 0. As with Next, the field is set to current + 1.
     */
    private void btnPrevActionPerformed(ActionEvent evt) {
        if ( (itogo > 0) && (current > 0) ) {
            current--;
            txtCurrent.setText(String.valueOf(current + 1));
            displayImage(current);
        }
    }

    /**
     * Each list line is appended to the code base string, so lines are paths relative to it. An
     * index past the end throws inside the try and is only printed.
     */
    private void displayImage(int index) {
        try {
            String fileName = (String) fileVector.elementAt(index);
            URL url = new URL(getCodeBase().toString() + fileName);
            getAppletContext().showDocument(url, "keycamx_bottom");
        } catch(Exception e) { e.printStackTrace(); }
    }

    private void getFileList() {
        BufferedReader in = null;
        try {
            // State is reset before fetching, so a failed read leaves itogo at 0 and the
            // navigation buttons do nothing.
            itogo = 0;
            current = 0;
            fileVector = new Vector();
            URL url = new URL(getCodeBase().toString() + "keycamx_list.txt");
            URLConnection conn = url.openConnection();
            conn.connect();
            in = new BufferedReader( new InputStreamReader(conn.getInputStream()) );
            String line = "";
            // Each line is inserted at the front, so the list ends up in reverse file order
            while( (line = in.readLine()) != null ) {
                fileVector.insertElementAt(line, 0);
            }
            current = 0;
            // itogo is set only after the whole file is read. If reading fails partway, itogo
            // stays 0 even though fileVector holds some lines.
            itogo = fileVector.size();
        } catch(Exception e) {
            showStatus("KeyCamX can't get list of images: "+e);
            e.printStackTrace();
        } finally {
            // Errors from close are swallowed so they cannot replace an earlier failure.
            try { if (in != null) in.close(); } catch(Exception e) {}
        }
    }

    private void btnUpdateActionPerformed(ActionEvent evt) {
        getFileList();
        txtItogo.setText(String.valueOf(itogo));
        if ( itogo > 0 ) {
            // Because the list is reversed, entry 0 is the last line of the file.
            txtCurrent.setText("1");
            displayImage(0);
        } else {
            // With an empty or unreadable list, the frame shows a fixed fallback page instead of
            // an image.
            txtCurrent.setText("0");
            try {
                URL url = new URL(getCodeBase().toString() + "keycamx_frame_bottom.html");
                getAppletContext().showDocument(url, "keycamx_bottom");
            } catch(Exception e) { e.printStackTrace(); }
        }
    }

    private Button btnUpdate;
    private TextField txtItogo;
    private Button btnNext;
    private Button btnPrev;
    private TextField txtCurrent;
    private Label lblItogo;
    private Button btnJump;
    private Label label2;

    private Vector fileVector;
    /**
     * itogo is the number of entries in fileVector. current is a zero-based index into it.
     */
    private int itogo = 0;
    private int current = 0;
}
