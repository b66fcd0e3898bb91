/*
 * Holds the application's labels, error texts and help pages as public static fields, all assigned
 * in one static initializer that runs when the class is first used. Screens read them directly;
 * MainMenu, for example, takes its title and item labels from here. Error texts that end in a
 * colon and a space take a detail after them, and errMissingSuffix starts with a space so it can
 * follow a name. The help arrays are a set of parallel function tables plus example lists that
 * alternate a heading with its body.
 */
package unnamed;

public final class Strings {
    /**
     * okLabel names MainMenu's Ok command, editorLabel its Editor command, and backLabel the Back
     * command built in MainMenu's static initializer.
     */
    public static String okLabel;
    public static String backLabel;
    public static String noLabel;
    public static String editorLabel;
    /**
     * openEditor stores this as the new document's name, which makes the name non-empty, so
     * MainMenu's Editor command then returns to that document instead of starting another.
     */
    public static String defaultFileName;
    public static String moreLabel;
    /**
     * Messages ending in a colon and a space take the offending element or value after them, while
     * others, such as errDivisionByZero and errParseEquation, are complete on their own.
     */
    public static String errIllegalParamType;
    public static String errDivisionByZero;
    public static String errVariableUndefined;
    public static String errVariableDeclaration;
    public static String errIllegalDefinition;
    /**
     * Joined after a name, so a missing element x reads as x followed by " is missing.".
     */
    public static String errMissingSuffix;
    public static String errUnexpectedOperator;
    public static String errUnexpectedElement;
    public static String errNumberParse;
    public static String errParseEquation;
    public static String errParameterMissing;
    public static String errInvalidParameter;
    public static String errParameterFloat;
    public static String errParameterNegative;
    public static String errIllegalContext;
    public static String errMissingOperator;
    public static String errEnumIndex;
    public static String errEnumSize;
    public static String errValueTooGreat;
    public static String errNoParameters;
    public static String formatLabel;
    public static String decimalPlacesLabel;
    public static String errorLabel;
    public static String radixLabel;
    public static String copyLabel;
    public static String pasteLabel;
    public static String cutLabel;
    public static String clearLabel;
    public static String appTitle;
    public static String insertEquationLabel;
    public static String deleteEquationLabel;
    public static String refreshAllLabel;
    public static String goToMainMenuLabel;
    public static String newLabel;
    public static String loadLabel;
    public static String saveLabel;
    /**
     * MainMenu uses these two when OptionsScreen.enabled is false; those items still take focus
     * but are not clickable.
     */
    public static String loadDisabledLabel;
    public static String saveDisabledLabel;
    public static String helpLabel;
    public static String aboutLabel;
    public static String quitLabel;
    public static String aboutCommandLabel;
    /**
     * Copied from appTitle in the initializer, so it holds the same text and must be assigned
     * after it.
     */
    public static String aboutTitle;
    public static String madeByLabel;
    public static String authorName;
    public static String emailLabel;
    public static String emailAddress;
    public static String homepageLabel;
    public static String homepageUrl;
    public static String optionsLabel;
    public static String emptyLabel;
    public static String loadFileLabel;
    public static String saveFileLabel;
    public static String deleteLabel;
    public static String enterFileNamePrompt;
    public static String nameColumn;
    public static String sizeColumn;
    public static String errLoadFile;
    public static String errSaveFile;
    public static String errDeleteFile;
    public static String errorTitle;
    public static String insertLabel;
    /**
     * functionNames, functionDescriptions and functionSignatures are parallel: index i refers to
     * the same function in all three, with 26 entries each in alphabetical order.
     */
    public static String[] functionNames;
    public static String[] functionDescriptions;
    /**
     * Six tab headings; arrows mark the sides that have a neighbouring tab, so the first has only
     * '>' and the last only '<'.
     */
    public static String[] tabTitles;
    public static String[] arrayExamples;
    public static String[] descriptionText;
    public static String[] functionExamples;
    public static String[] keymapHelp;
    public static String[] functionSignatures;

    static {
        okLabel = "Ok";
        backLabel = "Back";
        noLabel = "No";
        editorLabel = "Editor";
        defaultFileName = "unnamed";
        moreLabel = "More";
        errIllegalParamType = "Illegal parameters type: ";
        errDivisionByZero = "Error. Possible division by zero.";
        errVariableUndefined = "Variable is not defined above or the number of parameters isn't correct: ";
        errVariableDeclaration = "Variable declaration is invalid.";
        errIllegalDefinition = "Illegal definition: ";
        errMissingSuffix = " is missing.";
        errUnexpectedOperator = "Unexpected operator: ";
        errUnexpectedElement = "Unexpected element: ";
        errNumberParse = "Cannot parse a number or it's value is too great: ";
        errParseEquation = "Cannot parse the equation.";
        errParameterMissing = "Parameter is missing.";
        errInvalidParameter = "Invalid parameter: ";
        errParameterFloat = "Parameter cannot be a floating-point number: ";
        errParameterNegative = "Parameter cannot be negative: ";
        errIllegalContext = "Illegal context: ";
        errMissingOperator = "Missing operator before: ";
        errEnumIndex = "Enumeration index is invalid: ";
        errEnumSize = "Enumerations have different size.";
        errValueTooGreat = "Value is too great for conversion: ";
        errNoParameters = "this data type cannot contain parameters.";
        formatLabel = "Format";
        decimalPlacesLabel = "Decimal places:";
        errorLabel = "Error:";
        radixLabel = "Radix:";
        copyLabel = "Copy";
        pasteLabel = "Paste";
        cutLabel = "Cut";
        clearLabel = "Clear";
        // Reads OptionsScreen.enabled once, when Strings is initialized; a later change to the
        // flag alters neither this title nor aboutTitle.
        appTitle = OptionsScreen.enabled ? "Zenteza Light v1.50" : "Zenteza Light v1.50 Demo";
        insertEquationLabel = "Insert equation";
        deleteEquationLabel = "Delete equation";
        refreshAllLabel = "Refresh all";
        goToMainMenuLabel = "Go to main menu";
        newLabel = "New";
        loadLabel = "Load";
        saveLabel = "Save";
        loadDisabledLabel = "Load (Disabled)";
        saveDisabledLabel = "Save (Disabled)";
        helpLabel = "Help";
        aboutLabel = "About";
        quitLabel = "Quit";
        aboutCommandLabel = "About";
        aboutTitle = appTitle;
        madeByLabel = "Made by";
        authorName = "Sample Studio";
        emailLabel = "Email";
        emailAddress = "info@vendor.example";
        homepageLabel = "Homepage";
        homepageUrl = "http://www.vendor.example/";
        optionsLabel = "Options";
        emptyLabel = "Empty";
        loadFileLabel = "Load";
        saveFileLabel = "Save";
        deleteLabel = "Delete";
        enterFileNamePrompt = "Enter file name:";
        nameColumn = "Name";
        sizeColumn = "Size";
        errLoadFile = "Cannot load file: ";
        errSaveFile = "Cannot save file: ";
        errDeleteFile = "Cannot delete";
        errorTitle = "Error";
        insertLabel = "Insert";
        // The parentheses and commas show how many arguments each function takes: "log(,)" takes
        // two, "array(,,)" takes three, and "e" and "pi" take none.
        functionNames = new String[] {
            "abs()", 
            "acos()", 
            "array(,,)", 
            "asin()", 
            "atan()", 
            "ceil()", 
            "cos()", 
            "ctan()", 
            "deg()", 
            "e", 
            "enum(,)", 
            "exp()", 
            "fact()", 
            "floor()", 
            "lg()", 
            "ln()", 
            "log(,)", 
            "pi", 
            "pow(,)", 
            "rad()", 
            "round(,)", 
            "sin()", 
            "sqr()", 
            "sqrt()", 
            "tan()", 
            "trunc(,)"
        };
        // Same order as functionNames; Enum lists n1..nm because it accepts any number of values,
        // although its name entry shows a single comma.
        functionSignatures = new String[] {
            "Abs(n)", 
            "Acos(n)", 
            "Array(From,Next,To)", 
            "Asin(n)", 
            "Atan(n)", 
            "Ceil(n)", 
            "Cos(n)", 
            "Ctan(n)", 
            "Deg(n)", 
            "E", 
            "Enum(n1,n2..nm)", 
            "Exp(n)", 
            "Fact(n)", 
            "Floor(n)", 
            "Lg(n)", 
            "Ln(n)", 
            "Log(n,Base)", 
            "Pi", 
            "Pow(n,i)", 
            "Rad(n)", 
            "Round(n,d)", 
            "Sin(n)", 
            "Sqr(n)", 
            "Sqrt(n)", 
            "Tan(n)", 
            "Trunc(n,d)"
        };
        // The array entry is two literals joined by +, so it is still one element and the count
        // stays 26.
        functionDescriptions = new String[] {
            "Returns an absolute number n.", 
            "Returns ArcCos(n).", 
            "Creates an array with values starting from From, the next value will be Next and the last is To." +
            " So the step is (Next - From).", 
            "Returns ArcSin(n).", 
            "Returns ArcTan(n).", 
            "Returns the nearest bigger of n.", 
            "Returns Cos(n).", 
            "Returns cotangent of n.", 
            "Converts radians to degrees.", 
            "e = 2.71828182845904512\nAlso used to point the power of 10.\n Example: 5e2 = 500.", 
            "Returns ENUM (array) with values n1, n2 .. nm.", 
            "Returns E in the power of n", 
            "Returns factorial of n.", 
            "Returns the nearest smaller of n.", 
            "Returns base 10 logarithm of n.", 
            "Returns natural logarithm of n.", 
            "Returns base Base logarithm of n.", 
            "Pi = 3.14159265358979323", 
            "Returns n in the power of i.", 
            "Converts degrees to radians.", 
            "Rounds n to d decimal places.", 
            "Returns Sin(n).", 
            "Returns the square of n.", 
            "Returns the square root of n.", 
            "Returns the tangent of n.", 
            "Truncate number n to d decimal places."
        };
        tabTitles = new String[] {
            "General >", 
            "< Variables >", 
            "< Arrays >", 
            "< Keymap >", 
            "< Functions >", 
            "< Description"
        };
        // A single entry holding the whole description; its pieces are joined with + into one
        // string.
        descriptionText = new String[] {
            "Zenteza - an unique application for calculating mathematical formulas " +
            "with functions and variables. This program can help you to calculate " +
            "math equations, convert numbers to different number systems and make " +
            "different operations with arrays. The full documentation you can find " +
            "at product homepage."
        };
        // Entries alternate a heading with its body, so even indexes are headings. The number
        // suffixes set the radix: "11o" is 1*8+1 = 9, "100b" is 1*4 = 4, and "0ffh" is 15*16+15 =
        // 255.
        functionExamples = new String[] {
            "1. Function and variable creation", 
            "a:=5\nf(x):=x+10", 
            "2. Numbers", 
            "2e2 = 200\n" +
            "5e-1=0.5\n" +
            "0ffh = 255 (hex)\n" +
            "11o = 9 (oct)\n" +
            "100b = 4 (bin)"
        };
        // Same heading-and-body layout. array(1,3,9) steps by 3-1 = 2, giving 1,3,5,7,9. The
        // examples index from 1, so a(2) is 3 and b(3) is 8, and a+b adds element by element, from
        // 1+5 = 6 up to 9+2 = 11.
        arrayExamples = new String[] {
            "1. Array creation", 
            "a:=array(1,3,9)\n  a = 1,3,5,7,9\nb:=enum(5,7,8,-10,2)\n b = 5,7,8,-10,2", 
            "2. Operations with arrays", 
            "a(2) = 3\n" +
            "b(3) = 8\n" +
            "a+b = 6,10,13,-3,11"
        };
        // One entry whose lines each give a key and what it enters or does, with Call running the
        // calculation.
        keymapHelp = new String[] {
            "1:  1 , . # \n" +
            "0:  0 + - * /\n" +
            "#:  : = ( )\n" +
            "*,C:  delete character\n" +
            "Call:  calculate"
        };
    }
}
