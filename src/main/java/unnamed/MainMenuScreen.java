/*
 * Screen for saving a score under a player name. onShow builds the form with the score, a name
 * field and two menus bound to the commands "thoat" and "luu", and it must run before
 * handleCommand because it creates the name field. Saving cleans and shortens the name, stores the
 * score through RecordStorage.addScore in the "highscore" store and shows the high-score canvas,
 * while the back command closes dialogs and adds a new main menu. format and extractParam are
 * stand-alone string helpers for {n} placeholders and name(value) parameters.
 */
package unnamed;

import Midlet.Midlet_2;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.kalmeo.kuix.core.KuixMIDlet;

public class MainMenuScreen implements CommandListener2 {

	private ScoreBoard score;
	private InputField nameField;
	private Midlet_2 midlet;
	private MenuGroup form;
	private GameContext desktop;
	private Display display;

	public MainMenuScreen(Midlet_2 midlet, GameContext desktop, ScoreBoard score) {
		this.midlet = midlet;
		this.desktop = desktop;
		this.score = score;
		this.display = KuixMIDlet.getDefault().getDisplay();
	}

	/**
	 * Sets no fields; onShow and handleCommand need the values given to the three-argument
	 * constructor.
	 */
	public MainMenuScreen() {
	}

	/**
	 * Returns false for the two commands it handles and true for any other.
	 */
	public final boolean handleCommand(final Object cmd) {
		if (cmd.equals("thoat")) {
			desktop.closeDialogs();
			org.kalmeo.kuix.core.a.a().add(new MainMenu(midlet));
			return false;
		} else if (cmd.equals("luu")) {
			String name = nameField.getText();
			// Colons become spaces and the space-separated tokens are then joined, so neither
			// spaces nor colons stay in the stored name.
			name = name.replace(':', ' ');
			StringBuffer sb = new StringBuffer();
			WordTokenizer tokenizer = new WordTokenizer(name.trim(), " ");
			while (tokenizer.hasMoreTokens()) {
				sb.append(tokenizer.nextToken());
			}
			name = sb.toString();
			// The field starts as a single space, so an untouched field ends up empty here and
			// gets the message instead.
			if (name.trim().length() > 0) {
				// keep at most 6 characters of the name
				if (name.length() > 6) {
					// E.g. "Jonathan" becomes "Jonath".
					char c[] = name.toCharArray();
					String shortName = "";
					for (int i = 0; i < 6; i++) {
						shortName = shortName + c[i];
					}
					name = shortName;
				}
				// The store is closed in finally even when addScore fails; failures are only
				// printed, and the high-score canvas is shown either way.
				RecordStorage rs = new RecordStorage("highscore");
				rs.open();
				try {
					rs.addScore(score.getScore(), name);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				} finally {
					rs.close();
				}
				HighScoreCanvas hic = new HighScoreCanvas(new MainMenu(midlet));
				display.setCurrent(hic);
			} else {
				org.kalmeo.kuix.core.a.a("Bạn cần nhập tên để lưu điểm ! ", 0x80, null, "");
			}
			return false;
		}
		return true;

	}

	public void onShow() {
		form = new MenuGroup();
		form.setStyle("layout:borderlayout;transition:slide(left);" + "align:center;");
		form.setTitle("Lưu điểm");

		final CenterPanel centerPanel = new CenterPanel();
		centerPanel.setShowScrollBar(true);
		TextAreaWidget caption1 = new TextAreaWidget();
		// calculate runs before the score is read for the caption.
		score.calculate();
		caption1.setText("Điểm của bạn là " + String.valueOf(score.getScore()));
		TextAreaWidget caption2 = new TextAreaWidget();
		caption2.setText("Nhập tên của bạn ");
		nameField = new InputField();
		nameField.setStyle("bg-color:#ffffff");
		nameField.setText(" ");
		centerPanel.add(caption1);
		centerPanel.add(caption2);
		centerPanel.add(nameField);
		form.add(centerPanel);

		MenuWidget menuLeft = form.getFirstMenu();
		Widget item = new TextItem().setText("Trở lại");
		menuLeft.add(item);
		menuLeft.setAction("thoat");
		final MenuWidget menuRight = form.getSecondMenu();
		item = new TextItem().setText("OK");
		menuRight.add(item);
		menuRight.setAction("luu");
		form.refreshMenu();
	}

	/**
	 * Copies inMsg, replacing each outermost {n} with arguments[n] via formatArg; nested braces
	 * are counted so only the matching outer close substitutes, and an unclosed brace takes the
	 * rest of the text as its argument. "Hi {0}!" with ["Bo"] gives "Hi Bo!", "x {1" gives "x "
	 * plus arguments[1], and null gives null.
	 */
	public static String format(String inMsg, final Object arguments[]) {
		if (inMsg != null) {
			final StringBuffer res = new StringBuffer();
			final int len = inMsg.length();
			int nbToken = 0;
			int startToken = -1;
			int startStr = 0;

			for (int i = 0; i < len; i++) {
				if (inMsg.charAt(i) == '{') {
					nbToken++;
					if (nbToken == 1) {
						startToken = i;
						res.append(inMsg.substring(startStr, i));
						startStr = i;
					}
				}
				if (inMsg.charAt(i) == '}') {
					if (nbToken == 1) {
						final String arg = formatArg(inMsg.substring(startToken + 1, i), arguments);
						res.append(arg);
						startToken = -1;
						startStr = i + 1;
					}
					nbToken--;
				}
			}
			if (nbToken > 0) {
				res.append(formatArg(inMsg.substring(startToken + 1), arguments));
			} else {
				res.append(inMsg.substring(startStr));
			}
			return res.toString();
		}
		return null;
	}

	/**
	 * Yields "?" for a non-numeric index, a null array, an index out of range or a null entry.
	 */
	private static String formatArg(final String arg, final Object arguments[]) {
		try {
			final int index = Integer.parseInt(arg);
			if (arguments != null && index >= 0 && index < arguments.length && arguments[index] != null) {
				return arguments[index].toString();
			}
		} catch (final NumberFormatException e) {
		}
		return "?";
	}

	/**
	 * Returns the text between "name(" and the first ")" in data, e.g. "left" for ("slide",
	 * "slide(left)"); null when data doesn't start with name or the parentheses are missing or out
	 * of order.
	 */
	public static String extractParam(final String name, final String data) {
		if (data.startsWith(name)) {
			final int start = data.indexOf(new StringBuffer(String.valueOf(name)).append("(").toString());
			final int end = data.indexOf(")");
			if (start != -1 && end != -1 && start < end) {
				return data.substring(start + name.length() + 1, end);
			}
		}
		return null;
	}
}
