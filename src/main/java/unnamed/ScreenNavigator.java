/*
 * Keeps a static stack of screens whose top mirrors what the display shows: push and replace make
 * the new screen current, and pop shows the one beneath. init must run first, because every
 * display call goes through the Display obtained there.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Handles the push/pop navigation of screens and the display of alerts.
 */
public final class ScreenNavigator {

    public static Stack screens = new Stack();

    public static Display display = null;

    public static final void init(MIDlet midlet) {
        display = Display.getDisplay(midlet);
    }

    public static final Display getDisplay() {
        return display;
    }

    public static final void push(Displayable screen) {
        screens.push(screen);
        getDisplay().setCurrent(screen);
    }

    /**
     * Swaps the top screen without growing the stack; on an empty stack it acts like push.
     */
    public static final void replace(Displayable screen) {
        if (!screens.empty()) {
            screens.pop();
        }

        screens.push(screen);
        getDisplay().setCurrent(screen);
    }

    /**
     * Popping the last screen leaves it on the display, since nothing beneath it can be shown.
     */
    public static final void pop() {
        if (!screens.empty()) {
            screens.pop();

            if (!screens.empty()) {
                getDisplay().setCurrent((Displayable) screens.peek());
            }
        }
    }

    public static final Displayable current() {
        Displayable current = null;
        if (!screens.empty()) {
            current = (Displayable) screens.peek();
        }

        return current;
    }

    public static final void showAlert(String title, String text,
                                        int duration, AlertType alertType,
                                        Displayable nextScreen) {
        Alert alert = new Alert(title);

        alert.setTimeout(duration);
        alert.setString(text);
        alert.setType(alertType);

        // Falls back to the top of the stack, so the alert returns to the screen already showing.
        if (nextScreen == null) {
            nextScreen = current();
        }

        display.setCurrent(alert, nextScreen);
    }

    /**
     * Empties the stack without changing what the display shows.
     */
    public static final void clear() {
        screens.removeAllElements();
    }
}
