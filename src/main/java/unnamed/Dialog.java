package unnamed;

/**
 * A message box over the current screen: the message and one button. The button closes the box
 * and sends its action to the frames.
 */
public final class Dialog extends Widget {

    private static final Insets INSETS = new Insets(6, 6, 6, 6);
    private static final RgbColor BACKGROUND = new RgbColor(0x301973);
    private static final RgbColor TEXT = new RgbColor(0xFFFFFF);

    private final CenterPanel messagePanel = new CenterPanel();
    private final Button button = new Button();
    private final NavigableBase navigator = new NavigableBase(this, true);

    public Dialog(String message, String label, String action) {
        super("dialog");
        messagePanel.setScrollable(true);
        messagePanel.add(new TextAreaWidget().setText(message));
        button.setStyle("align:center;color:#000000");
        button.add(new TextItem().setText(label));
        button.setAction(action);
        add(messagePanel);
        add(button);
        // The button has the focus from the start, so FIRE works at once.
        navigator.setFocus(button);
    }

    protected NodeListener getDefaultLayout() {
        return Defaults.LAYOUT;
    }

    public Insets getInsets() {
        return INSETS;
    }

    public Spacing getSpacing() {
        return new Spacing(0, 6);
    }

    public RgbColor getBackgroundColor() {
        return BACKGROUND;
    }

    public RgbColor getColor() {
        RgbColor color = super.getColor();
        return color != null ? color : TEXT;
    }

    public NavigableBase getNavigator() {
        return navigator;
    }

    /**
     * The message area takes what the button leaves, so a long message scrolls.
     */
    protected void layoutContent() {
        Insets insets = getInsets();
        int innerWidth = getWidth() - insets.left - insets.right;
        int buttonHeight = button.computeSize(innerWidth).height;
        // The 6 px gap between message and button matches getSpacing's vertical gap. Height 120,
        // insets 6 and 6 and a 20 px button leave 82 px for the message.
        int messageHeight = getHeight() - insets.top - insets.bottom - buttonHeight - 6;
        messagePanel.setBounds(insets.left, insets.top, innerWidth, messageHeight);
        button.setBounds(insets.left, insets.top + messageHeight + 6, innerWidth, buttonHeight);
    }

    /**
     * FIRE or a soft key presses the button; up and down scroll the message.
     */
    public boolean handleKey(byte eventType, int keyCode) {
        if (eventType != 10 && eventType != 12) {
            return false;
        }
        switch (keyCode) {
            case GameContext.KEY_FIRE:
            case GameContext.KEY_SOFT_LEFT:
            case GameContext.KEY_SOFT_RIGHT:
                // The box is closed before the action goes out, so the action is handled with this
                // box already off the desktop.
                hide();
                button.onDismiss();
                return true;
            case GameContext.KEY_UP:
            case GameContext.KEY_DOWN:
                // False when the message is already at that end.
                return messagePanel.scroll(keyCode == GameContext.KEY_DOWN);
            default:
                return false;
        }
    }

    /**
     * Takes the box off the desktop.
     */
    public void hide() {
        GameContext desktop = getDesktop();
        // A box that is not on a desktop has nothing to close.
        if (desktop != null) {
            desktop.closeLayer(this);
        }
    }

    /**
     * Releases the box's content once it is closed.
     */
    public void dispose() {
        // hide does nothing on a box already closed, so dispose may follow a key that closed it.
        hide();
        cleanUp();
    }

    /**
     * Repaints the desktop, so a closed box disappears at once.
     */
    public void refresh() {
        GameContext.repaintDesktop();
    }
}
