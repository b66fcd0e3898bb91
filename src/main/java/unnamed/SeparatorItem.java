package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A choice separator with a height specified by the caller.
 */
public final class SeparatorItem extends ScreenItem {

    /** The separator style; 0 draws nothing, any other value draws a line. */
    public int style;

    /**
     * Create a separator with a given height.
     * @param height separator height
     * @param style separator style
     */
    public SeparatorItem(final int height, final int style) {
        this.height = height;
        this.style = style;
    }

    public final boolean isFocusable() {
        return focusable;
    }

    /**
     * Draws a black line across the full width at half the item height. Style 0 draws nothing,
     * leaving empty space.
     */
    public final void paint(final Graphics g) {
        if (style != 0) {
            g.setColor(0);
            g.drawLine(0, top + height / 2,
                    width - 1, top + height / 2);
        }
    }
}
