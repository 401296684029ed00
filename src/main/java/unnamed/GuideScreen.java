package unnamed;

import Midlet.Midlet_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The guide reached from the main menu, and the small markup parser that styled text areas use.
 */
public final class GuideScreen implements CommandListener2 {

    /**
     * Holds markup: br, b and the &gt; entity are read because the text area is styled.
     */
    private static final String GUIDE = "Chọn Bắt đầu chơi, rồi chọn một bài đã mở. Mỗi bài là một hình lớn bị các miếng ghép che kín.<br/>"
            + "Dùng 4 phím điều hướng để chọn miếng ghép, bấm phím giữa để trả lời câu hỏi của miếng ghép đó. "
            + "Mỗi miếng ghép chỉ được trả lời một lần. Trả lời đúng sẽ lật miếng ghép và cộng điểm, trả lời càng nhanh càng được nhiều điểm.<br/>"
            + "<b>Bài 1 và 3:</b> chọn một trong bốn đáp án.<br/>"
            + "<b>Bài 2 và 4:</b> nhập đáp án, không cần gõ dấu.<br/>"
            + "Sau câu trả lời đúng đầu tiên, vào Menu &gt; Giải hình lớn (hoặc bấm phím #) để đoán hình lớn. "
            + "Bạn có 3 lần đoán. Giải đúng hình lớn sẽ mở bài tiếp theo.";

    private final Midlet_2 midlet;

    public GuideScreen(Midlet_2 midlet) {
        this.midlet = midlet;
    }

    public boolean handleCommand(Object cmd) {
        // cmd must not be null.
        if (cmd.equals("trolai")) {
            // This frame is removed before the main menu is added, so the menu becomes the newest
            // frame. False consumes the command.
            org.kalmeo.kuix.core.a.a().remove(this);
            org.kalmeo.kuix.core.a.a().add(new MainMenu(midlet));
            return false;
        }
        // Any other command passes on to the older frames.
        return true;
    }

    public void onShow() {
        // The screen is built again on every show.
        MenuGroup screen = new MenuGroup();
        screen.setTitle("Hướng dẫn");
        screen.setStyle("layout:borderlayout;align:top-left;");

        CenterPanel panel = new CenterPanel();
        // Fills the centre of the screen's border layout.
        panel.setStyle("layout-data:bld(center)");
        panel.setScrollable(true);
        TextAreaWidget text = new TextAreaWidget();
        text.setAttribute("styled", "true");
        text.setText(GUIDE);
        panel.add(text);
        screen.add(panel);

        // The screen's first menu serves as the back key.
        MenuWidget back = screen.getFirstMenu();
        back.add(new TextItem().setText("Trở lại"));
        back.setAction("trolai");
        // Runs after the label and action are set, so the menu shows them.
        screen.refreshMenu();
    }

    /**
     * Reads markup from the stream in the given encoding and reports it to the handler: each start
     * tag with its lower-case name and attributes (an empty tag such as br/ also ends at once),
     * each end tag, and the text before each tag in one piece, with entities decoded and line
     * breaks and tabs made spaces. Comments and declarations are skipped; finish comes last.
     */
    public static void parse(InputStream in, String encoding, HtmlHandler handler) throws IOException {
        // The whole stream is read and decoded before parsing starts.
        String markup = new String(XmlParser.readAll(in), encoding);
        StringBuffer text = new StringBuffer();
        int length = markup.length();
        int position = 0;
        while (position < length) {
            // With no '<' left, the rest of the markup is text.
            int start = markup.indexOf('<', position);
            if (start == -1) {
                start = length;
            }
            text.append(markup.substring(position, start));
            boolean comment = markup.startsWith("<!--", start);
            // An unclosed tag or comment ends parsing; the text before it is still reported.
            int end = start == length ? -1 : markup.indexOf(comment ? "-->" : ">", start);
            if (end == -1) {
                break;
            }
            String tag = markup.substring(start + 1, end).trim();
            // A comment is skipped past its "-->", anything else past its ">".
            position = comment ? end + 3 : end + 1;
            // Declarations are skipped without flushing, so the text on both sides is reported as
            // one piece.
            if (tag.startsWith("!") || tag.startsWith("?")) {
                continue;
            }
            flushText(text, handler);
            if (tag.startsWith("/")) {
                handler.endTag(tag.substring(1).trim().toLowerCase());
                continue;
            }
            // "<br/>" gives the tag "br/", which counts as empty.
            boolean empty = tag.endsWith("/");
            Hashtable attributes = new Hashtable();
            String name = XmlParser.readTag(empty ? tag.substring(0, tag.length() - 1) : tag, attributes).toLowerCase();
            handler.startTag(name, attributes);
            if (empty) {
                handler.endTag(name);
            }
        }
        flushText(text, handler);
        handler.finish();
    }

    private static void flushText(StringBuffer text, HtmlHandler handler) {
        if (text.length() > 0) {
            String decoded = XmlParser.decode(text.toString());
            // Entities are decoded before line breaks become spaces, so a decoded break becomes a
            // space too.
            handler.setText(decoded.replace('\r', ' ').replace('\n', ' ').replace('\t', ' '), false);
            text.setLength(0);
        }
    }
}
