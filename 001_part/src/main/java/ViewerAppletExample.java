import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Example: the browser's part for ViewerApplet, with no browser. The code base is the folder
 * named on the command line; showDocument prints "<target> <url>" and showStatus prints the text.
 */
public class ViewerAppletExample implements AppletStub, AppletContext {
    private URL codeBase;

    public ViewerAppletExample(URL codeBase) {
        this.codeBase = codeBase;
    }

    /** The applet as a browser starts it, with the folder as its code base. */
    public static ViewerApplet start(String folder) throws Exception {
        folder = new File(folder).getAbsolutePath();
        ViewerApplet applet = new ViewerApplet();
        applet.setStub(new ViewerAppletExample(new URL("file:" + folder + (folder.endsWith("/") ? "" : "/"))));
        applet.init();
        return applet;
    }

    public static void main(String[] args) throws Exception {
        Frame frame = new Frame("KeyCamX archive viewer");
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                System.exit(0);
            }
        });
        frame.add(start(args[0]));
        frame.pack();
        frame.setVisible(true);
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) {}

    // AppletContext
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration getApplets() { return new Vector().elements(); }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) { System.out.println(target + " " + url); }
    public void showStatus(String status) { System.out.println(status); }
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator getStreamKeys() { return new Vector().iterator(); }
}
