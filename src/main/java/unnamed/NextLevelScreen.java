/*
 * Shows an instruction screen between questions and handles its two commands. The constructor
 * keeps the board and reads its game mode once. onShow builds a titled form with help text chosen
 * by that mode and an OK item bound to the "next" action. handleCommand answers "next" by making
 * the board current again, and "menu" by closing the dialogs and adding a new MainMenu.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import org.kalmeo.kuix.core.KuixMIDlet;

/**
 * Instructions screen shown before the next question
 *
 */
public final class NextLevelScreen implements CommandListener2 {

    // Game context
    private GameContext desktop;

    // Game controller
    private BoardCanvas nextScreen;

    // Game mode
    private int mode;

    public NextLevelScreen(BoardCanvas nextScreen) {
        this.nextScreen = nextScreen;
        desktop = org.kalmeo.kuix.core.a.a_4().a_3();
        // The mode is read only here, so onShow uses the value from construction even if the
        // board's mode changes later.
        this.mode = nextScreen.getGameMode();
    }

    /**
     * Returns false for "menu" and "next" to mark the command as handled; any other command
     * returns true, so a dispatch loop such as HandlerQueue's goes on to the next handler.
     */
    public final boolean handleCommand(Object cmd) {
        if (cmd.equals("menu")) {
            desktop.closeDialogs();
            org.kalmeo.kuix.core.a.a().add(new MainMenu(null));
            return false;
        }
        if (cmd.equals("next")) {
            Display d = KuixMIDlet.getDefault().getDisplay();
            // The board is refreshed before it is set as the current displayable.
            nextScreen.refresh(true);
            d.setCurrent(nextScreen);
            return false;
        }
        return true;
    }

    public final void onShow() {
        // Screen
        MenuGroup tutor = new MenuGroup();
        tutor.setTitle("Hướng dẫn");

        // Panel container
        CenterPanel panel = new CenterPanel();
        panel.setCentered(true);

        // Text Area
        TextAreaWidget helpText;
        // Modes 3 and 2 show the same text, and mode 1 shows the menu-based text; any other mode
        // leaves the panel with no help text.
        switch (mode) {
            case 3:
                helpText = new TextAreaWidget();
                helpText.setText("Nhập đáp án phù hợp nhất với hình. Bấm Trợ giúp để hiển thị gợi ý. Mỗi hình có 60s để trả lời.Với chế độ siêu tốc, bạn chỉ có 40s.");
                panel.add(helpText);
                break;
            case 2:
                helpText = new TextAreaWidget();
                helpText.setText("Nhập đáp án phù hợp nhất với hình. Bấm Trợ giúp để hiển thị gợi ý. Mỗi hình có 60s để trả lời.Với chế độ siêu tốc, bạn chỉ có 40s.");
                panel.add(helpText);
                break;
            case 1:
                helpText = new TextAreaWidget();
                helpText.setText("Bấm Menu để chọn đáp án phù hợp nhất với hình. Bấm Trợ Giúp để hiển thị gợi ý. Mỗi hình có 60s để trả lời.");
                panel.add(helpText);
                break;
        }

        // Add panel to tutorial
        tutor.add(panel);
        tutor.refreshMenu();

        // Menu
        final MenuWidget finalMenu = tutor.getSecondMenu();

        // Bottom menu
        TextItem ok = new TextItem();
        ok.setText("OK");
        finalMenu.add(ok);
        finalMenu.setAction("next");
    }
}
