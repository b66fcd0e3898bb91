/*
 * Checks evaluation in two ways. One types into the editor's cells and reads their text, state and
 * colour. The other parses and evaluates strings directly on Evaluator.create() and compares the
 * Value's toString or the exception's message. The helpers result, calculate, listOf and
 * assertFault wrap the direct way. The declaration test builds the variable table by position to
 * show which declaration each position sees.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Cells calculate what is typed into them, and the evaluator's rules behind that. */
public class EvaluatorTest extends PhoneTest {

    @Test
    public void anExpressionShowsItsResult() throws Exception {
        // Multiplication binds first: 1+2*3 is 1+6 = 7.
        assertEquals("1+2*3 = 7", enter(openNewDocument(), "1+2*3").getText());
    }

    @Test
    public void aVariableIsUsedBelowAndItsChangeReachesTheCellsThatUseIt() throws Exception {
        EditorScreen editor = openNewDocument();
        Cell a = enter(editor, "a:=5");
        Cell twice = enterBelow(editor, "a*2");
        assertEquals("a*2 = 10", twice.getText());
        press(UP);
        hold(CLEAR, 1300);
        type("a:=6");
        press(DOWN);
        // After a:=5 becomes a:=6 and Down leaves the cell, a*2 becomes 6*2 = 12 some time later.
        // The cell declaring a ends in PROCESSED.
        waitFor("a*2 again", () -> twice.getText().equals("a*2 = 12"));
        assertEquals(Cell.PROCESSED, a.state);
    }

    @Test
    public void aFunctionIsCalledBelow() throws Exception {
        EditorScreen editor = openNewDocument();
        enter(editor, "f(x):=x+10");
        // f(2) binds x to 2: 2+10 = 12.
        assertEquals("f(2) = 12", enterBelow(editor, "f(2)").getText());
    }

    @Test
    public void numbersInOtherRadixesAndFunctions() throws Exception {
        EditorScreen editor = openNewDocument();
        // The suffix gives the radix: 0ffh is 255, 11o is 9 and 100b is 4, so the sum is 268.
        assertEquals("0ffh+11o+100b = 268", enter(editor, "0ffh+11o+100b").getText());
        assertEquals("sqrt(16) = 4", enterBelow(editor, "sqrt(16)").getText());
    }

    @Test
    public void aFaultTurnsTheCellRedAndItsOptionsShowTheMessage() throws Exception {
        EditorScreen editor = openNewDocument();
        Cell division = enter(editor, "1/0");
        Cell undefined = enterBelow(editor, "b+1");
        // Both cells show errDivisionByZero whatever their fault, and a failing cell is filled
        // red. The real message, undefined b, appears only on the settings form that More opens.
        assertEquals("1/0 = " + Strings.errDivisionByZero, division.getText());
        assertEquals("b+1 = " + Strings.errDivisionByZero, undefined.getText());
        assertEquals(Cell.ERROR, undefined.state);
        assertEquals(0xFF0000, undefined.fillColor);
        command(Strings.moreLabel);
        assertEquals(Strings.errVariableUndefined + "b", ((SettingsForm) shown()).errorValue.text);
    }

    @Test
    public void anArrayIsIndexedFromOneAndAnOperatorAppliesToEachItem() throws Exception {
        EditorScreen editor = openNewDocument();
        enter(editor, "a:=array(1,3,9)");
        assertEquals("a(2) = 3", enterBelow(editor, "a(2)").getText());
        // The rows show that a holds 1,3,5,7,9. a(2) picks the second item, 3, and a+1 adds one to
        // each item, which the cell shows only as ENUM.
        assertEquals("a+1 = ENUM", enterBelow(editor, "a+1").getText());
        command(Strings.moreLabel);
        DetailView detail = (DetailView) shown();
        StringBuffer items = new StringBuffer();
        // Row 0 of the detail view is skipped; each later row is an index and the item's value.
        for (int i = 1; i < detail.items.size(); i++) {
            TwoLabelItem row = (TwoLabelItem) detail.items.elementAt(i);
            items.append(row.leftText).append('=').append(row.rightText).append(';');
        }
        assertEquals("1=2;2=4;3=6;4=8;5=10;", items.toString());
    }

    @Test
    public void decimalPlacesAndRadixShapeTheResult() throws Exception {
        EditorScreen editor = openNewDocument();
        Cell third = enter(editor, "1/3");
        command(Strings.moreLabel);
        // CLEAR and then 2 set two decimal places, so 1/3 shows 0.33.
        press(CLEAR, '2');
        command(Strings.okLabel);
        waitFor("1/3 to 2 places", () -> third.getText().equals("1/3 = 0.33"));

        Cell hex = enterBelow(editor, "255");
        command(Strings.moreLabel);
        // Down reaches the radix field, two CLEARs empty it and 16 is typed, so 255 shows as FF
        // with the radix after it.
        press(DOWN, CLEAR, CLEAR, '1', '6');
        command(Strings.okLabel);
        waitFor("255 in radix 16", () -> hex.getText().equals("255 = FF (16)"));
    }

    /** The result of the program's own evaluator, as the editor made it, with no variables. */
    private static Value result(String expression) throws Exception {
        Evaluator evaluator = Evaluator.create();
        return evaluator.evaluate(evaluator.parse(expression), -1);
    }

    private static String calculate(String expression) throws Exception {
        return result(expression).toString();
    }

    private interface Step {
        Object run() throws Exception;
    }

    /**
     * step.run() is called before fail, so a thrown Exception skips fail and only its message is
     * compared. A normal return reaches fail with the value in its message, and that
     * AssertionError is rethrown.
     */
    private static void assertFault(Step step, String message) {
        try {
            fail("no fault but " + step.run());
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    private static void assertFault(String expression, String message) {
        assertFault(() -> calculate(expression), message);
    }

    @Test
    public void operatorsFollowPrecedenceSignsAndParentheses() throws Exception {
        // Division goes left to right: 8/2/4-1 is (8/2)/4-1 = 1-1 = 0. An enum with a number, or
        // with an enum of the same size, works item by item, as 10-enum(1,2) gives 9,8.
        assertEquals("-2", calculate("2-2*2"));
        assertEquals("0", calculate("8/2/4-1"));
        assertEquals("-4", calculate("-(1+3)"));
        assertEquals("200", calculate("2e2"));
        assertEquals("0.5", calculate("5e-1"));
        assertEquals("254", calculate("0feh"));
        assertEquals("9,8;", listOf("10-enum(1,2)"));
        assertEquals("4,6;", listOf("enum(1,2)+enum(3,4)"));
        assertEquals("1,0;", listOf("abs(enum(-1,0))"));
    }

    private static String listOf(String expression) throws Exception {
        ExprList list = (ExprList) result(expression);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < list.items.size(); i++) {
            text.append(list.items.elementAt(i)).append(i + 1 < list.items.size() ? "," : ";");
        }
        return text.toString();
    }

    @Test
    public void builtInFunctionsIgnoreLetterCase() throws Exception {
        // SQRT and LN match their lower-case names. ln(0.001) rounded to six places is -6.907755.
        // ctan(0) has no finite value, so its result is null and not a fault.
        assertEquals("3", calculate("SQRT(9)"));
        assertEquals("120", calculate("fact(5)"));
        assertEquals("2", calculate("lg(100)"));
        assertEquals("3.14", calculate("round(pi,2)"));
        assertEquals("9", calculate("sqr(3)"));
        assertEquals("-6.907755", calculate("round(LN(0.001),6)"));
        assertTrue(result("ctan(0)").isNull());
    }

    /**
     * The timeout fails the test if any of these inputs makes parsing or evaluation run on.
     */
    @Test(timeout = 20000)
    public void faultsReportWhatTheyAreAbout() {
        assertFault("(1+2", ")" + Strings.errMissingSuffix);
        assertFault("2+*3", Strings.errUnexpectedOperator + "*");
        assertFault("2 3", Strings.errMissingOperator + "3");
        assertFault("sin()", Strings.errParameterMissing);
        // sin with no argument lacks its parameter, while sin with two matches no function and so
        // is reported as undefined.
        assertFault("sin(1,2)", Strings.errVariableUndefined + "sin");
        assertFault("pi(2)", "pi: " + Strings.errNoParameters);
        assertFault("1.2.3", Strings.errNumberParse + "1.2.3");
        assertFault("fact(2.5)", Strings.errParameterFloat + "2.5");
        assertFault("fact(-1)", Strings.errParameterNegative + "-1");
        // Enums of sizes 2 and 3 cannot be combined item by item.
        assertFault("enum(1,2)*enum(3,4,5)", Strings.errEnumSize);
        assertFault("array(1,1,5)", Strings.errIllegalContext + "1,1,5");
        assertFault("round(1.5,enum(1,2))", Strings.errIllegalParamType + "enum");
        // The division fault inside an argument reaches the caller of pow.
        assertFault("pow(2,1/0)", Strings.errDivisionByZero);
    }

    @Test
    public void declarationsAreSeenBelowThemTheNearestWinning() throws Exception {
        Evaluator evaluator = Evaluator.create();
        // The second argument is the position in the table. Inserting b at 1 pushes f down to 2,
        // so the table reads a:=1, b:=a+1, f(a), a:=7.
        VariableRef first = evaluator.parseDeclaration("a:=1", 0);
        VariableRef function = evaluator.parseDeclaration("f(a):=a*10+b", 1);
        VariableRef second = evaluator.parseDeclaration("b:=a+1", 1);
        VariableRef third = evaluator.parseDeclaration("a:=7", 3);
        assertEquals("1", evaluator.evaluate(evaluator.parse("a"), 0).toString());
        // A position sees the nearest declaration at or above it, so a is 1 at position 0 and 7 at
        // position 3.
        assertEquals("7", evaluator.evaluate(evaluator.parse("a"), 3).toString());
        // f sees b above it, and its parameter a hides the variable a.
        assertEquals("32", evaluator.evaluate(evaluator.parse("f(3)"), 3).toString());
        // b sits at position 1, so at position 0 it is not declared yet. f with two arguments
        // matches no declaration.
        assertFault(() -> evaluator.evaluate(evaluator.parse("b"), 0),
                Strings.errVariableUndefined + "b");
        assertFault(() -> evaluator.evaluate(evaluator.parse("f(1,2)"), 3),
                Strings.errVariableUndefined + "f");
        // isAbove compares table indexes: a:=1 at 0 is above a:=7 at 3.
        assertTrue(third.isAbove(first));
        assertTrue(!first.isAbove(third));

        // f's body uses b, but its a is its own parameter and not a:=1. A call f(2) depends on f,
        // while a bare f with no parentheses does not.
        assertTrue(evaluator.dependsOn(function, second));
        assertTrue(!evaluator.dependsOn(function, first));
        assertTrue(evaluator.dependsOn(evaluator.parse("a(2)+1"), first));
        assertTrue(evaluator.dependsOn(evaluator.parse("f(2)"), function));
        assertTrue(!evaluator.dependsOn(evaluator.parse("f"), function));
        // Removing b leaves f at position 1, so f(3) evaluated at 2 now fails on b.
        evaluator.removeVariable(second);
        assertEquals(-1, evaluator.indexOfVariable(second));
        assertFault(() -> evaluator.evaluate(evaluator.parse("f(3)"), 2),
                Strings.errVariableUndefined + "b");
        // The left side must be a name, and a function's parameters must be names too.
        assertFault(() -> evaluator.parseDeclaration("2:=5", 0), Strings.errVariableDeclaration);
        assertFault(() -> evaluator.parseDeclaration("g(1):=2", 0),
                Strings.errIllegalDefinition + "g(1):=2");
        // A product leaves its factors' digits as they were.
        evaluator.parseDeclaration("c:=123456.789123", 3);
        evaluator.evaluate(evaluator.parse("c*c"), 3);
        assertEquals("123456.789123", evaluator.evaluate(evaluator.parse("c"), 3).toString());
    }

    @Test
    public void formatWritesDigitsOfTheRadixWithSignAndFraction() throws Exception {
        // Digits above 9 are lower case, so 255 is ff, and the sign comes before the digits, so
        // -10 is -1010. 12.75 in octal is 14.6, since 12 = 1*8+4 and 0.75 = 6/8.
        assertEquals("ff", Evaluator.format(new PreciseDecimal(255), 16));
        assertEquals("-1010", Evaluator.format(new PreciseDecimal(-10), 2));
        assertEquals("14.6", Evaluator.format(PreciseDecimal.parse("12.75", 10), 8));
        try {
            // 1e19 is above the largest long, 9223372036854775807, so format fails with
            // errValueTooGreat at the start of its message.
            Evaluator.format(PreciseDecimal.parse("1e19", 10), 16);
            fail("1e19 fits no long");
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith(Strings.errValueTooGreat));
        }
    }
}
