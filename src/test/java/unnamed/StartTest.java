/*
 * Checks the main menu's items and commands right after start, then quits from the menu and
 * expects the MIDlet instance to be cleared.
 */
package unnamed;

import org.junit.Test;

import zenteza.ZentezaLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The MIDlet starts on its main menu and Quit closes it. */
public class StartTest extends PhoneTest {

    @Test
    public void startsOnTheMainMenuAndQuitCloses() throws Exception {
        MainMenu menu = (MainMenu) shown();
        StringBuffer labels = new StringBuffer();
        // Every item is cast to LabelItem, so a menu item of any other type ends the test with a
        // cast failure.
        for (int i = 0; i < menu.items.size(); i++) {
            labels.append(((LabelItem) menu.items.elementAt(i)).text).append(';');
        }
        assertEquals(Strings.appTitle + ";New;Load (Disabled);Save (Disabled);Help;About;Quit;",
                labels.toString());
        assertEquals("Ok;Editor;", commandLabels());

        // The highlight starts on New, so five downs pass Load, Save, Help and About to reach
        // Quit.
        press(DOWN, DOWN, DOWN, DOWN, DOWN);
        command(Strings.okLabel);
        assertNull(ZentezaLight.instance);
    }
}
