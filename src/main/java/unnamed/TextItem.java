package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Read-only text wrapped to the width of the screen, in its font and text colour.
 */
public final class TextItem extends ScreenItem {

    public String text;

    /** The text wrapped to the item. */
    private TextWrapper lines;

    public TextItem(final String text) {
        this(text, Fonts.valueFont);
    }

    public TextItem(final String text, final Font font) {
        this.text = text;
        this.font = font;
        updateSize();
    }

    /** Wraps the text anew; the item is as tall as its lines. */
    public final void updateSize() {
        // Wrapped to the full width, with no frame to leave room for.
        lines = new TextWrapper(text, font, width);
        // One pixel above and one below; the lines start at top + 1.
        height = lines.lineCount * font.getHeight() + 2;
    }

    /** Paints the lines aligned as align says: 0 left, 1 center, 2 right. */
    public final void paint(final Graphics g) {
        paintBackground(g);
        paintBorder(g);
        // Right-aligned text is anchored at width - 1 so that its last column stays inside the
        // item.
        final int x = align == 0 ? 1 : align == 1 ? width / 2 : width - 1;
        final int anchor = align == 0 ? Graphics.LEFT :
                align == 1 ? Graphics.HCENTER : Graphics.RIGHT;
        paintLines(g, lines, 0, lines.lineCount, x, top + 1, anchor);
    }

    public final boolean isFocusable() {
        return focusable;
    }
}
