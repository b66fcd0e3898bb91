package unnamed;

/**
 * Value that passes its argument through unchanged and prints as empty text.
 */
public final class NullValue
        implements Value {

    public NullValue() {
    }

    /**
     * Hands back its argument as is. toString is empty, so it adds nothing to formatted output.
     */
    public final Value passThrough(Value value, Context context) throws Exception {
        return value;
    }

    public final String toString() {
        return "";
    }

    public final boolean isNull() {
        return true;
    }
}
