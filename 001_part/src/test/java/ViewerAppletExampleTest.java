import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ViewerAppletExampleTest {
    private File folder;
    private ViewerApplet applet;
    private PrintStream console = System.out;
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("sites").toFile();
        applet = ViewerAppletExample.start(folder.getPath());
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() {
        System.setOut(console);
    }

    private Component part(Class type, String label, int nth) {
        Component[] parts = applet.getComponents();
        for (int i = 0; i < parts.length; i++) {
            if (type.isInstance(parts[i]) && (label == null || label.equals(((Button) parts[i]).getLabel())) && nth-- == 0) {
                return parts[i];
            }
        }
        return null;
    }

    /** Presses the button and returns what the browser was asked to show. */
    private String press(String label) {
        out.reset();
        Button b = (Button) part(Button.class, label, 0);
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
        return out.toString().trim();
    }

    private String shown(String name) {
        return "keycamx_bottom file:" + folder.getPath() + "/" + name;
    }

    private String count() { return ((TextField) part(TextField.class, null, 0)).getText(); }
    private TextField current() { return (TextField) part(TextField.class, null, 1); }

    @Test
    public void updateShowsTheLastImageAndTheButtonsMoveWithinTheList() throws Exception {
        Files.write(new File(folder, "keycamx_list.txt").toPath(), "a.jpg\nb.jpg\nc.jpg\n".getBytes());
        assertEquals(shown("c.jpg"), press("Update list"));
        assertEquals("3", count());
        assertEquals("1", current().getText());

        assertEquals("", press("Prev."));
        assertEquals(shown("b.jpg"), press("Next"));
        assertEquals(shown("a.jpg"), press("Next"));
        assertEquals("3", current().getText());
        assertEquals("", press("Next"));
        assertEquals(shown("b.jpg"), press("Prev."));
        assertEquals("2", current().getText());

        current().setText("1");
        assertEquals(shown("c.jpg"), press("Jump"));
        String[] ignored = {"0", "4", "x"};
        for (int i = 0; i < ignored.length; i++) {
            current().setText(ignored[i]);
            assertFalse(press("Jump").contains("keycamx_bottom"));
        }
    }

    @Test
    public void aMissingOrEmptyListShowsTheEmptyFrame() throws Exception {
        assertTrue(press("Update list").endsWith(shown("keycamx_frame_bottom.html")));
        assertEquals("0", count());
        Files.write(new File(folder, "keycamx_list.txt").toPath(), new byte[0]);
        assertEquals(shown("keycamx_frame_bottom.html"), press("Update list"));
        assertEquals("0", count());
        assertEquals("0", current().getText());
    }
}
