package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An editable field typed on the keypad: its text, wrapped over as many lines as it needs up to
 * maxLines, in a frame with the caret shown while it has the focus.
 */
public class TextField extends ScreenItem {

    /** The characters of each key, the first one typed first. */
    private static final String[] keys = {
        "0+-*/", "1,.#", "2abc", "3def", "4ghi", "5jkl", "6mno", "7pqrs", "8tuv", "9wxyz"
    };

    /** The text and the caret. */
    private TextBuffer buffer;

    private int maxLines;

    public int fillColor = 0xFFFFFF;

    public int borderColor = 0x000055;

    /** The Screen holding this field, repainted after a change. */
    public Screen screen;

    /** 1 takes letters and the allowed signs too, anything else only digits. */
    private int constraints;

    private String allowedChars = "";

    /** The text wrapped to the field. */
    private TextWrapper lines;

    /** The last key pressed and when, for typing the next character of a key pressed again. */
    private int lastKey;
    private long lastTime;

    public TextField(final int maxSize, final int maxLines) {
        buffer = new TextBuffer(maxSize);
        this.maxLines = maxLines;
        font = Fonts.labelFont;
        focusable = true;
        updateSize();
    }

    public final String getText() {
        return buffer.getText();
    }

    /** Sets the text with the caret at its end. */
    public final void setText(final String text) {
        buffer.setText(text);
        changed();
    }

    public final int getCaretPosition() {
        return buffer.pos;
    }

    public final void setCaretPosition(final int position) {
        buffer.setCursor(position);
    }

    public final void setConstraints(final int constraints) {
        this.constraints = constraints;
    }

    public final void setAllowedChars(final String allowedChars) {
        this.allowedChars = allowedChars;
    }

    /**
     * Types or edits for a key: a digit key or '#' types the first character of the key that the
     * field takes, and the same key again within a second replaces it with the next one; '*' and
     * clear delete the character before the caret; left and right move the caret. Returns true
     * when the text or the caret changed.
     */
    public boolean keyPressed(final int keyCode) {
        final long now = System.currentTimeMillis();
        // The same key within 1000 ms counts as pressed again.
        final boolean again = keyCode == lastKey && now - lastTime < 1000;

        boolean changed;
        if (keyCode == -3) {
            changed = buffer.moveLeft();
        } else if (keyCode == -4) {
            changed = buffer.moveRight();
        } else if (keyCode == Canvas.KEY_STAR || keyCode == -8) {
            changed = buffer.backspace();
        } else {
            final String chars = charsOf(keyCode);
            // A key with a single taken character, as a digit in a field of digits, types it again
            // instead of cycling. moveLeft fails at the start of the text, and the press then
            // types as new.
            if (chars.length() > 1 && again && buffer.moveLeft()) {
                // overwrite the character just typed with the next of the key
                buffer.insert(chars.charAt((chars.indexOf(buffer.chars[buffer.pos]) + 1) %
                        chars.length()), false);
                changed = buffer.moveRight();
            } else {
                // A key with no taken characters types nothing. When insert refuses, the caret is
                // not moved and nothing counts as changed.
                changed = chars.length() > 0 && buffer.insert(chars.charAt(0), true) &&
                        buffer.moveRight();
            }
        }

        // only a key that changed something counts as the last key
        lastKey = changed ? keyCode : 0;
        // Kept for every key, changed or not.
        lastTime = now;
        if (changed) {
            changed();
        }
        return changed;
    }

    /** Typing is done on the press, so a release changes nothing here. */
    public boolean keyReleased(final int keyCode) {
        return false;
    }

    /** The characters of a key that this field takes, in order. */
    private String charsOf(final int keyCode) {
        // Indexing keys by keyCode - KEY_NUM0 needs the key codes of 0 to 9 in order, as KEY_NUM0
        // to KEY_NUM9 are.
        final String all = keyCode == Canvas.KEY_POUND ? ":=()" :
                keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 ?
                keys[keyCode - Canvas.KEY_NUM0] : "";
        final StringBuffer taken = new StringBuffer();
        for (int index = 0; index < all.length(); index++) {
            final char ch = all.charAt(index);
            // && binds tighter than ||: digits are always taken, while letters and allowed signs
            // are taken only under constraints 1.
            if (Character.isDigit(ch) || constraints == 1 &&
                    (Character.isLowerCase(ch) || allowedChars.indexOf(ch) != -1)) {
                taken.append(ch);
            }
        }
        return taken.toString();
    }

    private void changed() {
        updateSize();
        if (screen != null) {
            screen.repaint();
        }
    }

    /** Wraps the text anew (a new wrapper, as a worker thread may set text during a paint). */
    public final void updateSize() {
        // Two pixels narrower than the item for the frame.
        lines = new TextWrapper(getText(), font, width - 2);
        // Capped at maxLines, plus 2 pixels above and 2 below. Example: 3 lines, maxLines 2, font
        // height 12 gives 2 * 12 + 4 = 28.
        height = Math.min(lines.lineCount, maxLines) * font.getHeight() + 4;
    }

    /**
     * Paints the fill and the frame, thicker while focused, and the lines of text. When the text
     * needs more than maxLines lines, the last maxLines up to the caret's line are shown.
     */
    public final void paint(final Graphics g) {
        // One local wrapper for the whole paint, so the lines, breaks and chars used all agree.
        final TextWrapper lines = this.lines;
        g.setColor(fillColor);
        g.fillRect(0, top, width, height);
        g.setColor(borderColor);
        g.drawRect(0, top, width - 1, height - 1);
        // Inside the plain frame drawn above, paintBorder adds a second frame only while the field
        // is selected.
        paintBorder(g);

        // the caret's line is the last that starts at or before it; the caret is kept within the
        // wrapped text, which a worker thread may have replaced since
        final int caret = Math.min(buffer.pos, lines.chars.length);
        int caretLine = 0;
        while (caretLine + 1 < lines.lineCount && lines.lineBreaks[caretLine * 2 + 2] <= caret) {
            caretLine++;
        }
        final int first = Math.max(0, caretLine - maxLines + 1);

        g.setColor(textColor);
        g.setFont(font);
        // first + count never passes lineCount, as caretLine is always below lineCount.
        paintLines(g, lines, first, Math.min(lines.lineCount, maxLines), 2, top + 2,
                Graphics.LEFT);

        if (selected) {
            final int start = lines.lineBreaks[caretLine * 2];
            // The max keeps the length from going negative.
            final int x = 2 + font.charsWidth(lines.chars, start, Math.max(0, caret - start));
            final int y = top + 2 + (caretLine - first) * font.getHeight();
            g.drawLine(x, y, x, y + font.getHeight() - 1);
        }
    }

    public final boolean isFocusable() {
        return focusable;
    }
}
