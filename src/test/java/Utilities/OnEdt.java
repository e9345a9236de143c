/*
 * Runs test code synchronously on the Swing event thread and rethrows its failures on the calling
 * thread, polls conditions there until they hold, and disposes every open frame.
 */
package Utilities;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Runs test steps on the Swing thread, where the components expect their events.
 */
public class OnEdt {

    public interface Step {
        void run() throws Exception;
    }

    public static void run(Step step) throws Throwable {
        // A one-element array lets the lambda record a failure, because captured locals must be
        // effectively final.
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        if (failure[0] != null) {
            // Rethrowing here makes assertion errors fail the calling test instead of the event
            // thread.
            throw failure[0];
        }
    }

    /** waits up to five seconds, for focus changes that arrive as later events. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Throwable {
        boolean[] met = new boolean[1];
        // 100 tries with a 50 ms sleep give the five-second bound.
        for (int n = 0; n < 100 && !met[0]; n++) {
            run(() -> met[0] = condition.call());
            if (!met[0]) {
                Thread.sleep(50);
            }
        }
        assertTrue(what, met[0]);
    }

    public static void closeWindows() throws Throwable {
        run(() -> {
            for (Frame frame : Frame.getFrames()) {
                frame.dispose();
            }
        });
    }
}
