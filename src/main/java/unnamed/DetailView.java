package unnamed;

import java.util.Vector;

import zenteza.ZentezaLight;

/**
 * Lists the items of a cell's list result under the cell's text, each with its position counted
 * from 1. The rows are not focusable, so up and down scroll.
 */
public final class DetailView extends ItemScreen {

    /**
     * The cell's result must be an ExprList.
     */
    public DetailView(Cell cell) {
        super(LabelItem.createLabel(cell.getText()));
        // The cast is unchecked, so any other result throws ClassCastException before a row is
        // added.
        Vector list = ((ExprList) cell.result).items;
        for (int i = 0; i < list.size(); i++) {
            // Numbered from 1, like the index in a(1).
            append(new TwoLabelItem(Integer.toString(i + 1), list.elementAt(i).toString(),
                    Fonts.valueFont));
        }
        addMenuCommand(ZentezaLight.backCommand);
    }
}
