package unnamed;

/**
 * A result of the evaluator: a number or a list of numbers.
 */
public interface Value {

    /**
     * True when the value is undefined, as an infinite number after a division by zero.
     */
    boolean isNull();
}
