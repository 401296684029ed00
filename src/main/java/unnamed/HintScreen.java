package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.KuixMIDlet;

/**
 * Question screen
 *
 */
public final class HintScreen implements CommandListener2 {

    // Question id
    private int questionId;

    // Screen
    private int screenWidth, screenHeight;

    // Image
    private int imageWidth, imageHeight;
    private int scaledWidth;
    private int scaledHeight;

    // Help text
    private String answer;
    private String helpText;
    private String explanation;

    // Time
    private TimeCounter timeCounter;
    private GameContext desktop;
    private MenuGroup questionForm;
    private ImageUtils imageUtils;

    // Input field
    private InputField answerField;

    private final Timer countdown;
    CountdownTask countdownTask;
    private boolean answeredCorrectly;
    private BoardCanvas quizScreen;
    private TextAreaWidget instructionText;
    private TextItem timerLabel;
    private String promptText = "Bấm Menu >> Nhập để nhập dự đoán";

    // Parser
    private QuestionParser questionParser;
    private FormItem questionData;
    private int maxTime;

    // Dialogs
    private Dialog helpDialog;
    private Dialog instructionDialog;
    private Dialog hintDialog;

    private CenterPanel answerPanel;

    public HintScreen(BoardCanvas quizScreen, GameContext screen) {
        // Run garbage collection before start
        System.gc();
        Thread.yield();

        this.answerPanel = new CenterPanel();
        this.questionForm = null;
        this.questionForm = new MenuGroup();

        this.desktop = screen;

        this.screenWidth = screen.getScreenWidth();

        imageUtils = new ImageUtils();

        // Setup controller

        countdown = new Timer();
        timeCounter = new TimeCounter();
        this.quizScreen = quizScreen;
        instructionText = new TextAreaWidget();

        // Screen size
        screenWidth = screen.getScreenWidth();
        screenHeight = screen.getScreenHeight();

        // Parser
        questionParser = new QuestionParser();
        questionData = new FormItem();

        // Set max question time
        if (quizScreen.getLevel() == 2) {
            maxTime = 60;
        } else {
            maxTime = 40;
        }
        timerLabel = new TextItem();
        timerLabel.setText(maxTime + " s");
    }

    /**
     * Set the question id
     *
     * @param qdata the question id
     */
    public final void setQuestionId(int qdata) {
        this.questionId = qdata;
    }

    /**
     * Handle commands
     *
     * @param cmd the command
     * @return true to let the next handler process the command
     */
    public final boolean handleCommand(Object cmd) {
        if (cmd.equals("xacnhan")) {
            // Get answer from input widget and remove accents
            String userAnswer = TextLayout.normalizeSpaces(answerField.getText());
            VietnameseAccentRemover accRemover = new VietnameseAccentRemover();
            String inputAnswer = accRemover.removeAccents(userAnswer);

            // If input is empty ask user to input text again
            if (userAnswer.trim().length() == 0) {
                answerField.showKeyboard();
                return false;
            }

            // Compare answer with user input (upper case for both answers)
            if ((inputAnswer.toUpperCase()).equals(answer.toUpperCase())) {
                // The result dialog's button sends "Next", which reads the remaining time.
                org.kalmeo.kuix.core.a.a(TextCodec.encode(explanation), 576, null,
                        "Next");
                answeredCorrectly = true;
            } else {
                org.kalmeo.kuix.core.a.a("Chưa chính xác", 576, null,
                        "Next");
                answeredCorrectly = false;
            }

            // Timer task
            countdownTask.cancel();
            countdown.cancel();

            return false;
        }

        // Dialog continue button
        if (cmd.equals("Next")) {
            // Close all dialogs
            desktop.closeDialogs();
            // Get time left
            String counterValue = timerLabel.getText();
            // Turns a label such as "37s" into 37.
            String timeValue = counterValue.replace('s', ' ').trim();
            // Time left is worth half. With maxTime 60 and 40 seconds left, the multiplier is 60 -
            // 20 / 2 = 50. With no time left it is 30.
            int timeMultiplier = maxTime - (maxTime - Integer.parseInt(timeValue)) / 2;
            quizScreen.setMultiplier(timeMultiplier);

            // Returns to the quiz screen only when answer reports true.
            if (quizScreen.answer(answeredCorrectly)) {
                // Repaint quiz screen
                quizScreen.refresh(true);
                // Display the form
                Display d = KuixMIDlet.getDefault().getDisplay();
                d.setCurrent(quizScreen);
            }

            return false;
        }

        // Input answer button
        if (cmd.equals("nhap")) {
            answerField.showKeyboard();
            return false;
        }

        // Help button
        if (cmd.equals("trogiup")) {
            helpDialog = org.kalmeo.kuix.core.a.a(TextCodec.encode(helpText),
                    512, null, "Exit");
            return false;
        }

        // Instruction button
        if (cmd.equals("huongdan")) {
            String guideText = "Nhập đáp án phù hợp nhất với hình. Bấm Trợ giúp để hiển thị gợi ý. Mỗi hình có 60s để trả lời.Với chế độ siêu tốc, bạn chỉ có 40s.";
            instructionDialog = org.kalmeo.kuix.core.a.a(guideText, 512, null,
                    "Exit");
            return false;
        }

        // Close dialog
        if (cmd.equals("Exit")) {
            closeDialogs();
            return false;
        }

        // Close tutorial
        if (cmd.equals("ExitTut")) {
            // On the first question the countdown starts only once the tutorial dialog is closed.
            hintDialog.hide();
            hintDialog.refresh();

            // Timer task
            countdownTask = new CountdownTask(this, maxTime, this, timerLabel,
                    timeCounter);
            // The first tick comes one second after scheduling, then one tick every second.
            countdown.schedule(countdownTask, 1000, 1000);
            return false;
        }

        return true;
    }

    /**
     * Close any dialogs
     */
    public final void closeDialogs() {
        if (helpDialog != null) {
            helpDialog.hide();
            helpDialog.refresh();
        }

        if (instructionDialog != null) {
            instructionDialog.hide();
            instructionDialog.refresh();
        }
    }

    /**
     * Show question to complete
     */
    public final void onShow() {
        // Show instructions
        int moves = quizScreen.getMoves();
        // With no moves yet, the tutorial is shown and the countdown waits for "ExitTut".
        // Otherwise the countdown starts now.
        if (moves == 0) {
            String guideText = "Bấm MENU để sử dụng các tùy chọn NHẬP để nhập đáp án mà bạn cho là phù hợp nhất với hình, chọn TRỢ GIÚP để xem gợi ý. Bấm OK để hoàn thành câu hỏi. Bấm phím giữa để xác nhận lựa chọn của bạn.";
            hintDialog = org.kalmeo.kuix.core.a.a(guideText, 512, null,
                    "ExitTut");
            hintDialog.setStyle("color:#ffffff;");
        } else {
            // Timer task
            countdownTask = new CountdownTask(this, maxTime, this, timerLabel,
                    timeCounter);
            countdown.schedule(countdownTask, 1000, 1000);
        }

        QuestionParser.fillQuestionData(questionData,
                questionParser.getQuestionNodes(this.questionId));
        this.answer = questionData.getResultText();
        this.helpText = questionData.getSuggestion();
        this.explanation = questionData.getMeaning();

        questionForm.setTitle("Đuổi hình bắt chữ");

        // Layout for question form
        questionForm.setStyle("layout:borderlayout;align:top-left;");

        // Main panel
        CenterPanel centerPanel = new CenterPanel();
        centerPanel.setCentered(true);
        centerPanel.setStyle("layout:borderlayout;");

        // Panel picture
        TopPanel topPanel = new TopPanel();
        topPanel.setStyle("layout:borderlayout;layout-data:bld(center)");

        // Image
        Image img = null;
        try {
            Image bigImg = Image.createImage("/images/" + questionId + ".png");

            imageWidth = bigImg.getWidth();
            imageHeight = bigImg.getHeight();

            // The image is kept as is only when it is narrower than the screen width minus 13 and
            // shorter than half the screen. Otherwise a percentage is taken from the width limit
            // if the width is exceeded, and from the height limit if that is exceeded and smaller.
            if ((screenWidth - 5 - 8) > imageWidth && (screenHeight / 2) > imageHeight) {
                img = bigImg;
            } else {
                int percent = 100;
                if ((screenWidth - 5 - 8) <= imageWidth) {
                    percent = (int) Math.floor(((double) (screenWidth - 5 - 8) / imageWidth) * 100);
                }
                if ((screenHeight / 2) <= imageHeight) {
                    percent = Math.min(percent, (int) Math.floor(((double) (screenHeight / 2) / imageHeight) * 100));
                }

                // Copies every ARGB pixel, which needs imageWidth * imageHeight ints.
                int srcRgb[] = new int[imageWidth * imageHeight];
                bigImg.getRGB(srcRgb, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                // The image keeps its shape. For a 240x320 screen and a 300x100 image, percent is
                // floor(227 / 300 * 100) = 75, giving 225x75.
                scaledWidth = imageWidth * percent / 100;
                scaledHeight = imageHeight * percent / 100;

                int scaledRgb[] = imageUtils.scaleRgb(srcRgb, imageWidth,
                        imageHeight, scaledWidth, scaledHeight);

                // true keeps the alpha channel of the scaled pixels.
                img = Image.createRGBImage(scaledRgb, scaledWidth, scaledHeight,
                        true);
            }

        } catch (IOException ex) {
            // On IOException, img stays null and the ImageNode receives null.
            ex.printStackTrace();
        }

        ImageNode oImg = new ImageNode();
        oImg.setImage(img);
        topPanel.add(oImg);

        // Panel for answer
        TopPanel answerPnl = new TopPanel();
        answerPnl.setStyle("layout:borderlayout;layout-data:bld(south)");

        // Panel for answer
        answerPanel = new CenterPanel();
        answerPanel.setCentered(true);

        // Input field
        answerField = new InputField();
        answerField.setStyle("color:#000000;");

        // Clear the input
        answerField.setText("");
        instructionText.setText(promptText);

        // Add prompt text to panel
        answerPanel.add(instructionText);

        // Add input field to panel
        answerPanel.add(answerField);

        // Add panel to answerPnl
        answerPnl.add(answerPanel);

        // Top panel
        TopPanel topContainer = new TopPanel();
        topContainer.setStyle("layout:borderlayout;layout-data:bld(north)");

        // Panel to contain timer
        CenterPanel timerPanel = new CenterPanel();
        timerPanel.setCentered(true);
        timerPanel.setStyle("layout-data:bld(center)");

        // Timer
        timerPanel.add(timerLabel);

        // Add to top container
        topContainer.add(timerPanel);

        // Add to centerForm
        centerPanel.add(topContainer);
        centerPanel.add(topPanel);
        centerPanel.add(answerPnl);

        // Add panel to question form
        questionForm.add(centerPanel);

        final MenuWidget bottomMenu = questionForm.getSecondMenu();
        final TextItem bottomOk = new TextItem();
        bottomOk.setText("OK");
        bottomMenu.add(bottomOk);
        // The OK soft key sends "xacnhan", which checks the answer.
        bottomMenu.setAction("xacnhan");

        // Menu
        final MenuWidget menu = questionForm.getFirstMenu();
        final TextItem menuItem = new TextItem();
        menuItem.setText("Menu");
        menu.add(menuItem);
        // The popup entries send "nhap", "trogiup" and "huongdan", all handled in handleCommand.
        final PopupMenu popupMenu = menu.getPopupMenu();

        // Popup item
        WidgetGroup answerItem = new WidgetGroup();
        answerItem.add(new TextItem().setText("Nhập"));
        answerItem.setAction("nhap");

        // Popup item
        WidgetGroup helpItem = new WidgetGroup();
        helpItem.add(new TextItem().setText("Trợ giúp"));
        helpItem.setAction("trogiup");

        // Popup item
        WidgetGroup instructionItem = new WidgetGroup();
        instructionItem.add(new TextItem().setText("Hướng dẫn"));
        instructionItem.setAction("huongdan");

        // Add menu items to submenu
        popupMenu.add(answerItem);
        popupMenu.add(helpItem);
        popupMenu.add(instructionItem);

        // Refresh menu
        questionForm.refreshMenu();
    }

    /**
     * Sets answeredCorrectly, as CountdownTask does with false when the time runs out.
     */
    static void setAnsweredCorrectly(HintScreen hintScreen, boolean value) {
        hintScreen.answeredCorrectly = value;
    }

    /**
     * Gives CountdownTask access to the private timer so it can cancel it on timeout.
     */
    static Timer getTimer(HintScreen hintScreen) {
        return hintScreen.countdown;
    }
}
