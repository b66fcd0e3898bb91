/*
 * Runs one spreadsheet-like cell: an editable text field whose text is classed as nothing, a
 * variable declaration (any text containing ":=") or an expression, and evaluated on a thread of
 * its own. Edits reach the sheet through enqueue. The sheet starts one queued cell at a time with
 * evaluate, and each return path of run calls sheet.onCellDone so the next queued cell can start.
 * The private text field holds the last text the cell accepted, so onTextChanged queues the cell
 * only when the visible text differs from it, and clearText empties it to force a new run. The
 * state sets the colours, held keys start a one-shot caret or delete timer, and toBytes and
 * fromBytes save the text, precision and radix.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Used for performing tasks in the queue. Takes an expression as input and
 * produces a value.
 */
public final class Cell extends TextField implements Task {

    public Cell() {
        super(100, 7);
        setConstraints(1);
        setAllowedChars(" :=(,).+-*#/");
        evaluator = Evaluator.create();
        sheet = EditorScreen.getInstance();
        kind = NONE;
        state = NORMAL;
        // Records the starting text, so leaving an untouched cell does not queue it.
        text = getText();
        // The same default that fromBytes falls back to when a record is short.
        precision = 6;
    }

    /**
     * EditorScreen.setCursor calls this on the cell the cursor leaves, so a cell is queued once
     * its edit is finished rather than on every key.
     */
    public final void onTextChanged() {
        if (text.equals(getText())) {
            return;
        } else {
            text = getText();
            sheet.enqueue(this);

        }
    }

    /**
     * The guard only covers a run already under way: run itself sets EVALUATING, so the state
     * check happens before the new thread starts.
     */
    public final void evaluate() {

        if (state == EVALUATING) {
            // already being evaluated
            return;
        }
        worker = new Thread(this);
        worker.start();
    }

    public final void run() {
        errorMessage = null;
        result = null;

        // Takes a snapshot of the field; later steps parse this snapshot while the user may keep
        // typing.
        text = getText();

        // The old variable is removed and its dependents queued before reclassifying, since the
        // new text may no longer define it. The cell then holds no value until its new text
        // parses.
        if (kind == EQUATION && value instanceof VariableRef) {
            VariableRef variableRef = (VariableRef) value;
            evaluator.removeVariable(variableRef);
            sheet.handleDependencies(this);
        }
        // Cleared before classify, so a cell whose new text fails to parse keeps no stale RangeRef
        // or variable.
        value = null;
        kind = classify();
        // Empty text or text starting with '#' is a note. It ends as NORMAL with no value.
        if (kind == NONE) { // no equation

            setState(NORMAL);
            sheet.onCellDone(this);
            return;
        }

        if (kind == EXPRESSION) {
            setState(EVALUATING);
            // After a run the field reads "expression = result", so only the part before '=' is
            // parsed again. For example "2+3 = 5" gives the name "2+3", and a repeat run rewrites
            // the same text.
            String name;
            int position = text.indexOf('=');
            if (position != -1) {
                name = text.substring(0, position);
            } else {
                name = text;
            }
            name = name.trim();
            // The evaluator index of the variable from the nearest processed declaration cell
            // above, or -1 when there is none. evaluate receives it together with the parsed
            // range.
            int definitionIndex =
                    sheet.indexOfVariableAbove(this);

            try {
                value = evaluator.parse(name);
                Value output =
                        evaluator.evaluate((RangeRef) value, definitionIndex);
                // A null result, such as a NullValue, is thrown so that the catch block reports it
                // like any other failure.
                if (output.isNull()) {
                    throw new Exception(Strings.errDivisionByZero);
                }
                StringBuffer stringBuffer = new StringBuffer();
                if (output instanceof NumberValue) {
                    PreciseDecimal number =
                            ((NumberValue) output).number;
                    // Rounded to precision digits after the dot before formatting, whatever the
                    // radix.
                    number =
                            PreciseDecimal.round(number, precision);
                    if (radix != 10) {
                        stringBuffer.append(Evaluator.format(
                                number, radix));
                    } else {
                        stringBuffer.append(number);
                    }
                } else if (output instanceof ExprList) {
                    result = output;
                    stringBuffer.append(output);
                } else {
                    stringBuffer.append(output);
                }
                // Marks a non-decimal result with its base. With radix 16 the text ends in "
                // (16)".
                if (radix != 10) {
                    stringBuffer.append(" (").append(radix).append(")");
                }
                // The title position is the screen's scroll offset. It is read before setText and
                // set back afterwards, so rewriting the cell leaves the view where it was.
                int scroll = EditorScreen.titleLabel.position;
                // Upper case, so letter digits of a base above ten come out as capitals.
                setText(name + " = " + stringBuffer.toString().toUpperCase());
                EditorScreen.titleLabel.setPosition(scroll);
            } catch (Exception exception) {
                int scroll = EditorScreen.titleLabel.position;
                setText(name + " = " + Strings.errDivisionByZero);
                EditorScreen.titleLabel.setPosition(scroll);
                errorMessage = exception.getMessage();
                setState(ERROR);
                sheet.onCellDone(this);
                return;
            }
            setState(PROCESSED);
            // Accepts the rewritten "name = result" text as the cell's own, so leaving the cell
            // does not queue it again.
            text = getText();
            sheet.onCellDone(this);
            return;
        }
        if (kind == EQUATION) {
            setState(EVALUATING);
            System.out.println("Variable declaration: " + getText());
            int index = text.indexOf(":=");
            if (index == -1) {
                errorMessage = Strings.errIllegalDefinition + text;
                setState(ERROR);
                sheet.onCellDone(this);
                return;
            }
            int definitionIndex =
                    sheet.indexOfVariableAbove(this);
            // The new declaration is numbered one past the nearest variable above. A variable
            // above at index 2 gives 3, and none gives 0.
            definitionIndex++;
            try {
                // The result is stored as value. findDependents and run later treat it as a
                // VariableRef.
                value = evaluator.parseDeclaration(text, definitionIndex);
            } catch (Exception exception) {
                errorMessage = exception.getMessage();
                setState(ERROR);
                sheet.onCellDone(this);
                return;
            }
            setState(PROCESSED);
            text = getText();
            sheet.onCellDone(this);
            return;
        } else {
            errorMessage = Strings.errParseEquation;
            setState(ERROR);
            sheet.onCellDone(this);
            return;
        }
    }

    /**
     * Reads the field directly. For example "x := 3" is EQUATION, "x+1" is EXPRESSION, and "" or
     * "#note" is NONE.
     */
    private int classify() {
        String string = getText();
        if (string.length() == 0 || string.charAt(0) == '#') {
            return NONE; //No expression

        }
        int index = string.indexOf(":=");
        if (index != -1) {
            return EQUATION; //Equation

        } else {
            return EXPRESSION; // Expression

        }
    }

    /**
     * The state is always stored, but colours change only on a colour display. The screen is
     * repainted in either case. On a colour display an unknown state falls back to NORMAL.
     */
    public final void setState(int stateNew) {
        state = stateNew;
        if (ScreenNavigator.getDisplay().isColor()) {
            switch (stateNew) {
                case NORMAL:
                    fillColor = 16711422;
                    borderColor = 85; // white
                    break;           // with dark blue border

                case ERROR:
                    fillColor = 16711680;
                    borderColor = 5570560; // red
                    break;          // with dark red border

                case EDITED:
                    fillColor = 16776960;
                    borderColor = 5592320; //yellow
                    break;           // with dark yellow border

                case PROCESSED:
                    fillColor = 11184895; // light blue
                    borderColor = 85;     // with dark blue border
                    break;

                case EVALUATING:
                    fillColor = 11206570; //light green
                    borderColor = 21760; // with dark green border
                    break;

                default:
                    fillColor = 16711422;
                    borderColor = 85;
                    state = NORMAL;
                    break;
            }

        }
        screen.repaint();
    }

    /**
     * A list result opens a DetailView, and the cell shows as EVALUATING while that view is built.
     * Any other result opens the per-cell settings form.
     */
    public final void openDetail() {

        if (result instanceof ExprList) {

            setState(EVALUATING);
            DetailView detailView = new DetailView(this);
            setState(PROCESSED);
            ScreenNavigator.push(detailView);
        } else {
            ScreenNavigator.push(new SettingsForm(this));
        }
    }

    /**
     * Every press first cancels a pending repeat. Fire forgets the accepted text and queues the
     * cell again. Left, right, star or clear set their held flag and arm a 900 ms timer. The key
     * is then passed on to TextField.
     */
    public final synchronized boolean keyPressed(int keyCode) {
        cancelRepeat();
        if (keyCode == 0 || keyCode == -5) { // fire key

            clearText();
        } else if (keyCode == -3) { // left arrow

            leftHeld = true;
            startRepeat();
        } else if (keyCode == -4) { // right arrow

            rightHeld = true;
            startRepeat();
        } else if (keyCode == Canvas.KEY_STAR || keyCode == -8) { // star or clear key

            deleteHeld = true;
            startRepeat();
        }
        return super.keyPressed(keyCode);
    }

    /**
     * Only clears the flag. A timer already armed still fires, finds no flag set and only
     * repaints.
     */
    public final synchronized boolean keyReleased(int keyCode) {
        if (keyCode == -3) { // arrow left

            leftHeld = false;
        } else if (keyCode == -4) { // arrow right

            rightHeld = false;
        } else if (keyCode == Canvas.KEY_STAR || keyCode == -8) { // star or clear key

            deleteHeld = false;
        }
        return super.keyReleased(keyCode);
    }

    public final synchronized void cancelRepeat() {
        if (repeatTimer != null) {
            repeatTimer.cancel();
            repeatTimer = null;
        }

    }

    /**
     * A one-shot task 900 ms after the press. It checks the flags in the order left, right,
     * delete, so holding left moves the caret to the start, holding right moves it to the end, and
     * holding star or clear empties the text.
     */
    public final void startRepeat() {
        cancelRepeat();
        repeatTimer = new Timer();
        repeatTimer.schedule(new TimerTask() {
            private final Cell owner;

            {
                owner = Cell.this;
            }

            public final void run() {
                // The task drops its own timer first, so the cell keeps no finished timer.
                owner.cancelRepeat();
                if (Cell.isLeftHeld(owner)) {
                    owner.setCaretPosition(0);
                } else if (Cell.isRightHeld(owner)) {
                    owner.setCaretPosition(owner.getText().length());
                } else if (Cell.isDeleteHeld(owner)) {
                    owner.setText("");
                }
                Cell.getScreen(owner).repaint();
            }
        },
                900L);
    }

    public final void clearText() { // forget the evaluated text and queue the cell again

        text = "";
        sheet.enqueue(this);
    }

    /**
     * The record is a writeUTF string followed by precision and radix, one byte each. fromBytes
     * reads them in the same order, and the method returns null if writing fails.
     */
    public final byte[] toBytes() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeUTF(getText());
            dataOutputStream.writeByte(precision);
            dataOutputStream.writeByte(radix);
            byte buffer[] = byteArrayOutputStream.toByteArray();
            dataOutputStream.close();
            byteArrayOutputStream.close();
            return buffer;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Precision is reset before reading. If the record ends early, the cell keeps precision 6 and
     * its current radix, with whatever text was already read.
     */
    public final void fromBytes(byte bytes[]) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        precision = 6;
        try {
            setText(dataInputStream.readUTF());
            precision = dataInputStream.readByte();
            radix = dataInputStream.readByte();
            dataInputStream.close();
            byteArrayInputStream.close();

        } catch (IOException exception) {
            // ignore, default settings are used
        }
    }

    public final String toString() {
        return getText();    // returns only text of cell
    }
    /**
     * The kind constants are kept in kind, and the state constants that follow are kept in state.
     */
    public static final byte NONE = 0x0; // cell kinds
    public static final byte EQUATION = 0x1;
    public static final byte EXPRESSION = 0x2;
    public static final byte NORMAL = 0; // cell states
    public static final byte PROCESSED = 1;
    public static final byte EVALUATING = 2;
    public static final byte EDITED = 3;
    public static final byte ERROR = 4;
    public int radix = 10;
    public int precision; // number of decimal digits after dot
    public String errorMessage;  // for detail view and settings view
    public int kind;
    public int state;
    /**
     * null until the text parses. It holds a RangeRef for an expression and the parseDeclaration
     * result for a declaration.
     */
    public Object value; //stored value of cell depending on its kind()
    /**
     * Set only when the output is an ExprList. openDetail uses it to choose the detail view.
     */
    public Value result; // output value
    public Thread worker;
    private EditorScreen sheet;  // connects to the main screen
    private Evaluator evaluator;
    private String text;         // cell text
    private boolean leftHeld = false;
    private boolean rightHeld = false;
    private boolean deleteHeld = false;
    private Timer repeatTimer = null;

    /**
     * Static readers that the timer task uses for the held flags and the cell's screen.
     */
    public static final boolean isLeftHeld(Cell cell) {
        return cell.leftHeld;
    }

    public static final boolean isRightHeld(Cell cell) {
        return cell.rightHeld;
    }

    public static final boolean isDeleteHeld(Cell cell) {
        return cell.deleteHeld;
    }

    public static final Screen getScreen(Cell cell) {
        return cell.screen;
    }
}
