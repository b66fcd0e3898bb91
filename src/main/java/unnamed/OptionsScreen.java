/*
 * Builds a fixed informational screen: a centered heading and a separator line, then three pairs
 * of captions in the heading font and texts in the value font, with a back command in the menu.
 * The header is a title label from the shared label factory.
 */
package unnamed;

import zenteza.ZentezaLight;

/**
 * About screen.
 */
public final class OptionsScreen extends ItemScreen {

    public static boolean enabled = false;

    public OptionsScreen() {
        super(LabelItem.createLabel(Strings.aboutCommandLabel));

        // screen content
        final TextItem title =
                new TextItem(Strings.aboutTitle, Fonts.headingFont);
        title.align = 1;

        append(title);
        // Height 10 with a nonzero style, so a line is drawn across its vertical middle.
        append(new SeparatorItem(10, 1));

        append(new TextItem(Strings.madeByLabel,
                Fonts.headingFont));
        append(new TextItem(Strings.authorName,
                Fonts.valueFont));

        append(new TextItem(Strings.emailLabel,
                Fonts.headingFont));
        append(new TextItem(Strings.emailAddress,
                Fonts.valueFont));

        append(new TextItem(Strings.homepageLabel,
                Fonts.headingFont));
        append(new TextItem(Strings.homepageUrl,
                Fonts.valueFont));

        addMenuCommand(ZentezaLight.backCommand);
    }
}
