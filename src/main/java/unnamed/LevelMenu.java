/*
 * A text box screen where the player types an answer for the large picture. loadPicture fills a
 * FormItem from the parser's nodes for a picture id, so it must run before OK is pressed. OK
 * cleans the typed answer and compares it with the picture's result text. A wrong answer costs a
 * hint and shows an alert, or ends the game once no hints remain. Back, dismissing the alert, or a
 * correct answer refreshes the board canvas and shows it again.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class LevelMenu extends TextBox implements CommandListener {
    private Command backCommand;
    private Command okCommand;
    private BoardCanvas gameController;
    private Alert wrongAnswerAlert;
    private QuestionParser parser;
    private FormItem picture;
    private Vector pieces;
    private Display display;

    public final void loadPicture(int pictureId) {
        setTitle("Giải hình lớn");
        parser = new QuestionParser();
        picture =  new FormItem();
        pieces = parser.getQuestionNodes(pictureId);
        QuestionParser.fillQuestionData(picture, pieces);
    }

    public LevelMenu(Display display, BoardCanvas gameController) {
        // The text box accepts at most 100 characters.
        super("Xin chúc mừng,\r\nBạn có thể trả lời ngay hình lớn để lên bài hoặc Tiếp tục lật các miếng ghép khác để có thêm thông tin. Lật tất cả các miếng ghép để nhận được gợi ý cho hình lớn.", "", 100, TextField.ANY);
        backCommand = new Command("Trở lại", Command.CANCEL, 0);
        okCommand = new Command("OK", Command.OK, 0);
        wrongAnswerAlert = new Alert("", "Chưa chính xác", null, AlertType.CONFIRMATION);
        wrongAnswerAlert.addCommand(Alert.DISMISS_COMMAND);
        // Dismissing the alert comes back to commandAction, which treats it like Back.
        wrongAnswerAlert.setCommandListener(this);
        addCommand(backCommand);
        addCommand(okCommand);
        setCommandListener(this);
        this.gameController = gameController;
        this.display = display;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand || command == backCommand || command == Alert.DISMISS_COMMAND) {
            if (command == okCommand) {
                // The answer is trimmed, then filtered.
                String answer = new TextFilter().filter(getString().trim());
                // Only the typed side has its accents removed, and both sides are upper-cased, so
                // "Ha Noi" and "HA NOI" match; the result text is used as stored.
                boolean isHintCorrect = this.picture.getResultText().toUpperCase().equals(new VietnameseAccentRemover().removeAccents(answer).toUpperCase());
                // The board gets the outcome before any hint is taken.
                gameController.select(isHintCorrect, false);
                if (!isHintCorrect) {
                    gameController.consumeHint();
                    // Once hints reach zero or below, the game-over screen replaces the alert and
                    // the return skips the refresh.
                    if (gameController.getHints() <= 0) {
                        gameController.showGameOver();
                        return;
                    }
                    display.setCurrent(wrongAnswerAlert);
                    return;
                }
            }
            // Reached on a correct answer, on Back, or on dismissing the alert.
            gameController.refresh(true);
            display.setCurrent(gameController);
        }
    }
}
