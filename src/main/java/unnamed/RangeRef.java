package unnamed;

import java.util.Vector;

/**
 * A node of a parsed expression. A literal holds its value; a name holds its arguments, or null
 * when it has no parentheses; an operator holds its two operands as arguments.
 */
public final class RangeRef {

    /**
     * Set only on a literal; name and operator nodes leave it null.
     */
    public Expression value;

    public String name;

    /**
     * The char default, 0, on literal and name nodes.
     */
    public char operator;

    /** RangeRef nodes. */
    public Vector args;

    /** A literal number. */
    public RangeRef(final Expression value) {
        this.value = value;
    }

    /** A name, a constant, variable or parameter, or a call when args is not null. */
    public RangeRef(final String name, final Vector args) {
        this.name = name;
        this.args = args;
    }

    /** A binary operator. */
    public RangeRef(final char operator, final RangeRef left, final RangeRef right) {
        this.operator = operator;
        // The left operand is element 0 and the right one element 1.
        args = new Vector();
        args.addElement(left);
        args.addElement(right);
    }
}
