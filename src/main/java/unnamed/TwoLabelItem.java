package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Simple label item with two texts as its content which takes
 * up the whole width and vertical space of a choice.
 */
public final class TwoLabelItem extends ScreenItem {

    /** String value of the label. */
    public String leftText = null;
    public String rightText = null;

    /** Public constructor for label items of a given font.
     * @param leftText left aligned text
     * @param rightText right aligned text
     * @param font text font */
    public TwoLabelItem(final String leftText,
                         final String rightText,
                         final Font font) {
        this.font = font;

        // Both texts are set before updateSize, so the size reflects the new content.
        setTexts(leftText, rightText);
    }

    public final void setTexts(final String leftText,
                                final String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
        updateSize();
    }

    public final void paint(final Graphics g) {
        // draw borders and background
        paintBackground(g);
        paintBorder(g);

        // Text sits one pixel inside the top border.
        final int top = this.top + 1;

        // draw the labels
        g.drawString(leftText, 1, top, Graphics.LEFT | Graphics.TOP);
        // The right text is anchored by its right edge, one pixel in from the border. The two
        // texts may overlap if both are long.
        g.drawString(rightText, width - 1, top, Graphics.RIGHT | Graphics.TOP);
    }

    public final boolean isFocusable() {
        return focusable;
    }
}
