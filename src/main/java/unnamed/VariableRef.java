package unnamed;

/**
 * A declared variable, "a:=5", or function, "f(x):=x+10", as it stands in the evaluator's table.
 */
public final class VariableRef {

    public String name;

    /** Names of the parameters, empty for a plain variable. */
    public String[] parameters;

    /** The parsed right side, evaluated each time the variable is used. */
    public RangeRef body;

    public VariableRef(final String name, final String[] parameters,
                       final RangeRef body) {
        this.name = name;
        // Empty for a plain variable, so the length alone tells a variable from a function.
        this.parameters = parameters;
        this.body = body;
    }

    /**
     * True when other stands above this variable in the table. A variable that is no longer in the
     * table, as after a failed new declaration, stands nowhere.
     */
    public final boolean isAbove(final VariableRef other) {
        final Evaluator evaluator = Evaluator.create();
        final int index = evaluator.indexOfVariable(other);
        // An other not in the table gives -1. A this not in the table gives -1 too, so no index
        // passes. Either way the result is false.
        return index >= 0 && index < evaluator.indexOfVariable(this);
    }
}
