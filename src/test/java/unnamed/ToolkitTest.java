/*
 * Drives the running MIDlet with keypad presses and commands, then reads the shown screen's fields
 * to check the menu highlight, editing in cells, Help's paging, About's items, scrolling in a long
 * detail view and a cell's settings form. Each test begins on the main menu that the base class
 * waits for.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The screens as the toolkit shows them: menu, editor fields, Help, About, a cell's options. */
public class ToolkitTest extends PhoneTest {

    /**
     * Indexes count every item in the screen's list, including ones never read here, such as
     * separators.
     */
    private static String text(ItemScreen screen, int index) {
        Object item = screen.items.elementAt(index);
        return item instanceof LabelItem ? ((LabelItem) item).text : ((TextItem) item).text;
    }

    @Test
    public void menuHighlightFollowsUpAndDown() {
        MainMenu menu = (MainMenu) shown();
        // Index 0 holds the title, so the highlight starts on the first item below it.
        assertEquals("New", text(menu, menu.selectedIndex));
        press(DOWN, DOWN);
        // Two downs from New land on Save, so disabled items still take the highlight.
        assertEquals("Save (Disabled)", text(menu, menu.selectedIndex));
        press(UP);
        assertEquals("Load (Disabled)", text(menu, menu.selectedIndex));
        // Fire on a non-clickable item does nothing.
        press(FIRE);
        assertSame(menu, shown());
    }

    @Test
    public void newOpensEditorWhoseCellTakesDigitsLettersAndSigns() throws Exception {
        // Fire on New opens the editor, as the Ok command does in openNewDocument.
        press(FIRE);
        EditorScreen editor = (EditorScreen) shown();
        Cell cell = (Cell) editor.cells.elementAt(editor.cursor);
        // b is the 2 key pressed three times, so the digit 2 after it waits out the 1.5 second
        // pause; the ( after = also waits, since both are on the # key.
        type("b2+=(1");
        assertEquals("b2+=(1", cell.getText());
        // A second press of the 1 key within a moment turns its 1 into a comma.
        press('1');
        assertEquals("b2+=(,", cell.getText());
        // * deletes the character before the caret.
        press(LEFT, '*');
        assertEquals("b2+=,", cell.getText());
    }

    @Test
    public void editorUpAndDownMoveBetweenCells() throws Exception {
        EditorScreen editor = openNewDocument();
        command(Strings.insertEquationLabel);
        // Insert equation adds a second cell and moves the cursor onto it.
        assertEquals(2, editor.cells.size());
        assertEquals(1, editor.cursor);
        press(UP);
        assertEquals(0, editor.cursor);
        press(DOWN);
        assertEquals(1, editor.cursor);
    }

    @Test
    public void holdingLeftGoesToTheStartAndHoldingClearEmpties() throws Exception {
        EditorScreen editor = openNewDocument();
        Cell cell = (Cell) editor.cells.elementAt(0);
        type("123");
        // A single step left would leave the caret at 2, so reaching 0 shows the 1300 ms hold
        // counted as a long press.
        hold(LEFT, 1300);
        assertEquals(0, cell.getCaretPosition());
        // Held for the same time, clear removes all three digits.
        hold(CLEAR, 1300);
        assertEquals("", cell.getText());
    }

    @Test
    public void helpTurnsItsPages() throws Exception {
        press(DOWN, DOWN, DOWN);
        command(Strings.okLabel);
        PagedListScreen help = (PagedListScreen) shown();
        // The arrows show which way more pages lie, so the first page has only a right arrow.
        assertEquals("General >", help.title.text);
        press(RIGHT);
        assertEquals("< Variables >", help.title.text);
        // Two rights from Variables reach Keymap and two lefts come back, so each press turns
        // exactly one page.
        press(RIGHT, RIGHT);
        assertEquals("< Keymap >", help.title.text);
        press(LEFT, LEFT);
        assertEquals("< Variables >", help.title.text);
        command(Strings.backLabel);
        assertTrue(shown() instanceof MainMenu);
    }

    @Test
    public void aboutShowsTitleLineAndContacts() throws Exception {
        // Four downs from New reach About.
        press(DOWN, DOWN, DOWN, DOWN, FIRE);
        OptionsScreen about = (OptionsScreen) shown();
        // Index 2 is a separator, so the lines from index 3 on alternate between caption and
        // value.
        assertEquals(Strings.appTitle, text(about, 1));
        assertTrue(about.items.elementAt(2) instanceof SeparatorItem);
        assertEquals("Made by;Sample Studio;Email;info@vendor.example;Homepage;http://www.vendor.example/;",
                text(about, 3) + ';' + text(about, 4) + ';' + text(about, 5) + ';' + text(about, 6) + ';'
                        + text(about, 7) + ';' + text(about, 8) + ';');
        command(Strings.backLabel);
        assertTrue(shown() instanceof MainMenu);
    }

    @Test
    public void aListLongerThanTheScreenScrollsWithUpAndDown() throws Exception {
        EditorScreen editor = openNewDocument();
        enter(editor, "array(1,2,30)");
        command(Strings.moreLabel);
        DetailView detail = (DetailView) shown();
        press(DOWN);
        // One down scrolls by one step, and the title's position then holds that step's size.
        int line = detail.title.position;
        assertTrue(line > 0);
        // Forty downs go past the end, yet the last item's lower edge stays at the screen's
        // bottom, so scrolling stops there.
        for (int i = 0; i < 40; i++) {
            press(DOWN);
        }
        ScreenItem last = (ScreenItem) detail.items.lastElement();
        assertEquals(CanvasMetrics.height, last.top + last.height);
        press(UP);
        press(UP);
        // Two ups from the end push the last item two steps below the screen's bottom edge.
        assertEquals(2 * line, last.top + last.height - CanvasMetrics.height);
    }

    @Test
    public void moreOnACellOpensItsOptions() throws Exception {
        EditorScreen editor = openNewDocument();
        // More on the new cell opens its settings, which start at 6 decimal places and radix 10.
        command(Strings.moreLabel);
        SettingsForm form = (SettingsForm) shown();
        assertEquals(Strings.decimalPlacesLabel, form.precisionLabel.text);
        assertEquals(Strings.radixLabel, form.radixLabel.text);
        assertEquals("6", form.precisionField.getText());
        assertEquals("10", form.radixField.getText());
        command(Strings.backLabel);
        // Back returns to the same editor object, not a new one.
        assertSame(editor, shown());
    }
}
