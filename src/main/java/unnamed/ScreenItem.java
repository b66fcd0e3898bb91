package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An item of a screen: a box as wide as the screen, placed at top by the screen's layout, that
 * paints itself.
 */
public abstract class ScreenItem {

    public Font font;

    /** Text alignment: 0 left, 1 center, 2 right. */
    public int align;

    public boolean focusable;

    /** Fire on the selected item runs the screen's Ok command only when this is set. */
    public boolean clickable;

    /** The y of the item on the screen, set by the layout. */
    public int top;

    /**
     * Read once when the item is made, so a later change of the screen width does not reach it.
     */
    public int width = CanvasMetrics.width;

    public int height;

    public int backgroundColor = 0xFFFFFF;

    public int textColor;

    /** On a screen's title: how many pixels the items under the title are scrolled up. */
    public int position;

    /** Set by the screen before each paint: true on its selected or focused item. */
    public boolean selected;

    public final void setPosition(final int position) {
        this.position = position;
    }

    /** One line of the font, with a pixel above and below. */
    public final void fitHeight(final Font font) {
        // A font 14 pixels high gives a height of 16.
        height = font.getHeight() + 2;
    }

    /** Recomputes the height from the content; one line of the font here. */
    public void updateSize() {
        fitHeight(font);
    }

    /**
     * Fills the item with its background, then leaves its font and text colour set on g for the
     * text drawn next.
     */
    public final void paintBackground(final Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(0, top, width, height);
        // The text colour is set after the fill, so text drawn next does not take the background
        // colour.
        g.setColor(textColor);
        g.setFont(font);
    }

    /** Frames the selected item with two lines in the current colour. */
    public final void paintBorder(final Graphics g) {
        if (selected) {
            // drawRect covers width + 1 by height + 1 pixels, so the outer frame uses width - 1 to
            // stay inside the item. The inner frame is inset one pixel on each side.
            g.drawRect(0, top, width - 1, height - 1);
            g.drawRect(1, top + 1, width - 3, height - 3);
        }
    }

    /**
     * Draws count wrapped lines from line first, one under another from y, at x with the
     * horizontal anchor (Graphics.LEFT, HCENTER or RIGHT).
     */
    public final void paintLines(final Graphics g, final TextWrapper lines, final int first,
                                 final int count, final int x, final int y, final int anchor) {
        // The caller keeps first + count within lines.lineCount, or lineBreaks is read past its
        // end.
        for (int line = first; line < first + count; line++) {
            // lineBreaks holds each line's start at 2 * line and its end at 2 * line + 1. The
            // length drawn is end minus start.
            final int start = lines.lineBreaks[line * 2];
            g.drawChars(lines.chars, start, lines.lineBreaks[line * 2 + 1] - start,
                    x, y + (line - first) * font.getHeight(), anchor | Graphics.TOP);
        }
    }

    public abstract void paint(Graphics g);

    public abstract boolean isFocusable();
}
