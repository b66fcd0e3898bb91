package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A buffer for holding text and keeping track of the position of a cursor.
 */
public class TextBuffer {

    /**
     * Holds valid text only in 0..size-1. Unused slots are kept at 0.
     */
    public char[] chars;

    public int size = 0;

    public int pos = 0;

    public int anchor;

    public TextBuffer(final int capacity) {
        chars = new char[capacity];
    }

    public boolean moveLeft() {
        if (pos > 0) {
            pos--;
            return true;
        }

        return false;
    }

    public boolean moveRight() {
        if (pos < size && pos < chars.length) {
            pos++;
            return true;
        }
        return false;
    }

    public final boolean backspace() {
        if (!moveLeft()) {
            return false;
        }

        return delete();
    }

    /**
     * Removes the character under the cursor, shifts the tail left and clears the freed last slot.
     * Returns false at or past the end.
     */
    public final boolean delete() {
        if (pos < 0) {
            return false;
        }

        if (pos >= size) {
            return false;
        }

        size--;

        if (pos != size) {
            System.arraycopy(chars, pos + 1, chars, pos, (size - pos));
        }

        chars[size] = 0;

        return true;
    }

    /** Insert or overwrite a character at the current position.
     * The cursor position is not changed.
     * @return true if successful
     */
    public final boolean insert(final char ch, final boolean insert) {
        // In insert mode a full buffer cannot grow. Overwrite mode is still allowed.
        if (size >= chars.length && insert) {
            return false;
        }

        // The cursor is clamped to the end of the text, so writing never leaves gaps.
        if (pos >= size) {
            pos = size;
        }

        // make sure that position is within the buffer
        while (pos >= chars.length) {
            // move left
            moveLeft();
        }

        // make sure that position is not negative
        while (pos < 0) {
            // move right
            moveRight();
        }

        // insert the new character
        if (insert && pos != size) {
            // insert a character in the middle of the text
            if (pos != size) {
                System.arraycopy(chars, pos, chars, pos + 1, (size - pos));
            }

            chars[pos] = ch;
            size++;
        } else {
            // overwrite character at this position
            chars[pos] = ch;
            // Overwriting at the end appends, so the text grows. When full, the earlier loop has
            // already stepped pos back to the last slot.
            if (pos == size) {
                // new character
                size++;
            }
        }

        return true;
    }

    public final String getText() {
        return new String(chars, 0, size);
    }

    /** Measure the width of the text up to the cursor.
     * @param font text font
     * @param mask a mask char for sensitive text */
    public int measureWidth(final Font font,
                             final char mask) {
        final int width;

        // A mask of 0 means the text is shown as is. Otherwise every character takes the width of
        // the mask.
        if (mask == 0) {
            // visible text
            width = font.charsWidth(chars, 0, pos);
        } else {
            // sensitive text
            width = font.charWidth(mask) * pos;
        }

        if (width < 0) {
            // overflow
            return 0;
        }

        return width;
    }

    /** Sets the contents of this text buffer, without preserving the
     * current cursor placement.
     * @param text new buffer text */
    public void setText(final String text) {
        // A null text empties the buffer. Text beyond capacity is silently cut off, and the cursor
        // ends up after the last kept character.
        final int textSize = text != null ? text.length() : 0;

        // flush previous text
        for (int chIndex = 0; chIndex < chars.length; chIndex++) {
            chars[chIndex] = (chIndex < textSize) ? text.charAt(chIndex) : 0;
        }

        // set text size
        size = textSize > chars.length ? chars.length : textSize;
        pos = size;
    }

    /** Set the cursor position. */
    public boolean setCursor(final int pos) {
        // The cursor may go up to capacity, even past size. insert() later clamps it back to size.
        if (pos < 0 || pos > chars.length) {
            return false;
        }

        this.pos = pos;
        return true;
    }
}
