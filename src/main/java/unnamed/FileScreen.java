package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import zenteza.ZentezaLight;

/**
 * Loads and saves documents. Each document is a record store named after it, holding one record
 * per cell in sheet order.
 */
public final class FileScreen extends Screen {

    /** Header, its text set by refresh for the mode. */
    public static LabelItem titleLabel = LabelItem.createLabel("");

    /** 1 load, 2 save. Set before refresh(), which builds the screen for it. */
    public int mode;

    /** The document name typed when saving. Record store names are at most 32 characters. */
    public TextField nameField;

    public FileScreen() {
        super(titleLabel);
        nameField = new TextField(32, 1);
        nameField.setConstraints(1);
        addCommand(okCommand);
        addCommand(deleteCommand);
        addCommand(ZentezaLight.backCommand);
    }

    /**
     * Builds the screen for the mode: in save mode the name field holding the open document's
     * name, then one row of name and size in bytes per saved document, then lays out.
     */
    public final void refresh() {
        // The loop depends on remove taking the item out of cells. Otherwise it never ends.
        while (cells.size() > 0) {
            remove((ScreenItem) cells.elementAt(0));
        }
        // Any mode but 1 shows the save title.
        titleLabel.text = mode == 1 ? Strings.loadFileLabel : Strings.saveFileLabel;
        if (mode == 2) {
            add(new TextItem(Strings.enterFileNamePrompt));
            // The field starts with the open document's name, so Ok alone saves over it.
            nameField.setText(EditorScreen.state.name);
            add(nameField);
        }
        add(new TwoLabelItem(Strings.nameColumn, Strings.sizeColumn, Fonts.headingFont));
        // null when no store exists
        String names[] = RecordStore.listRecordStores();
        if (names == null) {
            add(new TextItem(Strings.emptyLabel));
        } else {
            for (int i = 0; i < names.length; i++) {
                int size = 0; // stays 0 if the store cannot be opened
                try {
                    RecordStore store = RecordStore.openRecordStore(names[i], false);
                    size = store.getSize();
                    store.closeRecordStore();
                } catch (RecordStoreException ignored) {
                }
                TwoLabelItem row =
                        new TwoLabelItem(names[i], Integer.toString(size), Fonts.valueFont);
                // Rows are focusable so the cursor can land on them for selectedName.
                row.focusable = true;
                add(row);
            }
        }
        // Lays out only after all items are added.
        super.refresh();
    }

    /**
     * The document name on the row at the cursor, or null when the cursor is on the name field or
     * there is no row.
     */
    private String selectedName() {
        if (cursor < 0 || !(cells.elementAt(cursor) instanceof TwoLabelItem)) {
            return null;
        }
        return ((TwoLabelItem) cells.elementAt(cursor)).leftText;
    }

    /**
     * Replaces the sheet with the saved cells, in record id order, and evaluates them all again.
     * Save writes a new store, so its ids run from 1 without gaps.
     */
    private void load(String name) {
        EditorScreen editor = EditorScreen.getInstance();
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            // Emptied only after the store opens, so a name that no longer exists leaves the sheet
            // as it was.
            editor.emptySheet();
            // A missing id throws InvalidRecordIDException, a RecordStoreException. Loading then
            // stops with the sheet partly filled.
            for (int id = 1; id < store.getNextRecordID(); id++) {
                // insertCell restores text, precision and radix through Cell.fromBytes
                editor.insertCell(Cell.EQUATION, store.getRecord(id));
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            showError(Strings.errLoadFile + name);
            return;
        }
        // laid out again for the new cells, as MainMenu.openEditor does after newEquation
        editor.refresh();
        editor.clearAll();
        showEditor(name);
    }

    /**
     * Writes one record per cell into a new store of the given name, replacing an older one.
     * An empty name throws IllegalArgumentException, which fails like any other error.
     */
    private void save(String name) {
        EditorScreen editor = EditorScreen.getInstance();
        try {
            try {
                // Deleted first so that the new store's ids start at 1, which load relies on.
                RecordStore.deleteRecordStore(name);
            } catch (RecordStoreNotFoundException none) {
                // nothing to replace
            }
            RecordStore store = RecordStore.openRecordStore(name, true);
            for (int i = 0; i < editor.cells.size(); i++) {
                byte data[] = ((Cell) editor.cells.elementAt(i)).toBytes();
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            showError(Strings.errSaveFile + name);
            return;
        }
        showEditor(name);
    }

    /**
     * Makes the named document the open one and shows the editor as the only screen in the
     * history, as SettingsForm's Ok does.
     */
    private static void showEditor(String name) {
        EditorScreen.state.name = name;
        // The history is cleared before the editor goes in, leaving it the only screen.
        ScreenNavigator.clear();
        ScreenNavigator.replace(EditorScreen.getInstance());
    }

    /**
     * The error alert returns to this screen.
     */
    private static void showError(String message) {
        ZentezaLight.showAlert(Strings.errorTitle, message, AlertType.ERROR, null);
    }

    /**
     * Load opens the document on the cursor's row; save stores the sheet under the typed name.
     */
    private final MenuCommand okCommand = new MenuCommand(Strings.okLabel, Command.OK, 1) {

        public final void execute() {
            // Any mode but 2 loads.
            if (mode == 2) {
                // The name is used exactly as typed.
                save(nameField.getText());
            } else if (selectedName() != null) {
                load(selectedName());
            }
        }
    };

    /**
     * Deletes the document on the cursor's row and lists the rest.
     */
    private final MenuCommand deleteCommand =
            new MenuCommand(Strings.deleteLabel, Command.SCREEN, 2) {

        public final void execute() {
            String name = selectedName();
            if (name == null) {
                return;
            }
            try {
                RecordStore.deleteRecordStore(name);
            } catch (RecordStoreException e) {
                showError(Strings.errDeleteFile + " " + name);
            }
            // Relisted even when the delete failed.
            refresh();
        }
    };
}
