/*
 * Drives a DesktopFrame through its menu bar and checks which internal window ends up in front of
 * its desktop pane and which menu items are enabled. Each test gets a fresh frame, built and shown
 * on the event thread before it and disposed after it, and every click goes through Gui so it also
 * runs on that thread. Exit is checked in a child JVM that runs this class's main method, since it
 * ends the program.
 */
package brinovia;

import static brinovia.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The menus of the desktop. */
class DesktopFrameTest {

    private DesktopFrame desktop;
    private JMenuBar bar;

    @BeforeEach
    void showDesktop() {
        edt(() -> {
            desktop = new DesktopFrame();
            desktop.setVisible(true);
            bar = desktop.getJMenuBar();
        });
    }

    @AfterEach
    void closeDesktop() {
        edt(desktop::dispose);
    }

    private JDesktopPane pane() {
        return first(desktop.getContentPane(), JDesktopPane.class);
    }

    /**
     * Index 0 of a Swing container is the component painted on top, so the frame found there is
     * the one brought to the front; the test fails unless it has the expected type and is visible.
     */
    private <T extends JInternalFrame> T front(Class<T> type) {
        JInternalFrame frame = (JInternalFrame) pane().getComponent(0);
        assertTrue(type.isInstance(frame), "in front: " + frame);
        assertTrue(frame.isVisible());
        return type.cast(frame);
    }

    @Test
    void executionMenuBringsChosenWindowToFront() {
        // Whichever window is in front, the item that would show it is disabled and the other item
        // stays enabled.
        assertFalse(item(bar, "In ordine...").isEnabled());
        click(bar, "Fuori ordine...");
        OutOrderFrame out = front(OutOrderFrame.class);
        assertTrue(item(bar, "In ordine...").isEnabled());
        assertFalse(item(bar, "Fuori ordine...").isEnabled());

        click(bar, "In ordine...");
        front(InOrderFrame.class);
        assertFalse(item(bar, "In ordine...").isEnabled());
        assertTrue(item(bar, "Fuori ordine...").isEnabled());

        // Once the out-of-order window is closed through its own Close item, asking for it again
        // must give a new instance, not the closed one.
        click(out.getJMenuBar(), "Close");
        assertTrue(out.isClosed());
        click(bar, "Fuori ordine...");
        assertNotSame(out, front(OutOrderFrame.class), "a closed window is created anew");
        assertFalse(item(bar, "Fuori ordine...").isEnabled());
    }

    @Test
    void documentationShowsItsPage() {
        click(bar, "Documentazione...");
        DocFrame doc = front(DocFrame.class);
        String page = first(doc.getContentPane(), JEditorPane.class).getPage().toString();
        assertTrue(page.endsWith("doc/documentation.htm"), page);
    }

    @Test
    void aboutShowsAboutFrame() {
        click(bar, "About CPU Superscalare...");
        AboutFrame about = front(AboutFrame.class);
        assertEquals("About CPU Superscalare", about.getTitle());
        assertEquals(1, all(about.getContentPane(), AboutPanel.class).size());
    }

    // Exit runs in its own JVM, since it ends the program
    @Test
    void exitEndsTheProgram() throws Exception {
        // The child runs the same java executable with the same class path, so it can load this
        // class and run its main method.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), DesktopFrameTest.class.getName())
                .inheritIO().start();
        // The child gets up to 60 seconds; exit code 0 can only come from Exit itself, because if
        // Exit left the program running, main would end it with 3.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
    }

    public static void main(String[] args) throws Exception {
        // invokeAndWait blocks until the Exit click has run on the event thread, so System.exit(3)
        // is reached only if that click did not end the JVM.
        SwingUtilities.invokeAndWait(() -> {
            DesktopFrame frame = new DesktopFrame();
            frame.setVisible(true);
            item(frame.getJMenuBar(), "Exit").doClick();
        });
        System.exit(3);
    }
}
