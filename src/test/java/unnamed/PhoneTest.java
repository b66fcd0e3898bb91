package unnamed;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import zenteza.ZentezaLight;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Starts zenteza.ZentezaLight inside MicroEmulator, headless, in the test's own JVM, and drives
 * its screens as a user would: keys go through the host's key dispatch to the shown screen, and
 * commands through the shown screen's command listener, both on the host's event thread.
 */
public abstract class PhoneTest {

    /**
     * Navigation keys use negative codes, so they never clash with the character codes that type()
     * passes for digits, '#' and '*'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, CLEAR = -8;

    /** Keypad letters after each key's digit, as printed on the keys. */
    private static final String[] LETTERS = {"+-*/", ",.#", "abc", "def", "ghi", "jkl", "mno",
            "pqrs", "tuv", "wxyz"};

    private DisplayAccess display;

    /** The MIDlet's display, kept for the host's event thread after the MIDlet has ended. */
    private Display phone;

    @Before
    public final void startMidlet() throws Exception {
        // What a new VM gives the MIDlet: no screen history and no open document.
        ScreenNavigator.clear();
        // The test reads the MIDlet's static fields, such as ZentezaLight.instance, directly, so
        // the MIDlet must load its classes through the test's own class loader.
        Headless.main(new String[]{"--usesystemclassloader", "zenteza.ZentezaLight"});
        EditorScreen.state.name = "";
        display = MIDletBridge.getMIDletAccess(ZentezaLight.instance).getDisplayAccess();
        phone = Display.getDisplay(ZentezaLight.instance);
        // The menu is shown on the event thread some time after main returns.
        waitFor("main menu", () -> shown() instanceof MainMenu);
    }

    @After
    public final void stopMidlet() {
        // Instance is already null when the test itself has quit the MIDlet.
        if (ZentezaLight.instance != null) {
            ZentezaLight.quit();
        }
        // The gate is closed again after every test, so no test inherits it from
        // restartWithGateOpen.
        OptionsScreen.enabled = false;
    }

    /**
     * Ends the demo MIDlet and starts it again with the trial gate open, which only a test does;
     * stopMidlet closes the gate again.
     */
    final void restartWithGateOpen() throws Exception {
        stopMidlet();
        // The gate is set between stop and start, because stopMidlet closes it.
        OptionsScreen.enabled = true;
        startMidlet();
    }

    /** The screen the phone shows. */
    static Displayable shown() {
        return ScreenNavigator.getDisplay().getCurrent();
    }

    /** Presses and releases each key in turn. */
    final void press(int... keys) {
        for (int key : keys) {
            display.keyPressed(key);
            display.keyReleased(key);
            // Settling after each key lets the next key see its result, which the multi-tap
            // counting depends on.
            settle();
        }
    }

    /** Holds a key down for the given time. */
    final void hold(int key, long millis) throws InterruptedException {
        display.keyPressed(key);
        // The press is settled before the sleep, so the whole duration counts as holding.
        settle();
        Thread.sleep(millis);
        display.keyReleased(key);
        settle();
    }

    /**
     * Types text on the keypad: each character is its key pressed as often as the key's cycle
     * needs, waiting out the repeat time where two characters share a key.
     */
    final void type(String text) throws InterruptedException {
        // Example "b2": 'b' is three presses of '2' (digit, a, b). The repeated key then forces a
        // 1500 ms pause before the single press that types '2'.
        int previous = -1;
        for (int i = 0; i < text.length(); i++) {
            char ch = Character.toLowerCase(text.charAt(i));
            int key;
            int count;
            if (ch >= '0' && ch <= '9') {
                key = ch;
                count = 1;
            } else if (":=()".indexOf(ch) >= 0) {
                key = '#';
                count = 1 + ":=()".indexOf(ch);
            } else {
                key = -1;
                count = 0;
                for (int k = 0; k < LETTERS.length && key < 0; k++) {
                    if (LETTERS[k].indexOf(ch) >= 0) {
                        key = '0' + k;
                        // The key's first press gives its digit, hence 2 plus the letter's index.
                        // For example, '+' is two presses of '0' and ',' is two of '1'.
                        count = 2 + LETTERS[k].indexOf(ch);
                    }
                }
                if (key < 0) {
                    fail("no key types " + ch);
                }
            }
            // Without the pause, the next presses would keep cycling the previous character
            // instead of starting a new one.
            if (key == previous) {
                Thread.sleep(1500);
            }
            for (int n = 0; n < count; n++) {
                press(key);
            }
            previous = key;
        }
    }

    /** Runs the shown screen's command of that label through the screen's command listener. */
    final void command(String label) throws Exception {
        Displayable screen = shown();
        // Displayable has no public way to list its commands, so its declared getCommands is
        // called reflectively.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(screen);
        for (int i = 0; i < list.size(); i++) {
            Command command = (Command) list.elementAt(i);
            // The first command with the label wins if several share it.
            if (command.getLabel().equals(label)) {
                onEventThread(() -> display.commandAction(command, screen));
                settle();
                return;
            }
        }
        fail("no command " + label + " on " + screen);
    }

    /** The labels of the shown screen's commands. */
    static String commandLabels() throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(shown());
        StringBuffer labels = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            labels.append(((Command) list.elementAt(i)).getLabel()).append(';');
        }
        return labels.toString();
    }

    /** Opens the editor on a new document from the main menu. */
    final EditorScreen openNewDocument() throws Exception {
        command(Strings.okLabel);
        assertTrue(shown() instanceof EditorScreen);
        return (EditorScreen) shown();
    }

    /** Types an entry into the focused cell and presses fire, then waits for its result. */
    final Cell enter(EditorScreen editor, String text) throws Exception {
        // The cell is picked before typing, so the wait checks that cell even if fire moves focus.
        Cell cell = (Cell) editor.cells.elementAt(editor.cursor);
        type(text);
        press(FIRE);
        // Evaluation ends asynchronously. An error also ends the wait, so callers must check the
        // state.
        waitFor(text + " evaluated", () -> cell.state == Cell.PROCESSED || cell.state == Cell.ERROR);
        return cell;
    }

    /** Adds a cell below the cursor through the editor's command and types an entry into it. */
    final Cell enterBelow(EditorScreen editor, String text) throws Exception {
        command(Strings.insertEquationLabel);
        return enter(editor, text);
    }

    /**
     * Lets the host's event thread finish what was queued so far, and what that queued. An ended
     * MIDlet has nothing more to run.
     */
    final void settle() {
        if (ZentezaLight.instance == null) {
            return;
        }
        // One round trip only covers work queued before it. The second also runs whatever that
        // work queued in turn.
        onEventThread(() -> { });
        onEventThread(() -> { });
    }

    /**
     * Runs the action through callSerially and blocks until it has run, for at most 5 seconds. A
     * timeout or interrupt returns quietly, so callers must check the screen state themselves.
     */
    private void onEventThread(Runnable action) {
        // A one-element array serves as both the completion flag and the lock, since the lambda
        // cannot assign a local variable.
        final boolean[] done = {false};
        phone.callSerially(() -> {
            try {
                action.run();
            } finally {
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 5000;
            // The loop re-checks the flag after every 100 ms wait, which covers spurious wakeups
            // and keeps to the deadline.
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms and fails only once 5 seconds have passed with the condition still
        // false.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
