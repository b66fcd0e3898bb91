/*
 * Runs the main sheet: a Screen of cells, one shared instance, a queue of cells waiting for
 * evaluation and at most one current cell. A cell calls enqueue when its text changes. processNext
 * pops the next cell only while nothing is current and starts its thread. onCellDone clears
 * current, queues the cells that depend on the finished one, and starts the next. So cells are
 * evaluated one at a time in queue order. Menu commands add insert, delete, clear all, help, the
 * main menu, clipboard editing and the per-cell detail or settings view.
 */
package unnamed;

import java.util.NoSuchElementException;
import java.util.Vector;

import javax.microedition.lcdui.Command;

/**
 * Main screen
 * 
 */
public final class EditorScreen extends Screen {

    /**
     * Set by the constructor. Each Cell reads it through getInstance when it is built, so an
     * EditorScreen must exist before any cell is created.
     */
    private static EditorScreen instance;
    private Evaluator evaluator;
    private TaskQueue queue;
    private Object current; // cell being evaluated
    /**
     * Shared and static. Cell saves and restores its position around rewriting its text.
     */
    public static LabelItem titleLabel = LabelItem.createLabel("");
    /**
     * null until the first copy. pasteCurrent refuses to paste while it is null.
     */
    private String clipboard;
    /**
     * The open document. Its name is "" until a document is started or loaded.
     */
    public static Document state = new Document();
    /**
     * The mode given by setMode. MainMenu sets 1 when it starts a new document.
     */
    public int mode;

    /**
     * The clipboard commands depend on OptionsScreen.enabled as it is when this screen is built.
     */
    public EditorScreen() {
        super(titleLabel);
        instance = this;
        evaluator = new Evaluator();
        queue = new TaskQueue();
        reset();
        addCommand(newCellCommand);
        addCommand(deleteCommand);
        addCommand(clearAllCommand);
        addCommand(mainMenuCommand);
        addCommand(moreCommand);
        addCommand(helpCommand);
        if (OptionsScreen.enabled) { // editing commands only when enabled in options
            addCommand(copyCommand);
            addCommand(pasteCommand);
            addCommand(cutCommand);
            addCommand(clearCommand);
        }
    }

    /**
     * Leaves the cells untouched. A cell thread still running afterwards is accepted by
     * onCellDone, because current is null.
     */
    public final void reset() {
        evaluator.reset();
        queue.clear();
        current = null; // there's no current anymore
    }

    /**
     * Starts a new document: the sheet is emptied and reset, and one empty cell is added. The
     * cursor is -1 on the empty sheet, so the new cell takes it. The screen is not shown here.
     */
    public final void newEquation() {
        emptySheet();
        add(new Cell());
    }

    /**
     * Removes every cell, then resets the evaluator and the queue.
     */
    public final void emptySheet() {
        while (cells.size() > 0) {
            remove((ScreenItem) cells.elementAt(0));
        }
        reset();
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public static final EditorScreen getInstance() {
        return instance;
    }

    /**
     * Moving off a cell makes it check for edits and queue itself. The move is ignored while
     * either the old or the new cursor is negative.
     */
    public final void setCursor(int cursor) {
        int prevCursor = this.cursor;
        if (prevCursor < 0 || cursor < 0) {
            return; // ignore
        }
        Cell cell = (Cell) cells.elementAt(prevCursor);
        cell.onTextChanged();
        super.setCursor(cursor);
    }

    public final synchronized void insertNew(int type) {
        insertCell(type, null);
    }

    /**
     * Pushes this screen first, so the editor is shown even when the insert is refused. Without
     * the option at most 4 cells are allowed. Only Cell.EQUATION creates a cell.
     */
    public final synchronized void insertCell(int kind, byte[] savedData) {

        int oldCursor = this.cursor;
        ScreenNavigator.push(this);

        if (!(OptionsScreen.enabled)) { // number of cells is limited unless enabled in options
            if (cells.size() >= 4) {
                return;
            }
        }

        if (kind == Cell.EQUATION) {
            Cell newCell = new Cell();
            if (savedData == null) {
                // copy settings from the nearest cell above
                for (int i = this.cursor; i >= 0; --i) {
                    Object object = cells.elementAt(i);
                    if (object instanceof Cell) {
                        newCell.precision = ((Cell) object).precision;
                        newCell.radix = ((Cell) object).radix;
                        break;
                    }
                }
                oldCursor++;
                insert(newCell, oldCursor);
                // Moves to the new cell. This makes the cell it leaves check for edits.
                setCursor(oldCursor);
            } else {
                // A saved cell is restored and added at the end, and the cursor is not moved.
                newCell.fromBytes(savedData);
                newCell.setCaretPosition(0);
                add(newCell);
            }
            repaint();
        }
    }

    private void editCurrent() {
        if (this.cursor < 0) {
            return;
        }
        Cell cell = (Cell) cells.elementAt(this.cursor);
        cell.openDetail();
    }

    /**
     * A cell already waiting is not added twice and keeps its state. Otherwise it turns EDITED. If
     * nothing is current its thread starts before this returns.
     */
    public final boolean enqueue(Cell cell) {
        if (this.queue.contains(cell)) {
            System.out.println("Object " + cell + " is already in the queue");
            return false;
        } else {
            this.queue.push(cell);
            cell.setState(Cell.EDITED);
            processNext();
        }
        return true;
    }

    public final void processNext() {

        if (this.current != null) {
            // still something to process
            return;
        }
        // get top element and evaluate it
        try {
            // Vector.firstElement throws on an empty queue, which leaves current null until the
            // next enqueue.
            this.current = this.queue.pop();
        } catch (NoSuchElementException e) {
            return;
        }
        Cell cell = (Cell) this.current;
        System.out.println("Executing: " + cell);
        cell.evaluate();
    }

    /**
     * A cell that is not the current one is ignored, so an old thread cannot start the next cell.
     */
    public final void onCellDone(Cell cell) {
        if (this.current != null && this.current != cell) {
            System.out.println("Notified object doesn't match the current working one.");
            return;
        }

        // Dependents are queued before the next pop. They therefore run after the cells already
        // waiting.
        handleDependencies(cell);

        this.current = null;
        processNext();
    }

    public final void handleDependencies(Cell cell) {
        Cell dependents[] = findDependents(cell);
        if (dependents != null) {
            System.out.println(" --- There are dependencies --- "); // forward status change to dependent cells
            for (int i = 0; i < dependents.length; i++) {
                System.out.println("Dependencies: " + dependents[i]);
                dependents[i].clearText();
            }

        } else {
            System.out.println(" --- There are no dependencies --- ");
        }
    }

    /**
     * Returns null instead of an empty array when there are no dependents. It looks only at cells
     * below a cell whose value is a variable.
     */
    public final Cell[] findDependents(Cell cell) {
        Vector vector = new Vector();
        if (cell == null) {
            return null;
        }
        int index = cells.indexOf(cell);
        if (index == -1) {
            return null; // target not in sheet
        }
        if (!(cell.value instanceof VariableRef)) {
            return null; // cell is not variable
        }
        VariableRef variableRef = (VariableRef) cell.value;
        if (variableRef == null) {
            return null;
        }
        for (int i = index + 1; i < cells.size(); i++) { // for all cells below current

            Object crtObj = cells.elementAt(i);
            if (!(crtObj instanceof Cell)) {
                continue;
            }

            Cell crtCell = (Cell) crtObj;

            // Notes and cells that have not parsed have no value, so they cannot depend on
            // anything.
            if (crtCell.value == null) {
                continue;
            }

            if (crtCell.kind == Cell.EXPRESSION) {

                RangeRef range = (RangeRef) crtCell.value;

                if (evaluator.dependsOn(range, variableRef)) { // if depends on target variable
                    vector.addElement(crtObj); // add to dependencies
                }
            } else if (crtCell.kind == Cell.EQUATION) {

                boolean depends = evaluator.dependsOn((VariableRef) crtCell.value, variableRef); // if depends on target variable

                // When isAbove holds, the first declaration that does not depend on the variable
                // ends the scan, and no cell below it is examined.
                if (variableRef.isAbove((VariableRef) crtCell.value)) { // if second variable is above target variable

                    if (depends) { // if first variable is depending
                        vector.addElement(crtObj); // add to dependencies
                    } else {
                        break;
                    }
                } else {
                    if (depends) { // if first variable is depending
                        vector.addElement(crtObj); // add to dependencies
                    }
                }
            }
        }

        if (vector.size() == 0) {
            return null; // no dependencies
        }

        Cell dependents[] = new Cell[vector.size()];
        vector.copyInto(dependents);
        return dependents;
    }

    /**
     * Returns the evaluator index of the variable from the nearest declaration cell above that has
     * a value, or -1. An object that is not in the sheet gives index -1, the loop does not run,
     * and the result is -1.
     */
    public final int indexOfVariableAbove(Object object) {
        int index = cells.indexOf(object);
        Object item = null;
        Cell cell = null;
        for (int i = index - 1; i >= 0; i--) {
            item = cells.elementAt(i);
            if (!(item instanceof Cell)) {
                continue;
            }
            cell = (Cell) item;
            if (cell.kind == Cell.EQUATION && cell.value != null) {
                return evaluator.indexOfVariable(
                        (VariableRef) cell.value);
            }
        }

        return -1;
    }

    /**
     * The cell's variable is removed and its dependents are queued before the cell goes, so they
     * are evaluated again without it. Nothing happens when the item at the cursor is not a Cell.
     */
    public final void deleteCurrent() {
        ScreenNavigator.push(this);
        if (this.cursor < 0) {
            return;
        }
        // get cell
        Object object = cells.elementAt(this.cursor);
        Cell cell = null;
        if (object instanceof Cell) {
            cell = (Cell) object;
        } else {
            return;
        }
        // remove its variable
        if (cell.value instanceof VariableRef) {
            VariableRef variableRef = (VariableRef) cell.value;
            evaluator.removeVariable(variableRef);
            handleDependencies(cell);
        }
        remove(cell);
        setCursor(this.cursor);
        repaint();
    }

    /**
     * Drops the waiting cells and the evaluator state, then queues every cell again from the top.
     * The first enqueue starts evaluation at once, because current is now null.
     */
    public final void clearAll() {
        queue.clear();
        reset();
        ScreenNavigator.push(this);
        if (current != null) {
            current = null;
        }
        for (int i = 0; i < cells.size(); i++) {
            Object object = cells.elementAt(i);
            if (object instanceof Cell) {
                ((Cell) object).clearText();
            }
        }
    }

    /**
     * Returns true whenever the cursor is on an item, even if nothing was copied.
     */
    public final boolean copyCurrent() {
        if (this.cursor < 0) {
            return false;
        }
        Object object = cells.elementAt(this.cursor);
        if (object instanceof Cell) {
            this.clipboard = ((Cell) object).getText();
        }
        return true;
    }

    /**
     * Inserts at the caret and leaves the caret after the pasted text. For example "1+" with caret
     * 2 and clipboard "x" becomes "1+x" with caret 3.
     */
    public final boolean pasteCurrent() {
        if (this.cursor < 0) {
            return false;
        }
        if (this.clipboard == null) {
            return false; // nothing copied yet
        }
        Object object = cells.elementAt(this.cursor);
        if (object instanceof Cell) {
            Cell cell = (Cell) object;
            int caret = cell.getCaretPosition();
            StringBuffer stringBuffer = new StringBuffer(cell.getText());
            stringBuffer.insert(caret, this.clipboard);
            cell.setText(stringBuffer.toString());
            cell.setCaretPosition(caret + this.clipboard.length());
        }
        return true;
    }

    public final void moveCursorBack(int value) {
        Object object = cells.elementAt(this.cursor);
        Cell cell = null;
        if (object instanceof Cell) {
            cell = (Cell) object;
            cell.setCaretPosition(cell.getCaretPosition() - value);
        }
    }

    /**
     * Swaps the clipboard for one paste and then puts it back, so the user's copied text survives.
     * The result is that of pasteCurrent, which is false for a null string.
     */
    public final boolean pasteText(String string) { // copy text to cursor in current cell
        String saved = this.clipboard;
        this.clipboard = string;
        boolean pasted = pasteCurrent();
        this.clipboard = saved;
        return pasted;
    }

    /**
     * Because copyCurrent succeeds whenever the cursor is on an item, the clear runs in exactly
     * those cases.
     */
    public final boolean cutCurrent() { // do copy + clear

        if (copyCurrent() && clearCurrent()) {
            return true;
        }
        return false;
    }

    /**
     * Only empties the field. The cell is queued when the cursor leaves it.
     */
    public final boolean clearCurrent() {
        if (this.cursor < 0) {
            return false;
        }
        Object object = cells.elementAt(this.cursor);
        if (object instanceof Cell) {
            ((Cell) object).setText("");
        }
        return true;
    }

    private final MenuCommand newCellCommand = new MenuCommand(Strings.insertEquationLabel, Command.ITEM, 1) {
        private final EditorScreen editor;

        {
            editor = EditorScreen.this;
        }

        public final void execute() {
            editor.insertNew(Cell.EQUATION);
        }
    };

    /**
     * Opens the help pages.
     */
    private final MenuCommand helpCommand = new MenuCommand(Strings.helpLabel, Command.ITEM, 2) {

        public final void execute() {
            // Help
            ScreenNavigator.push(new PagedListScreen(4));
        }
    };

    private final MenuCommand mainMenuCommand = new MenuCommand(Strings.goToMainMenuLabel, Command.ITEM, 3) {

        public final void execute() {
            ScreenNavigator.push(MainMenu.getInstance());
        }
    };

    /**
     * Deletes the cell at the cursor.
     */
    private final MenuCommand deleteCommand = new MenuCommand(Strings.deleteEquationLabel, Command.ITEM, 4) {
        private final EditorScreen editor;

        {
            editor = EditorScreen.this;
        }

        public final void execute() {
            editor.deleteCurrent();
        }
    };

    private final MenuCommand copyCommand = new MenuCommand(Strings.copyLabel, Command.ITEM, 5) {
        private final EditorScreen editor;

        {
            editor = EditorScreen.this;
        }

        public final void execute() {
            editor.copyCurrent();
            editor.repaint();
        }
    };

    private final MenuCommand pasteCommand = new MenuCommand(Strings.pasteLabel, Command.ITEM, 6) {
        private final EditorScreen editor;

        {
            editor = EditorScreen.this;
        }

        public final void execute() {
            editor.pasteCurrent();
            editor.repaint();
        }
    };

    private final MenuCommand cutCommand = new MenuCommand(Strings.cutLabel, Command.ITEM, 7) {
        private final EditorScreen editor;

        {
            editor = EditorScreen.this;
        }

        public final void execute() {
            editor.cutCurrent();
            editor.repaint();
        }
    };

    private final MenuCommand clearCommand = new MenuCommand(Strings.clearLabel, Command.ITEM, 8) {
        private final EditorScreen editor;

        {
            editor = EditorScreen.this;
        }

        public final void execute() {
            editor.clearCurrent();
            editor.repaint();
        }
    };

    private final MenuCommand clearAllCommand = new MenuCommand(Strings.refreshAllLabel, Command.ITEM, 9) {
        private final EditorScreen editor;

        {
            editor = EditorScreen.this;
        }

        public final void execute() {
            editor.clearAll();
        }
    };

    /**
     * The BACK command opens the current cell's detail view or settings form. It does nothing
     * while the cursor is negative.
     */
    private final MenuCommand moreCommand = new MenuCommand(Strings.moreLabel, Command.BACK) {
        private final EditorScreen editor;

        {
            editor = EditorScreen.this;
        }

        public final void execute() {
            EditorScreen.startEditing(editor);
        }
    };

    public static final void startEditing(EditorScreen screen) {
        screen.editCurrent();
    }
}
