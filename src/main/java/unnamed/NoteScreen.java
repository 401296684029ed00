/*
 * The caller sets the question with setImageId, and onShow then loads that question's data,
 * shuffles its options, builds the screen and both menus, and starts the countdown. If the board
 * reports zero moves, a tutorial comes first and the countdown starts only when ExitTut arrives.
 * Choosing an option stops the countdown and records answeredCorrectly; Next turns the seconds
 * left into a multiplier and reports the result to the BoardCanvas. CountdownTask2 uses
 * countdownTimer, countdownTask and answeredCorrectly to end the question on timeout.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.KuixMIDlet;

/**
 * One picture question. It shows an image and the shuffled answer options under a 60-second
 * countdown. Menu items and dialogs report back as action strings to handleCommand.
 */
public final class NoteScreen implements CommandListener2 {
    private int screenWidth;
    private int screenHeight;
    /**
     * CountdownTask2 reaches this timer through getCountdownTimer so it can cancel it on timeout.
     */
    private final Timer countdownTimer;
    /**
     * Set when an option is judged and cleared on timeout; Next passes it to boardCanvas.answer.
     */
    private boolean answeredCorrectly;

    private MenuGroup menuGroup;
    private GameContext gameContext;

    private BoardCanvas boardCanvas;

    private Dialog guideDialog;
    private ImageUtils imageUtils;
    /**
     * 1-based position in shuffledOptions of the last chosen option.
     */
    private int selectedOption;
    private int imageWidth;
    private int imageId;
    private int imageHeight;
    /**
     * Scaled image size, set only when the picture has to be shrunk.
     */
    private int scaledWidth;
    private int scaledHeight;
    private FormItem question;
    private TimeCounter clock;
    /**
     * Package-visible so the running task can cancel itself through its owner; replaced each time
     * a countdown starts.
     */
    CountdownTask2 countdownTask;
    private QuestionParser parser;
    private String hint;
    private String answer;
    private String explanation;
    private Vector options;
    /**
     * Options in display order; the menu action "n" refers to element n - 1.
     */
    private Vector shuffledOptions;
    /**
     * Its text, always in the form "N s", is both the countdown display and the value Next reads
     * the remaining seconds from.
     */
    private TextItem timeLabel;
    private OptionShuffler shuffler;
    private Dialog hintDialog;
    private Dialog tutorialDialog;

    public NoteScreen(BoardCanvas pBoardCanvas,
                      GameContext pGameContext) {

        this.boardCanvas = pBoardCanvas;
        this.gameContext = pGameContext;
        this.screenWidth = this.gameContext.getScreenWidth();
        this.screenHeight = this.gameContext.getScreenHeight();
        this.menuGroup = null;
        this.imageUtils = new ImageUtils();
        this.question = new FormItem();
        this.countdownTimer = new Timer();
        this.clock = new TimeCounter();

        this.screenWidth = this.gameContext.getScreenWidth();
        this.screenHeight = this.gameContext.getScreenHeight();
        this.shuffledOptions = new Vector();
        this.timeLabel = new TextItem();
        // Starts at 60, so a Next before the first tick yields the full multiplier of 60.
        this.timeLabel.setText("60 s");
    }

    public final boolean handleCommand(Object pCommand)  {

        // Each handled command returns false; only an unrecognized one falls through to return
        // true.
        if (pCommand.equals("trogiup")) {
            // The returned dialog is kept so that closeDialogs can hide and dispose of it.
            this.hintDialog = org.kalmeo.kuix.core.a.a(
                    TextCodec.encode(this.hint), 512, null, "Exit");
            return false;
        } else if (pCommand.equals("huongdan")) {
            this.guideDialog = org.kalmeo.kuix.core.a.a(
                    "Bấm Menu để chọn đáp án phù hợp nhất với hình. Bấm Trợ Giúp để hiển thị gợi ý. Mỗi hình có 60s để trả lời.",
                    512, null, "Exit");
            return false;
        } else if (pCommand.equals("1")) {
            // The countdown is stopped before judging so that a timeout cannot fire while the
            // result is shown. Each of the four option branches does the same with its own number.
            this.countdownTask.cancel();
            this.countdownTimer.cancel();
            // Options 1 to 4 are 1-based positions in shuffledOptions, matching the action strings
            // set in onShow.
            this.selectedOption = 1;
            if (this.isCorrect(this.selectedOption)) {
                org.kalmeo.kuix.core.a.a(
                        TextCodec.encode(this.explanation), 576, "Next", "Next");
                this.answeredCorrectly = true;
            } else {
                org.kalmeo.kuix.core.a.a(
                        "Chưa chính xác", 576, "Next", "Next");

                this.answeredCorrectly = false;
            }
            return false;
        } else if (pCommand.equals("2")) {
            this.countdownTask.cancel();
            this.countdownTimer.cancel();
            this.selectedOption = 2;
            if (this.isCorrect(this.selectedOption)) {
                org.kalmeo.kuix.core.a.a(
                        TextCodec.encode(this.explanation), 576, "Next", "Next");

                this.answeredCorrectly = true;
            } else {
                org.kalmeo.kuix.core.a.a("Chưa chính xác",
                        576, "Next", "Next");

                this.answeredCorrectly = false;
            }
            return false;
        } else if (pCommand.equals("3")) {
            this.countdownTask.cancel();
            this.countdownTimer.cancel();
            this.selectedOption = 3;
            if (this.isCorrect(this.selectedOption)) {
                org.kalmeo.kuix.core.a.a(
                        TextCodec.encode(this.explanation), 576, "Next", "Next");
                this.answeredCorrectly = true;
            } else {
                org.kalmeo.kuix.core.a.a("Chưa chính xác",
                        576, "Next", "Next");
                this.answeredCorrectly = false;
            }
            return false;
        } else if (pCommand.equals("4")) {
            this.countdownTask.cancel();
            this.countdownTimer.cancel();
            this.selectedOption = 4;
            if (this.isCorrect(this.selectedOption)) {
                org.kalmeo.kuix.core.a.a(
                        TextCodec.encode(this.explanation), 576, "Next", "Next");
                this.answeredCorrectly = true;
            } else {
                org.kalmeo.kuix.core.a.a("Chưa chính xác", 576,
                        "Next", "Next");

                this.answeredCorrectly = false;
            }
            return false;
        } else if (pCommand.equals("Next")) {

            // Open dialogs are closed first, and then the result is scored.
            this.gameContext.closeDialogs();

            // The label's seconds, with the 's' blanked out and trimmed, lose half their shortfall
            // from 60. "42 s" gives 60 - (60 - 42) / 2 = 51, "0 s" gives 30 and an untouched "60
            // s" gives 60. Integer division drops the half, so "41 s" also gives 51.
            int multiplier = 60 - (60 - Integer.parseInt(this.timeLabel.getText().replace('s',' ').trim())) / 2;

            this.boardCanvas.setMultiplier(multiplier);

            // The board takes over the display again only when answer returns true; otherwise this
            // screen stays current.
            if(this.boardCanvas.answer(this.answeredCorrectly))
            {
                this.boardCanvas.refresh(true);
                org.kalmeo.kuix.core.a.a().remove(this);
                KuixMIDlet.getDefault().getDisplay().setCurrent(this.boardCanvas);
            }
            return false;

        } else if (pCommand.equals("Exit")) {
            this.closeDialogs();
            return false;
        } else if (pCommand.equals("ExitTut")) {

            // The first question's countdown starts here, once the tutorial is dismissed, with the
            // same one-second delay and period as in onShow.
            this.tutorialDialog.hide();
            this.tutorialDialog.dispose();
            this.countdownTask = new CountdownTask2(this, this,
                    this.timeLabel, this.clock);
            this.countdownTimer.schedule(this.countdownTask, 1000L, 1000L);
            return false;
        }


        return true;
    }

    /**
     * Each dialog exists only after its own command has run, hence the null checks; the references
     * are kept after disposal.
     */
    public final void closeDialogs() {
        if (this.hintDialog != null) {
            this.hintDialog.hide();
            this.hintDialog.dispose();
        }

        if (this.guideDialog != null) {
            this.guideDialog.hide();
            this.guideDialog.dispose();
        }

        if (this.tutorialDialog != null) {
            this.tutorialDialog.hide();
            this.tutorialDialog.dispose();
        }

    }

    public final void onShow() {

        // A board with zero moves gets the tutorial first and starts the countdown from ExitTut.
        // Otherwise the countdown starts at once, with its first tick one second after onShow.
        int moves = this.boardCanvas.getMoves();

        if(moves == 0)
        {
        this.tutorialDialog = org.kalmeo.kuix.core.a.a(
                "Bấm CHỌN ĐÁP ÁN để lựa chọn đán áp phù hợp nhất với hình, bấm MENU để sử dụng trợ giúp và hướng dẫn. Bấm phím giữa để xác nhận lựa chọn của bạn.",
                512, null, "ExitTut");

            this.tutorialDialog.setStyle("color:#ffffff;");
        }
        else
        {
            this.countdownTask = new CountdownTask2(this, this,
                    this.timeLabel, this.clock);
            this.countdownTimer.schedule(this.countdownTask, 1000L, 1000L);
        }


        int id = this.imageId;
        // A fresh parser loads the nodes for imageId, and fillQuestionData writes them into the
        // question item created once in the constructor. Answer, hint, options and explanation are
        // then read from that item.
        this.parser = new QuestionParser();
        this.shuffler = new OptionShuffler();
        Vector nodes = this.parser.getQuestionNodes(id);
        QuestionParser.fillQuestionData(this.question, nodes);
        this.answer = this.question.getResultSign();
        this.hint = this.question.getSuggestion();
        this.options = this.question.getChildren();
        this.explanation = this.question.getMeaning();

        // shuffle the answer options
        Vector shuffled = new Vector();
        String[] items = OptionShuffler.toStringArray(this.options);
        Random random = new Random();
        // Each position is swapped with a random one. The remainder lies between -(n - 1) and n -
        // 1, so its absolute value is always a valid index. With zero options both loops are
        // skipped and the answer menu stays empty.
        for (int i = 0; i < items.length; ++i) {
            int swapIndex = Math.abs(random.nextInt() % items.length);
            String item = items[swapIndex];
            items[swapIndex] = items[i];
            items[i] = item;
        }
        for (int i = 0; i < items.length; ++i) {
            shuffled.addElement(items[i]);
        }
        this.shuffledOptions = shuffled;

        this.menuGroup = new MenuGroup();
        this.menuGroup.setTitle("Đuổi hình bắt chữ");
        this.menuGroup.setStyle("layout:borderlayout;align:top-left");


        CenterPanel contentPanel;
        (contentPanel = new CenterPanel()).setScrollable(true);
        TopPanel imagePanel;
        (imagePanel = new TopPanel()).setStyle("layout:borderlayout;layout-data:bld(center)");

        Image image = null;
        try {
            // The picture is loaded from "/images/<imageId>.png". If loading fails, image stays
            // null and is still added to the panel.
            Image source = Image.createImage("/images/" + this.imageId
                    + ".png");

            this.imageWidth = source.getWidth();
            this.imageHeight = source.getHeight();
            // The picture is kept as it is only if it is strictly narrower than the screen width
            // minus 13 and strictly shorter than half the screen height.
            if (this.screenWidth - 5 - 8 > this.imageWidth && this.screenHeight / 2 > this.imageHeight) {
                image = source;
            } else {

                // All pixels are copied into one ARGB array of imageWidth * imageHeight ints for
                // scaling.
                int[] pixels = new int[this.imageWidth * this.imageHeight];
                source.getRGB(pixels, 0, this.imageWidth, 0, 0, this.imageWidth,
                        this.imageHeight);
                // The width limit's percentage if the width is exceeded, the height limit's if that
                // is smaller, and the picture keeps its shape.
                int percent = Math.min(this.screenWidth - 5 - 8 <= this.imageWidth ? (int) Math
                        .floor((double) (this.screenWidth - 5 - 8)
                                / this.imageWidth * 100.0)
                        : 100, (int) Math.floor((double) (this.screenHeight / 2)
                                / this.imageHeight * 100.0));

                // Example: a 240x320 screen and a 300x200 image give a width limit of 227, so 75
                // percent, and a height limit of 160, so 80 percent. The smaller value, 75, yields
                // 225x150.
                this.scaledWidth = this.imageWidth * percent / 100;
                this.scaledHeight = this.imageHeight * percent / 100;


                int[] scaledPixels = ImageUtils.scaleRgb(pixels, this.imageWidth,
                        this.imageHeight, this.scaledWidth, this.scaledHeight);
                // The true argument keeps the alpha channel of the scaled pixels.
                image = Image.createRGBImage(scaledPixels, this.scaledWidth,
                        this.scaledHeight, true);
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

        imagePanel.add(new ImageNode().setImage(image));

        CenterPanel scrollPanel;
        (scrollPanel = new CenterPanel()).setScrollable(true);
        int optionCount = this.shuffledOptions.size();
        // The second menu lists one item per shuffled option, in display order.
        MenuWidget answerMenu;
        (answerMenu = this.menuGroup.getSecondMenu()).add(new TextItem()
                .setText("Chọn đáp án"));
        PopupMenu answerPopup = answerMenu.getPopupMenu();

        for (int i = 0; i < optionCount; ++i) {
            int optionNumber = i + 1;
            TextAreaWidget optionText;
            (optionText = new TextAreaWidget()).setText(TextCodec.encode(this.shuffledOptions
                    .elementAt(i).toString()));
            WidgetGroup optionItem;
            (optionItem = new WidgetGroup()).add(optionText);
            // The action string is the option's 1-based number, which handleCommand turns back into
            // an index.
            optionItem.setAction(Integer.toString(optionNumber));
            answerPopup.add(optionItem);
        }

        // The header holds the time label in the north slot of the border layout, and contentPanel
        // holds the image panel.
        TopPanel headerPanel;
        (headerPanel = new TopPanel()).setStyle("layout:borderlayout;layout-data:bld(north)");


        CenterPanel timerPanel;
        (timerPanel = new CenterPanel()).setScrollable(true);
        timerPanel.setStyle("layout-data:bld(center)");
        timerPanel.add(this.timeLabel);
        headerPanel.add(timerPanel);

        this.menuGroup.add(headerPanel);

        contentPanel.add(imagePanel);

        this.menuGroup.add(contentPanel);

        // The first menu carries the hint and guide items, which handleCommand answers with
        // dialogs.
        MenuWidget mainMenu;
        (mainMenu = this.menuGroup.getFirstMenu()).add(new TextItem().setText("Menu"));
        PopupMenu menuPopup = mainMenu.getPopupMenu();
        WidgetGroup hintItem;
        (hintItem = new WidgetGroup()).add(new TextItem()
                .setText("Trợ giúp"));
        hintItem.setAction("trogiup");
        WidgetGroup guideItem;
        (guideItem = new WidgetGroup()).add(new TextItem()
                .setText("Hướng dẫn"));
        guideItem.setAction("huongdan");
        menuPopup.add(hintItem);
        menuPopup.add(guideItem);
        // The refresh comes last, after both menus have all their items.
        this.menuGroup.refreshMenu();
    }

    public final void setImageId(int pImageId) {
        this.imageId = pImageId;
    }

    /**
     * Compares the option at 1-based position option with the answer, both trimmed and
     * upper-cased, so " con mèo" matches "CON MÈO ". A number outside 1 to shuffledOptions.size()
     * makes elementAt throw.
     */
    private boolean isCorrect(int option) {
        boolean correct = false;

        String text = this.shuffledOptions.elementAt(option - 1)
                .toString().trim();

        if (text.toUpperCase().equals(this.answer.toUpperCase().trim())) {
            correct = true;
        }

        return correct;
    }

    /**
     * CountdownTask2 calls this on timeout. It sets answeredCorrectly to false for any value
     * passed and returns false.
     */
    static boolean clearAnswered(NoteScreen noteScreen,  boolean value)
    {
        noteScreen.answeredCorrectly = false;
        return false;
    }

    /**
     * Gives CountdownTask2 the timer to cancel.
     */
    static Timer getCountdownTimer(NoteScreen noteScreen)
    {
        return noteScreen.countdownTimer;
    }

}
