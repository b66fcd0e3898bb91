package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The fonts of kinds of items.
 */
public final class ItemType {

    /** Main menu entries. */
    public static final Font COMMAND = Fonts.labelFont;

    /** Captions above fields. */
    public static final Font caption = Fonts.headingFont;

    /** Plain text, such as an error message. */
    public static final Font plain = Fonts.valueFont;
}
