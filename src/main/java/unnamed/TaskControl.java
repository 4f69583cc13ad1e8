package unnamed;

/**
 * What the TaskRunner does with a task.
 */
public interface TaskControl {
    public void start();

    public void stop();

    public void pause();

    public void resume();
}
