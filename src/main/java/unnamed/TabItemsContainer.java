package unnamed;

/**
 * Holds the tabs of a {@link TabFolder}, in the centre of its border layout.
 */
final class TabItemsContainer extends Container {

    TabItemsContainer(TabFolder folder, String name) {
        super(name);
        // Its own border layout lets the tab fill the centre, and bld(center) puts it under the
        // bar.
        setStyle("layout:borderlayout;layout-data:bld(center)");
    }
}
