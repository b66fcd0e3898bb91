package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * A screen of read-only items under a title, with one of its focusable items selected. Up and
 * down move the selection, or scroll where there is nothing to move to; fire on a clickable item
 * runs the screen's Ok command.
 */
public class ItemScreen extends CanvasMetrics {

    /** The title first, then the items in order. */
    public Vector items = new Vector();

    /** Index in items of the selected item, -1 when none. */
    public int selectedIndex = -1;

    /** The commands added by addMenuCommand. */
    public Vector commands = new Vector();

    public ItemScreen(final LabelItem title) {
        super(title);
        // The title takes index 0, so layout, paint and move start the items at 1.
        addTitle();
    }

    /** Adds an item at the end. The first focusable one becomes the selection. */
    public final void append(final ScreenItem item) {
        items.addElement(item);
        if (selectedIndex == -1 && item.isFocusable()) {
            // Later focusable items do not change the selection.
            selectedIndex = items.size() - 1;
        }
    }

    /** Removes all items, the title too, and scrolls back to the top. */
    public final void removeItems() {
        // Call addTitle before appending again. Layout and paint skip index 0, whatever item
        // stands there.
        items.removeAllElements();
        selectedIndex = -1;
        title.setPosition(0);
    }

    public final void addTitle() {
        items.insertElementAt(title, 0);
    }

    /** Selects the item at index and scrolls it into view. */
    public final void select(final int index) {
        selectedIndex = index;
        // Laid out before show, so the item's position is current when it is scrolled to.
        layout(items, 1);
        show((ScreenItem) items.elementAt(index));
    }

    /** The next focusable item below the selection, or the selection when there is none. */
    public final int nextIndex() {
        return nextFocusable(items, selectedIndex, 1);
    }

    public final void addMenuCommand(final MenuCommand command) {
        addCommand(command);
        commands.addElement(command);
    }

    public final void removeMenuCommand(final MenuCommand command) {
        removeCommand(command);
        commands.removeElement(command);
    }

    public void keyPressed(final int keyCode) {
        if (keyCode == -1 || keyCode == -2) {
            // up or down
            final int next = move(items, 1, selectedIndex, keyCode);
            if (next != selectedIndex) {
                select(next);
            }
        } else if (keyCode == -5 && selectedIndex != -1 &&
                ((ScreenItem) items.elementAt(selectedIndex)).clickable) {
            // fire runs the Ok command
            for (int index = 0; index < commands.size(); index++) {
                final MenuCommand command = (MenuCommand) commands.elementAt(index);
                // Only the first OK command runs.
                if (command.getCommandType() == Command.OK) {
                    command.execute();
                    break;
                }
            }
        }
        // Repaints after every key, handled or not.
        repaint();
    }

    /** Repaints, as subclasses may change items on a key press without repainting. */
    protected final void keyReleased(final int keyCode) {
        repaint();
    }

    public final void paint(final Graphics g) {
        paintItems(g, items, 1, selectedIndex);
    }
}
