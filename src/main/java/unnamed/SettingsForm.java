/*
 * Shows a settings screen for one cell: its last error message if there is one, and fields for
 * decimal places and radix filled from the cell. OK writes the values back to the cell. If either
 * value changed, the cell is queued for evaluation again, and the navigator is then cleared and
 * the editor put in its place.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import zenteza.ZentezaLight;

public final class SettingsForm extends Screen {

    public SettingsForm(final Cell cell) {
        super(LabelItem.createLabel(Strings.optionsLabel));
        this.cell = cell;
        precisionLabel = new TextItem(Strings.decimalPlacesLabel, ItemType.caption);
        precisionField = new TextField(2, 1);
        radixLabel = new TextItem(Strings.radixLabel, ItemType.caption);
        radixField = new TextField(2, 1);

        // The error rows are added only for a message that is not empty, so they appear above the
        // fields.
        if (cell.errorMessage != null && cell.errorMessage.length() != 0) {
            errorLabel = new TextItem(Strings.errorTitle, ItemType.caption);
            errorValue = new TextItem(cell.errorMessage, ItemType.plain);
            errorValue.textColor = 16711680;
            addItem(errorLabel);
            addItem(errorValue);

        }

        precisionField.setText("" + cell.precision);
        radixField.setText("" + cell.radix);
        addItem(precisionLabel);
        addItem(precisionField);
        addItem(radixLabel);
        addItem(radixField);
        addCommand(saveCommand);
        addCommand(ZentezaLight.backCommand);
    }

    /**
     * Falls back to 6 places when the text does not parse, and to radix 10 when the radix does not
     * parse or is below 2. For example radix "1" or "" both give 10.
     */
    private void applySettings() {
        int precision = 6, radix = 10;
        try {
            precision = Integer.parseInt(precisionField.getText(), 10);
        } catch (NumberFormatException ignored) {
        }
        try {
            radix = Integer.parseInt(radixField.getText(), 10);
            if (radix < 2) {
                radix = 10; // radix changed to default
            }
        } catch (NumberFormatException ignored) {
        }
        boolean changed = false;
        if (radix != cell.radix || precision != cell.precision) {
            changed = true;
        }
        cell.precision = precision;
        cell.radix = radix;
        // Only a change clears the text. clearText queues the cell, so it is evaluated with the
        // new settings.
        if (changed) {
            cell.clearText();
        }
    }

    public static final void applyFrom(SettingsForm form) {
        form.applySettings();
    }
    public Cell cell;
    public TextItem errorLabel;
    public TextItem precisionLabel;
    public TextItem radixLabel;
    public TextItem errorValue;
    public TextField precisionField;
    public TextField radixField;
    private final MenuCommand saveCommand = new MenuCommand(Strings.okLabel, Command.ITEM, 1) {
        private final SettingsForm form;

        {
            form = SettingsForm.this;
        }

        public final void execute() {
            SettingsForm.applyFrom(form);
            ScreenNavigator.clear();
            ScreenNavigator.replace(EditorScreen.getInstance());
        }
    };
}
