package unnamed;

/**
 * A value that an operator can combine with another one: a number or a list.
 */
public interface Expression extends Value {

    /**
     * Applies the operation of the context with this value on the left and expr on the right.
     */
    Expression evaluate(Expression expr, Context cxt) throws Exception;
}
