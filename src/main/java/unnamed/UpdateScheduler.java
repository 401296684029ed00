/*
 * Keeps one shared list of Updatable tasks, and while the list is non-empty a Timer runs every
 * task each 100 ms and then repaints the desktop. A task that returns false is removed, removing
 * the last task cancels the timer, and the next addTask starts a new one.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Runs the registered {@link Updatable} tasks every 100 ms and repaints the desktop after.
 */
public final class UpdateScheduler {

    public static final UpdateScheduler INSTANCE = new UpdateScheduler();

    private final Vector tasks = new Vector();
    private Timer timer;

    private UpdateScheduler() {
    }

    public synchronized void addTask(Updatable task) {
        if (!tasks.contains(task)) {
            tasks.addElement(task);
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    runTasks();
                }
            }, 100, 100);
        }
    }

    public synchronized void removeTask(Updatable task) {
        tasks.removeElement(task);
        if (tasks.isEmpty() && timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void runTasks() {
        Updatable[] current;
        // The tasks are copied under the lock and run outside it, so an update may add or remove
        // tasks without changing this pass.
        synchronized (this) {
            current = new Updatable[tasks.size()];
            tasks.copyInto(current);
        }
        for (int i = 0; i < current.length; i++) {
            if (!current[i].update()) {
                removeTask(current[i]);
            }
        }
        GameContext.repaintDesktop();
    }
}
