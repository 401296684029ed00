/*
 * Counts one question's 60 seconds down, once per run, and writes the count into the label as "N
 * s". After the run that shows 0, it clamps the count, closes the owner's dialogs and clears the
 * owner's answered flag. It then cancels both itself and the owner's timer.
 */
package unnamed;

import java.util.TimerTask;

final class CountdownTask2 extends TimerTask {
    private int secondsLeft;
    private TextItem timeLabel;

    private final NoteScreen owner;

    CountdownTask2(NoteScreen noteScreen, NoteScreen listener, TextItem pLabel,
                   TimeCounter pTimer) {

        this.owner = noteScreen;
        this.secondsLeft = 60;
        this.timeLabel = pLabel;
    }

    public final void run() {


        String seconds = Integer.toString(this.secondsLeft);
        this.timeLabel.setText(seconds+" s");
        // The count drops only after the label is updated, so the first run shows 60 and the
        // timeout branch runs on the 61st run, after 0 has been shown.
        --this.secondsLeft;
        if (this.secondsLeft < 0) {
            this.secondsLeft = 0;
            owner.closeDialogs();
            org.kalmeo.kuix.core.a.a("Bạn đã hết thời gian trả lời ",
                    576, null, "Next");

            NoteScreen.clearAnswered(owner,false);
            owner.countdownTask.cancel();
            NoteScreen.getCountdownTimer(owner).cancel();
        }

    }

}
