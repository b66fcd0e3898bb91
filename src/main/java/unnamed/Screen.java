package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of fields and read-only items under a title, one under another, each as tall as its
 * content. Up and down move the cursor over the focusable items through setCursor; other keys go
 * to the focused item when it is a TextField.
 */
public class Screen extends CanvasMetrics {

    /** The items below the title, in order. */
    public Vector cells = new Vector();

    /** Index in cells of the focused item, -1 when none. */
    public int cursor = -1;

    public Screen(final LabelItem title) {
        super(title);
    }

    /** Focuses the item at cursor and scrolls it into view. */
    public void setCursor(final int cursor) {
        this.cursor = cursor;
        showCursor();
    }

    /**
     * Inserts an item at index. A focusable item takes the cursor directly when there is none,
     * since a subclass's setCursor may refuse to move from -1.
     */
    public final void insert(final ScreenItem item, final int index) {
        cells.insertElementAt(item, index);
        if (item instanceof TextField) {
            ((TextField) item).screen = this;
        }
        // An item inserted before the cursor does not shift it, so the index may then name a
        // different item.
        if (cursor == -1 && item.isFocusable()) {
            cursor = index;
        }
    }

    public final void add(final ScreenItem item) {
        insert(item, cells.size());
    }

    public final void addItem(final ScreenItem item) {
        add(item);
    }

    /**
     * Removes an item. The cursor stays on an item that exists: the one after the removed one, or
     * the last, or -1 when none is left.
     */
    public final void remove(final ScreenItem item) {
        cells.removeElement(item);
        // Only an index past the end is pulled back; any other index stays and names whatever item
        // now sits there. An empty list gives size - 1 = -1.
        if (cursor >= cells.size()) {
            cursor = cells.size() - 1;
        }
    }

    /** Lays the items out again and repaints. */
    public void refresh() {
        showCursor();
    }

    /** Lays the items out, scrolls the focused one into view and repaints. */
    private void showCursor() {
        // The layout sets each item's top, and show needs that top to scroll, so the layout comes
        // first.
        layout(cells, 0);
        if (cursor != -1) {
            show((ScreenItem) cells.elementAt(cursor));
        }
        repaint();
    }

    /** The focused item when it is a TextField, else null. */
    private TextField focusedField() {
        // With no cursor the test stops at -1, so elementAt is never asked for index -1.
        if (cursor != -1 && cells.elementAt(cursor) instanceof TextField) {
            return (TextField) cells.elementAt(cursor);
        }
        return null;
    }

    public final void keyPressed(final int keyCode) {
        final TextField field = focusedField();
        if (keyCode == -1 || keyCode == -2) {
            // up or down
            final int next = move(cells, 0, cursor, keyCode);
            if (next != cursor) {
                setCursor(next);
            }
        } else if (field != null && field.keyPressed(keyCode)) {
            // the field may have grown: keep it in view
            showCursor();
        }
    }

    public final void keyReleased(final int keyCode) {
        final TextField field = focusedField();
        // A release only reaches a focused TextField; other items never see it.
        if (field != null) {
            field.keyReleased(keyCode);
        }
    }

    public final void paint(final Graphics g) {
        // The cursor is passed so that the painting can mark the focused item.
        paintItems(g, cells, 0, cursor);
    }
}
