package unnamed;

/**
 * The tab bar of a {@link TabFolder}, in the north of its border layout.
 */
final class TabButtonsContainer extends CenterPanel {

    TabButtonsContainer(TabFolder folder, String name, boolean scrollBar) {
        super(name);
        // bld(north) puts the bar above the tab contents in the folder's border layout.
        setStyle("layout-data:bld(north)");
        setShowScrollBar(scrollBar);
    }
}
