/*
 * Draws the in-game popup menu and the full-screen text pages onto a shared Graphics, and turns
 * key presses into menu moves, page scrolling or calls on the BoardCanvas controller. The state
 * field picks what paint() draws and how onUp, onDown and onSelect react. The help, before-level
 * and complete pages share one paging scheme: paint recomputes linesPerPage, pageLines and pageEnd
 * from the font height, and onDown reads them back. Layout hangs off a footer strip whose top is
 * the screen height minus font height minus 3. Two static helpers read big-endian numbers from
 * byte arrays.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PuzzleMenuScreen {
    /**
     * Values of state; paint and the key handlers branch on them, and any other value makes paint
     * draw nothing.
     */
    private static final int STATE_MENU = 1;
    private static final int STATE_HELP = 2;
    static final int STATE_GAMEOVER = 3;
    static final int STATE_BEFORELEVEL = 4;
    static final int STATE_COMPLETE = 5;
    private Graphics graphics;
    private Font font;
    private int width;
    private int height;
    private String[] menuItems;
    private int selectedIndex;
    private Display display;
    private BoardCanvas controller;
    private int state;
    /**
     * Index of the first wrapped line drawn on a text page; onUp keeps it at least 1, and onDown
     * advances it only while lines remain past pageEnd.
     */
    private int pageStart;
    /**
     * End of the visible line range, set on each text paint to pageStart + linesPerPage and
     * clamped to pageLines.size().
     */
    private int pageEnd;
    private int linesPerPage;
    /**
     * When false, "Giải hình lớn" is drawn grey and onSelect ignores it.
     */
    private boolean bigPictureEnabled;
    private Command cancelCommand;
    private Command confirmCommand;

    public final void setState(final int state) {
        this.state = state;
    }

    public final void setGraphics(final Graphics graphics) {
        this.graphics = graphics;
    }

    public final void setCancelCommand(final Command cancelCommand) {
        this.cancelCommand = cancelCommand;
    }

    public final void setConfirmCommand(final Command confirmCommand) {
        this.confirmCommand = confirmCommand;
    }

    private Alert confirmAlert;
    /**
     * Wrapped lines of the current text page, replaced on every text paint.
     */
    private Vector pageLines;

    public PuzzleMenuScreen(final Display display, final Graphics graphics, final int width, final int height, final BoardCanvas controller, final boolean bigPictureEnabled) {
        this.menuItems = new String[]{"Giải hình lớn", "Hướng dẫn", "Lưu điểm", "Thoát"};
        this.selectedIndex = 0;
        this.bigPictureEnabled = false;
        this.graphics = graphics;
        this.display = display;
        this.width = width;
        this.height = height;
        this.controller = controller;
        this.bigPictureEnabled = bigPictureEnabled;
        this.confirmAlert = new Alert("", "Bạn có chắc chắn thoát ?", null, AlertType.CONFIRMATION);
        // Every row height and panel size here is derived from this font's height.
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        this.state = STATE_MENU;
        this.pageLines = new Vector();
        this.pageStart = 1;
    }

    /**
     * Clears the whole screen to black, then fills a yellow panel starting 5 px from the left edge
     * at row y.
     */
    private void drawPanel(final int x, final int y, final int panelWidth, final int panelHeight) {
        this.graphics.setColor(0);
        this.graphics.fillRect(0, 0, this.width, this.height);
        this.graphics.setColor(255, 245, 0);
        this.graphics.fillRect(5, y, panelWidth, panelHeight);
    }

    private void drawMenu() {
        // Places the rows so they end exactly at the footer top: height 320, font height 16, 4
        // items gives 320 - 16 - 3 - 80 = 221, so rows start at 221, 241, 261 and 281 and end at
        // 301.
        int y = this.height - this.font.getHeight() - 3 - (this.font.getHeight() + 4) * this.menuItems.length;

        for (int index = 0; index < this.menuItems.length; ++index) {
            if (index == this.selectedIndex) {
                this.graphics.setColor(237, 22, 81);
                // The highlight starts one pixel above the text and is one row (font height + 4)
                // tall.
                this.graphics.fillRect(1, y - 1, this.width / 2 - 1, this.font.getHeight() + 4);
                this.graphics.setColor(16777215);
            } else {
                this.graphics.setColor(0);
            }

            // Runs after the colour choice, so the disabled item stays grey even when selected.
            if (this.menuItems[index].equals("Giải hình lớn") && !this.bigPictureEnabled) {
                this.graphics.setColor(100, 100, 100);
            }

            this.graphics.setFont(this.font);
            this.graphics.drawString(this.menuItems[index], 2, y, Graphics.TOP | Graphics.LEFT);
            y += this.font.getHeight() + 4;
        }

    }

    private void drawHelp() {
        int top = this.height / 8;
        int panelWidth = this.width - 10;
        int panelHeight = this.height * 6 / 8;
        // Each line takes font height + 1 px; height 320 gives a 240 px panel, and font height 16
        // fits 240 / 17 = 14 lines.
        this.linesPerPage = panelHeight / (this.font.getHeight() + 1);

        TextLayout textLayout = new TextLayout();
        StringBuffer text = new StringBuffer();
        // When getMoves() equals the cell count, the page shows the decoded text for the tile in
        // the last row and column instead of the rules.
        if (this.controller.getMoves() == this.controller.getCols() * this.controller.getRows()) {
            text.append(loadPuzzleText(((Tile) this.controller.getCells().elementAt(this.controller.getCellNumbers()[this.controller.getRows() - 1][this.controller.getCols() - 1])).getTileId()));
        } else {
            text.append("Cách chơi:").append("\r\n")
                    .append("* Chọn một miếng ghép để trả lời một hình nhỏ. \r\n")
                    .append("* Mỗi hình nhỏ chỉ được phép trả lời một lần. \r\n")
                    .append("* Mở các miếng ghép để khám phá hình lớn. Bạn có 3 cơ hội để giải hình lớn.").append("\r\n")
                    .append("* Trả lời đúng hình lớn sẽ mở ra bài tiếp theo.");
        }

        this.pageLines = textLayout.wrap(text.toString(), this.font, panelWidth - 3);
        this.pageEnd = this.pageStart + this.linesPerPage;
        // With 20 lines, pageStart 10 and 14 lines per page, pageEnd 24 is cut to 20; a 5-line
        // text gets pageEnd 5.
        if (this.pageEnd > this.pageLines.size() || this.linesPerPage > this.pageLines.size()) {
            this.pageEnd = this.pageLines.size();
        }

        this.drawPanel(5, top, panelWidth, panelHeight);
        this.graphics.setColor(0, 0, 0);
        this.graphics.setFont(this.font);
        TextLayout.drawLines(this.graphics, this.pageLines, 8, top, this.font, Graphics.LEFT, this.pageStart, this.pageEnd);
        this.drawFooterBar();
        this.drawButton("OK", Graphics.LEFT);
    }

    private void drawFooterBar() {
        this.graphics.setColor(230, 120, 23);
        this.graphics.fillRect(0, this.height - this.font.getHeight() - 3, this.width, this.height);
        this.graphics.setColor(0, 0, 0);
        this.graphics.drawLine(0, this.height - this.font.getHeight() - 3, this.width, this.height - this.font.getHeight() - 3);
    }

    /**
     * The anchor is Graphics.LEFT or RIGHT, and it is combined with TOP. The matching x is the left
     * or right screen edge, so the label sits inside the footer.
     */
    private void drawButton(final String label, final int anchor) {
        int x = 0;
        switch (anchor) {
            case Graphics.LEFT:
                x = 0;
                break;
            case Graphics.RIGHT:
                x = this.width;
        }

        this.graphics.setColor(0, 0, 0);
        this.graphics.setFont(this.font);
        // The label top is at height minus font height, 3 px below the footer's top line.
        this.graphics.drawString(label, x, this.height - this.font.getHeight(), Graphics.TOP | anchor);
    }

    /**
     * In menu state this redraws only the rows and stops at the first item; on text pages it
     * scrolls back one line, no lower than 1, with a full repaint. Game-over state ignores it.
     */
    public final void onUp() {
        if (this.state == STATE_MENU) {
            this.selectedIndex = this.selectedIndex > 0 ? this.selectedIndex - 1 : this.selectedIndex;
            this.drawMenu();
        } else if (this.state == STATE_HELP || this.state == STATE_COMPLETE || this.state == STATE_BEFORELEVEL) {
            this.pageStart = this.pageStart <= 1 ? 1 : this.pageStart - 1;
            this.paint();
        }

    }

    public final void onDown() {
        if (this.state == STATE_MENU) {
            this.selectedIndex = this.selectedIndex < this.menuItems.length - 1 ? this.selectedIndex + 1 : this.selectedIndex;
            this.drawMenu();
        } else if (this.state == STATE_HELP || this.state == STATE_COMPLETE || this.state == STATE_BEFORELEVEL) {
            // Advancing only while pageEnd is short of the line count stops scrolling once the
            // last line is visible.
            if (this.pageEnd < this.pageLines.size()) {
                ++this.pageStart;
            }

            this.paint();
        }

    }

    /**
     * Dispatches on the label text, not the index, so a label changed in menuItems must be changed
     * here too. Exit hands the confirmation alert to the display with the controller as its
     * command listener, so the controller handles the answer.
     */
    public final void onSelect() {
        if (this.menuItems[this.selectedIndex].equals("Thoát")) {
            this.confirmAlert.addCommand(this.confirmCommand);
            this.confirmAlert.addCommand(this.cancelCommand);
            this.confirmAlert.setCommandListener(this.controller);
            this.display.setCurrent(this.confirmAlert);
        } else if (this.menuItems[this.selectedIndex].equals("Hướng dẫn")) {
            this.state = STATE_HELP;
            this.pageStart = 1;
            // Help switches to the paged help text from its first line and leaves the pausing and
            // redrawing to the controller.
            this.controller.pause(true);
            this.controller.refresh(true);
        } else if (this.menuItems[this.selectedIndex].equals("Lưu điểm")) {
            this.controller.showGameOver();
        } else if (this.menuItems[this.selectedIndex].equals("Giải hình lớn") && this.bigPictureEnabled && this.state == STATE_MENU) {
            this.controller.openLevelMenu();
        }

    }

    public final void paint() {
        switch (this.state) {
            case STATE_MENU: {
                // The box starts 2 px above the first row and is 2 px taller than the rows, so its
                // bottom meets the footer top at height - font height - 3.
                int top = this.height - this.font.getHeight() - 5 - (this.font.getHeight() + 4) * this.menuItems.length;
                this.graphics.setColor(255, 245, 0);
                this.graphics.fillRect(0, top, this.width / 2, (this.font.getHeight() + 4) * this.menuItems.length + 2);
                this.graphics.setColor(0, 0, 0);
                this.graphics.drawRect(0, top, this.width / 2, (this.font.getHeight() + 4) * this.menuItems.length + 2);
                this.drawMenu();
                break;
            }
            case STATE_HELP:
                this.drawHelp();
                break;
            case STATE_GAMEOVER: {
                int panelWidth = this.width - 10;
                // The panel runs from y 5 to 5 px above the footer top.
                int panelHeight = this.height - this.font.getHeight() - 3 - 10;
                this.drawPanel(5, 5, panelWidth, panelHeight);
                this.drawFooterBar();
                this.drawButton("Tiếp tục", Graphics.RIGHT);
                // The icon is centred below the title line.
                this.graphics.drawImage(ImageAssets.getIcon(), this.width / 2, 8 + this.font.getHeight() + 3, Graphics.TOP | Graphics.HCENTER);
                this.graphics.setColor(0, 0, 0);
                this.graphics.setFont(this.font);
                this.graphics.setColor(16711680);
                // The level title is drawn in red at y 8, wrapped to the panel width and centred
                // on the screen.
                String text = TextLayout.replace("Bạn đã thắng bài {0} !", "{0}", String.valueOf(this.controller.getLevel()));
                new TextLayout().drawWrapped(this.graphics, text, this.width / 2, 8, panelWidth, this.font, Graphics.HCENTER);
                text = TextLayout.replace("Điểm số: {0}", "{0}", String.valueOf(this.controller.getScoreBoard().getScore()));
                int scoreX = this.width / 2;
                // The score goes just below the icon, in large bold blue.
                int scoreY = 8 + this.font.getHeight() + 3 + ImageAssets.getIcon().getHeight();
                this.graphics.setColor(255);
                this.graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
                this.graphics.drawString(text, scoreX, scoreY, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case STATE_BEFORELEVEL: {
                int top = height / 8;
                int panelWidth = width - 10;
                int panelHeight = height * 6 / 8;
                this.linesPerPage = panelHeight / (this.font.getHeight() + 1);
                // The text is wrapped again on every paint, so scrolling needs no cached state
                // beyond pageStart.
                this.pageLines = new TextLayout()
                        .wrap("Xin chúc mừng,\r\nBạn có thể trả lời ngay hình lớn để lên bài hoặc Tiếp tục lật các miếng ghép khác để có thêm thông tin. Lật tất cả các miếng ghép để nhận được gợi ý cho hình lớn.", this.font, panelWidth - 3);
                this.pageEnd = this.pageStart + this.linesPerPage;
                if (this.pageEnd > this.pageLines.size() || this.linesPerPage > this.pageLines.size()) {
                    this.pageEnd = this.pageLines.size();
                }

                this.drawPanel(5, top, panelWidth, panelHeight);
                this.drawFooterBar();
                this.drawButton("OK", Graphics.RIGHT);
                this.graphics.setColor(0, 0, 0);
                TextLayout.drawLines(this.graphics, this.pageLines, 8, top, this.font, Graphics.LEFT, this.pageStart, this.pageEnd);
                break;
            }
            case STATE_COMPLETE: {
                int top = height / 8;
                int panelWidth = width - 10;
                int panelHeight = height * 6 / 8;
                this.linesPerPage = panelHeight / (this.font.getHeight() + 1);
                TextLayout textLayout = new TextLayout();
                // The decoded text of the last cell's tile fills the {0} slot.
                String text = TextLayout.replace("Xin chúc mừng, bạn đã lật tất cả các miếng ghép. {0}.\r\nBấm vào MENU >> chọn Giải hình lớn để viết đáp án.\r\nBấm vào MENU >> Hướng dẫn để xem gợi ý.", "{0}", loadPuzzleText(((Tile) this.controller.getCells().elementAt(this.controller.getCellNumbers()[this.controller.getRows() - 1][this.controller.getCols() - 1])).getTileId()));
                this.pageLines = textLayout
                        .wrap(text, this.font, panelWidth - 3);
                this.pageEnd = this.pageStart + this.linesPerPage;
                if (this.pageEnd > this.pageLines.size() || this.linesPerPage > this.pageLines.size()) {
                    this.pageEnd = this.pageLines.size();
                }

                this.drawPanel(5, top, panelWidth, panelHeight);
                this.drawFooterBar();
                this.drawButton("OK", Graphics.RIGHT);
                this.graphics.setColor(0, 0, 0);
                TextLayout.drawLines(this.graphics, this.pageLines, 8, top, this.font, Graphics.LEFT, this.pageStart, this.pageEnd);
                break;
            }
        }

    }

    /**
     * Reads the chunks stored for the id, writes them back into one byte buffer and decodes that
     * buffer into a string.
     */
    private static String loadPuzzleText(final int id) {
        ChunkReader reader;
        Vector chunks = (reader = new ChunkReader()).read(id);
        ChunkWriter writer;
        ChunkReader.writeChunks(writer = new ChunkWriter(), chunks);
        return TextCodec.decode(writer.getData());
    }

    /**
     * Leaves every field at its default; state 0 matches no case, so paint draws nothing.
     */
    public PuzzleMenuScreen() {}

    // Reads a big-endian 16-bit value at the given offset.
    public static short readShort(final byte[] data, final int offset) {
        short value = 0;
        // Returns 0 when data is null or shorter than 2 bytes. The check ignores offset, so the
        // caller must leave two bytes after it. Bytes 0x01 0x02 give 258, and a first byte of 0x80
        // or more gives a negative result.
        if (data != null && data.length >= 2) {
            value = (short) (((255 & data[0 + offset]) << 8) + (255 & data[1 + offset]));
        }

        return value;
    }

    // Reads a big-endian 32-bit value at the given offset.
    public static int readInt(final byte[] data, final int offset) {
        int value = 0;
        if (data != null && data.length >= 4) {
            for (int index = 0; index < 4; ++index) {
                // The shift is (3 - index) * 8, giving 24, 16, 8 and 0. Masking with 255 stops a
                // negative byte from sign-extending. Bytes 0 0 1 0 give 256.
                value += (255 & data[index + offset]) << (3 - index << 3);
            }
        }

        return value;
    }
}
