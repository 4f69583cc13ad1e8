package unnamed;

import java.util.TimerTask;
import java.util.Vector;

/**
 * Sends the next item of a RotatingMessageTask's opening text, then schedules the rest.
 */
final class DispatchNextTask extends TimerTask {
    private final RotatingMessageTask task;
    private final Vector commands;

    DispatchNextTask(RotatingMessageTask task, Vector commands) {
        this.task = task;
        this.commands = commands;
    }

    public final void run() {
        if (!task.isActive()) {
            return;
        }
        task.app.getClient().sendCommand(commands.elementAt(0).toString());
        commands.removeElementAt(0);
        RotatingMessageTask.invokeDispatchNext(task, commands);
    }
}
