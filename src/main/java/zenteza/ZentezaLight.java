/*
 * Serves as the MIDlet entry point. The constructor stores the static instance, gives it to
 * ScreenNavigator and builds the main menu. startApp then shows that menu. quit notifies the
 * platform that the MIDlet is destroyed. backCommand is a shared command that pops the navigator,
 * and SettingsForm adds it.
 */
package zenteza;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.MainMenu;
import unnamed.MenuCommand;
import unnamed.ScreenNavigator;
import unnamed.Strings;

public class ZentezaLight extends MIDlet {

    public static ZentezaLight instance;
    private MainMenu screen;

    public ZentezaLight() {
        instance = this;
        ScreenNavigator.init(this);
        screen = new MainMenu();
    }

    /** On a resume the screens are still there, so the menu is pushed only at the start. */
    public final void startApp() {
        if (ScreenNavigator.current() == null) {
            ScreenNavigator.push(screen);
        }
    }

    public static final void showAlert(String title, String message, AlertType type, Displayable returnTo) {

        ScreenNavigator.showAlert(title, message, -2, type, returnTo);
    }

    public final void pauseApp() {

    }

    public final void destroyApp(boolean unconditional) {

    }

    /**
     * Clears the instance after notifying, so anything that later reads instance gets null.
     */
    public static final void quit() {
        instance.notifyDestroyed();
        instance = null;
    }
    /**
     * Static, so every screen that adds it shares one command object.
     */
    public final static MenuCommand backCommand = new MenuCommand(Strings.backLabel, Command.BACK, 10) {

        public final void execute() {
            ScreenNavigator.pop();
        }
    };

    static {
        // command object is created but not kept
        new MenuCommand(Strings.noLabel, Command.CANCEL) {

            public final void execute() {
                ScreenNavigator.pop();
            }
        };
    }
}
