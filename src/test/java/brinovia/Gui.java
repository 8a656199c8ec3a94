/*
 * Helpers shared by the Swing tests: running code on the event thread, depth-first searches of a
 * component tree by type, finding and clicking top-level menu items by their text, and scripting
 * modal dialogs. withDialogs starts an action that may block inside a modal dialog, hands each
 * dialog that appears to the next answer built by choose, ok or press, then waits for the action
 * and rethrows any failure.
 */
package brinovia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Test helper: finds components, runs code on the event thread and answers modal dialogs. */
final class Gui {

    private Gui() {}

    /**
     * Runs the action on the event thread and waits for it; exceptions from invokeAndWait, such as
     * a failed assertion wrapped in InvocationTargetException, come back to the test thread as an
     * AssertionError.
     */
    static void edt(Runnable action) {
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects matches in pre-order: a matching container comes before the matches inside it, and
     * children keep their getComponents order.
     */
    static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(all((Container) c, type));
        }
        return found;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing of that type is found.
     */
    static <T> T first(Container root, Class<T> type) {
        return all(root, type).get(0);
    }

    /**
     * Looks only at the direct items of each menu, menus from left to right; getItem gives null
     * for entries that are not menu items, such as separators, hence the null check.
     */
    static JMenuItem item(JMenuBar bar, String text) {
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu menu = bar.getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++)
                if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) return menu.getItem(i);
        }
        throw new AssertionError("no menu item " + text);
    }

    /**
     * Because edt waits for the click to finish, this suits only actions that open no modal
     * dialog; those go through withDialogs.
     */
    static void click(JMenuBar bar, String text) {
        edt(() -> item(bar, text).doClick());
    }

    /**
     * Starts the action on the event thread and hands each modal dialog it opens, in turn, to the
     * next answer; then waits for the action to end.
     */
    @SafeVarargs
    static void withDialogs(Runnable action, Consumer<JDialog>... answers) {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // invokeLater rather than invokeAndWait: a modal dialog opened by the action blocks it on
        // the event thread, and this thread must stay free to answer the dialog.
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                failure.set(t);
            } finally {
                done.countDown();
            }
        });
        // Dialogs are answered strictly in order; each answer runs on the event thread, which a
        // modal dialog keeps pumping, so edt returns once the answer has run.
        for (Consumer<JDialog> answer : answers) {
            JDialog dialog = waitForDialog();
            edt(() -> answer.accept(dialog));
        }
        try {
            if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("action did not end");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // A throwable raised inside the action is reported only after the action ends, wrapped in
        // an AssertionError.
        if (failure.get() != null) throw new AssertionError(failure.get());
    }

    /**
     * Polls every 50 ms for up to 200 rounds, about 10 seconds, and returns the first JDialog that
     * is showing.
     */
    private static JDialog waitForDialog() {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no dialog showed");
    }

    /** Answers a file chooser with the given file. */
    static Consumer<JDialog> choose(File file) {
        // Setting the file and approving it closes the chooser as if the user had picked that
        // file.
        return d -> {
            JFileChooser chooser = first(d.getContentPane(), JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        };
    }

    /** Answers a message dialog with its OK button, keeping its message in text. */
    static Consumer<JDialog> ok(StringBuilder text) {
        // The OK label comes from the look and feel, so it matches the text the option pane shows.
        return press(UIManager.getString("OptionPane.okButtonText"), text);
    }

    /** Answers an option pane with the given button, keeping its message in text. */
    static Consumer<JDialog> press(String button, StringBuilder text) {
        return d -> {
            // The message is copied before any button is clicked, since the click closes the
            // dialog; a missing button fails the test.
            text.append(first(d.getContentPane(), JOptionPane.class).getMessage()).append('\n');
            for (AbstractButton b : all(d.getContentPane(), AbstractButton.class))
                if (button.equals(b.getText())) {
                    b.doClick();
                    return;
                }
            throw new AssertionError("no button " + button);
        };
    }
}
