package unnamed;

import javax.microedition.lcdui.Command;

import zenteza.ZentezaLight;

/**
 * A help screen with several modes, one of them a paged and searchable
 * list of functions.
 */
public final class PagedListScreen extends ItemScreen {

    /** Static label used as the header. */
    public static LabelItem titleLabel = LabelItem.createLabel("");

    /** Operational mode. Valid modes are defined, starting from 0 in order
     * of appearance from left to right:
     *
     * 0 about, 1 examples, 2 arrays, 3 keymap, 4 functions. */
    public int mode;

    public int pageSize;

    public int pageCount;

    public int currentPage;

    /** The currently displayed function labels. */
    public LabelItem[] rows;

    /** Input field. */
    public TextField input;

    /**
     * Inserts the selected function name into the calculator and places the cursor just after its
     * opening parenthesis.
     */
    private final MenuCommand insertCommand =
            new MenuCommand(Strings.insertLabel, Command.OK, 1) {

        public final void execute() {
            final int selected = PagedListScreen.getSelectedIndex(PagedListScreen.this);

            // insert the function name and push the calculator screen
            if (EditorScreen.getInstance().pasteText(Strings.functionNames[selected])) {
                PagedListScreen.moveCursorAfterParenOf(PagedListScreen.this,
                        Strings.functionNames[selected]);
                ScreenNavigator.push(EditorScreen.getInstance());
            }
        }
    };

    public PagedListScreen(final int mode) {
        super(titleLabel);

        setMode(mode);

        addMenuCommand(ZentezaLight.backCommand);
    }

    /** Set the operational mode of this screen.
     * @param mode one of the valid screen mode constants */
    public final void setMode(final int mode) {
        this.mode = mode;

        // remove children
        removeItems();
        // Removed first so that only the functions mode adds it back, and it is never added twice.
        removeMenuCommand(insertCommand);

        // set the title text
        titleLabel.text = Strings.tabTitles[this.mode];

        addTitle();

        if (this.mode == 0) { // about
            append(new TextItem(Strings.descriptionText[0]));
        } else if (this.mode == 1) { // examples
            for (int pairIndex = 0; pairIndex < Strings.functionExamples.length;
                    pairIndex += 2) {
                append(new TextItem(Strings.functionExamples[pairIndex], Fonts.headingFont));
                append(new TextItem(Strings.functionExamples[pairIndex + 1]));
            }
        } else if (this.mode == 2) { // arrays
            for (int pairIndex = 0; pairIndex < Strings.arrayExamples.length;
                    pairIndex += 2) {
                append(new TextItem(Strings.arrayExamples[pairIndex], Fonts.headingFont));
                append(new TextItem(Strings.arrayExamples[pairIndex + 1]));
            }
        } else if (this.mode == 3) { // keymap help
            append(new TextItem(Strings.keymapHelp[0]));
        } else if (this.mode == 4) { // functions search screen
            // paged list
            input = new TextField(16 + 4, 1);
            input.setConstraints(1);
            // Two pixels high with style 0, so it only adds space.
            final SeparatorItem separator = new SeparatorItem(2, 0);
            input.focusable = false;
            append(input);
            append(separator);

            // take into account the input field and the header height
            pageSize = (getHeight() - titleLabel.height -
                    input.height - separator.height) / new LabelItem("").height;

            // calculate the page count for iteration
            pageCount = Strings.functionSignatures.length / pageSize;
            // Rounds up, so 40 signatures over 9 rows gives 5 pages, the last one partly blank.
            if (Strings.functionSignatures.length % pageSize > 0) {
                pageCount++; // more pages to show after breaking into pages
            }

            // Set to -1 so showPage(0) is not skipped as the current page and puts the cursor on
            // the top row.
            currentPage = -1; // show the first page for this mode

            rows = new LabelItem[pageSize];

            for (int index = 0; index < rows.length; index++) {
                rows[index] = new LabelItem("");
                rows[index].focusable = true;
                append(rows[index]);
            }

            // initialize the first page
            showPage(0);

            addMenuCommand(insertCommand);
        }

        repaint();
    }

    public final void keyPressed(final int keyCode) {
        if ((keyCode == KEY_NUM0 || keyCode == KEY_NUM1 || keyCode == KEY_NUM2 ||
                keyCode == KEY_NUM3 || keyCode == KEY_NUM4 || keyCode == KEY_NUM5 ||
                keyCode == KEY_NUM6 || keyCode == KEY_NUM7 || keyCode == KEY_NUM8 ||
                keyCode == KEY_NUM9 || keyCode == -8 || keyCode == KEY_STAR) &&
                mode == 4) { // functions search mode
            // send the key code to the keypad buffer
            input.keyPressed(keyCode);

            // search for the current input
            searchInput();
        } else if (keyCode == -2 && mode == 4) {
            // down
            if (items.elementAt(selectedIndex) == rows[pageSize - 1]) {
                // it is the last row, go the next page
                if (currentPage < pageCount - 1) {
                    // can go one page down
                    showPage(currentPage + 1);
                }
            } else {
                // Blank rows pad the last page. Moving onto them is blocked.
                if (((LabelItem) items.elementAt(nextIndex())).text.equals("")) {
                    // there are no more items to the bottom
                    return;
                }

                super.keyPressed(keyCode);
            }
        } else if (keyCode == -1 &&
                /* up*/ mode == 4) { // functions scren
            // up
            if (items.elementAt(selectedIndex) == rows[0]) {
                // more pages to go up
                if (currentPage > 0) {
                    showPage(currentPage - 1);
                }
            } else {
                // just move up
                super.keyPressed(keyCode);
            }
        } else if (keyCode == -3) {
            // left goes to the previous mode
            if (mode > 0) {
                // Mode is decremented before setMode, which stores it again.
                setMode(--mode);
            }
        } else if (keyCode == -4) {
            // right goes to the next mode
            if (mode == 4) { // functions search screen
                // show the detailed function information screen
                final int selected = findSelectedIndex();

                // The detail screen looks up the selection by matching row text against
                // signatures. Its left key returns here.
                ScreenNavigator.push(new ItemScreen(
                        LabelItem.createLabel(Strings.tabTitles[5])) {
                    public TextItem nameItem;
                    public TextItem descriptionItem;

                    {
                        nameItem = new TextItem(Strings.functionSignatures[selected],
                                Fonts.headingFont);
                        descriptionItem = new TextItem(
                                Strings.functionDescriptions[selected]);

                        append(nameItem);
                        append(descriptionItem);
                    }

                    public final void keyPressed(final int keyCode) {
                        if (keyCode == -3) {
                            ScreenNavigator.pop();
                        } else {
                            super.keyPressed(keyCode);
                        }
                    }
                });
            } else {
                setMode(++mode);
            }
        } else {
            super.keyPressed(keyCode);
        }
    }

    /** Show the given page of function signatures. */
    private void showPage(final int requestedPage) {
        // Skipping the same page keeps the cursor where it is.
        if (requestedPage == currentPage) {
            return;
        }

        // update the page
        for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
            // Signature index is page times pageSize plus row. Rows past the end are blanked.
            if (requestedPage * pageSize + rowIndex <
                    Strings.functionSignatures.length) {
                // within range of functions signatures
                rows[rowIndex].text = Strings.functionSignatures[
                        requestedPage * pageSize + rowIndex];
            } else {
                // no function signature
                rows[rowIndex].text = "";
            }
        }

        // update the cursor
        if (requestedPage > currentPage) {
            // cursor at the top
            select(items.indexOf(rows[0]));
        } else {
            // cursor at the bottom
            select(items.indexOf(rows[pageSize - 1]));
        }

        // update the page
        currentPage = requestedPage;

        repaint();
    }

    /** Search the functions list for the current input. */
    private void searchInput() {
        // Strips trailing characters until some signature starts with the fragment,
        // case-insensitively. The first match in list order wins. Empty input changes nothing.
        int selectedIndex = -1;
        String fragment = input.getText().toLowerCase();

        while (selectedIndex == -1 && fragment.length() > 0) {
            // attempt to find a prefix match
            for (int functionIndex = 0; functionIndex <
                    Strings.functionSignatures.length; functionIndex++) {
                if (Strings.functionSignatures[functionIndex].toLowerCase().
                        startsWith(fragment)) {
                    selectedIndex = functionIndex;
                    break;
                }
            }

            // prefix match failed, chop off the last character and try again
            if (selectedIndex == -1 && fragment.length() > 0) {
                fragment = fragment.substring(0, fragment.length() - 1);
            }
        }

        if (selectedIndex != -1) {
            // change the current selection
            selectIndex(selectedIndex);
        }
    }

    private void selectIndex(final int functionIndex) {
        // Shows the page first, because showPage moves the cursor to the top or bottom row.
        showPage(functionIndex / pageSize); // go to the correct page

        // select the correct item
        select(items.indexOf(rows[functionIndex % pageSize]));
    }

    /**
     * Moves the calculator cursor back over everything after '('. For "sin(x)" the '(' is at 3, so
     * it moves back 6-3-1 = 2. Names without '(' leave the cursor at the end.
     */
    private void moveCursorAfterParen(final String signature) {
        final int parenIndex = signature.indexOf('(');
        if (parenIndex == -1) {
            return;
        }

        EditorScreen.getInstance().moveCursorBack(signature.length() - parenIndex - 1);
    }

    private int findSelectedIndex() {
        // try to find out which item is selected
        final LabelItem selectedItem =
                (LabelItem) items.elementAt(selectedIndex);

        int functionIndex = 0;
        for (; functionIndex < Strings.functionSignatures.length &&
                !Strings.functionSignatures[functionIndex].equals(
                selectedItem.text);
                functionIndex++) {
        }

        return functionIndex;
    }

    /**
     * Static access lets the anonymous insert command reach the private helpers.
     */
    public static final int getSelectedIndex(PagedListScreen obj) {
        return obj.findSelectedIndex();
    }

    public static final void moveCursorAfterParenOf(PagedListScreen obj, String s) {
        obj.moveCursorAfterParen(s);
    }
}
