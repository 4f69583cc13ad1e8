package unnamed;

/**
 * The kill-cycle task: sends "kill" when no battle round came within the battle time, again when
 * none follows within the retry delay, and after each kill cycle once the battle time is over.
 */
public final class KeepAliveTask extends BaseTask {
    public final void start() {
        super.start();
        checkTimeout();
    }

    public final String toString() {
        return "循环杀怪";
    }
}
