package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Simple label item that takes up the whole width and vertical space
 * of a choice. */
public final class LabelItem extends ScreenItem {

    /** String value of the label. */
    public String text;

    /** Public constructor for left aligned labels with the default font.
     * @param text label text */
    public LabelItem(final String text) {
        this(text, Fonts.labelFont, 0);
    }

    /** Public constructor for label items of a given font.
     * @param text label text
     * @param font text font
     * @param textAlign text alignment: 0 left, 1 center, 2 right */
    public LabelItem(final String text,
                      final Font font,
                      final int textAlign) {
        this.font = font;
        this.text = text;

        // Height comes from the font, so rows of the same font stack evenly.
        fitHeight(font);

        align = textAlign;
    }

    public final void paint(final Graphics g) {
        // draw borders and background
        paintBackground(g);
        paintBorder(g);

        final int top = this.top + 1;

        // Align 1 centers on the item width, and 2 anchors one pixel from the right edge.
        if (align == 0) {
            // draw the label
            g.drawString(text, 1, top, Graphics.LEFT | Graphics.TOP);
        } else if (align == 2) {
            g.drawString(text, width - 1, top, Graphics.RIGHT | Graphics.TOP);
        } else if (align == 1) {
            g.drawString(text, width / 2, top, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public final boolean isFocusable() {
        return focusable;
    }

    /**
     * Title style: centered title font, black text on a light blue background.
     */
    public static final LabelItem createLabel(final String labelWord) {
        final LabelItem newLabel =
                new LabelItem(labelWord, Fonts.titleFont, 1);

        newLabel.backgroundColor = 0xAAAAFF;
        newLabel.textColor = 0;

        return newLabel;
    }
}
