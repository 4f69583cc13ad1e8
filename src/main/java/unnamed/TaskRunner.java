package unnamed;

/**
 * Runs the task picked on the task page: start starts it or, when it runs, stops it; pause pauses
 * or resumes it. While a task runs unpaused the runner is busy and prompts are not shown.
 */
public final class TaskRunner {
    private static TaskRunner instance = new TaskRunner();
    private TaskControl task;
    private boolean running;
    private boolean paused;

    public static TaskRunner getInstance() {
        return instance;
    }

    /**
     * A running task is stopped before another takes its place.
     */
    public final void setTask(TaskControl task) {
        if (task == this.task) {
            return;
        }
        stop();
        this.task = task;
    }

    public final boolean isBusy() {
        return running && !paused;
    }

    public final void start() {
        if (running) {
            stop();
        } else if (task != null) {
            running = true;
            paused = false;
            task.start();
        }
    }

    public final void stop() {
        if (running) {
            running = false;
            task.stop();
        }
    }

    public final void pause() {
        if (!running) {
            return;
        }
        paused = !paused;
        if (paused) {
            task.pause();
        } else {
            task.resume();
        }
    }

    final String describe() {
        return task == null ? "" : task + (running ? paused ? " 暂停" : " 运行" : " 停止");
    }
}
