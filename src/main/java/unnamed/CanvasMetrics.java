package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

// Used to get size of canvas without putting instance to screen
/**
 * The base of ItemScreen and Screen: a title over a vertical list of items as wide as the screen,
 * scrolled under the title, and one command listener that runs the chosen MenuCommand.
 */
public abstract class CanvasMetrics extends Canvas implements CommandListener {

    /** Painted at the top over the items. Its position is the screen's scroll offset. */
    public LabelItem title;

    public CanvasMetrics(final LabelItem title) {
        this.title = title;
        setCommandListener(this);
    }

    public final static int width;
    public final static int height;

    static {
        // A throwaway Canvas is created once, at class load, only to read the screen size. width
        // and height never change afterwards.
        Canvas canvas = new Canvas() {

            public final void paint(Graphics g) {
            }
        };
        width = canvas.getWidth();
        height = canvas.getHeight();
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        ((MenuCommand) command).execute();
    }

    /**
     * Places the items of list from index first one under another below the title, moved up by
     * the scroll offset. Returns their total height.
     */
    public final int layout(final Vector list, final int first) {
        int top = title.height - title.position;
        for (int index = first; index < list.size(); index++) {
            final ScreenItem item = (ScreenItem) list.elementAt(index);
            item.top = top;
            top += item.height;
        }
        return top - title.height + title.position;
    }

    /** Scrolls the least that brings a laid out item into view below the title. */
    public final void show(final ScreenItem item) {
        if (item.top < title.height) {
            title.setPosition(title.position - title.height + item.top);
        } else if (item.top + item.height > height) {
            title.setPosition(title.position + item.top + item.height - height);
        }
    }

    /** The next focusable item of list from index, a step of -1 or 1 at a time, or index when none. */
    public final int nextFocusable(final Vector list, final int index, final int step) {
        for (int next = index + step; next >= 0 && next < list.size(); next += step) {
            if (((ScreenItem) list.elementAt(next)).isFocusable()) {
                return next;
            }
        }
        return index;
    }

    /**
     * For up (-1) or down (-2): returns the next focusable item from index that way. Where there
     * is none it returns index and scrolls the items a line that way instead, within their height.
     */
    public final int move(final Vector list, final int first, final int index, final int keyCode) {
        final int step = keyCode == -1 ? -1 : 1;
        final int next = nextFocusable(list, index, step);
        if (next == index) {
            final int bottom = layout(list, first) - height + title.height;
            title.setPosition(Math.max(0, Math.min(bottom,
                    title.position + step * Fonts.valueFont.getHeight())));
            repaint();
        }
        return next;
    }

    /**
     * Paints a white background, the items of list from index first with the one at
     * selectedIndex marked, and the title over them.
     */
    public final void paintItems(final Graphics g, final Vector list, final int first,
                                 final int selectedIndex) {
        layout(list, first);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        for (int index = first; index < list.size(); index++) {
            final ScreenItem item = (ScreenItem) list.elementAt(index);
            item.selected = index == selectedIndex;
            item.paint(g);
        }
        // the title last, so that items scrolled up go under it
        title.paint(g);
    }
}
