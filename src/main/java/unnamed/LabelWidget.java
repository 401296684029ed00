/*
 * Picks this label's background from its menu group. While the group is enabled it uses a lazily
 * built BoxStyle kept for later calls; otherwise it uses a shared selected or normal border style.
 */
package unnamed;

public final class LabelWidget
extends Widget
{
    
    private final boolean selected;
    private BoxStyle cachedStyle;
    private MenuGroup context;

    public LabelWidget(MenuGroup context, String text, boolean selected) {
        super(text);
        this.context = context;
        this.selected = selected;
    }

    public final NodeListener getLayoutManager() {
        return Defaults.renderer;
    }

    public final Drawable getDrawable() {
        if (context.enabled) {
            if (cachedStyle == null) {
                // Built once and never reset, so later calls reuse this style.
                cachedStyle = new BoxStyle(this.selected ? Anchor.LEFT_TOP : Anchor.TOP_BOTTOM, Resources.defaultStyle, -1);
            }
            return cachedStyle;
        }
        if (this.selected) {
            return BorderStyles.selected;
        }
        return BorderStyles.normal;
    }
}
