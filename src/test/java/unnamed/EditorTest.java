/*
 * Drives the editor through the phone harness inherited from PhoneTest. Each test opens a
 * document, presses keys and runs commands by their labels, then checks which screen is shown and
 * each cell's text, state and settings. Tests that call restartWithGateOpen reach what the other
 * tests find refused: a fifth cell, saving, loading and the clipboard commands. Results that come
 * from a later evaluation are checked with waitFor instead of at once.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The editor's sheet and document: cells, the main menu round trip, Help's Insert, files. */
public class EditorTest extends PhoneTest {

    /**
     * Casts the sheet's item at index to Cell, the type every test here expects the editor's items
     * to have.
     */
    private static Cell cell(EditorScreen editor, int index) {
        return (Cell) editor.cells.elementAt(index);
    }

    @Test
    public void newOpensOneEmptyFocusedCell() throws Exception {
        EditorScreen editor = openNewDocument();
        assertEquals(1, editor.cells.size());
        assertEquals(0, editor.cursor);
        assertEquals("", cell(editor, 0).getText());
        // The document's name is kept in the static EditorScreen.state, so it is read from there
        // and not from the editor.
        assertEquals(Strings.defaultFileName, EditorScreen.state.name);
    }

    @Test
    public void theMainMenuAndEditorComeBackToTheSameSheet() throws Exception {
        EditorScreen editor = openNewDocument();
        enter(editor, "1+1");
        // Leaving for the main menu and coming back must give the very same EditorScreen object,
        // so the result typed before is still there.
        command(Strings.goToMainMenuLabel);
        assertTrue(shown() instanceof MainMenu);
        command(Strings.editorLabel);
        assertSame(editor, shown());
        assertEquals("1+1 = 2", cell(editor, 0).getText());
    }

    @Test
    public void insertCopiesTheSettingsAboveAndTheDemoRefusesAFifthCell() throws Exception {
        EditorScreen editor = openNewDocument();
        // More opens the cell's settings. The presses write 3 into the first field and, after
        // moving down, 11 into the second; the cell inserted next reads them back as precision 3
        // and radix 11.
        command(Strings.moreLabel);
        // A digit key pressed again in a field of digits types the digit again.
        press(CLEAR, '3', DOWN, CLEAR, CLEAR, '1', '1');
        command(Strings.okLabel);
        command(Strings.insertEquationLabel);
        assertEquals(1, editor.cursor);
        assertEquals(3, cell(editor, 1).precision);
        assertEquals(11, cell(editor, 1).radix);
        // With the first cell and the one already inserted, these three inserts ask for a fifth
        // cell. The count stays at four because the demo refuses it.
        command(Strings.insertEquationLabel);
        command(Strings.insertEquationLabel);
        command(Strings.insertEquationLabel);
        assertEquals(4, editor.cells.size());
    }

    @Test
    public void deleteRemovesTheCellAndTheCellsUsingItsVariableTurnRed() throws Exception {
        EditorScreen editor = openNewDocument();
        Cell a = enter(editor, "a:=5");
        Cell user = enterBelow(editor, "a+1");
        // Up moves back to the a:=5 cell, so that Delete removes it and not the cell using a.
        press(UP);
        command(Strings.deleteEquationLabel);
        assertEquals(1, editor.cells.size());
        assertTrue(!editor.cells.contains(a));
        // Losing a shows up as an error on the cell using it once evaluation catches up. Its text
        // carries the errDivisionByZero string, just as EvaluatorTest sees for an undefined b.
        waitFor("a+1 in error", () -> user.state == Cell.ERROR);
        assertEquals("a+1 = " + Strings.errDivisionByZero, user.getText());
    }

    @Test
    public void refreshAllEvaluatesEveryCellAgain() throws Exception {
        EditorScreen editor = openNewDocument();
        enter(editor, "a:=1");
        Cell user = enterBelow(editor, "a+1");
        press(UP);
        // The hold must empty the cell, since the expected a+1 = 3 needs the cell to read exactly
        // a:=2.
        hold(CLEAR, 1300);
        type("a:=2");
        // No key leaves the edited cell here, so it is Refresh all that brings the new a into a+1:
        // 2+1 = 3.
        command(Strings.refreshAllLabel);
        waitFor("a+1 again", () -> user.getText().equals("a+1 = 3"));
    }

    @Test
    public void aCellThatNoLongerParsesLeavesTheSheetEvaluating() throws Exception {
        EditorScreen editor = openNewDocument();
        enter(editor, "a:=1");
        enterBelow(editor, "b:=2");
        // The b:=2 cell is emptied and then given 2+, which does not parse.
        hold(CLEAR, 1300);
        assertEquals(Cell.ERROR, enter(editor, "2+").state);
        press(UP);
        hold(CLEAR, 1300);
        // Even with the bad cell below, a:=1 can still be changed and processed, and a new cell
        // still calculates 5*5.
        assertEquals(Cell.PROCESSED, enter(editor, "a:=3").state);
        assertEquals("5*5 = 25", enterBelow(editor, "5*5").getText());
    }

    @Test
    public void helpInsertsTheFoundFunctionIntoTheCell() throws Exception {
        EditorScreen editor = openNewDocument();
        command(Strings.helpLabel);
        PagedListScreen functions = (PagedListScreen) shown();
        assertEquals("< Functions >", functions.title.text);
        // Typing into the Help list moves the selection to the function matching sin, shown as
        // Sin(n).
        type("sin");
        assertEquals("Sin(n)", ((LabelItem) functions.items.elementAt(functions.selectedIndex)).text);
        command(Strings.insertLabel);
        assertSame(editor, shown());
        // Insert writes the name in lower case with empty parentheses. It puts the caret at 4,
        // between the parentheses, ready for the argument.
        assertEquals("sin()", cell(editor, 0).getText());
        assertEquals(4, cell(editor, 0).getCaretPosition());
    }

    @Test
    public void loadAndSaveShowAboutInTheDemo() throws Exception {
        // Load, one down from the first entry, and then Save, one further down after Back, each
        // open an OptionsScreen in the demo.
        press(DOWN);
        command(Strings.okLabel);
        assertTrue(shown() instanceof OptionsScreen);
        command(Strings.backLabel);
        press(DOWN);
        command(Strings.okLabel);
        assertTrue(shown() instanceof OptionsScreen);
    }

    @Test
    public void withTheGateOpenADocumentIsSavedLoadedAndDeleted() throws Exception {
        restartWithGateOpen();
        EditorScreen editor = openNewDocument();
        enter(editor, "a:=5");
        enterBelow(editor, "a+10");
        command(Strings.moreLabel);
        // Sets precision 3 and radix 16 on the a+10 cell, to be checked after the round trip
        // through the store.
        press(CLEAR, '3', DOWN, CLEAR, CLEAR, '1', '6');
        command(Strings.okLabel);
        command(Strings.goToMainMenuLabel);
        // Two downs from the first entry reach Save, which opens a FileScreen proposing the
        // current document name.
        press(DOWN, DOWN);
        command(Strings.okLabel);
        FileScreen files = (FileScreen) shown();
        assertEquals(Strings.defaultFileName, files.nameField.getText());
        // One CLEAR per character empties the proposed name, since each press deletes the
        // character before the caret.
        for (int i = 0; i < Strings.defaultFileName.length(); i++) {
            press(CLEAR);
        }
        type("doc");
        command(Strings.okLabel);
        assertSame(editor, shown());
        assertEquals("doc", EditorScreen.state.name);

        command(Strings.goToMainMenuLabel);
        // Up twice from Save reaches the first entry, which opens a new document, so the sheet is
        // back to one cell.
        press(UP, UP);
        command(Strings.okLabel);
        assertEquals(1, editor.cells.size());
        command(Strings.goToMainMenuLabel);
        // One down from the first entry is Load. Its list has doc selected, and Ok loads it back
        // into the same editor.
        press(DOWN);
        command(Strings.okLabel);
        assertEquals("doc", ((TwoLabelItem) files.cells.elementAt(files.cursor)).leftText);
        command(Strings.okLabel);
        assertSame(editor, shown());
        assertEquals("doc", EditorScreen.state.name);
        assertEquals(2, editor.cells.size());
        assertEquals("a:=5", cell(editor, 0).getText());
        assertEquals(3, cell(editor, 1).precision);
        assertEquals(16, cell(editor, 1).radix);
        // a+10 is 5+10 = 15, written F in radix 16 with the radix after it.
        waitFor("a+10 in radix 16", () -> cell(editor, 1).getText().equals("a+10 = F (16)"));

        command(Strings.goToMainMenuLabel);
        // This Ok relies on the menu's cursor still being on Load, so the list opens again. Delete
        // then removes doc, leaving the emptyLabel text at index 1 of the list screen.
        command(Strings.okLabel);
        command(Strings.deleteLabel);
        assertEquals(Strings.emptyLabel, ((TextItem) files.cells.elementAt(1)).text);
    }

    @Test
    public void aDocumentGoneFromTheListCannotBeLoadedAndTheSheetStays() throws Exception {
        restartWithGateOpen();
        EditorScreen editor = openNewDocument();
        enter(editor, "1+1");
        command(Strings.goToMainMenuLabel);
        press(DOWN, DOWN);
        // The first Ok opens Save and the second keeps the default name, so a store by that name
        // is in the load list.
        command(Strings.okLabel);
        command(Strings.okLabel);
        command(Strings.goToMainMenuLabel);
        press(UP);
        command(Strings.okLabel);
        // the store goes away while the list still shows it
        RecordStore.deleteRecordStore(Strings.defaultFileName);
        // Loading the listed name now fails: an Alert shows errLoadFile and the name, and the
        // sheet keeps 1+1 = 2.
        command(Strings.okLabel);
        assertEquals(Strings.errLoadFile + Strings.defaultFileName, ((Alert) shown()).getString());
        assertEquals("1+1 = 2", cell(editor, 0).getText());
    }

    @Test
    public void withTheGateOpenCellsAreCopiedPastedCutAndCleared() throws Exception {
        restartWithGateOpen();
        EditorScreen editor = openNewDocument();
        type("12");
        // Copy and then Paste add the copied 12 after the caret, giving 1212. Cut then empties the
        // cell but leaves 1212 to paste.
        command(Strings.copyLabel);
        command(Strings.pasteLabel);
        assertEquals("1212", cell(editor, 0).getText());
        command(Strings.cutLabel);
        assertEquals("", cell(editor, 0).getText());
        // With the gate open, the fifth cell that the demo refused is made.
        for (int i = 0; i < 4; i++) {
            command(Strings.insertEquationLabel);
        }
        assertEquals(5, editor.cells.size());
        command(Strings.pasteLabel);
        assertEquals("1212", cell(editor, 4).getText());
        command(Strings.clearLabel);
        assertEquals("", cell(editor, 4).getText());
    }
}
