package unnamed;

/**
 * A single number, as a literal of an expression, an item of a list or a result.
 */
public final class NumberValue implements Expression {

    public PreciseDecimal number;

    public NumberValue(final PreciseDecimal number) {
        this.number = number;
    }

    /**
     * Computes this number with the operator of the context and expr. A list is taken item by
     * item with this number kept on the left, so 10 - enum(1,2) gives 9, 8.
     */
    public final Expression evaluate(final Expression expr,
                        final Context cxt) throws Exception {
        // A list on the right is taken item by item, nested lists too.
        if (expr instanceof ExprList) {
            final ExprList list = (ExprList) expr;
            final ExprList result = new ExprList();
            for (int itemIndex = 0; itemIndex < list.items.size(); itemIndex++) {
                result.add(evaluate(list.get(itemIndex), cxt));
            }
            return result;
        }
        // Any other kind of expression throws ClassCastException here.
        return new NumberValue(apply(number, cxt.operator, ((NumberValue) expr).number));
    }

    /**
     * Computes left operator right. An infinite operand gives that infinite operand back, so an
     * undefined value stays undefined through later steps.
     */
    public static final PreciseDecimal apply(final PreciseDecimal left,
                        final char operator, final PreciseDecimal right) {
        // When both operands are infinite, the left one is returned.
        if (left.isInfinity()) {
            return left;
        } else if (right.isInfinity()) {
            return right;
        } else if (operator == '+') {
            // Any operator other than +, - and * divides.
            return left.add(right);
        } else if (operator == '-') {
            return left.subtract(right);
        } else if (operator == '*') {
            return left.multiply(right);
        }
        // division by zero gives an infinite number
        return left.divide(right);
    }

    public final boolean isNull() {
        // An infinite number is the undefined value that Evaluator reports as a division by zero.
        return number.isInfinity();
    }

    public final String toString() {
        return number.toString();
    }
}
