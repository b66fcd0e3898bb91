/*
 * Builds the main menu from six focusable label items plus an Editor command and an Ok command. Ok
 * looks up the highlighted item and, matching it by reference, opens the editor, the file screen,
 * help or the demo screen, or quits. The constructor stores itself in a static field that
 * getInstance and getMainInstance return, so it must run before either is called. When
 * OptionsScreen.enabled is false, load and save get disabled labels and push the demo screen
 * instead of the file screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import zenteza.ZentezaLight;

public final class MainMenu extends ItemScreen {
    /** The singleton instance. */
    private static MainMenu instance;
    /** Screen for calculations.*/
    public EditorScreen editorScreen;
    /** Screen for loading and saving files.*/
    private FileScreen fileScreen;
    /** Shown by "About", and instead of load and save in the demo.*/
    private OptionsScreen demoScreen;
    /**"New" menu item*/
    private LabelItem newItem;
    /**"Load" menu item*/
    private LabelItem loadItem;
    /**"Save" menu item*/
    private LabelItem saveItem;
    /** Help */
    private LabelItem helpItem;
    /** About */
    private LabelItem aboutItem;
    /** Quit **/
    private LabelItem quitItem;
    /** Editor command.*/
    private final MenuCommand editorCommand = new MenuCommand(Strings.editorLabel, Command.BACK, 2) {
        private final MainMenu mainMenu;

        {
            mainMenu = MainMenu.this;
        }

        public final void execute() {
            // An empty name means no document has been started, so a new one is opened. openEditor
            // then sets the name to defaultFileName, so later presses take the push branch and
            // return to the same document.
            if (EditorScreen.state.name.equals(""))
                mainMenu.openEditor();
            else ScreenNavigator.push(mainMenu.editorScreen);
        }
    };
    /** Select command.*/
    private final MenuCommand selectCommand = new MenuCommand(Strings.okLabel, Command.OK) {
        private final MainMenu mainMenu;

        {
            mainMenu = MainMenu.this;
        }

        public final void execute() {
            // Assumes the selection is on one of the six label items, the only focusable ones.
            ScreenItem item = (ScreenItem) mainMenu.items.elementAt(MainMenu.getIndex(mainMenu));

            // Items are matched by reference, not by label, so the disabled load and save labels
            // in the demo still reach openLoadScreen and openSaveScreen. Help builds a new
            // PagedListScreen on each press, while the other branches reuse screens made in the
            // constructor.
            if (item == MainMenu.getNewItem(mainMenu))
                mainMenu.openEditor();
            else if (item == MainMenu.getLoadItem(mainMenu))
                mainMenu.openLoadScreen();
            else if (item == MainMenu.getSaveItem(mainMenu))
                mainMenu.openSaveScreen();
            else if (item == MainMenu.getHelpItem(mainMenu))
                ScreenNavigator.push(new PagedListScreen(0));
            else if (item == MainMenu.getAboutItem(mainMenu))
                ScreenNavigator.push(MainMenu.getDemoScreen(mainMenu));
            else if (item == MainMenu.getQuitItem(mainMenu))
                ZentezaLight.quit();
        }
    };

    static {
        new MenuCommand(Strings.backLabel, Command.BACK, 2) {
            public final void execute() {
                ScreenNavigator.push(MainMenu.getMainInstance());
            }
        };
    }

    public MainMenu() {
        super(LabelItem.createLabel(Strings.appTitle));
        // Assigned first; a second construction would replace the menu that getInstance and
        // getMainInstance return.
        instance = this;
        demoScreen = new OptionsScreen();
        editorScreen = new EditorScreen();
        fileScreen = new FileScreen();
        newItem = new LabelItem(Strings.newLabel, ItemType.COMMAND, 1);
        // The label text is chosen once from OptionsScreen.enabled, so changing the flag later
        // does not relabel these items.
        loadItem = new LabelItem(OptionsScreen.enabled ? Strings.loadLabel : Strings.loadDisabledLabel, ItemType.COMMAND, 1);
        saveItem = new LabelItem(OptionsScreen.enabled ? Strings.saveLabel : Strings.saveDisabledLabel, ItemType.COMMAND, 1);
        helpItem = new LabelItem(Strings.helpLabel, ItemType.COMMAND, 1);
        aboutItem = new LabelItem(Strings.aboutLabel, ItemType.COMMAND, 1);

        quitItem = new LabelItem(Strings.quitLabel, ItemType.COMMAND, 1);
        quitItem.clickable = true;
        aboutItem.clickable = true;
        helpItem.clickable = true;
        newItem.clickable = true;
        // All six take the highlight, the disabled ones too: Ok on them still shows the demo screen.
        newItem.focusable = true;
        loadItem.focusable = true;
        saveItem.focusable = true;
        helpItem.focusable = true;
        aboutItem.focusable = true;
        quitItem.focusable = true;
        if (OptionsScreen.enabled) {
            saveItem.clickable = true;
            loadItem.clickable = true;
        }

        // Append order fixes each item's position in items, which the Ok command looks up through
        // getIndex.
        append(newItem);
        append(loadItem);
        append(saveItem);
        append(helpItem);
        append(aboutItem);
        append(quitItem);
        // Editor has the BACK type with priority 2; Ok comes from the two-argument MenuCommand
        // constructor and so has priority 1.
        addMenuCommand(editorCommand);
        addMenuCommand(selectCommand);
    }

    /**
     * Returns the most recently constructed menu, or null before any constructor has run.
     */
    public static final MainMenu getInstance() {
        return instance;
    }

    /**Open a new document in the editor.*/
    public final boolean openEditor() {
        editorScreen.newEquation();
        editorScreen.refresh();
        EditorScreen.state.name = Strings.defaultFileName;
        editorScreen.setMode(1);
        ScreenNavigator.push(editorScreen);
        return true;
    }

    /**Open load screen.*/
    public final boolean openLoadScreen() {
        if (!OptionsScreen.enabled) ScreenNavigator.push(demoScreen);
        else {
            // One FileScreen serves both load and save: mode 1 here selects loading and mode 2 in
            // openSaveScreen selects saving, set before refresh and push.
            fileScreen.mode = 1;
            fileScreen.refresh();
            ScreenNavigator.push(fileScreen);
        }
        return true;
    }

    /**Open save screen.*/
    public final boolean openSaveScreen() {
        if (!OptionsScreen.enabled) ScreenNavigator.push(demoScreen);
        else {
            fileScreen.mode = 2;
            fileScreen.refresh();
            ScreenNavigator.push(fileScreen);
        }
        return true;
    }

    public static final MainMenu getMainInstance() {
        return instance;
    }

    /**
     * These static getters let the anonymous command classes read private fields of a given menu.
     * getIndex returns selectedIndex, inherited from ItemScreen, and a null argument throws
     * NullPointerException.
     */
    public static final int getIndex(MainMenu mainMenu) {
        return mainMenu.selectedIndex;
    }

    public static final LabelItem getNewItem(MainMenu mainMenu) {
        return mainMenu.newItem;
    }

    public static final LabelItem getLoadItem(MainMenu mainMenu) {
        return mainMenu.loadItem;
    }

    public static final LabelItem getSaveItem(MainMenu mainMenu) {
        return mainMenu.saveItem;
    }

    public static final LabelItem getHelpItem(MainMenu mainMenu) {
        return mainMenu.helpItem;
    }

    public static final LabelItem getAboutItem(MainMenu mainMenu) {
        return mainMenu.aboutItem;
    }

    public static final OptionsScreen getDemoScreen(MainMenu mainMenu) {
        return mainMenu.demoScreen;
    }

    public static final LabelItem getQuitItem(MainMenu mainMenu) {
        return mainMenu.quitItem;
    }
}
