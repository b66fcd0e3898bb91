package unnamed;

/**
 * The operation handed down to the items of a list while they are combined.
 */
public final class Context {

    /** One of '+', '-', '*' and '/'. */
    public final char operator;

    /**
     * Built once per operator node from its character, then handed to the left operand.
     */
    public Context(final char operator) {
        this.operator = operator;
    }
}
