package unnamed;

import java.util.Vector;

/**
 * Parses and evaluates the text of the cells. The variables declared in the cells stand in one
 * table in sheet order, and each cell sees only those of the cells above it.
 */
public final class Evaluator {

    /**
     * Set by the last constructor call. create returns null before any Evaluator exists.
     */
    private static Evaluator instance;

    /** VariableRef objects in sheet order. */
    private Vector variables = new Vector();

    /**
     * The parse state lives in fields shared by the recursive helpers, which is why parse is
     * synchronized.
     */
    private String text;     // text being parsed

    private int position;    // parse position in text

    /**
     * The editor creates the evaluator once, before any cell.
     */
    public Evaluator() {
        // A second construction replaces the shared instance, and with it the table later cells
        // see.
        instance = this;
    }

    /**
     * Returns the evaluator the editor made, so all cells share its table of variables.
     */
    public static final Evaluator create() {
        return instance;
    }

    public final void reset() {
        variables.removeAllElements();
    }

    public final void removeVariable(final VariableRef variable) {
        variables.removeElement(variable);
    }

    /** Position in the table, -1 when the variable is not there. */
    public final int indexOfVariable(final VariableRef variable) {
        return variables.indexOf(variable);
    }

    /**
     * Parses "name:=body" or "name(p1,p2):=body" and puts the variable at definitionIndex. The
     * body is only parsed here; its names are looked up each time the variable is used.
     */
    public final VariableRef parseDeclaration(final String declaration,
                                              final int definitionIndex) throws Exception {
        // Without ":=" split is -1. The substring then throws inside the try below and is reported
        // as a bad declaration.
        final int split = declaration.indexOf(":=");
        RangeRef left;
        try {
            left = parse(declaration.substring(0, split));
        } catch (final Exception e) {
            throw new Exception(Strings.errVariableDeclaration);
        }
        if (left.name == null) {
            // a number or an operator on the left side
            throw new Exception(Strings.errVariableDeclaration);
        }
        // No parentheses gives a plain variable. "f()" never gets here, since an empty argument
        // fails in operand.
        final String[] parameters = new String[left.args == null ? 0 : left.args.size()];
        for (int i = 0; i < parameters.length; i++) {
            // Parameters are parsed as full expressions, so "f(x+1)" parses but is rejected here.
            final RangeRef parameter = (RangeRef) left.args.elementAt(i);
            // each parameter must be a bare name
            if (parameter.name == null || parameter.args != null) {
                throw new Exception(Strings.errIllegalDefinition + declaration);
            }
            parameters[i] = parameter.name;
        }
        // The body is parsed outside the try, so its syntax errors keep their own message.
        final VariableRef variable = new VariableRef(left.name, parameters,
                parse(declaration.substring(split + 2)));
        // Vector.insertElementAt throws when definitionIndex is greater than the table size.
        variables.insertElementAt(variable, definitionIndex);
        return variable;
    }

    /**
     * Evaluates a parsed expression with the variables at positions 0 to definitionIndex.
     */
    public final Value evaluate(final RangeRef range, final int definitionIndex) throws Exception {
        // Top level: there is no owner, so no parameter names are in scope.
        return evaluate(range, definitionIndex, null, null);
    }

    /**
     * True when the expression names the variable with its number of parameters. A plain
     * variable also counts with one argument, since a(2) takes an item of a list.
     */
    public final boolean dependsOn(final RangeRef range, final VariableRef variable) {
        return names(range, variable, new String[0]);
    }

    /**
     * The same for the body of dependent, where its own parameter names do not count.
     */
    public final boolean dependsOn(final VariableRef dependent, final VariableRef variable) {
        return names(dependent.body, variable, dependent.parameters);
    }

    private static boolean names(final RangeRef node, final VariableRef variable,
                                 final String[] hidden) {
        final int count = node.args == null ? 0 : node.args.size();
        // Example: for a variable f(x), "f(1,2)" does not count. A plain a counts with any number
        // of arguments. Sheet position is not checked here.
        if (variable.name.equals(node.name) && indexOf(hidden, node.name) < 0
                && (count == variable.parameters.length || variable.parameters.length == 0)) {
            return true;
        }
        // Arguments are searched even when the name itself differs, so f(a) depends on a.
        for (int i = 0; i < count; i++) {
            if (names((RangeRef) node.args.elementAt(i), variable, hidden)) {
                return true;
            }
        }
        return false;
    }

    private static int indexOf(final String[] strings, final String string) {
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(string)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes the number in the radix, its sign kept. The fraction gets at most as many digits as
     * the number has decimals, fewer when it runs out.
     */
    public static final String format(final PreciseDecimal number, final int radix) throws Exception {
        PreciseDecimal rest = PreciseDecimal.abs(number);
        // toLong would overflow silently
        if (rest.greaterThan(new PreciseDecimal(Long.MAX_VALUE))) {
            throw new Exception(Strings.errValueTooGreat + number);
        }
        final long whole = rest.toLong();
        // The sign comes from the mantissa, so -0.5 writes "-0" then the fraction, though its
        // whole part is 0.
        final StringBuffer buffer = new StringBuffer(number.mantissa < 0 ? "-" : "");
        // Digits above 9 are lowercase letters: 255 in radix 16 writes "ff".
        buffer.append(Long.toString(whole, radix));
        rest = rest.subtract(new PreciseDecimal(whole));
        rest.stripTrailingZeros();
        // the number's decimals, 0 for a whole number, whose rest is stored with exponent 0
        long digits = -rest.exponent;
        if (digits > 0) {
            buffer.append('.');
        }
        // Example: 0.1 in radix 2 writes "0.0". One decimal allows one digit, and 0.1×2 = 0.2 has
        // whole part 0. The loop stops early once the rest is about zero.
        for (; digits > 0 && !rest.approxEquals(PreciseDecimal.ZERO); digits--) {
            rest = rest.multiply(radix);
            final long digit = rest.toLong();
            buffer.append(Long.toString(digit, radix));
            rest = rest.subtract(new PreciseDecimal(digit));
        }
        return buffer.toString();
    }

    /**
     * Parses an expression. The syntax is checked here; names are looked up by evaluate.
     */
    public final synchronized RangeRef parse(final String expression) throws Exception {
        text = expression;
        position = 0;
        // Level 0 has the lowest precedence. An empty or all-space text fails in operand with
        // errParameterMissing.
        final RangeRef node = terms(0);
        if (peek() != 0) {
            // a ')' or a sign that belongs nowhere
            throw new Exception(Strings.errUnexpectedElement + text.substring(position));
        }
        return node;
    }

    /**
     * Level 0 reads terms joined by + and -, level 1 factors joined by * and /, each operator
     * taking what stands left of it first.
     */
    private RangeRef terms(final int level) throws Exception {
        RangeRef node = level == 0 ? terms(1) : negation();
        for (char c = peek(); level == 0 ? c == '+' || c == '-' : c == '*' || c == '/';
                c = peek()) {
            position++;
            // Left associative: 8-3-2 builds (8-3)-2 = 3, not 8-(3-2) = 7.
            node = new RangeRef(c, node, level == 0 ? terms(1) : negation());
        }
        return node;
    }

    /** Unary minus is read as 0 - operand. */
    private RangeRef negation() throws Exception {
        // Read below the * and / level, so "2*-3" parses. "2--3" is 2-(0-3) = 5.
        if (peek() == '-') {
            position++;
            return new RangeRef('-', new RangeRef(new NumberValue(PreciseDecimal.ZERO)),
                    negation());
        }
        return operand();
    }

    /**
     * A number, a name with optional arguments, or an expression in parentheses. Another operand
     * must not follow without an operator.
     */
    private RangeRef operand() throws Exception {
        final char c = peek();
        RangeRef node;
        // An empty operand, as in "f(1,)" or "()", or the end of the text.
        if (c == 0 || c == ')' || c == ',') {
            throw new Exception(Strings.errParameterMissing);
        } else if (c == '+' || c == '*' || c == '/') {
            throw new Exception(Strings.errUnexpectedOperator + c);
        } else if (c == '(') {
            position++;
            node = terms(0);
            close();
        } else if (Character.isDigit(c) || c == '.') {
            node = number();
        } else if (isLetter(c)) {
            final int start = position;
            // Names may hold digits after the first letter, as in "x2", but no point.
            skipWord(false);
            final String name = text.substring(start, position);
            Vector args = null;
            if (peek() == '(') {
                args = new Vector();
                do {
                    // Steps past the '(' the first time and past each ',' after it.
                    position++;
                    args.addElement(terms(0));
                } while (peek() == ',');
                close();
            }
            node = new RangeRef(name, args);
        } else {
            throw new Exception(Strings.errUnexpectedElement + text.substring(position));
        }
        final char next = peek();
        // Juxtaposition such as "a b" or "(1)(2)" is not read as multiplication.
        if (next == '(' || next == '.' || Character.isDigit(next) || isLetter(next)) {
            throw new Exception(Strings.errMissingOperator + text.substring(position));
        }
        return node;
    }

    private void close() throws Exception {
        final char c = peek();
        if (c == 0) {
            throw new Exception(")" + Strings.errMissingSuffix);
        } else if (c != ')') {
            throw new Exception(Strings.errUnexpectedElement + text.substring(position));
        }
        position++;
    }

    /**
     * Reads 12, 1.5, 2e2, 5e-1, 0ffh (hex), 11o (octal) or 100b (binary). Hex digits may contain
     * 'e', so only decimal numbers go through PreciseDecimal.parse, which reads 'e' as exponent.
     */
    private RangeRef number() throws Exception {
        final int start = position;
        skipWord(true);
        // position - 1 is valid, since number is only entered on a digit or point.
        final char last = text.charAt(position - 1);
        // In "5e-1" the first skipWord stops at '-'. A word ending in e followed by a sign goes on
        // after the sign.
        if ((last == 'e' || last == 'E') && position < text.length()
                && (text.charAt(position) == '-' || text.charAt(position) == '+')) {
            position++;
            skipWord(true);
        }
        final String token = text.substring(start, position).toLowerCase();
        final char suffix = token.charAt(token.length() - 1);
        // Example: "0ffh" parses "0ff" in radix 16 as 255. "12b" fails, since 2 is no binary
        // digit.
        final int radix = suffix == 'h' ? 16 : suffix == 'o' ? 8 : suffix == 'b' ? 2 : 10;
        try {
            if (radix == 10) {
                return new RangeRef(new NumberValue(PreciseDecimal.parse(token, 10)));
            }
            // Radix literals are whole numbers in long range. A point in one fails in parseLong.
            return new RangeRef(new NumberValue(new PreciseDecimal(
                    Long.parseLong(token.substring(0, token.length() - 1), radix))));
        } catch (final Exception e) {
            throw new Exception(Strings.errNumberParse + token);
        }
    }

    /** Moves past letters and digits, and points when reading a number. */
    private void skipWord(final boolean number) {
        while (position < text.length()) {
            final char c = text.charAt(position);
            // && binds before ||, so points are taken only for numbers. "1.2.3" is read as one
            // token and fails to parse.
            if (!(isLetter(c) || Character.isDigit(c) || number && c == '.')) {
                return;
            }
            position++;
        }
    }

    /** Skips spaces and returns the next character, 0 at the end. */
    private char peek() {
        // Only spaces are skipped. A tab is an unexpected element.
        while (position < text.length() && text.charAt(position) == ' ') {
            position++;
        }
        return position < text.length() ? text.charAt(position) : 0;
    }

    private static boolean isLetter(final char c) {
        // Only characters with a case count as letters.
        return Character.isLowerCase(c) || Character.isUpperCase(c);
    }

    /**
     * Evaluates a node with the variables at positions 0 to last visible. Inside a variable's
     * body, owner is that variable and values are the arguments its parameters stand for.
     */
    private Expression evaluate(final RangeRef node, final int last, final VariableRef owner,
                                final Expression[] values) throws Exception {
        if (node.value != null) {
            return node.value;
        }
        // Arguments are evaluated before the name is looked up, so an error in an argument is
        // reported first.
        final Expression[] arguments = new Expression[node.args == null ? 0 : node.args.size()];
        for (int i = 0; i < arguments.length; i++) {
            arguments[i] = evaluate((RangeRef) node.args.elementAt(i), last, owner, values);
        }
        if (node.name == null) {
            // Operator nodes always hold exactly two arguments, the left one first, as terms and
            // negation build them.
            return arguments[0].evaluate(arguments[1], new Context(node.operator));
        }
        // a parameter hides every other meaning of its name
        final int parameter = owner == null ? -1 : indexOf(owner.parameters, node.name);
        if (parameter >= 0) {
            // A parameter given arguments indexes its value, so in f(x):=x(2) the x must be a
            // list.
            return item(node.name, values[parameter], arguments);
        }
        // the nearest variable with as many parameters as arguments, else the nearest plain one,
        // whose list the arguments index
        int plain = -1;
        // Scanning down from last lets the latest declaration win. A body sees only the entries
        // above its own (i - 1), so it cannot call itself.
        for (int i = last; i >= 0; i--) {
            final VariableRef variable = (VariableRef) variables.elementAt(i);
            if (variable.name.equals(node.name)) {
                if (variable.parameters.length == arguments.length) {
                    // Call by value: the body gets the already evaluated arguments.
                    return evaluate(variable.body, i - 1, variable, arguments);
                } else if (variable.parameters.length == 0 && plain < 0) {
                    plain = i;
                }
            }
        }
        if (plain >= 0) {
            final VariableRef variable = (VariableRef) variables.elementAt(plain);
            // The body is evaluated again at each use. Example: with a:=enum(4,5), a(2) gives 5.
            return item(node.name, evaluate(variable.body, plain - 1, variable, null), arguments);
        }
        // Reached only when no variable matches. A plain variable named sin hides the function for
        // any number of arguments.
        return function(node.name, arguments);
    }

    /**
     * The value itself without arguments, else the item of a list at the one argument, counted
     * from 1.
     */
    private static Expression item(final String name, final Expression value,
                                   final Expression[] arguments) throws Exception {
        if (arguments.length == 0) {
            return value;
        } else if (!(value instanceof ExprList)) {
            throw new Exception(name + ": " + Strings.errNoParameters);
        } else if (arguments.length > 1) {
            throw new Exception(Strings.errVariableUndefined + name);
        }
        // Counted from 1, so a(0) asks get for index -1.
        return ((ExprList) value).get((int) integer(arguments[0]) - 1);
    }

    /**
     * A constant or function of Strings.functionNames, in any letter case. The number of commas
     * between the parentheses of its entry gives the number of arguments: "abs()" takes one,
     * "log(,)" two; "e" and "pi" take none. Enum takes any number.
     */
    private static Expression function(final String name,
                                       final Expression[] arguments) throws Exception {
        // Functions match in any case, while variable names match exactly.
        final String function = name.toLowerCase();
        for (int i = 0; i < Strings.functionNames.length; i++) {
            final String entry = Strings.functionNames[i];
            final int open = entry.indexOf('(');
            if (!function.equals(open < 0 ? entry : entry.substring(0, open))) {
                continue;
            }
            if (open < 0) {
                if (arguments.length > 0) {
                    throw new Exception(name + ": " + Strings.errNoParameters);
                }
                // Any constant entry other than "e" yields PI.
                return new NumberValue(function.equals("e") ? PreciseDecimal.E : PreciseDecimal.PI);
            } else if (function.equals("enum") && arguments.length > 0) {
                final ExprList list = new ExprList();
                for (int j = 0; j < arguments.length; j++) {
                    list.add(arguments[j]);
                }
                return list;
            } else if (arguments.length != entry.length() - open - 1) {
                break;
            } else if (function.equals("array")) {
                // Takes three arguments, so its entry needs two commas.
                return new ExprList(number(arguments[0]), number(arguments[1]),
                        number(arguments[2]));
            }
            return apply(function, arguments[0], arguments.length > 1 ? arguments[1] : null);
        }
        throw new Exception(Strings.errVariableUndefined + name);
    }

    /**
     * Computes a function of a number, item by item for a list. The second argument, of log, pow,
     * round and trunc, must be a number. An infinite number stays as it is.
     */
    private static Expression apply(final String function, final Expression value,
                                    final Expression second) throws Exception {
        // Applied item by item, into nested lists too, with the same second argument each time.
        if (value instanceof ExprList) {
            final ExprList list = (ExprList) value;
            final ExprList result = new ExprList();
            for (int itemIndex = 0; itemIndex < list.items.size(); itemIndex++) {
                result.add(apply(function, list.get(itemIndex), second));
            }
            return result;
        }
        PreciseDecimal n = ((NumberValue) value).number;
        // An infinite value is passed through, so an undefined result stays undefined.
        if (n.isInfinity()) {
            return value;
        } else if (function.equals("abs")) {
            n = PreciseDecimal.abs(n);
        } else if (function.equals("acos")) {
            n = PreciseDecimal.acos(n);
        } else if (function.equals("asin")) {
            n = PreciseDecimal.asin(n);
        } else if (function.equals("atan")) {
            n = PreciseDecimal.atan(n);
        } else if (function.equals("ceil")) {
            n = PreciseDecimal.ceil(n);
        } else if (function.equals("cos")) {
            n = PreciseDecimal.cos(n);
        } else if (function.equals("ctan")) {
            // 1/tan as cos/sin, which is 0 where tan is infinite and infinite where sin is 0
            n = PreciseDecimal.cos(n).divide(PreciseDecimal.sin(n));
        } else if (function.equals("deg")) {
            // Example: pi gives 180.
            n = n.multiply(180).divide(PreciseDecimal.PI);
        } else if (function.equals("exp")) {
            n = PreciseDecimal.exp(n);
        } else if (function.equals("fact")) {
            n = PreciseDecimal.factorial(n);
        } else if (function.equals("floor")) {
            n = PreciseDecimal.floor(n);
        } else if (function.equals("lg")) {
            n = PreciseDecimal.log10(n);
        } else if (function.equals("ln")) {
            n = PreciseDecimal.ln(n);
        } else if (function.equals("log")) {
            // Example: log(8,2) = ln 8 / ln 2 = 3. A base of 1 divides by ln 1 = 0 and yields an
            // infinite value.
            n = NumberValue.apply(PreciseDecimal.ln(n), '/', PreciseDecimal.ln(number(second)));
        } else if (function.equals("pow")) {
            n = PreciseDecimal.pow(n, number(second));
        } else if (function.equals("rad")) {
            n = n.multiply(PreciseDecimal.PI).divide(180);
        } else if (function.equals("round")) {
            n = PreciseDecimal.round(n, places(second));
        } else if (function.equals("sin")) {
            n = PreciseDecimal.sin(n);
        } else if (function.equals("sqr")) {
            n = n.multiply(n);
        } else if (function.equals("sqrt")) {
            n = PreciseDecimal.sqrt(n);
        } else if (function.equals("tan")) {
            n = PreciseDecimal.tan(n);
        } else {
            // Every name not matched above lands here and is computed as trunc.
            n = PreciseDecimal.truncate(n, places(second));
        }
        return new NumberValue(n);
    }

    /** An infinite argument is undefined, reported as a division by zero. */
    private static PreciseDecimal number(final Expression value) throws Exception {
        if (!(value instanceof NumberValue)) {
            throw new Exception(Strings.errIllegalParamType + value);
        } else if (value.isNull()) {
            throw new Exception(Strings.errDivisionByZero);
        }
        return ((NumberValue) value).number;
    }

    /** A whole number, as a list index. */
    private static long integer(final Expression value) throws Exception {
        final PreciseDecimal n = number(value);
        // A value that is nearly whole passes, by approxEquals.
        if (!PreciseDecimal.fractionPart(n).approxEquals(PreciseDecimal.ZERO)) {
            throw new Exception(Strings.errInvalidParameter + n);
        }
        return n.toLong();
    }

    /** A whole number of decimal places, not negative. */
    private static long places(final Expression value) throws Exception {
        final long places = integer(value);
        // 0 places is allowed.
        if (places < 0) {
            throw new Exception(Strings.errInvalidParameter + places);
        }
        return places;
    }
}
