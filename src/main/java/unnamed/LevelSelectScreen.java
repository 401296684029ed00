/*
 * Builds a congratulations screen whose right soft key sends "chonbai"; on that command the
 * listener removes itself from the object org.kalmeo.kuix.core.a.a() returns and adds the stored
 * LevelSet there instead.
 */
package unnamed;

/**
 * Shown after the last level is solved: its soft key leads back to the level screen.
 */
public final class LevelSelectScreen implements CommandListener2 {

    private final LevelSet levelSet;

    public LevelSelectScreen(LevelSet levelSet) {
        this.levelSet = levelSet;
    }

    public boolean handleCommand(Object cmd) {
        if (cmd.equals("chonbai")) {
            org.kalmeo.kuix.core.a.a().remove(this);
            org.kalmeo.kuix.core.a.a().add(levelSet);
            // Returning false marks the command as taken; any other command returns true and
            // passes on.
            return false;
        }
        return true;
    }

    public void onShow() {
        MenuGroup screen = new MenuGroup();
        screen.setTitle("Xin chúc mừng");
        screen.setStyle("layout:borderlayout;align:center;");

        CenterPanel panel = new CenterPanel();
        panel.setCentered(true);
        TextAreaWidget text = new TextAreaWidget();
        text.setText("Bạn đã giải xong tất cả các bài. Bấm Chọn bài để chơi lại các bài.");
        panel.add(text);
        screen.add(panel);

        MenuWidget menu = screen.getSecondMenu();
        menu.add(new TextItem().setText("Chọn bài"));
        menu.setAction("chonbai");
        // Runs last, so the screen made current already holds its text and its menu.
        screen.refreshMenu();
    }
}
