/*
 * Counts seconds down, one per run, into a text item and, once below zero, closes the screen's
 * dialogs, records a wrong answer and cancels both itself and the screen's timer.
 */
package unnamed;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

	private int remainingSeconds;
	private TextItem timerText;
	private final HintScreen parent;

	CountdownTask(HintScreen parent, int seconds, HintScreen form, TextItem t, TimeCounter root) {
		this.parent = parent;
		timerText = t;
		remainingSeconds = seconds;
	}

	public final void run() {
		String t = Integer.toString(remainingSeconds);
		timerText.setText(t + " s");
		// Decremented after display, so a start of 3 shows 3, 2, 1, 0 and expires on the run that
		// shows 0.
		remainingSeconds--;
		if (remainingSeconds < 0) {
			remainingSeconds = 0;
			parent.closeDialogs();
			org.kalmeo.kuix.core.a.a("Bạn đã hết thời gian trả lời ", 0x240, null, "Next");
			HintScreen.setAnsweredCorrectly(parent, false);
			parent.countdownTask.cancel();
			HintScreen.getTimer(parent).cancel();
		}
	}
}
