/*
 * Base for menu commands that carry their own action in execute; the two-argument constructor
 * gives priority 1.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public abstract class MenuCommand extends Command {
    public MenuCommand(String label, int commandType) {
        this(label, commandType, 1);
    }

    public MenuCommand(String label, int commandType, int priority) {
        super(label, commandType, priority);
    }

    public abstract void execute();
}
