package unnamed;

/**
 * A task that can be run.
 */
public interface Task extends Runnable {
}
