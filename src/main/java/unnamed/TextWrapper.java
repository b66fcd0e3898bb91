package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Helper class for text word wraping operations.
 */
public final class TextWrapper {

    /** Character buffer. */
    public char[] chars;

    /** Line break array. Each pair of position indexes represents a fragment. */
    public int[] lineBreaks;

    /** Number of lines. */
    public int lineCount;

    /** Wrap a string of text according to a width in pixels and a font. */
    public TextWrapper(final String text,
                        final Font font,
                        final int lineWidth) {
        wrap(text, font, lineWidth);
    }

    /** Add a position pair to the list of lines. Increase buffer if necessary. */
    public final void addLine(final int start,
                          final int end) {
        // Each line needs two slots. Growth to 2n+2 gives capacities of 2, 6, 14 and so on.
        if (lineCount * 2 >= lineBreaks.length) {
            // increase the line break array
            final int resizedLength = lineBreaks.length * 2 + 2;
            final int[] resLineBreaks = new int[resizedLength];
            System.arraycopy(lineBreaks, 0, resLineBreaks,
                    0, lineBreaks.length);
            lineBreaks = resLineBreaks;
        }

        // set the line positions
        lineBreaks[lineCount * 2] = start;
        lineBreaks[lineCount * 2 + 1] = end;

        // one more line
        lineCount++;
    }

    /** Perform non-trivial string wraping, accounting for line break
     * and maximum line width. */
    public final void wrap(final String text,
                       final Font font,
                       final int lineWidth) {
        clear();

        // Invalid input leaves lineCount at 0 with no buffers.
        if (text == null || font == null || lineWidth <= 0) {
            return;
        }

        // Starts at 1 to allow for the one-pixel left margin that labels use.
        int sumWidth = 1;
        int lastIndexOfSpace = -1;
        int lineStart = 0;

        // convert text to characters
        reset(text);

        // get the number of chars in text
        final int textLength = text.length();

        // iterate lines
        for (int chIndex = 0; chIndex < textLength; chIndex++) {
            // iterate characters
            final char ch = chars[chIndex];
            // A newline ends the line before it and is turned into a space, so fragments never
            // contain it.
            if (ch == '\n') {
                // add the current fragment for a line break
                addLine(lineStart, chIndex);

                // advance one line
                sumWidth = 1;

                // line break, replace with a space
                chars[chIndex] = ' ';
                lastIndexOfSpace = lineStart = chIndex + 1;
                continue;
            } else if (ch == ' ') {
                // found a space character
                lastIndexOfSpace = chIndex;

                // A space at the start of a line is skipped, so wrapped lines do not begin with
                // blanks.
                if (lineStart == chIndex) {
                    // empty line, skip the whitespace
                    lineStart++;
                    continue;
                }
            }

            // add character width to fragment total width
            sumWidth += font.charWidth(ch);

            // the accumulated width is used to identify character wraping
            if (sumWidth >= lineWidth - 1) {
                // exceeded width, must wrap this line
                int position;

                // Breaks after the last space on this line if there is one. Otherwise a long word
                // is split at the current character, which moves to the next line, unless it is
                // the line's first and stays on it alone.
                if (lastIndexOfSpace > lineStart) {
                    /// wrap to just after the last space
                    position = lastIndexOfSpace + 1;
                } else {
                    // break a word into two in the middle
                    position = chIndex > lineStart ? chIndex : chIndex + 1;
                }

                // add a fragment
                addLine(lineStart, position);

                // reset counters
                sumWidth = 1;
                // Scanning resumes at the break, so characters after it are measured again on the
                // new line.
                lineStart = position;
                lastIndexOfSpace = position;

                // restart iterating from this character
                chIndex = position - 1;
                continue;
            }
        }

        // add the remainder of the string
        addLine(lineStart, textLength);
    }

    /** Flush the buffers to be prepared for wrapping another string. */
    public final void clear() {
        chars = null;
        lineBreaks = null;
        lineCount = 0;
    }

    /** Reset the buffers for a new wrapping. */
    private void reset(final String text) {
        // The wrapper works on its own copy, because newlines are overwritten.
        chars = text.toCharArray();

        lineBreaks = new int[2];
        lineCount = 0;
    }
}
