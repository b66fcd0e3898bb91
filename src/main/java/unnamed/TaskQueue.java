/*
 * A first-in first-out queue on a Vector: push appends and pop takes from the front. An empty pop
 * throws NoSuchElementException from firstElement. Duplicates are allowed here, and EditorScreen
 * checks contains before pushing.
 */
package unnamed;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Simple first-in first-out queue.
 */
public final class TaskQueue {

    public TaskQueue() {
        items = new Vector();
    }

    public final void push(Object obj) {
        items.addElement(obj);
    }

    public final Object pop() throws NoSuchElementException {
        Object obj = items.firstElement();
        items.removeElementAt(0);
        return obj;
    }

    public final boolean contains(Object obj) {
        return items.contains(obj);
    }

    public final void clear() {
        this.items.removeAllElements();
    }
    private Vector items;
}
