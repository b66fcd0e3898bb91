package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The fonts of the screens.
 */
public final class Fonts {

    /** Headings such as "Made by" and function signatures. */
    public static final Font headingFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /** Values and plain text. */
    public static final Font valueFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /** Labels, list rows and fields. */
    public static final Font labelFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    /** Screen titles. */
    public static final Font titleFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
}
