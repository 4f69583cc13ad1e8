package unnamed;

import java.util.TimerTask;
import java.util.Vector;

/**
 * A tick of the shared rotation timer: sends the next packet of the list, round and round.
 */
final class RotationTickTask extends TimerTask {
    private final RotatingMessageTask task;

    RotationTickTask(RotatingMessageTask task) {
        this.task = task;
    }

    public final void run() {
        if (!task.isActive()) {
            return;
        }
        Vector items = RotatingMessageTask.getPendingItems(task);
        int tick = RotatingMessageTask.getTickCount(task);
        task.app.getClient().sendCommand(items.elementAt(tick % items.size()).toString());
        RotatingMessageTask.setTickCount(task, tick + 1);
    }
}
