package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.kalmeo.kuix.core.KuixMIDlet;

/**
 * A one-line text field. Its text is edited in the phone's own text box: OK writes the text
 * back, both commands return to the screen.
 */
public final class InputField extends TextItem implements CommandListener {

    private static final Insets INSETS = new Insets(2, 3, 2, 3);
    private static final RgbColor BACKGROUND = new RgbColor(0xFFFFFF);

    private TextBox textBox;
    private Command okCommand;
    private Command backCommand;

    public InputField() {
        super("textfield");
    }

    public boolean isFocusable() {
        return true;
    }

    public Insets getInsets() {
        return INSETS;
    }

    public RgbColor getBackgroundColor() {
        RgbColor color = super.getBackgroundColor();
        return color != null ? color : BACKGROUND;
    }

    public LayoutItem getMinSize() {
        LayoutItem min = super.getMinSize();
        // The minimum width is six "M"s, whatever the text, so an empty field still shows a box.
        min.width = getFont().stringWidth("MMMMMM");
        return min;
    }

    /**
     * FIRE on the field opens the text box.
     */
    public boolean onDismiss() {
        showKeyboard();
        return true;
    }

    /**
     * Opens the phone's text box on the field's text.
     */
    public void showKeyboard() {
        // New commands each time, so commandAction's == test matches only this box's commands.
        okCommand = new Command("OK", Command.OK, 0);
        backCommand = new Command("Trở lại", Command.BACK, 0);
        // Null text opens as empty. The box holds 100 characters at most, and a longer text makes
        // the TextBox constructor throw.
        textBox = new TextBox(null, getText() == null ? "" : getText(), 100, TextField.ANY);
        textBox.addCommand(okCommand);
        textBox.addCommand(backCommand);
        textBox.setCommandListener(this);
        KuixMIDlet.getDefault().getDisplay().setCurrent(textBox);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            // Only OK writes back; Back leaves the text as it was.
            setText(textBox.getString());
        }
        textBox = null;
        Display display = KuixMIDlet.getDefault().getDisplay();
        // Either command returns the display to the screen.
        display.setCurrent(org.kalmeo.kuix.core.a.a_4());
    }
}
