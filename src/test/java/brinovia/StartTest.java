/*
 * Starts each program through its main method inside the test JVM and watches the windows it
 * opens. BrinoVia must show a splash with an indeterminate bar and one AboutPanel, then a
 * DesktopFrame, and close the splash. BrinoViaProva is followed through its static progressBar,
 * task and timer until the timer stops, checking that the bar moved, that the task reached its
 * full length and that bar and cursor were reset.
 */
package brinovia;

import static brinovia.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

/** The two starts: the splash of BrinoVia and the loading bar trial of BrinoViaProva. */
class StartTest {

    /**
     * Polls every 50 ms for up to 400 rounds, about 20 seconds, returning the first showing window
     * of that type.
     */
    private static <T extends Window> T showing(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    @Test
    void brinoViaShowsSplashThenDesktop() throws Exception {
        BrinoVia.main(new String[0]);
        BrinoVia splash = showing(BrinoVia.class);
        assertTrue(first(splash.getContentPane(), JProgressBar.class).isIndeterminate());
        assertEquals(1, all(splash.getContentPane(), AboutPanel.class).size());

        DesktopFrame desktop = showing(DesktopFrame.class);
        // An empty invokeAndWait runs after the events already queued, so the tick that opened the
        // desktop has finished before the splash is checked.
        edt(() -> {}); // lets the timer tick that showed the desktop end
        assertFalse(splash.isShowing(), "the splash closes");
        edt(() -> {
            desktop.dispose();
            splash.dispose();
        });
    }

    // LongTask reaches done through go()
    @Test
    void provaFillsBarUntilTaskIsDoneThenResets() throws Exception {
        BrinoViaProva.main(new String[0]);
        BrinoViaProva window = showing(BrinoViaProva.class);
        assertEquals(Cursor.WAIT_CURSOR, window.getCursor().getType());

        int highest = 0;
        // LongTask sleeps 10 ms for each of its 200 steps, so at least two seconds; the bar value
        // is sampled every 50 ms while the timer runs, to prove it rose above 0.
        for (int i = 0; i < 400 && BrinoViaProva.timer.isRunning(); i++) {
            highest = Math.max(highest, BrinoViaProva.progressBar.getValue());
            Thread.sleep(50);
        }
        // Flushes the event queue so the last timer tick's changes to bar and cursor are visible
        // here.
        edt(() -> {});
        assertFalse(BrinoViaProva.timer.isRunning());
        assertTrue(BrinoViaProva.task.isDone());
        assertEquals(BrinoViaProva.task.getLengthOfTask(), BrinoViaProva.task.getCurrent());
        // The maximum is getLengthOfTask, 200, as passed to the bar in the BrinoViaProva
        // constructor.
        assertEquals(200, BrinoViaProva.progressBar.getMaximum());
        assertTrue(highest > 0, "the bar moved");
        assertEquals(0, BrinoViaProva.progressBar.getValue(), "reset at the end");
        assertEquals(Cursor.DEFAULT_CURSOR, window.getCursor().getType());
        edt(window::dispose);
    }
}
