package unnamed;

import java.util.TimerTask;
import java.util.Vector;

/**
 * Sends the next item of a RotatingMessageTask's opening text, then schedules the rest.
 */
final class DispatchNextTask extends TimerTask {
    private final RotatingMessageTask task;
    private final Vector text;

    DispatchNextTask(RotatingMessageTask task, Vector text) {
        this.task = task;
        this.text = text;
    }

    public final void run() {
        if (!task.isActive()) {
            return;
        }
        task.app.getClient().sendCommand(text.elementAt(0).toString());
        text.removeElementAt(0);
        RotatingMessageTask.invokeDispatchNext(task, text);
    }
}
