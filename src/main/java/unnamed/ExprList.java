package unnamed;

import java.util.Vector;

public final class ExprList implements Expression {

    public Vector items = new Vector();

    /** Create a list of numbers from the first value up to the last one,
     * stepping by the difference between the first two values.
     * @param first first value
     * @param second second value
     * @param last last value */
    public ExprList(final PreciseDecimal first, final PreciseDecimal second,
                    final PreciseDecimal last) throws Exception {
        // Any infinite bound makes the range undefined, so it is reported as a division by zero.
        if (first.isInfinity() || second.isInfinity() || last.isInfinity()) {
            throw new Exception(Strings.errDivisionByZero);
        }

        // parameters
        final PreciseDecimal step = second.subtract(first);

        // A zero spacing would divide by zero below and never reach the last value.
        if (step.approxEquals(PreciseDecimal.ZERO)) {
            throw new Exception(Strings.errIllegalContext + first + ',' +
                                second + ',' + last);
        }

        // The count truncates toward zero. For example, 1, 3, 9 gives spacing 2 and count 8/2+1 =
        // 5, which produces 1, 3, 5, 7, 9.
        final int count = (int) last.subtract(first).divide(step).toLong() + 1;

        // A last value well on the wrong side of the first makes the count negative. For 1, 3, -5
        // the count is -6/2+1 = -2. A count of exactly 0, as in 1, 3, -1, is not rejected and
        // yields an empty list.
        if (count < 0) {
            // must not be a negative count
            throw new Exception(Strings.errIllegalContext + first + ',' +
                                second + ',' + last);
        }

        // create the enumeration object
        for (int index = 0; index < count; index++) {
            // Each item is computed from the first rather than by repeated addition, so rounding
            // errors do not pile up.
            items.addElement(new NumberValue(first.add(step.multiply(index))));
        }
    }

    /** Public constructor. Used in evaluate(). */
    public ExprList() {
    }

    /**
     * Applies this list to the argument. A number is applied to every item, and another list is
     * paired item by item. Any other argument is rejected.
     */
    public final Expression evaluate(final Expression expr,
                        final Context cxt) throws Exception {
        if (expr instanceof NumberValue) {
            // evaluate enumeration with given constant
            final ExprList result = new ExprList();

            for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                result.add(get(itemIndex).evaluate(expr, cxt));
            }

            return result;
        } else if (expr instanceof ExprList) {
            // evaluate enumeration with other enumeration of same size
            final ExprList result = new ExprList();
            final ExprList exprEnum = (ExprList) expr;

            // Pairwise evaluation needs both lists to be the same length.
            if (items.size() != exprEnum.items.size()) {
                throw new Exception(Strings.errEnumSize);
            }

            for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                result.add(get(itemIndex).evaluate(exprEnum.get(itemIndex), cxt));
            }

            return result;
        }

        throw new Exception(Strings.errIllegalContext + expr);
    }

    /** Append an element at the end of the vector. */
    public final void add(final Expression expression) {
        items.addElement(expression);
    }

    /** Get the sub-expression at the specified position. */
    public final Expression get(final int index) throws Exception {
        // Out-of-range access is turned into an error that reports a 1-based position.
        try {
            return (Expression) items.elementAt(index);
        } catch (final Exception e) {
            throw new Exception(Strings.errEnumIndex + (index + 1));
        }
    }

    public final String toString() {
        return "enum";
    }

    public final boolean isNull() {
        return false;
    }

    public final boolean isAtom() {
        return false;
    }
}
